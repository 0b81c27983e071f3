package com.didichuxing.dfbasesdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens pages (agreements, FAQ) of the security SDKs. */
public final class WebviewActUtils {
    private WebviewActUtils() {
    }

    public static void toWebviewAct(Context context, String url) {
        toWebviewAct(context, url, null);
    }

    /** Opens url in a browser page; scene is passed along as the intent extra "scene". */
    public static void toWebviewAct(Context context, String url, String scene) {
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (scene != null) {
            intent.putExtra("scene", scene);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void toWebViewExplicit(Context context, String url) {
        toWebviewAct(context, url, null);
    }
}
