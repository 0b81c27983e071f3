package com.didi.safety.onesdk.business.callback;

/**
 * Single-method callback; onFocus carries no arguments, so any focus details must be fetched
 * separately.
 */
public interface IFocusCallback {

    void onFocus();
}
