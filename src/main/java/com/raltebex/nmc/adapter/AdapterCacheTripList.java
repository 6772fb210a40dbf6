/*
 * Lists saved favorite trips, one row per FavoriteTripData, showing origin and destination text.
 * When a network is available, tapping a row stores a saved-trip marker with the trip's origin and
 * destination text and coordinates in preferences, then asks the hosting FragmentHost to show a
 * TripMapFragment. With no network, it shows an internet-connection alert instead. The delete
 * button opens a confirmation dialog whose positive button removes the trip from
 * TABLE_FAVORITE_TRIP_LIST, keyed by its trip id, and then shows a new SavedTripsFragment.
 */
package com.raltebex.nmc.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.AlertDialogManager;
import com.raltebex.nmc.activities.nextbus.FragmentHost;
import com.raltebex.nmc.activities.nextbus.SavedTripsFragment;
import com.raltebex.nmc.activities.nextbus.TripMapFragment;
import com.raltebex.nmc.database.DbHelper;
import com.raltebex.nmc.dto.FavoriteTripData;
import com.raltebex.nmc.util.AppUtil;

import java.util.ArrayList;

public class AdapterCacheTripList extends ArrayAdapter<FavoriteTripData> {

    private final Activity context;
    private ArrayList<FavoriteTripData> dataSet;
    AlertDialogManager alertDialogManager = new AlertDialogManager();
    /**
     * Holds the dialog most recently built by a delete tap, so the Cancel handler can dismiss it.
     */
    AlertDialog confirmDialog = null;

    /**
     * The context must be a FragmentHost, because the click handlers cast it to
     * swap fragments.
     */
    public AdapterCacheTripList(Activity context,
                                  ArrayList<FavoriteTripData> dataSet) {
        super(context, R.layout.cache_trip_list, dataSet);
        this.context = context;
        this.dataSet = dataSet;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        final FavoriteTripData item = getItem(position);
        View rowView;
        // Each call inflates its own row, and the listeners below capture this row's item, so a
        // tap always acts on the trip at this position.
        rowView = inflater.inflate(R.layout.cache_trip_list, null,
                true);

        TextView route_origin = rowView.findViewById(R.id.text_route_origin);
        TextView route_destination = rowView.findViewById(R.id.text_route_destination);

        // Unlike the route list, empty origin or destination text is shown as is, with no "N/A"
        // substitute.
        route_origin.setText(item.getTripOrigin());
        route_destination.setText(item.getTripDestination());


        RelativeLayout relativeLayout = rowView.findViewById(R.id.headerLayout);
        ImageButton img_delete = rowView.findViewById(R.id.img_delete);

        relativeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(AppUtil.isNetworkAvailable(context)){
                    // Seven values are stored under literal keys: the marker first, then origin
                    // text, latitude and longitude, then the same three for the destination. Code
                    // reading them must use these exact key strings.
                    AppUtil.saveStringValueInPrefrence(context, "PREF_SAVED_TRIP", "savedTrip");
                    AppUtil.saveStringValueInPrefrence(context, "PREF_TRIP_ORIGIN_TEXT", item.getTripOrigin());
                    AppUtil.saveStringValueInPrefrence(context, "PREF_TRIP_ORIGIN_LAT", item.getTripOriginLatitude());
                    AppUtil.saveStringValueInPrefrence(context, "PREF_TRIP_ORIGIN_LON", item.getTripOriginLongitude());
                    AppUtil.saveStringValueInPrefrence(context, "PREF_TRIP_DEST_TEXT", item.getTripDestination());
                    AppUtil.saveStringValueInPrefrence(context, "PREF_TRIP_DEST_LAT", item.getTripDestinationLatitude());
                    AppUtil.saveStringValueInPrefrence(context, "PREF_TRIP_DEST_LON", item.getTripDestinationLongitude());
                    ((FragmentHost) context).showFragment(new TripMapFragment());
                }else{
                    alertDialogManager.showAlertInternetConnection(context);
                }
            }
        });

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.text_deafult_message_heading));
                builder.setMessage(context.getString(R.string.delete_msg));
                builder.setPositiveButton(context.getString(R.string.delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DbHelper dbhelper = new DbHelper(context);
                                // Uses getTripId rather than a favorite id; for example, trip id 3
                                // gives "ID = 3". It is passed with the table name to
                                // deleteTableRowData before the new SavedTripsFragment is handed
                                // to showFragmentNotBack.
                                String deletRowData = "ID = "
                                        + item.getTripId();
                                dbhelper.deleteTableRowData(
                                        "TABLE_FAVORITE_TRIP_LIST",
                                        deletRowData);
                                ((FragmentHost) context).showFragmentNotBack(new SavedTripsFragment());
                            }
                        })
                        .setNegativeButton(context.getString(R.string.text_btn_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // Dismisses through the field. create() assigns it before show(),
                                // so it is set whenever this button can be pressed.
                                confirmDialog.dismiss();
                            }
                        }
                        );
                confirmDialog = builder.create();
                confirmDialog.show();

            }
        });

        return rowView;
    }

}
