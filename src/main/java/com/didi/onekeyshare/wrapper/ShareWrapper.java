/*
 * Checks its inputs and passes the share request to ShareApi.show; a null context or share info is
 * only logged at error level, and the callback is then never called.
 */
package com.didi.onekeyshare.wrapper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.didi.share.base.ShareApi;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.sdk.apm.SystemUtils;

public final class ShareWrapper {

    private static final String TAG = "ShareWrapper";

    /**
     * 显示分享页面
     */
    public static void show(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        if (context == null || shareInfo == null) {
            SystemUtils.log(Log.ERROR, TAG, "context or shareInfo maybe is null", null);
            return;
        }

        // The context must be an Activity, otherwise this cast throws ClassCastException.
        ShareApi.show((Activity) context, shareInfo, callback);
    }
}
