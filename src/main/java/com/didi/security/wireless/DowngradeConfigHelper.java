/*
 * Fetches the downgrade decision and delivers one DowngradeConfig to the callback from whichever
 * of two racers first wins tryAcquire. A timer fires after 2 seconds with a default config. At the
 * same time, a new thread makes a blocking native request, optionally reports its outcome, and
 * parses the reply. The static requested flag is never reset in this code, so only the first
 * winner in the process calls back; later requestDowngradeConfig calls get no callback.
 */
package com.didi.security.wireless;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DowngradeConfigHelper {

    public static volatile boolean requested = false;

    /**
     * Double-checked locking: the volatile read skips the lock once the flag is set, and the
     * re-check inside synchronized ensures only one caller ever gets true.
     */
    public static boolean tryAcquire() {
        boolean acquired = false;

        if (!requested) {
            synchronized (DowngradeConfigHelper.class) {
                if (!requested) {
                    requested = true;
                    acquired = true;
                }
            }
        }

        return acquired;
    }

    public static void requestDowngradeConfig(final Context context, final IDowngradeConfigCallback callback) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public final void run() {
                // If the network thread has not claimed the flag within 2000 ms, the callback gets
                // a default config and the later reply is dropped.
                boolean acquired = tryAcquire();
                if (acquired) {
                    DowngradeConfig config = new DowngradeConfig();
                    callback.onConfig(config);
                }
            }
        }, 2000);

        new Thread() {
            @Override
            public final void run() {
                String cfg = null;
                try {
                    long start = System.currentTimeMillis();
                    cfg = SecurityLib.nativeSyncRequestDowngradeConfig(context);
                    // Timing and reporting happen only when the Apollo downgrade_log switch is on.
                    // A null or empty reply counts as a failure (code 1), and the native error
                    // text is fetched for it.
                    if (DowngradeApolloHelper.isDowngradeLogOpen()) {
                        boolean failed = TextUtils.isEmpty(cfg);
                        long cost = System.currentTimeMillis() - start;

                        Map<String, Object> criAttrs = new HashMap<String, Object>();
                        criAttrs.put("code", failed ? 1 : 0);
                        criAttrs.put("error", failed ? SecurityLib.nativeGetDowngradeApiError() : "");
                        criAttrs.put("time", cost);
                        criAttrs.put("data", cfg);
                        Omega.trackEvent("tech_wsg_downgrade_config", criAttrs);
                    }
                } catch (Throwable e) {
                }

                // Reached even after an exception above, with cfg still null or as received, so a
                // default config can still be delivered.
                boolean acquired = tryAcquire();
                if (acquired) {
                    DowngradeConfig config = new DowngradeConfig();
                    if (!TextUtils.isEmpty(cfg)) {
                        try {
                            JSONObject jObj = new JSONObject(cfg);
                            if (jObj.has("data")) {
                                JSONObject dataObj = jObj.getJSONObject("data");
                                if (dataObj != null) {
                                    String data = dataObj.getString("data");
                                    // A reply shaped {"data":{"data":"0"}} sets isWsgDowngrade and
                                    // "1" sets isDeviceTokenDowngrade. Any other value or a parse
                                    // error leaves the config as constructed.
                                    if ("0".equals(data)) {
                                        config.isWsgDowngrade = true;
                                    } else if ("1".equals(data)) {
                                        config.isDeviceTokenDowngrade = true;
                                    }
                                }
                            }
                        } catch (Throwable e) { }
                    }

                    // The callback runs on this background thread, or on the Timer thread in the
                    // timeout path, never on a caller-chosen thread.
                    callback.onConfig(config);
                }
            }
        }.start();

    }

    public interface IDowngradeConfigCallback {
        void onConfig(DowngradeConfig config);
    }
}
