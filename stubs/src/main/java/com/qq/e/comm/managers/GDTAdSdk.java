/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e, served by no registry here). The SDK starts locally;
 * no ad network is reachable, so every ad it is asked for answers "no ad". Buyer id and SDK info are empty.
 */
package com.qq.e.comm.managers;

import android.content.Context;

import java.util.Map;

public final class GDTAdSdk {
    /** The code every ad load answers with. */
    public static final int ERROR_NO_AD = 5004;

    private static Context sContext;
    private static String sAppId;
    private static final GDTAdManager MANAGER = new GDTAdManager();

    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String appId) {
        sContext = context == null ? null : context.getApplicationContext();
        sAppId = appId;
    }

    public static void start(OnStartListener listener) {
        if (listener == null) {
            return;
        }
        if (sAppId == null) {
            listener.onStartFailed(new IllegalStateException("initWithoutStart was not called"));
        } else {
            listener.onStartSuccess();
        }
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static final class GDTAdManager {
        public String getBuyerId(Map<String, Object> params) {
            return "";
        }

        public String getSDKInfo(String posId) {
            return "";
        }
    }
}
