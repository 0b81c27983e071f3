/*
 * Appends tracing query parameters to a URL. Each id is an MD5 of the device id (present only when
 * the phone-state permission is granted), the last six digits of the current millisecond time and
 * a random six-digit number.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.didi.hawaii.utils.MD5;
import com.didi.hawaii.utils.StringUtil;
import com.didi.sdk.apm.SystemUtils;

public class Utils {

    private static long initTime = System.currentTimeMillis();

    /**
     * Returns null for an empty url. span_id and log_id come from separate generateLogId calls, so
     * log_id joins two new ids rather than repeating span_id; a null context makes every id empty.
     */
    public static String buildTrackUrl(String url, Context context) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }

        Uri uri = Uri.parse(url).buildUpon()
                .appendQueryParameter("caller_id", "android.sdk")
                .appendQueryParameter("span_id", generateLogId(context))
                .appendQueryParameter("log_id", generateLogId(context) + generateLogId(context))
                .build();
        return uri.toString();
    }

    static private String getPhoneId(Context context) {
        String phoneId = "";
        if (context == null) {
            return phoneId;
        }

        TelephonyManager tm = (TelephonyManager) SystemUtils.getSystemService(context, Context.TELEPHONY_SERVICE);

        if (tm == null) {
            return phoneId;
        }

        // From here, null means the permission was refused or no device id came back; both cases
        // end as an empty string.
        phoneId = null;
        if (ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            phoneId = SystemUtils.getDeviceId(tm);
        }
        return phoneId == null ? "" : phoneId;
    }

    static private String generateLogId(Context context) {
        if (context == null) {
            return "";
        }

        String phoneId = getPhoneId(context);
        StringBuilder sb = new StringBuilder(phoneId.length() + 12);
        sb.append(phoneId);
        String time = Long.toString(System.currentTimeMillis());
        int length = time.length();

        // Keeps the last six digits, so a time string ending in 123456 gives 123456.
        time = time.substring(length - 6, length);
        // (r * 9 + 1) * 100000 with r in [0, 1) truncates to a value in 100000..999999, so the
        // random part always has six digits.
        String logSource = sb.append(time)
                .append((int) ((Math.random() * 9 + 1) * 100000)).toString();
        return MD5.toMD5(logSource);
    }

}
