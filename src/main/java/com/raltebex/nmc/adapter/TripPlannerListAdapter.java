package com.raltebex.nmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltebex.nmc.R;
import com.raltebex.nmc.dto.AllPossibleRoutesInfo;
import com.raltebex.nmc.dto.SubRouteData;

import java.util.ArrayList;

/**
 * List adapter over the route options of a trip search. Each row shows the buses to take, the
 * boarding stop and the time, distance and fare. Row taps are handled by the ListView's own item
 * click listener, so the row holds no clickable view.
 */
public class TripPlannerListAdapter extends ArrayAdapter<AllPossibleRoutesInfo> {

    private final Context context;
    private ArrayList<AllPossibleRoutesInfo> dataSet;

    public TripPlannerListAdapter(Context context, ArrayList<AllPossibleRoutesInfo> dataSet) {
        super(context, R.layout.item_trip_option, dataSet);
        this.context = context;
        this.dataSet = dataSet;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View rowView = view;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.item_trip_option, parent, false);
        }
        AllPossibleRoutesInfo item = getItem(position);

        TextView routesText = rowView.findViewById(R.id.txt_trip_routes);
        TextView fromText = rowView.findViewById(R.id.txt_trip_from);
        TextView summaryText = rowView.findViewById(R.id.txt_trip_summary);

        routesText.setText(busNames(item));
        fromText.setText(context.getString(R.string.screens_from) + " " + textOf(item.getSourceBusStopName()));

        summaryText.setText(summaryOf(context, item.getTravelTime(), item.getTravelDistance(), item.getTravelFare()));

        return rowView;
    }

    /**
     * "time | distance | fare" as a row and the trip details show it; empty parts are left out.
     */
    public static String summaryOf(Context context, String time, String distance, String fareValue) {
        StringBuilder summary = new StringBuilder();
        appendPart(summary, withUnit(time, context.getString(R.string.min)));
        appendPart(summary, withUnit(distance, context.getString(R.string.screens_km)));
        String fare = textOf(fareValue);
        if (!fare.isEmpty()) {
            appendPart(summary, context.getString(R.string.Rs) + " " + fare);
        }
        return summary.toString();
    }

    /**
     * The display names of the bus legs in order, joined by arrows. A hop with an empty via route
     * is a walk and adds no name; a name repeated by the next hop is shown once. A route with no
     * bus leg reads "Walk".
     */
    private String busNames(AllPossibleRoutesInfo item) {
        StringBuilder names = new StringBuilder();
        String last = "";
        ArrayList<SubRouteData> hops = item.getSubRoutesList();
        if (hops != null) {
            for (int i = 0; i < hops.size(); i++) {
                SubRouteData hop = hops.get(i);
                if (textOf(hop.getViaRoute()).isEmpty()) {
                    continue;
                }
                String name = textOf(hop.getViaRouteDisplayName());
                if (name.isEmpty()) {
                    name = textOf(hop.getViaRoute());
                }
                if (!name.equals(last)) {
                    if (names.length() > 0) {
                        names.append("  \u2192  ");
                    }
                    names.append(name);
                    last = name;
                }
            }
        }
        if (names.length() == 0) {
            return context.getString(R.string.screens_walk);
        }
        return names.toString();
    }

    private static void appendPart(StringBuilder builder, String part) {
        if (part.isEmpty()) {
            return;
        }
        if (builder.length() > 0) {
            builder.append("   |   ");
        }
        builder.append(part);
    }

    /**
     * Server text with null and the JSON text "null" read as empty.
     */
    public static String textOf(String value) {
        if (value == null || value.trim().equalsIgnoreCase("null")) {
            return "";
        }
        return value.trim();
    }

    /**
     * Appends the unit only to a bare number, so a value that already carries its unit is shown
     * as sent.
     */
    public static String withUnit(String value, String unit) {
        String text = textOf(value);
        if (text.matches("-?\\d+(\\.\\d+)?")) {
            return text + " " + unit;
        }
        return text;
    }
}
