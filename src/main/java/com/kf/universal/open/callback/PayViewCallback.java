/*
 * Listener for a pay view's integer status changes and its visibility changes.
 */
package com.kf.universal.open.callback;

public interface PayViewCallback {
    void onStatusChanged(int status);
    void onVisibilityChanged(boolean visibilityChanged);
}
