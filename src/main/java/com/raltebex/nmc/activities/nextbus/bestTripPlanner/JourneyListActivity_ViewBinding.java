/*
 * Finds the journey list screen's input fields, list, empty-state views and disclaimer in a root
 * view and stores them in the activity, then wires the reverse button to the activity's
 * onReverseClick. unbind undoes both: it clears the stored views and detaches the click listener,
 * and it may run only once.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltebex.nmc.R;

public class JourneyListActivity_ViewBinding implements Unbinder {

    private JourneyListActivity target;

    /**
     * Kept so unbind can remove the click listener installed on it; the activity has no field for
     * this view.
     */
    private View ivReverse;

    @UiThread
    public JourneyListActivity_ViewBinding(JourneyListActivity target) {
        // Searches the whole window, starting from the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JourneyListActivity_ViewBinding(final JourneyListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type.
        target.etOrigin = Utils.findRequiredViewAsType(source, R.id.et_origin, "field 'etOrigin'", EditText.class);
        target.etDestination = Utils.findRequiredViewAsType(source, R.id.et_destination, "field 'etDestination'", EditText.class);
        target.rvJourneys = Utils.findRequiredViewAsType(source, R.id.rv_journeys, "field 'rvJourneys'", RecyclerView.class);
        target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoDataLayout'", LinearLayout.class);
        target.mNoDataMainText = Utils.findRequiredViewAsType(source, R.id.main_no_data, "field 'mNoDataMainText'", TextView.class);
        target.mNoDataSubData = Utils.findRequiredViewAsType(source, R.id.sub_data, "field 'mNoDataSubData'", TextView.class);
        target.mNoDataIv = Utils.findRequiredViewAsType(source, R.id.no_data_iv, "field 'mNoDataIv'", ImageView.class);
        target.disclaimerTxtViewLayout = Utils.findRequiredViewAsType(source, R.id.disclaimerTxtLayout, "field 'disclaimerTxtViewLayout'", RelativeLayout.class);
        View view;
        // Only the view itself is required here; its type does not matter because just a click
        // listener is set on it.
        view = Utils.findRequiredView(source, R.id.iv_reverse, "method 'onReverseClick'");
        ivReverse = view;
        // The debouncing listener ignores a click that arrives while an earlier click is still
        // pending, so rapid taps do not call onReverseClick back to back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReverseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JourneyListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etOrigin = null;
        target.etDestination = null;
        target.rvJourneys = null;
        target.mNoDataLayout = null;
        target.mNoDataMainText = null;
        target.mNoDataSubData = null;
        target.mNoDataIv = null;
        target.disclaimerTxtViewLayout = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        ivReverse.setOnClickListener(null);
        ivReverse = null;
    }
}
