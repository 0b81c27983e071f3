/*
 * Gives dialog code the activity currently recorded by the lifecycle manager, reading the field
 * again on each call so it follows activity switches.
 */
package com.zenvinia.sdk.app.delegate;

import android.app.Activity;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.view.dialog.ActivityDelegate;

class CommonProductApplicationDelegate$1 implements ActivityDelegate {
    @Override
    public final Activity getActivity() {
        return ActivityLifecycleManager.getInstance().currentActivity;
    }

    public CommonProductApplicationDelegate$1() {
    }
}
