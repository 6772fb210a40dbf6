/*
 * Defines a click callback carrying an item type code, an item of type T and the clicked View.
 */
package com.raltebex.nmc.activities.nextbus.bestTripPlanner.callbacks;

import android.view.View;

public interface OnItemClickListener<T> {

    void onClick(int itemType, T object, View v);
}
