/*
 * Handles the oneshare host for kfhxztravel or scheme-less links: passes the launch intent to
 * sendExternalIntentBroadcast under getSchemeName() and the host, then calls startMainActivity.
 */
package com.zenvinia.sdk.app.scheme.onetravel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor;

@Router(scheme = "kfhxztravel|", host = "oneshare", path = ".*")
public class Share extends AbsSchemeProcessor {
    @Override
    public final void handleScheme(@NonNull Context context, Intent intent, Uri data) {
        sendExternalIntentBroadcast(null, getSchemeName(), data.getHost(), intent);
        startMainActivity();
    }
}
