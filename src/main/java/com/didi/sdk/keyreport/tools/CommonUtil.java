package com.didi.sdk.keyreport.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didi.sdk.util.SidConverter;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.Omega;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Small shared helpers of the key report feature: client side, access keys, location, tracking, logging. */
public class CommonUtil {

    /** True when the report comes from the driver app (user type "1"). */
    public static boolean isDriverClient(FixInfo fixInfo) {
        return fixInfo != null && Constant.USER_TYPE_DRIVER.equals(fixInfo.getUsertype());
    }

    public static String bizIdToAcckey(int bizId) {
        return SidConverter.bizIdToAcckey(bizId);
    }

    /** The last known device location, or null when there is none. */
    public static DIDILocation getLocation(Context context) {
        if (context == null) {
            return null;
        }
        return DIDILocationManager.getInstance(context.getApplicationContext()).getLastKnownLocation();
    }

    /** The last known device location as a map point, or null when there is none. */
    public static LatLng getRealLocation(Context context) {
        DIDILocation location = getLocation(context);
        if (location == null) {
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The file at the path, or null for an empty path. */
    public static File getFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * Writes the screenshot scaled down by sampleSize as JPEG next to the original and returns that
     * file, or null when the image cannot be read or written.
     */
    public static File getCompressScreenShotFile(String path, int sampleSize) {
        if (!fileExists(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File compressed = new File(path + "_compress.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(compressed);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return compressed;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Now, in milliseconds, for tracking events. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** The history API with user fields is used when the caller passes extra parameters (extendValue). */
    public static boolean isNewAPiVersion(ReportHistoryParameter parameter) {
        return parameter != null && !TextUtils.isEmpty(parameter.extendValue);
    }

    /** The request parameters as "key=value" pairs joined by "&", for the log. */
    public static String getCurrentParam(Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /** The web page parameters as "key=value" pairs joined by "&", for the log. */
    public static String getCurrentParamOfparams(Map<String, String> params) {
        return params == null ? "" : getCurrentParam(new HashMap<String, Object>(params));
    }

    /**
     * Title icon of a report type in day or night colours. The per-type art is not in this
     * build, so every type shows the default report icon.
     */
    public static int getDrawableId(boolean isNightMode, String reportType) {
        return isNightMode ? R.drawable.driver_report_default_icon_night : R.drawable.driver_report_default_icon_day;
    }

    /** A verification answer as text, for the log. */
    public static String getVerificationEventResult(VerificationEventResult result) {
        return result == null ? "result is empty" : result.toString();
    }

    /** Tracks a timed report request: order status, page, time taken and its performance level. */
    public static void trackEvent1(String eventId, String orderStatus, String currentPageId, long costTime,
                                   int performanceLevel, FixInfo fixInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_status", orderStatus);
        params.put("entrance_id", currentPageId);
        params.put("time", costTime);
        params.put("level", performanceLevel);
        if (fixInfo != null) {
            params.put("product_id", fixInfo.getProductid());
            params.put("usertype", fixInfo.getUsertype());
        }
        Omega.trackEvent(eventId, params);
    }
}
