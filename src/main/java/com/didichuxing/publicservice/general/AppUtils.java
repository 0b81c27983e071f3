package com.didichuxing.publicservice.general;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.publicservice.kingflower.response.BaseResponse;
import com.didichuxing.publicservice.network.HttpHelper;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Logging, parsing, formatting and preference helpers of the resource service. */
public final class AppUtils {
    public static boolean logEnabled = true;
    public static final Logger logger = LoggerFactory.getLogger("PublicService");
    private static final Gson GSON = new Gson();
    private static final String PREFS = "public_service";

    private AppUtils() {
    }

    public static void log(String msg) {
        if (logEnabled) {
            logger.info(String.valueOf(msg));
        }
    }

    public static void saveStringToPreference(Context context, String key, String value) {
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    public static String getStringFromPreference(Context context, String key) {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** The whole response parsed as clazz; null when it is empty or not that shape. */
    public static <T> T parseResultData(HttpHelper.HttpResult result, Class<T> clazz) {
        if (result == null || result.getOriginJson() == null) {
            return null;
        }
        try {
            return GSON.fromJson(result.getOriginJson(), clazz);
        } catch (Exception e) {
            log("parseResultData failed: " + e);
            return null;
        }
    }

    /**
     * A response of the shape {errno, errmsg, data}: data is parsed as clazz. resName names the
     * requested resource (only logged). Null when the response is empty or not JSON.
     */
    public static <T> BaseResponse<T> parseResourceData(HttpHelper.HttpResult result, Class<T> clazz, String resName) {
        if (result == null || result.getOriginJson() == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result.getOriginJson());
            BaseResponse<T> response = new BaseResponse<>();
            response.errno = json.optInt("errno");
            response.errmsg = json.optString("errmsg");
            Object data = json.opt("data");
            if (data != null && data != JSONObject.NULL) {
                response.data = GSON.fromJson(data.toString(), clazz);
            }
            return response;
        } catch (Exception e) {
            log("parseResourceData " + resName + " failed: " + e);
            return null;
        }
    }

    public static boolean networkStatusOK(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Amount in fen as yuan, the number drawn at numberSizeDp and the unit at half of it. */
    public static CharSequence formatAmount(double amountFen, int numberSizeDp) {
        String number = new DecimalFormat("0.##").format(amountFen / 100d);
        return sized(number, "元", numberSizeDp);
    }

    /** Discount as "x.x折", the number drawn at numberSizeDp. */
    public static CharSequence formatDiscount(double discount, int numberSizeDp) {
        String number = new DecimalFormat("0.#").format(discount);
        return sized(number, "折", numberSizeDp);
    }

    private static CharSequence sized(String number, String unit, int numberSizeDp) {
        SpannableString s = new SpannableString(number + unit);
        s.setSpan(new AbsoluteSizeSpan(numberSizeDp, true), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new AbsoluteSizeSpan(Math.max(1, numberSizeDp / 2), true), number.length(), s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /** Seconds since the epoch as "yyyy.MM.dd". */
    public static String formatDateYTD(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /** Seconds since the epoch as "MM.dd HH:mm". */
    public static String formatDateIntervalLine(long seconds) {
        return new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
