package com.didi.beatles.im.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/** Shared actions of the IM pages. */
public final class IMCommonUtil {
    private IMCommonUtil() {
    }

    /** Opens uri with the page that handles it, passing extras; a link nothing opens is logged. */
    public static void startUriActivity(Context context, String uri, Bundle extras) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            IMLog.e("IMCommonUtil", "no page for " + uri, e);
        }
    }
}
