/*
 * Lists saved favorite routes, one row per FavoriteRouteData, showing the route name, origin and
 * destination. When a network is available, tapping a row copies the stored current position into
 * the search-position preferences, stores the route id and name, and asks the hosting FragmentHost
 * to show a RouteFragment. Without a network, the tap shows an internet-connection alert. The
 * delete button opens a confirmation dialog whose positive button removes the favorite's row from
 * TABLE_FAVORITE_ROUTE_LIST and then hands a new SavedRouteFragment to the host.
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
import com.raltebex.nmc.activities.nextbus.RouteFragment;
import com.raltebex.nmc.activities.nextbus.SavedRouteFragment;
import com.raltebex.nmc.database.DbHelper;
import com.raltebex.nmc.dto.FavoriteRouteData;
import com.raltebex.nmc.util.AppConstant;
import com.raltebex.nmc.util.AppUtil;

import java.util.ArrayList;

public class AdapterCacheRouteList extends ArrayAdapter<FavoriteRouteData> {

    private final Activity context;
    private ArrayList<FavoriteRouteData> dataSet;
    AlertDialogManager alertDialogManager = new AlertDialogManager();
    /**
     * Holds the dialog most recently built by a delete tap, so the Cancel handler can dismiss it.
     */
    AlertDialog confirmDialog = null;

    /**
     * The context must be a FragmentHost, because the click handlers cast it to
     * swap fragments.
     */
    public AdapterCacheRouteList(Activity context,
                                 ArrayList<FavoriteRouteData> dataSet) {
        super(context, R.layout.saved_list_route_item, dataSet);
        this.context = context;
        this.dataSet = dataSet;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        final FavoriteRouteData item = getItem(position);
        View rowView;
        // Each call inflates its own row, and the listeners below capture this row's item, so a
        // tap always acts on the favorite at this position.
        rowView = inflater.inflate(R.layout.saved_list_route_item, null, true);

        TextView routeNameText = rowView.findViewById(R.id.text_route_id);
        TextView routeOrigin = rowView.findViewById(R.id.text_route_origin);
        TextView routeDestination = rowView.findViewById(R.id.text_route_destination);

        routeNameText.setText(item.getRouteName());
        // Origin and destination must not be null, because equals is called on them. An empty
        // string shows "N/A" instead.
        if (!item.getRouteOrigin().equals("")) {
            routeOrigin.setText(item.getRouteOrigin());
        } else {
            routeOrigin.setText("N/A");
        }
        if (!item.getRouteDestination().equals("")) {
            routeDestination.setText(item.getRouteDestination());
        }else {
            routeDestination.setText("N/A");
        }


        RelativeLayout relativeLayout = rowView.findViewById(R.id.headerLayout);
        ImageButton img_delete = rowView.findViewById(R.id.img_delete);
        relativeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Nothing is saved and no fragment changes unless a network is available.
                if(AppUtil.isNetworkAvailable(context)){
                    // The search position comes from the device position stored under
                    // PREF_CURRENT_LAT and PREF_CURRENT_LON, not from any location held in the
                    // favorite.
                    String routeLat = AppUtil.getStringValueFromPrefrence(context, AppConstant.PREF_CURRENT_LAT);
                    String routeLon = AppUtil.getStringValueFromPrefrence(context, AppConstant.PREF_CURRENT_LON);
                    AppUtil.saveStringValueInPrefrence(context, AppConstant.PREF_USER_SEARCH_LAT, routeLat);
                    AppUtil.saveStringValueInPrefrence(context, AppConstant.PREF_USER_SEARCH_LON, routeLon);
                    AppUtil.saveStringValueInPrefrence(context, AppConstant.Perf_routeId, item.getRouteId());
                    AppUtil.saveStringValueInPrefrence(context, AppConstant.PERF_ROUTENAME, item.getRouteName());
                    ((FragmentHost) context).showFragment(new RouteFragment());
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
                                // Builds the row condition from the favorite id; for example, id 7
                                // gives "ID = 7". It is passed with the table name to
                                // deleteTableRowData, and a new SavedRouteFragment then goes to
                                // the host's showFragmentNotBack.
                                String deletRowData = "ID = "
                                        + item.getFavoriteId();
                                dbhelper.deleteTableRowData(
                                        "TABLE_FAVORITE_ROUTE_LIST",
                                        deletRowData);
                                ((FragmentHost) context).showFragmentNotBack(new SavedRouteFragment());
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
