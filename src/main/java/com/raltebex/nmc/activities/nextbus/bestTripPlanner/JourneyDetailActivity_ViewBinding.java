/*
 * Looks up the journey detail screen's views inside a root view and stores them in the activity's
 * fields; unbind clears those fields again. Each lookup needs the view to exist, so the
 * constructor must run after the activity's layout is in place, and unbind may run only once per
 * binding object.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltebex.nmc.R;

public class JourneyDetailActivity_ViewBinding implements Unbinder {

    /**
     * Held only so unbind can reach the activity; it is null once the bindings are cleared, which
     * makes a second unbind an error.
     */
    private JourneyDetailActivity target;

    @UiThread
    public JourneyDetailActivity_ViewBinding(JourneyDetailActivity target) {
        // Uses the window's decor view as the search root, so the views may sit anywhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JourneyDetailActivity_ViewBinding(JourneyDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type; the
        // quoted text names the field in that error message.
        target.tvOrigin = Utils.findRequiredViewAsType(source, R.id.tv_origin, "field 'tvOrigin'", TextView.class);
        target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'tvDestination'", TextView.class);
        target.tvTravelTime = Utils.findRequiredViewAsType(source, R.id.tv_travel_time, "field 'tvTravelTime'", TextView.class);
        target.tvTimeInterval = Utils.findRequiredViewAsType(source, R.id.tv_time_interval, "field 'tvTimeInterval'", TextView.class);
        target.tvFare = Utils.findRequiredViewAsType(source, R.id.tv_fare, "field 'tvFare'", TextView.class);
        target.topHeadLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'topHeadLayout'", RelativeLayout.class);
        target.mDragView = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'mDragView'", LinearLayout.class);
        target.rvRouteDetail = Utils.findRequiredViewAsType(source, R.id.rv_route_detail, "field 'rvRouteDetail'", RecyclerView.class);
        target.rvRoute = Utils.findRequiredViewAsType(source, R.id.rv_route, "field 'rvRoute'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JourneyDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the views be freed while the activity object lives on.
        target.tvOrigin = null;
        target.tvDestination = null;
        target.tvTravelTime = null;
        target.tvTimeInterval = null;
        target.tvFare = null;
        target.topHeadLayout = null;
        target.mDragView = null;
        target.rvRouteDetail = null;
        target.rvRoute = null;
    }
}
