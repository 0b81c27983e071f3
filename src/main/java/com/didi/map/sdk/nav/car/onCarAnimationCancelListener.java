/*
 * Single-method listener whose onCancel takes no arguments and returns nothing.
 */
package com.didi.map.sdk.nav.car;

public interface onCarAnimationCancelListener {
    void onCancel();
}
