package com.didi.safety.onesdk.business.callback;

/**
 * Single-method callback; onFocus tells whether the camera focus succeeded.
 */
public interface IFocusCallback {
    void onFocus(boolean success);
}
