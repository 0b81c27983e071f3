/*
 * Answers the /page/emergencycontacter route. handleScheme puts key_new_intent on the incoming
 * intent and then hands it to the base class's handleScheme.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.didi.one.login.LoginFacade;
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor;

@Router(
        scheme = "kfhxztravel",
        host = "router",
        path = "/page/emergencycontacter"
)
public class PageEmergencyContacter extends AbsRouterProcessor {
    @Override
    public final void handleScheme(@NonNull Context context, Intent intent, Uri uri) {
        // The order matters: the base class receives this same intent object, so the extra must be
        // present before super.handleScheme runs.
        intent.putExtra("key_new_intent", true);
        super.handleScheme(context, intent, uri);
    }

    @Override
    public final void openPage(@NonNull Context context, Intent intent, Uri uri) {
        if (!LoginFacade.f()) {
            return;
        }
    }
}
