/*
 * Binds the two text views of one collapsed-stop row to its InnerHolder and later releases them.
 * The constructor looks each view up by resource id inside source, casts it to TextView and stores
 * it on the holder; the lookup throws when the id is absent or the view has another type. unbind
 * then nulls both fields, so the holder stops referring to the row's views.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltebex.nmc.R;

public class JourneyDetailActivity$RouteDetailAdapter$Holder$ListAdapter$InnerHolder_ViewBinding implements Unbinder {
  private JourneyDetailActivity.RouteDetailAdapter.Holder.ListAdapter.InnerHolder target;

  @UiThread
  public JourneyDetailActivity$RouteDetailAdapter$Holder$ListAdapter$InnerHolder_ViewBinding(
      JourneyDetailActivity.RouteDetailAdapter.Holder.ListAdapter.InnerHolder target,
      View source) {
    // target is kept so that unbind can reach the same holder later.
    this.target = target;

    target.tvBusStopOriginName = Utils.findRequiredViewAsType(source, R.id.tv_bus_origin_stop_name, "field 'tvBusStopOriginName'", TextView.class);
    target.tvBusStopLocality = Utils.findRequiredViewAsType(source, R.id.tv_bus_stop_locality, "field 'tvBusStopLocality'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JourneyDetailActivity.RouteDetailAdapter.Holder.ListAdapter.InnerHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBusStopOriginName = null;
    target.tvBusStopLocality = null;
  }
}
