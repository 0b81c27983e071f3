/*
 * Fetches a server session id for the device and hands it to the native security library, then
 * re-checks about once a day when the app returns to the foreground. init stores the context once
 * and calls open, which makes a main-thread Handler, registers the foreground listener and posts a
 * first tokenCheckTask. That task runs on the SecurityController worker, collects a payload and
 * passes it to requestToken, which POSTs it, parses the reply with DeviceTokenResponse2, and
 * either stores the session id or schedules a retry. The volatile flags enabled and requesting,
 * plus lastSuccessTime, are shared between the main thread and the worker.
 */
package com.didi.security.uuid.newtoken;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.security.uuid.ApolloCallBack;
import com.didi.security.wireless.SecurityController;
import com.didi.security.wireless.SecurityLib;
import com.didichuxing.dfbasesdk.logupload2.AppMonitor;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceTokenManager2 {
    public Context context;
    public ApolloCallBack apolloCallBack;
    public Handler handler = null;
    public final Runnable tokenCheckTask = new Runnable() {
        @Override
        public final void run() {
            // The check on enabled and requesting allows only one fetch chain at a time;
            // requesting is set here and cleared only by requestToken once it succeeds or gives
            // up.
            if (DeviceTokenManager2.this.enabled && !DeviceTokenManager2.this.requesting) {
                DeviceTokenManager2.this.requesting = true;
                SecurityController.getInstance().post(new Runnable() {
                    @Override
                    public final void run() {
                        String token;
                        // Collects up to three times and stops at the first non-null result; each
                        // attempt is timed and a slow one is reported, over 5000 ms as "-500" and
                        // over 2000 ms as "-200", so a 3100 ms attempt gives "-200".
                        int fettail = 0;
                        do {
                            long stime = System.currentTimeMillis();
                            token = com.didi.security.wireless.SecurityManager.collect("dmui_sessionid");
                            stime = System.currentTimeMillis() - stime;
                            if (stime > 5000) {
                                DeviceTokenManager2.reportFailure("-500");
                            } else if (stime > 2000) {
                                DeviceTokenManager2.reportFailure("-200");
                            }
                            if (token != null) {
                                break;
                            }
                            fettail++;
                        } while (fettail < 3);
                        // Starts at retry count 0 even when all three attempts returned null.
                        DeviceTokenManager2.this.requestToken(0, token);
                    }
                });
            }
        }
    };
    /**
     * -1 means no request has finished yet; the foreground listener skips its check until this is
     * set.
     */
    public long lastSuccessTime = -1;
    public volatile boolean requesting = false;
    public volatile boolean enabled = false;

    /**
     * Each digest byte becomes two uppercase hex digits, high nibble first, so the 16-byte MD5
     * gives 32 characters; byte 0xA3 yields "A" then "3". Input bytes use the platform default
     * charset, and null is returned only if MD5 is unavailable.
     */
    public static String md5Hex(String data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte bt : messageDigest.digest()) {
                sb.append(Integer.toHexString((bt >> 4) & 0x0F).toUpperCase());
                sb.append(Integer.toHexString(bt & 0x0F).toUpperCase());
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            return null;
        }
    }

    /**
     * The native rid is added only if that call does not throw, so the event is still sent when
     * the native side is not loaded.
     */
    public static void reportFailure(String errCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("sdkversion", "5.89.2");
        param.put("code", errCode);
        try {
            param.put("rid", SecurityLib.nativeGetRid());
        } catch (Throwable t) {
        }
        Omega.trackEvent("tech_wsg_did_generate_failed2", param);
    }

    /**
     * The instance is built when getInstance first touches this holder, since JVM class
     * initialization is lazy and thread-safe.
     */
    public static class SingletonClassInstance {
        public static final DeviceTokenManager2 instance = new DeviceTokenManager2();
    }

    public static DeviceTokenManager2 getInstance() {
        return SingletonClassInstance.instance;
    }

    public final void requestToken(final int retryCount, final String data) {
        DeviceTokenResponse2 response = null;
        HttpURLConnection httpConnection = null;
        try {
            JSONObject jobody = new JSONObject();
            jobody.put("data", data);
            String body = jobody.toString();
            // The signature is MD5 over "data", the payload, "&" and a fixed key; for payload
            // "abc" the hashed text starts "dataabc&".
            String sign = md5Hex("data" + data + "&" + "YOUR_SIGN_SECRET");
            StringBuilder spec = new StringBuilder();
            try {
                // If the host lookup throws, the spec has no scheme or host, so building the URL
                // fails and the catch below yields a response with code 0.
                spec.append(SecurityLib.nativeGetHost());
            } catch (Throwable t) {
                // native library not ready; continue without host
                SecurityLib.changNoInitState();
            }
            spec.append("dd_dfp_conf?apiVersion=" + 1 + ".0.0&appKey=YOUR_APP_KEY&sign=").append(sign);
            httpConnection = (HttpURLConnection) new java.net.URL(spec.toString()).openConnection(Proxy.NO_PROXY);
            httpConnection.setRequestMethod("POST");
            httpConnection.setConnectTimeout(20000);
            httpConnection.setReadTimeout(60000);
            httpConnection.setRequestProperty("Content-Type", "application/json");
            httpConnection.setDoOutput(true);
            OutputStream out = httpConnection.getOutputStream();
            out.write(body.getBytes());
            out.close();
            httpConnection.connect();
            int httpCode = httpConnection.getResponseCode();
            String strBody = null;
            // The body is read only on HTTP 200; any other status is parsed with a null body, so
            // apiCode stays 0.
            if (httpCode == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream sb = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                InputStream in = httpConnection.getInputStream();
                int readCount;
                while ((readCount = in.read(buf)) > 0) {
                    sb.write(buf, 0, readCount);
                }
                in.close();
                strBody = sb.toString();
            }
            response = DeviceTokenResponse2.parse(httpCode, strBody);
        } catch (Exception ex) {
            // Any exception maps to an empty response, so the code below always has a non-null
            // response to read.
            response = DeviceTokenResponse2.parse(0, null);
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        // Refreshed whenever the server returned some code or the network is up, so the daily
        // foreground re-check counts 24 hours from here even after a failed fetch.
        if (response.apiCode != 0 || WsgSecInfo.isNetworkConnected(context)) {
            lastSuccessTime = System.currentTimeMillis();
        }
        // Success needs code 100000 and a non-empty session id; only then is it stored natively
        // and requesting cleared.
        if (response.apiCode == 100000 && response.sessionId != null && !response.sessionId.equals("")) {
            SecurityLib.nativeSetServerSessionId(response.sessionId);
            SecurityLib.nativeUpdate2(null, null, null, SecurityLib.nativeGetSessionId());
            requesting = false;
        } else if (retryCount < 2) {
            // Retries happen at counts 0 and 1, so there are at most three requests, and
            // requesting stays true meanwhile so new checks are skipped. The delay is waited on
            // the main-thread handler: 3000 ms after count 0 and 5000 ms after count 1. handler
            // must exist, which open() ensures.
            final Runnable task2 = new Runnable() {
                @Override
                public void run() {
                    DeviceTokenManager2.this.requestToken(retryCount + 1, data);
                }
            };
            // retry after a growing delay, on the security worker
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SecurityController.getInstance().post(task2);
                }
            }, (retryCount == 0 ? 3 : (retryCount == 1 ? 5 : 10)) * 1000);
        } else {
            // After the third failed request the last apiCode is reported, 0 when nothing was
            // parsed.
            reportFailure("" + response.apiCode);
            requesting = false;
        }
    }

    public void close() {
        synchronized (DeviceTokenManager2.this) {
            // Acts only once init has set a context; clearing enabled makes later foreground
            // events and a pending first check do nothing.
            if (context != null) {
                enabled = false;
                AppMonitor.getInst().removeBackgroundListener("DeviceToken");
                reportFailure("-300000");
            }
        }
    }

    public String getSessionId() {
        String ret = SecurityLib.nativeGetSessionId();
        return ret;
    }

    public void init(Context context) {
        // Reads and writes the singleton's fields rather than this, so any caller configures the
        // shared instance, and only the first call has effect.
        Context nowContext = SingletonClassInstance.instance.context;
        if (nowContext == null) {
            SingletonClassInstance.instance.context = context;
            open();
        }
    }

    public void open() {
        synchronized (DeviceTokenManager2.this) {
            // enabled is set on every open with a context, but the handler, listener and first
            // check are created only once, while handler is still null.
            if (context != null) {
                enabled = true;
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                    AppMonitor.getInst().setForegroundListener("DeviceToken",
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Skips when disabled, while a fetch runs, before any request
                                    // has finished, or when less than 24 hours (86,400,000 ms)
                                    // have passed since lastSuccessTime.
                                    if (!enabled || requesting) {
                                        return;
                                    }
                                    if (lastSuccessTime < 0) {
                                        return;
                                    }
                                    if (System.currentTimeMillis() - lastSuccessTime < 24 * 60 * 60 * 1000) {
                                        return;
                                    }
                                    SecurityController.getInstance().post(tokenCheckTask);
                                }
                            }
                    );
                    // The first check passes through the main looper and tests enabled again
                    // before the task goes to the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (enabled) {
                                SecurityController.getInstance().post(tokenCheckTask);
                            }
                        }
                    });
                }
            }
        }
    }

    public void setApolloCallBack(ApolloCallBack apolloCallBack) {
        this.apolloCallBack = apolloCallBack;
    }
}
