package com.fennevex.pay.pay.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.didi.sdk.util.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FinPayUtils {

    public static float density;

    /**
     * dp转成px
     * @param context 上下文
     * @param dipValue dp值
     * @return px值
     */
    public static int dipToPx(Context context, float dipValue) {
        // Density is read once and reused; 0 means it has not been read yet. Adding 0.5 rounds: at
        // density 2.75, 3dp is 8.25 + 0.5, which truncates to 8px.
        if (density <= 0.0F) {
            density = context.getResources().getDisplayMetrics().density;
        }

        return (int) (dipValue * density + 0.5D);
    }

    /**
     * 获取当前Activity的名称
     * @param context 上下文
     * @return 当前Activity的名称
     */
    public static String getActivityName(Context context) {
        String name = "";
        // Non-Activity contexts give an empty name.
        if (context instanceof Activity) {
            name = ((Activity)context).getLocalClassName();
        }
        return name;
    }

    /** The device fingerprint (ddfp) sent with risk headers. */
    public static String getDdfp(Context context) {
        return SystemUtil.getIMEI();
    }

    /** Model, OS and fingerprint of this device, as sent with QR code requests. */
    public static JSONObject getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("os_type", "android");
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("ddfp", getDdfp(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /** The text of an asset file, or "" when it cannot be read. */
    public static String readAsset(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
