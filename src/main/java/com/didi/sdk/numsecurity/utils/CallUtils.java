package com.didi.sdk.numsecurity.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the system dialer with a number filled in; the user places the call.
 */
public final class CallUtils {

    /** Result of handing a number to the dialer. The code is the one given to jumpToDial. */
    public interface CallBack {
        /** The dialer was opened. The call's duration is not known here, so it is 0. */
        void onSuccess(String code, int duration);

        void onFailed(String code);
    }

    private CallUtils() {
    }

    public static void jumpToDial(Context context, String code, String tel, CallBack callBack) {
        if (context == null || TextUtils.isEmpty(tel)) {
            if (callBack != null) {
                callBack.onFailed(code);
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            if (callBack != null) {
                callBack.onSuccess(code, 0);
            }
        } catch (ActivityNotFoundException e) {
            if (callBack != null) {
                callBack.onFailed(code);
            }
        }
    }
}
