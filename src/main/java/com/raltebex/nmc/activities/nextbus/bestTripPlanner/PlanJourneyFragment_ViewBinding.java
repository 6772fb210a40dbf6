/*
 * Binds the plan-journey fragment to its layout: it stores the recent-search heading in the
 * fragment and wires the swap and destination-search buttons to the fragment's swap and
 * searchByDestination. unbind clears the heading, removes both listeners, and throws if it runs a
 * second time.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltebex.nmc.R;

public class PlanJourneyFragment_ViewBinding implements Unbinder {

    private PlanJourneyFragment target;

    private View ivSwap;

    private View ivSearchDestination;

    /**
     * This is the only constructor, so the caller supplies the fragment's root view as source.
     */
    @UiThread
    public PlanJourneyFragment_ViewBinding(final PlanJourneyFragment target, View source) {
        this.target = target;

        target.tvRecentSearchHeading = Utils.findRequiredViewAsType(source, R.id.tv_recent_search_heading, "field 'tvRecentSearchHeading'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_swap, "method 'swap'");
        ivSwap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.swap();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search_destination, "method 'searchByDestination'");
        ivSearchDestination = view;
        // As with the swap button, clicks are debounced so rapid taps do not run the search back
        // to back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchByDestination();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlanJourneyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRecentSearchHeading = null;

        ivSwap.setOnClickListener(null);
        ivSwap = null;
        ivSearchDestination.setOnClickListener(null);
        ivSearchDestination = null;
    }
}
