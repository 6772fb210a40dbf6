/*
 * RecyclerView adapter that shows each string of an ETA list as one row, inflating
 * bus_stop_dialog_row for every holder and setting that row's bus_time text to the string at the
 * bound position.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.tripPlannerUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltebex.nmc.R;

import java.util.List;

public class BusStopDialogAdapter extends RecyclerView.Adapter<BusStopDialogAdapter.MyViewHolder> {

    /**
     * Held as the caller's list, not a copy, so it must be non-null for getItemCount, and after
     * the caller changes it the adapter must be notified before RecyclerView shows the change.
     */
    private List<String> mEtaList;
    private Context mContext;
    private int mType;

    public BusStopDialogAdapter(Context context, List<String> etaList) {
        this.mContext = context;
        this.mEtaList = etaList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.bus_stop_dialog_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.mBusTime.setText(mEtaList.get(position));
    }

    @Override
    public int getItemCount() {
        return mEtaList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mBusTime;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mBusTime = itemView.findViewById(R.id.bus_time);
        }
    }
}
