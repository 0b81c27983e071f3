/*
 * A Wheel item-change listener whose onItemChanged throws null, raising a NullPointerException.
 */
package com.didi.sdk.view;

import com.didi.sdk.view.wheel.Wheel;

class DoubleWheelPopup$4 implements Wheel.OnItemChangedListener {

    @Override
    public final void onItemChanged(int firstIndex) {
        throw null;
    }
}
