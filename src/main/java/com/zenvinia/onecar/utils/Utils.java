/*
 * Static helpers used across the app: formatting a seconds count as minutes and seconds, reporting
 * screen size, dp conversion and network type, checking whether this package owns the top task,
 * reading device identifiers, vibrating while in the background, and RSA-encrypting a string with
 * a Base64 public key. Most methods are independent and keep no state. The exception is getMmcCid,
 * which probes sysfs through readFirstLine and caches the first card ID it finds in a static
 * field. Several calls catch exceptions and return null, false or an empty string instead of
 * throwing.
 */
package com.zenvinia.onecar.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.VibrateHelper;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.onecar.base.GlobalContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;

public class Utils {
    /**
     * Cached result of getMmcCid. It stays null until a non-empty cid is read, so a failed lookup
     * is tried again on the next call.
     */
    private static String mmcCid;

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    private static SimpleDateFormat timeFormatWithAmPm = new SimpleDateFormat("HH:mm aa", Locale.US);

    /**
     * Formats a second count as two-digit minutes and seconds. For example, 45 gives "00:45"; 125
     * splits into 5 seconds and 2 minutes, giving "02:05"; and 120 takes the last branch, giving
     * "02:00". Minutes are not capped at an hour, so 3600 gives "60:00".
     */
    public static String formatDuration(int time) {
        String result;
        if (time < 60) {
            result = "00:" + String.format("%1$02d", time);
        } else if (time % 60 > 0) {
            int secondPart = time % 60;
            int minutePart = (time - secondPart) / 60;
            if (minutePart > 0) {
                result = String.format("%1$02d", minutePart) + ":" + String.format("%1$02d", secondPart);
            } else {
                result = String.valueOf(time);
            }
        } else {
            int minutePart = time / 60;
            result = String.format("%1$02d", minutePart) + ":00";
        }
        return result;
    }

    /**
     * Joins the pixel width and height with "*", e.g. "1080*1920".
     */
    public static String getScreenSize() {
        int width = SystemUtil.getScreenWidth();
        int height = SystemUtil.getScreenHeight();
        StringBuffer stringBuffer = new StringBuffer();
        String screenSize = stringBuffer.append(width).append("*").append(height).toString();
        return screenSize;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
     * density 2.75 is 27.5, which becomes 28.
     */
    public static int dpToPx(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * A connected Wi-Fi network takes priority. Otherwise four known cellular type constants are
     * mapped to labels, and any other cellular type returns "NULL".
     */
    public static String getNetworkType2(Context context) {
        String networkType = "NULL";
        ConnectivityManager manager = (ConnectivityManager) SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info.isConnected()) {
            return "wifi";
        }
        TelephonyManager telephonyManager = (TelephonyManager) SystemUtils.getSystemService(context, Context.TELEPHONY_SERVICE);
        int type = telephonyManager.getNetworkType();
        if (type == android.telephony.TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            networkType = "UNKNOWN";
        } else if (type == android.telephony.TelephonyManager.NETWORK_TYPE_UMTS) {
            networkType = "UTMS";
        } else if (type == android.telephony.TelephonyManager.NETWORK_TYPE_GPRS) {
            networkType = "GPRS";
        } else if (type == android.telephony.TelephonyManager.NETWORK_TYPE_EDGE) {
            networkType = "EDGE";
        }
        return networkType;
    }

    /**
     * Looks only at the single most recent task and compares its top activity's package with
     * WsgSecInfo's package name. Any exception yields false.
     */
    public static boolean isAppOnTop(Context context) {
        boolean top = false;
        try {
            ActivityManager activityManager = (ActivityManager) SystemUtils.getSystemService(context, Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTask = activityManager.getRunningTasks(1);
            if (runningTask != null && runningTask.size() > 0) {
                ComponentName componentName = runningTask.get(0).topActivity;
                if (componentName.getPackageName().equals(WsgSecInfo.getPackageName())) {
                    top = true;
                }
            }
        } catch (Exception ex) {
            //no-op
        }
        return top;
    }

    public static String getSecInfoToken(Context context) {
        return WsgSecInfo.getSecInfoToken(context);
    }

    public static String getStringRes(int id) {
        return ResourcesHelper.getString(GlobalContext.getAppContext(), id);
    }

    /**
     * Probes mmcblk0 through mmcblk4 in order. It takes the first device whose type is acceptable
     * and whose cid file has a non-empty first line; if none qualifies, it returns null.
     */
    public static String getMmcCid() {
        if (!TextUtils.isEmpty(mmcCid)) {
            return mmcCid;
        }
        String nodeA = "/sys/block/mmcblk%s/device/";
        String nodeB = "type";
        String nodeC = "cid";
        for (int i = 0; i < 5; i++) {
            String type = readFirstLine(String.format(nodeA + nodeB, i));
            // Passes for any non-empty type except "sd", compared case-insensitively.
            if (!TextUtils.isEmpty(type)
                    && ("mmc".equalsIgnoreCase(type) || !"sd".equalsIgnoreCase(type))) {
                String cid = readFirstLine(String.format(nodeA + nodeC, i));
                if (!TextUtils.isEmpty(cid)) {
                    mmcCid = cid;
                    break;
                }
            }
        }
        return mmcCid;
    }

    /**
     * Returns null when the path is missing, is not a regular file, is unreadable or empty, or
     * reading throws an IOException. Closing the FileInputStream in finally releases the file on
     * every exit path.
     */
    private static String readFirstLine(String path) {
        File file = new File(path);
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            return null;
        }
        FileInputStream fileInput = null;
        try {
            fileInput = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fileInput));
            String line = br.readLine();
            return line;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException e) {
                    //no-op
                }
            }
        }

        return null;
    }

    @SuppressLint("MissingPermission")
    public static String getSimSerialNumber(Context context) {
        // Returns null when the TelephonyManager call throws, for example a SecurityException when
        // phone-state permission is missing. The annotation only silences the lint check.
        String simSerialNumber = null;
        TelephonyManager telephonyManager = (TelephonyManager) SystemUtils.getSystemService(context, Context.TELEPHONY_SERVICE);
        try {
            simSerialNumber = telephonyManager.getSimSerialNumber();
        } catch (Exception ex) {
            //no-op
        }
        return simSerialNumber;
    }

    /**
     * Vibrates for 1000 ms only when asked to and the lifecycle manager reports the app is not in
     * the foreground.
     */
    public static void vibrateIfInBackground(boolean needVibrate, Context context) {
        if (needVibrate && !ActivityLifecycleManager.getInstance().isForeground()) {
            VibrateHelper.vibrate(context, 1000L);
        }
    }

    /**
     * RSA公钥加密
     */
    public static String encryptRsa(String content, String key) {
        // Stays empty if any step throws, so callers get "" rather than an exception.
        String encodeResult = "";
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            // The key must be a Base64-encoded X.509 public key; surrounding whitespace is trimmed
            // before decoding.
            String base64Key = key.trim();
            byte[] bytes = base64Key.getBytes();
            byte[] decode = Base64.decode(bytes, Base64.DEFAULT);
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(decode));

            // 对数据加密
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // With PKCS#1 v1.5 padding, one block holds at most the key size in bytes minus 11,
            // e.g. 117 bytes for a 1024-bit key. Longer UTF-8 content makes doFinal throw, and the
            // method then returns "".
            byte[] data = content.getBytes("UTF-8");
            byte[] encryptedData = cipher.doFinal(data);

            encodeResult = new String(Base64.encode(encryptedData, Base64.DEFAULT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Base64.DEFAULT wraps its output with line breaks, so they are removed to give a
        // single-line string.
        return encodeResult.replaceAll("(\\r|\\n)", "");
    }

    public static String getSecInfo(Context context) {
        return WsgSecInfo.getSecInfo(context);
    }
}
