/*
 * Binds the nine views of a journey list card to the fields of JourneyListActivity's Holder, and
 * later clears them. The constructor finds each view by id under the given root and casts it to
 * its field type. unbind clears the stored target first and then each field, so a second unbind
 * finds no target and throws.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltebex.nmc.R;

public class JourneyListActivity$JourneyListAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null once unbind has run, which is how a repeated unbind
   * is detected.
   */
  private JourneyListActivity.JourneyListAdapter.Holder target;

  @UiThread
  public JourneyListActivity$JourneyListAdapter$Holder_ViewBinding(
      JourneyListActivity.JourneyListAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is missing from the
    // inflated card layout or the view has another type.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardView'", CardView.class);
    target.tvTravelTime = Utils.findRequiredViewAsType(source, R.id.tv_travel_time, "field 'tvTravelTime'", TextView.class);
    target.tvTimeInterval = Utils.findRequiredViewAsType(source, R.id.tv_time_interval, "field 'tvTimeInterval'", TextView.class);
    target.tvFare = Utils.findRequiredViewAsType(source, R.id.tv_fare, "field 'tvFare'", TextView.class);
    target.tvWalkingTime = Utils.findRequiredViewAsType(source, R.id.tv_walking_time, "field 'tvWalkingTime'", TextView.class);
    target.ivWalk = Utils.findRequiredViewAsType(source, R.id.iv_walk, "field 'ivWalk'", ImageView.class);
    target.tvOriginBusStop = Utils.findRequiredViewAsType(source, R.id.tv_origin_bus_stop, "field 'tvOriginBusStop'", TextView.class);
    target.rvRoute = Utils.findRequiredViewAsType(source, R.id.rv_route, "field 'rvRoute'", RecyclerView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JourneyListActivity.JourneyListAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding cannot be unbound twice.
    this.target = null;

    target.cardView = null;
    target.tvTravelTime = null;
    target.tvTimeInterval = null;
    target.tvFare = null;
    target.tvWalkingTime = null;
    target.ivWalk = null;
    target.tvOriginBusStop = null;
    target.rvRoute = null;
    target.navigationView = null;
  }
}
