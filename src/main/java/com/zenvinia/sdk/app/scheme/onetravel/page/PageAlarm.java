/*
 * Registers this processor for the /page/alarm path under the kfhxztravel scheme and router host,
 * and overrides openPage with an empty body.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor;

@Router(
        scheme = "kfhxztravel",
        host = "router",
        path = "/page/alarm"
)
public class PageAlarm extends AbsRouterProcessor {

    @Override
    public final void openPage(@NonNull Context context, Intent intent, Uri uri) {
    }
}
