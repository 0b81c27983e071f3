/*
 * Declares a single method for objects that can supply an Activity.
 */
package com.didi.sdk.view.dialog;

import android.app.Activity;

public interface ActivityDelegate {
    Activity getActivity();
}
