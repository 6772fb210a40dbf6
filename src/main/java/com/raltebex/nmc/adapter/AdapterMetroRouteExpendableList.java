package com.raltebex.nmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.raltebex.nmc.R;
import com.raltebex.nmc.dto.MetroLineDetails;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Expandable list of a metro trip plan. The groups are the hop origins plus the final destination;
 * the children of a group are the stations passed between that hop's ends, looked up by the group's
 * station name. A group with no entry (the destination) has no children. Every row shows its running
 * number on the line colour, the station name and, for groups, the line name.
 */
public class AdapterMetroRouteExpendableList extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<MetroLineDetails> groups;
    private HashMap<String, ArrayList<MetroLineDetails>> childrenByStation;

    public AdapterMetroRouteExpendableList(Context context, ArrayList<MetroLineDetails> groups,
                                           HashMap<String, ArrayList<MetroLineDetails>> childrenByStation) {
        this.context = context;
        this.groups = groups != null ? groups : new ArrayList<MetroLineDetails>();
        this.childrenByStation = childrenByStation != null ? childrenByStation : new HashMap<String, ArrayList<MetroLineDetails>>();
    }

    private ArrayList<MetroLineDetails> childrenOf(int groupPosition) {
        ArrayList<MetroLineDetails> children = childrenByStation.get(groups.get(groupPosition).getMetroStationName());
        return children != null ? children : new ArrayList<MetroLineDetails>();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_metro_station, parent, false);
        }
        MetroLineDetails item = groups.get(groupPosition);
        bind(row, item, true);
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_metro_station, parent, false);
        }
        MetroLineDetails item = childrenOf(groupPosition).get(childPosition);
        bind(row, item, false);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Group rows leave room on the left for the list's expand indicator; child rows are indented
     * further.
     */
    private void bind(View row, MetroLineDetails item, boolean isGroup) {
        TextView serialText = row.findViewById(R.id.txt_metro_serial);
        TextView stationText = row.findViewById(R.id.txt_metro_station);
        TextView lineText = row.findViewById(R.id.txt_metro_line);

        float density = context.getResources().getDisplayMetrics().density;
        int left = (int) ((isGroup ? 40 : 64) * density);
        row.setPadding(left, row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());

        serialText.setText(item.getSerialNo());
        stationText.setText(item.getMetroStationName());
        if (isGroup) {
            lineText.setText(item.getMetroLineName());
            lineText.setVisibility(View.VISIBLE);
        } else {
            lineText.setVisibility(View.GONE);
        }
        // Colours come from the server as "#RRGGBB"; a missing or malformed one keeps grey on white.
        serialText.setBackgroundColor(parseColor(item.getMetroColorCode(), Color.GRAY));
        serialText.setTextColor(parseColor(item.getFontColorCode(), Color.WHITE));
    }

    private static int parseColor(String code, int fallback) {
        try {
            return Color.parseColor(code.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
