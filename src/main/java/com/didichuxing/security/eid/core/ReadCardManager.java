package com.didichuxing.security.eid.core;

import android.content.Context;
import android.support.v4.media.a_2;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.act.DiSafetyBaseActivity;
import com.veltefen.idocr.e.c_2;
import com.veltefen.idocr.e.d_2;
import com.veltefen.idocr.e.h;
import com.veltefen.idocr.e.j;
import com.veltefen.idocr.e.l;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;

import java.util.UUID;
import java.util.regex.Pattern;

public class ReadCardManager {

    /**
     * These are read only when init builds its parameters, so changes must happen before init.
     */
    public static String appCode = "APPCODE";
    public static String serverHost = "eidcloudread.veltefen.com";
    public static int serverPort = 52302;

    public static d_2 sdkInstance;

    public static boolean initialized;

    public static OnEidInitListener initListener;

    public static void init(DiSafetyBaseActivity context, OnEidInitListener listener) {
        // When already initialized, the listener is called at once and must not be null. Otherwise
        // it is kept in a static field, and a later call replaces it.
        if (initialized && sdkInstance != null) {
            listener.onSuccess();
            return;
        }
        initListener = listener;
        VeltefenInitParams params = new VeltefenInitParams(
                context,
                appCode,
                serverHost,
                9989,
                serverPort);

        // The flag is updated before forwarding, and results go only to the listener stored last.
        // After release that listener is null, so late results are dropped.
        OnEidInitListener innerListener = new OnEidInitListener() {
            @Override
            public void onSuccess() {
                initialized = true;
                if (initListener != null) {

                    initListener.onSuccess();

                }
            }

            @Override
            public void a(int code) {
                initialized = false;
                if (initListener != null) {

                    initListener.a(code);

                }
            }
        };

        h handler = d_2.c();
        handler.getClass();
        TextUtils.isEmpty(" init");
        Context appContext = params.getContext();
        String appid = params.getAppid();
        String ip = params.getIp();
        int port = params.getPort();
        int envIdCode = params.getEnvIdCode();
        l.j = false;
        handler.b = innerListener;
        if (appContext == null) {
            handler.b(-53007);
        }
        l.a = appContext;
        // "".endsWith(ip) is true only for an empty ip, so null or empty hosts fail with -53009.
        if (ip != null && !"".endsWith(ip)) {
            // The port must be in 1..65535, otherwise -53010. The default 52302 passes.
            if (port > 0 && port <= 65535) {
                if (TextUtils.isEmpty(appid)) {
                    l.f = -13001;
                    handler.b(-13001);
                } else if (appid.length() != 20 && appid.length() != 7) {
                    l.f = -13003;
                    handler.b(-13003);
                } else {
                    l.f = 0;
                    TextUtils.isEmpty(a_2.x("\u521d\u59cb\u5316ip:", ip, ",length:").append(ip.length()).toString());
                    l.q = envIdCode == 48810;
                    // numeric IPv4 addresses are used directly, host names are resolved first
                    boolean isIpAddress = !"".endsWith(ip)
                            && Pattern.compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$")
                            .matcher(ip).matches();
                    if (isIpAddress) {
                        l.m = ip;
                        l.o = appid;
                        l.n = port;
                        l.p = envIdCode;
                        // A UUID without its four hyphens leaves 32 hex characters, generated
                        // fresh on each init.
                        l.c = UUID.randomUUID().toString().replace("-", "");
                        handler.c.sendEmptyMessage(20000000);
                    } else {
                        l.o = appid;
                        l.n = port;
                        l.p = envIdCode;
                        // A host name is stored in l.l and handed to c_2, and l.m is left unset.
                        l.l = ip;
                        c_2 resolver = new c_2();
                        resolver.a = ip;
                        resolver.start();
                    }
                }
            } else {
                l.f = -53010;
                handler.b(-53010);
            }
        } else {
            l.f = -53009;
            handler.b(-53009);
        }
        // This runs on every path, failures included, so a non-null sdkInstance alone does not
        // mean success. The early return also checks initialized.
        sdkInstance = d_2.d;
    }

    public static void release() {
        // The flag and listener are cleared first, so callbacks arriving during teardown are not
        // forwarded.
        initialized = false;
        initListener = null;
        h instance = sdkInstance;
        if (instance != null) {
            TextUtils.isEmpty("release");
            try {
                l.j = true;
                j.c().b();
                instance.a = null;
            } catch (Exception ignored) {
            }
            // This is cleared even when teardown threw, because the exception is swallowed above.
            sdkInstance = null;
        }
    }
}
