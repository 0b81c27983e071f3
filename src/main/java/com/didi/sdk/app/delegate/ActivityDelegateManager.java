package com.didi.sdk.app.delegate;

import android.app.Activity;
import android.content.Intent;

import com.didi.sdk.home.model.BizInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the main activity's delegate fan-out: loads every ActivityDelegate provider (each
 * tagged with a BizInfo carrying its provider name) and forwards the activity's lifecycle to them
 * in load order. The on... and dispatch... names are the same forwarding under two names.
 */
public class ActivityDelegateManager extends AbstractDelegateManager<ActivityDelegate> {

    public final Activity activity;
    public final List<ActivityDelegate> delegates = new ArrayList<>();

    public ActivityDelegateManager(Activity activity) {
        this.activity = activity;
        loadProviders(ActivityDelegate.class, (name, delegate) -> {
            if (delegates.contains(delegate)) return;
            BizInfo bizInfo = new BizInfo();
            bizInfo.setName(name);
            delegate.setBizInfo(bizInfo);
            delegates.add(delegate);
        });
    }

    public final void onCreate() {
        for (ActivityDelegate d : delegates) d.onCreate(activity);
    }

    public final void onStart() {
        for (ActivityDelegate d : delegates) d.onStart(activity);
    }

    /** Coming back from stopped: the delegates see a start again. */
    public final void onRestart() {
        onStart();
    }

    public final void onResume() {
        for (ActivityDelegate d : delegates) d.onResume(activity);
    }

    public final void onPause() {
        for (ActivityDelegate d : delegates) d.onPause(activity);
    }

    /** The user is leaving the page (home key, another app); delegates have no hook for it. */
    public final void onUserLeave() {
    }

    public final void onStop() {
        for (ActivityDelegate d : delegates) d.onStop(activity);
    }

    public final void onDestroy() {
        for (ActivityDelegate d : delegates) d.onDestroy(activity);
    }

    public final void onNewIntent(Intent intent) {
        for (ActivityDelegate d : delegates) d.onNewIntent(intent);
    }

    public final void dispatchPause() { onPause(); }
    public final void dispatchStop() { onStop(); }
    public final void dispatchDestroy() { onDestroy(); }
    public final void dispatchNewIntent(Intent intent) { onNewIntent(intent); }
}
