package com.raltebex.nmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltebex.nmc.R;
import com.raltebex.nmc.dto.RouteStopDetails;

import java.util.ArrayList;

/**
 * RecyclerView adapter over the stops of one route, in route order. Each row shows a coloured dot,
 * the stop name and its ETA text; the stop flagged nearest is shown in bold on a light background.
 * The list passed in is stored as is, not copied.
 */
public class AdapterRouteRecycleView extends RecyclerView.Adapter<AdapterRouteRecycleView.ViewHolder> {
    private ItemListener mListener;
    private ArrayList<RouteStopDetails> mItems;
    public Context mContext;

    //Constructor
    public AdapterRouteRecycleView(ArrayList<RouteStopDetails> items, Context context, ItemListener listener) {
        this.mItems = items;
        this.mListener = listener;
        this.mContext = context;
    }

    public void setListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_route_stop, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.setData(mItems.get(i));
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Maps the colour name the route screen gives each stop ("orange" for an ETA or terminal STA,
     * "green" for a frequency, "red" for an STA, "gray" for none) to a colour. An empty or unknown
     * name gives black.
     */
    private static int colorOf(String colorName) {
        if (colorName == null) {
            return Color.BLACK;
        }
        if (colorName.equalsIgnoreCase("orange")) {
            return Color.parseColor("#ff9800");
        } else if (colorName.equalsIgnoreCase("green")) {
            return Color.parseColor("#12d352");
        } else if (colorName.equalsIgnoreCase("red")) {
            return Color.parseColor("#e53935");
        } else if (colorName.equalsIgnoreCase("gray")) {
            return Color.GRAY;
        }
        return Color.BLACK;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View statusDot;
        TextView stopNameText;
        TextView etaText;
        public RouteStopDetails item;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target; the click sends the item bound last.
            itemView.setOnClickListener(this);
            statusDot = itemView.findViewById(R.id.view_stop_status);
            stopNameText = itemView.findViewById(R.id.txt_stop_name);
            etaText = itemView.findViewById(R.id.txt_stop_eta);
        }

        public void setData(RouteStopDetails item) {
            this.item = item;
            stopNameText.setText(item.getBusStopName());
            etaText.setText(item.getEta());
            int color = colorOf(item.getColor());
            etaText.setTextColor(color);
            statusDot.setBackgroundColor(color);
            // Holders are reused, so both branches set the style and the background.
            if ("1".equals(item.getIsNearest())) {
                stopNameText.setTypeface(null, Typeface.BOLD);
                itemView.setBackgroundColor(Color.parseColor("#fff8e1"));
            } else {
                stopNameText.setTypeface(null, Typeface.NORMAL);
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public void onClick(View v) {
            // With no listener set (the route screen clears it in onDestroy) a click does nothing.
            if (mListener != null && item != null) {
                mListener.onItemClick(item);
            }
        }
    }

    /**
     * Called with the stop of the tapped row.
     */
    public interface ItemListener {
        void onItemClick(RouteStopDetails item);
    }
}
