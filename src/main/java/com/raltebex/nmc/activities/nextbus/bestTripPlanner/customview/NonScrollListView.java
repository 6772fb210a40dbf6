/*
 * ListView that measures itself to the height of all its rows, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/*
* ListView that measures itself to the full height of its content.
*/

public class NonScrollListView extends ListView {

public NonScrollListView(Context context) {
    super(context);
}

public NonScrollListView(Context context, AttributeSet attrs) {
    super(context, attrs);
}

public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // A MeasureSpec keeps its mode in the top two bits, so the size has to fit below them;
    // Integer.MAX_VALUE >> 2 is 536870911, an effectively unlimited AT_MOST bound that makes the
    // ListView measure every row.
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
            MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);

    ViewGroup.LayoutParams params = getLayoutParams();
    // Copies the measured height into the layout params so the parent lays the list out at its
    // full height.
    params.height = getMeasuredHeight();
}
}
