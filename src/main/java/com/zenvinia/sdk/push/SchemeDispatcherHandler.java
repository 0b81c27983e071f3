/*
 * Passes a push-opened intent and its activity to GPushRedirectImp. The work is wrapped in a
 * lambda handed to UiThreadHandler.a instead of running inline in handleScheme.
 */
package com.zenvinia.sdk.push;

import android.app.Activity;
import android.content.Intent;

import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.sdk.push.getui.handle.GPushRedirectImp;

public class SchemeDispatcherHandler {

    private static void dispatchIntent(Intent intent, Activity activity) {
        GPushRedirectImp.getInstance().handlePushIntent(intent, activity);
    }

    public final void handleScheme(Intent intent, Activity activity) {
        UiThreadHandler.a(() -> dispatchIntent(intent, activity));
    }
}
