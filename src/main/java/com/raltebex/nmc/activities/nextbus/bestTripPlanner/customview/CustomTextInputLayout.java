/*
 * TextInputLayout subclass that, each time the error message is switched on, reaches the parent's
 * private error TextView by reflection and aligns its text to the end edge.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

/**
 * TextInputLayout that aligns its error message to the end.
 */
public class CustomTextInputLayout extends TextInputLayout {

    public CustomTextInputLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        super.setErrorEnabled(enabled);
        // Turning the error off needs no realignment, so the method returns right after the super
        // call.
        if (!enabled) return;
        try {
            // Depends on a private field named mErrorView inside the Material library; if that
            // field is absent, the exception is caught and logged, and the error keeps its default
            // alignment.
            Field mErrorViewField = TextInputLayout.class.getDeclaredField("mErrorView");
            mErrorViewField.setAccessible(true);
            TextView mErrorView = (TextView) mErrorViewField.get(this);
            if (mErrorView != null) {
                mErrorView.setGravity(Gravity.END);
                // Full width is needed so that end gravity has room to push the text to the far
                // edge.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.END;
                mErrorView.setLayoutParams(layoutParams);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
