/*
 * Answers the /page/appversion route. handleScheme marks the incoming intent before passing it to
 * the base class, and openPage shows the version introduction through AboutFragment.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor;
import com.zenvinia.sdk.sidebar.setup.AboutFragment;

@Router(
        scheme = "kfhxztravel",
        host = "router",
        path = "/page/appversion"
)
public class PageAppVersion extends AbsRouterProcessor {
    @Override
    public final void handleScheme(@NonNull Context context, Intent intent, Uri uri) {
        // The extra goes onto the same intent object before delegating, so the base class's
        // handleScheme already sees key_new_intent set to true.
        intent.putExtra("key_new_intent", true);
        super.handleScheme(context, intent, uri);
    }

    @Override
    public final void openPage(@NonNull Context context, Intent intent, Uri uri) {
        AboutFragment.showVersionIntroduction(context);
    }
}
