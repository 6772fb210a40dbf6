/*
 * Connects the twenty-four view fields of one journey row Holder to the views in its row layout,
 * and releases them again. The constructor stores the holder, then looks up each field's view by
 * resource id within source and casts it to the field's declared type. A missing id or a type
 * mismatch makes the lookup throw, so a layout that drops any of these ids fails as soon as the
 * holder is built. unbind reverses the work by nulling the same fields; it must follow the
 * constructor and may run only once.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltebex.nmc.R;
import com.raltebex.nmc.activities.nextbus.bestTripPlanner.customview.NonScrollListView;

public class JourneyDetailActivity$RouteDetailAdapter$Holder_ViewBinding implements Unbinder {
  private JourneyDetailActivity.RouteDetailAdapter.Holder target;

  @UiThread
  public JourneyDetailActivity$RouteDetailAdapter$Holder_ViewBinding(
      JourneyDetailActivity.RouteDetailAdapter.Holder target,
      View source) {
    // target is remembered so unbind can clear the same holder; it becomes null as soon as
    // unbinding starts.
    this.target = target;

    // Each lookup searches only the row view passed as source, so the ids need to be unique within
    // that row, not across the whole screen.
    target.layoutWalking = Utils.findRequiredViewAsType(source, R.id.layout_walking, "field 'layoutWalking'", RelativeLayout.class);
    target.layoutBus = Utils.findRequiredViewAsType(source, R.id.layout_bus, "field 'layoutBus'", RelativeLayout.class);
    target.layoutDestination = Utils.findRequiredViewAsType(source, R.id.layout_destination, "field 'layoutDestination'", RelativeLayout.class);
    target.tvCollapsedBusStop = Utils.findRequiredViewAsType(source, R.id.tv_collapsed_bus_stop, "field 'tvCollapsedBusStop'", TextView.class);
    target.layoutCollapsed = Utils.findRequiredViewAsType(source, R.id.layout_collapsed, "field 'layoutCollapsed'", LinearLayout.class);
    // lvCollapsed is cast to the app's NonScrollListView, so the layout must declare that class at
    // lv_collapsed; a plain ListView there would fail the cast.
    target.lvCollapsed = Utils.findRequiredViewAsType(source, R.id.lv_collapsed, "field 'lvCollapsed'", NonScrollListView.class);
    // tv_bus_origin_stop_name and tv_bus_stop_locality are the same ids the collapsed-stop
    // InnerHolder binds; the two do not clash because each searches its own row view.
    target.tvBusStopOriginName = Utils.findRequiredViewAsType(source, R.id.tv_bus_origin_stop_name, "field 'tvBusStopOriginName'", TextView.class);
    target.tvBusNumber = Utils.findRequiredViewAsType(source, R.id.tv_bus_number, "field 'tvBusNumber'", TextView.class);
    target.tvWalkingLocation = Utils.findRequiredViewAsType(source, R.id.tv_walking_location, "field 'tvWalkingLocation'", TextView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tvDestination'", TextView.class);
    target.tvWalkingLocality = Utils.findRequiredViewAsType(source, R.id.tv_walking_locality, "field 'tvWalkingLocality'", TextView.class);
    target.tvBusStopLocality = Utils.findRequiredViewAsType(source, R.id.tv_bus_stop_locality, "field 'tvBusStopLocality'", TextView.class);
    target.tvDestinationLocality = Utils.findRequiredViewAsType(source, R.id.tv_destination_locality, "field 'tvDestinationLocality'", TextView.class);
    target.ivCurrent = Utils.findRequiredViewAsType(source, R.id.iv_current, "field 'ivCurrent'", ImageView.class);
    // layoutCollapsedIndicator is filled from layout_collapse_indicator, so renaming the field or
    // the id means updating this line by hand.
    target.layoutCollapsedIndicator = Utils.findRequiredViewAsType(source, R.id.layout_collapse_indicator, "field 'layoutCollapsedIndicator'", RelativeLayout.class);
    target.ivCollapsible = Utils.findRequiredViewAsType(source, R.id.iv_collapsible, "field 'ivCollapsible'", ImageView.class);
    target.ivTrackBus = Utils.findRequiredViewAsType(source, R.id.iv_track_bus, "field 'ivTrackBus'", ImageView.class);
    target.tvWalkingTime = Utils.findRequiredViewAsType(source, R.id.tv_walking_time, "field 'tvWalkingTime'", TextView.class);
    target.tvBusTime = Utils.findRequiredViewAsType(source, R.id.tv_bus_time, "field 'tvBusTime'", TextView.class);
    target.tvDestinationTime = Utils.findRequiredViewAsType(source, R.id.tv_destination_time, "field 'tvDestinationTime'", TextView.class);
    target.layoutTopConnectorWalking = Utils.findRequiredViewAsType(source, R.id.layout_top_connector_walking, "field 'layoutTopConnectorWalking'", LinearLayout.class);
    target.layoutTopConnectorBus = Utils.findRequiredViewAsType(source, R.id.layout_top_connector_bus, "field 'layoutTopConnectorBus'", LinearLayout.class);
    // alarmBellIv is filled from iv_alert_bus_stop, another field whose name does not follow its
    // id.
    target.alarmBellIv = Utils.findRequiredViewAsType(source, R.id.iv_alert_bus_stop, "field 'alarmBellIv'", ImageView.class);
    target.ivBusIcon = Utils.findRequiredViewAsType(source, R.id.iv_bus_icon, "field 'ivBusIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JourneyDetailActivity.RouteDetailAdapter.Holder target = this.target;
    // Releasing an already released holder throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as spent before the fields are touched.
    this.target = null;

    // Every field set in the constructor is nulled below; a field added above needs a matching
    // line here, or the holder keeps its old view.
    target.layoutWalking = null;
    target.layoutBus = null;
    target.layoutDestination = null;
    target.tvCollapsedBusStop = null;
    target.layoutCollapsed = null;
    target.lvCollapsed = null;
    target.tvBusStopOriginName = null;
    target.tvBusNumber = null;
    target.tvWalkingLocation = null;
    target.tvDestination = null;
    target.tvWalkingLocality = null;
    target.tvBusStopLocality = null;
    target.tvDestinationLocality = null;
    target.ivCurrent = null;
    target.layoutCollapsedIndicator = null;
    target.ivCollapsible = null;
    target.ivTrackBus = null;
    target.tvWalkingTime = null;
    target.tvBusTime = null;
    target.tvDestinationTime = null;
    target.layoutTopConnectorWalking = null;
    target.layoutTopConnectorBus = null;
    target.alarmBellIv = null;
    target.ivBusIcon = null;
  }
}
