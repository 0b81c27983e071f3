/*
 * Receives notification broadcasts that match the declared action, host and path. It keeps the
 * "uri" extra of the latest one, parsed, in a static field that other code can read.
 */
package com.zenvinia.onecar.business.car.receiver;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.DataAuthority;
import com.zenvinia.sdk.app.DataPatternMatcherPart;
import com.zenvinia.sdk.app.DidiBroadcastReceiver;
import com.zenvinia.sdk.app.IntentFilter;

@ServiceProvider(alias = "premium")
@IntentFilter(actions = "com.garmetro.action.X_NOTIFICATION", name = "OneReceiver", authority = @DataAuthority(host = "premium"), paths = {@DataPatternMatcherPart(pattern = {"/notification"})})
public class OneTravelReceiver extends DidiBroadcastReceiver {

    // Shared by every instance and null until a broadcast with a non-empty uri string arrives.
    public static Uri sLastUri;

    @Override
    protected final void onReceive(BusinessContext context, Intent intent) {
        if (intent != null) {
            Log.d("OneTravelReceiver", intent.getParcelableExtra("uri").toString());
            String uriStr = intent.getParcelableExtra("uri").toString();
            // An empty string leaves the previous URI in place rather than clearing it.
            if (!TextUtils.isEmpty(uriStr)) {
                sLastUri = Uri.parse(uriStr);
            }
        }
    }
}
