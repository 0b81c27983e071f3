/*
 * Handles any URI with scheme "kfpushtravel", because the host and path patterns match anything.
 * It starts the main activity through the inherited startMainActivity, then hands the original
 * intent and the inherited activity to a new SchemeDispatcherHandler.
 */
package com.zenvinia.sdk.app.scheme.pushtravel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor;
import com.zenvinia.sdk.push.SchemeDispatcherHandler;

@Router(scheme = Push.PROTO, host = ".*", path = ".*")
public class Push extends AbsSchemeProcessor {

    public static final String PROTO = "kfpushtravel";

    @Override
    public final void handleScheme(@NonNull Context context, Intent intent, Uri uri) {
        clearCategories(intent);
    }

    private void clearCategories(Intent intent) {
        startMainActivity();
        SchemeDispatcherHandler schemeDispatcherHandler = new SchemeDispatcherHandler();
        schemeDispatcherHandler.handleScheme(intent, activity);
    }
}
