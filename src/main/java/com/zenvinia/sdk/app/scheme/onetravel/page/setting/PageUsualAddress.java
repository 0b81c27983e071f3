/*
 * Handles the usual-address deep link by adding a boolean key_new_intent extra set to true to the
 * intent, then handing the intent to the base router processor.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor;

@Router(scheme = "kfhxztravel", host = "router", path = "/page/usualaddress")
public class PageUsualAddress extends AbsRouterProcessor {

    @Override
    public void handle(@NonNull Context context, Intent intent, Uri uri) {
        // This must come before the super call so that the extra is already on the intent when the
        // base handler runs.
        intent.putExtra("key_new_intent", true);
        super.handle(context, intent, uri);
    }
}
