package com.raltebex.nmc.util;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * Time picker of the trip planner's departure time. It is the framework TimePickerDialog: the
 * dialog is its own OnClickListener, so a positive button set with it reports the picked time
 * to the OnTimeSetListener. Times in the past are rejected by the caller (TripMapFragment), not
 * here.
 */
public class RangeTimePickerDialog extends TimePickerDialog {

    public RangeTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay,
                                 int minute, boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);
    }
}
