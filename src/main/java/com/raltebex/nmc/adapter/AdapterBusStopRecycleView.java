/*
 * Shows a stop's upcoming buses in a RecyclerView, one row per BusStopDetails. Each ViewHolder
 * fills its row in setData from the item's route name, ETA, destination, bus type, ETA flag and
 * occupancy, and keeps the bound item for its click handler. A row tap reports the item to the
 * ItemListener, writes the item's search position, route id, destination and route name to
 * preferences, and then starts RouteFragmentBaseActivity. mContext must be able to read string
 * resources and start activities, because both setData and onClick rely on it.
 */
package com.raltebex.nmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.nextbus.RouteFragmentBaseActivity;
import com.raltebex.nmc.dto.BusStopDetails;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;

import java.util.ArrayList;

public class AdapterBusStopRecycleView extends RecyclerView.Adapter<AdapterBusStopRecycleView.ViewHolder> {
    /**
     * May be replaced later through setListener. While it is null, tapping a row does nothing at
     * all: no callback, no preferences, no new activity.
     */
    private ItemListener mListener;
    /**
     * The caller's list is kept as given, and getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<BusStopDetails> mItems;
    public Context mContext;

    //Constructor
    public AdapterBusStopRecycleView(ArrayList<BusStopDetails> items, Context context, ItemListener listener) {
        this.mItems = items;
        this.mListener = listener;
        this.mContext = context;
    }

    public void setListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bus_stop_list_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.setData(mItems.get(i));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView busImage;
        TextView routeNoText;
        TextView etaText;
        TextView destinationText;
        TextView occupancyText;
        ImageView occupancyImage;
        /**
         * Reassigned by setData on every bind, so after a row is recycled onClick acts on the item
         * it currently shows.
         */
        public BusStopDetails item;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            busImage = itemView.findViewById(R.id.img_bus);
            routeNoText = itemView.findViewById(R.id.txt_route_no);
            etaText = itemView.findViewById(R.id.txt_eta);
            destinationText = itemView.findViewById(R.id.tv_to);
            occupancyText = itemView.findViewById(R.id.tv_occupancy);
            occupancyImage = itemView.findViewById(R.id.img_occupancy);
        }

        public void setData(BusStopDetails item) {
            this.item = item;
            routeNoText.setText(item.getRouteName());
            etaText.setText(item.getEta());
            destinationText.setText(item.getDestination());
            // Bus type, ETA flag and occupancy must not be null, because each is the receiver of
            // equalsIgnoreCase. Only "green", matched ignoring case, selects the green icon; every
            // other value leads to bus_p_red.
            if (item.getBusType().equalsIgnoreCase("orange")) {
                busImage.setBackgroundResource(R.mipmap.bus_p_red);
            }
            else if (item.getBusType().equalsIgnoreCase("green")) {
                busImage.setBackgroundResource(R.mipmap.bus_p_green);
            }
            else  if (item.getBusType().equalsIgnoreCase("red")) {
                busImage.setBackgroundResource(R.mipmap.bus_p_red);
            } else {
                busImage.setBackgroundResource(R.mipmap.bus_p_red);
            }
            // The occupancy text's visibility follows the ETA flag, not the occupancy value. For
            // example, with isEta "0" and occupancy "Crowded", the crowded image shows but the
            // text is gone.
            if (item.getIsEta().equalsIgnoreCase("1")) {
                etaText.setTextColor(Color.parseColor("#12d352"));
                occupancyText.setVisibility(View.VISIBLE);
            }
            else {
                etaText.setTextColor(Color.parseColor("#000000"));
                occupancyText.setVisibility(View.GONE);
            }
            if (item.getOccupancy().equalsIgnoreCase("Seats available")) {
                occupancyImage.setImageResource(R.mipmap.seated_w);
                occupancyImage.setVisibility(View.VISIBLE);
                occupancyText.setText(mContext.getString(R.string.occupancy));
            }else if (item.getOccupancy().equalsIgnoreCase("Standing Available")) {
                occupancyImage.setImageResource(R.mipmap.standing_w);
                occupancyImage.setVisibility(View.VISIBLE);
                occupancyText.setText(mContext.getString(R.string.occupancy));
            }else if (item.getOccupancy().equalsIgnoreCase("Crowded")) {
                occupancyImage.setImageResource(R.mipmap.crowded_w);
                occupancyImage.setVisibility(View.VISIBLE);
                occupancyText.setText(mContext.getString(R.string.occupancy));
            } else {
                occupancyImage.setVisibility(View.GONE);
                occupancyText.setText(mContext.getString(R.string.occupancy_na));
            }
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(item);
                // Preferences are written after the listener call and before startActivity, so
                // they are already stored when RouteFragmentBaseActivity starts.
                AppUtil.saveStringValueInPrefrence(mContext, AppConstant.PREF_USER_SEARCH_LAT, item.getUserLat());
                AppUtil.saveStringValueInPrefrence(mContext, AppConstant.PREF_USER_SEARCH_LON, item.getUserLon());
                AppUtil.saveStringValueInPrefrence(mContext, AppConstant.Perf_routeId, item.getRouteId());
                AppUtil.saveStringValueInPrefrence(mContext, AppConstant.PREF_DESTINATION, item.getDestination());
                AppUtil.saveStringValueInPrefrence(mContext, AppConstant.PERF_ROUTENAME, item.getRouteName());
                mContext.startActivity(new Intent(mContext, RouteFragmentBaseActivity.class));
            }
        }
    }


    public interface ItemListener {
        void onItemClick(BusStopDetails item);
    }
}
