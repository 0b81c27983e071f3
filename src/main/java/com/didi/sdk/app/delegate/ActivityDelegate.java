/*
 * Base for per-business hooks that mirror an Activity's lifecycle and intent events. Every hook is
 * empty, so a subclass overrides only the events it needs, and the class holds whatever BizInfo it
 * is given.
 */
package com.didi.sdk.app.delegate;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import com.didi.sdk.app.IBizInfo;
import com.didi.sdk.home.model.BizInfo;

@Keep
public abstract class ActivityDelegate implements IBizInfo {

    /**
     * Null until setBizInfo is called; nothing in this class creates it.
     */
    private BizInfo bizInfo;

    public void setBizInfo(BizInfo bizInfo) {
        this.bizInfo = bizInfo;
    }

    public BizInfo getBizInfo() {
        return bizInfo;
    }

    public void onPreCreate(Activity activity) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onNewIntent(Intent intent) {
    }
}
