/*
 * Opens the system dialer with a number already filled in. dial builds a tel: URI, adding "+" and
 * the caller country code when one is given, then starts ACTION_DIAL as a new task.
 */
package com.didi.sdk.numsecurity.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class DefaultDialingInterceptor implements DialingInterceptor {

    @Override
    public final void dial(Context context, String callerCountryCode, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(buildTelUri(callerCountryCode, tel)));
        // Android needs NEW_TASK when the Context passed in is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * For example, code "86" and tel "123" give "tel:+86123". A null or empty code gives
     * "tel:123".
     */
    private String buildTelUri(String callerCountryCode, String tel) {
        // 添加+区号
        StringBuilder telUri = new StringBuilder();
        telUri.append("tel:");
        if (!TextUtils.isEmpty(callerCountryCode)) {
            telUri.append("+" + callerCountryCode);
        }
        telUri.append(tel);
        return telUri.toString();
    }
}
