package com.didi.security.diface.appeal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.security.diface.appeal.activity.PhotoSubmitAct;

/** Opens the appeal: the server's appeal web page when it gave one, else the photo appeal page. */
public final class AppealLauncher {
    private AppealLauncher() {
    }

    public static void appealStart(Context context, AppealParam param) {
        if (context == null || param == null) {
            return;
        }
        String url = param.getH5AppealUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        PhotoSubmitAct.start(context, param);
    }
}
