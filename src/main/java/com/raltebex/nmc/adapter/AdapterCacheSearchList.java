/*
 * Lists saved favorite bus stops, one row per FavoriteData, showing each favorite's name. When a
 * network is available, tapping a row stores a saved-stop marker plus the favorite's name and
 * coordinates in preferences under literal keys, then asks the hosting FragmentHost to show a
 * BusStopFragment. Otherwise it shows an internet-connection alert. The delete button asks for
 * confirmation first, then removes the favorite from TABLE_FAVORITE_LIST and shows a new
 * SavedBusStopsFragment.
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
import com.raltebex.nmc.activities.nextbus.BusStopFragment;
import com.raltebex.nmc.activities.nextbus.SavedBusStopsFragment;
import com.raltebex.nmc.database.DbHelper;
import com.raltebex.nmc.dto.FavoriteData;
import com.raltebex.nmc.util.AppUtil;

import java.util.ArrayList;

public class AdapterCacheSearchList extends ArrayAdapter<FavoriteData> {

    private final Activity context;
    private ArrayList<FavoriteData> dataSet;
    AlertDialogManager alertDialogManager = new AlertDialogManager();
    /**
     * Holds the dialog most recently built by a delete tap, so the Cancel handler can dismiss it.
     */
    AlertDialog confirmDialog = null;

    /**
     * The context must be a FragmentHost, because the click handlers cast it to
     * swap fragments.
     */
    public AdapterCacheSearchList(Activity context,
                                  ArrayList<FavoriteData> dataSet) {
        super(context, R.layout.cache_bus_stop_customl_ist, dataSet);
        this.context = context;
        this.dataSet = dataSet;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        final FavoriteData item = getItem(position);
        View rowView;
        // Each call inflates its own row, and the listeners below capture this row's item, so a
        // tap always acts on the favorite at this position.
        rowView = inflater.inflate(R.layout.cache_bus_stop_customl_ist, null,
                true);

        TextView txt_title = rowView.findViewById(R.id.txt);
        RelativeLayout relativeLayout = rowView.findViewById(R.id.rel_top);
        ImageButton img_delete = rowView.findViewById(R.id.img_delete);

        relativeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(AppUtil.isNetworkAvailable(context)){
                    // These keys are plain string literals rather than AppConstant values, so any
                    // code reading them must use the same literals, such as "PREF_BUS_STOP_LAT".
                    AppUtil.saveStringValueInPrefrence(context, "PREF_SAVED_BUS_STOP", "savedBusStop");
                    AppUtil.saveStringValueInPrefrence(context, "PREF_BUS_STOP_TEXT", item.getFavoriteName());
                    AppUtil.saveStringValueInPrefrence(context, "PREF_BUS_STOP_LAT", item.getLatitude());
                    AppUtil.saveStringValueInPrefrence(context, "PREF_BUS_STOP_LON", item.getLongitude());
                    ((FragmentHost) context).showFragment(new BusStopFragment());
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
                                // Builds the row condition from the favorite id; for example, id
                                // 12 gives "ID = 12". It is passed with the table name to
                                // deleteTableRowData, and a new SavedBusStopsFragment then goes to
                                // showFragmentNotBack.
                                String deletRowData = "ID = "
                                        + item.getFavoriteId();
                                dbhelper.deleteTableRowData(
                                        "TABLE_FAVORITE_LIST",
                                        deletRowData);
                                ((FragmentHost) context).showFragmentNotBack(new SavedBusStopsFragment());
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

        // getFavoriteName supplies both this label and the PREF_BUS_STOP_TEXT value stored on tap.
        txt_title.setText(item.getFavoriteName());

        return rowView;
    }

}
