/*
 * Listener with one callback method taking no arguments, returning nothing.
 */
package com.didi.sdk.keyreport.ui.widge.photo;

public interface OnDragOnceListener {
    void onDragOnce();
}
