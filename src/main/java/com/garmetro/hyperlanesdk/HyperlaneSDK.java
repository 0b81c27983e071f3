/*
 * Builds install-attribution events ("first_open" for activation, "register" for registration)
 * with device, app and channel details, and posts each to an HTTP endpoint. trackEvent assembles
 * the payload, records it in the pending map and starts the send on a new thread. sendEvent skips
 * events already marked sent in shared preferences. On success it marks the event sent and drops
 * it from the pending map, which unregisters the network receiver once nothing is pending. On a
 * failure with no network it registers a connectivity receiver, and flushPending resends every
 * pending event. init must run first, since trackEvent returns early while the context is null.
 */
package com.garmetro.hyperlanesdk;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garmetro.hyperlanesdk.log.Logger;
import com.garmetro.hyperlanesdk.receiver.NetworkReceiver;
import com.garmetro.hyperlanesdk.utils.DeviceUtil;
import com.garmetro.hyperlanesdk.utils.HttpConnectionUtil;
import com.garmetro.hyperlanesdk.utils.NetUtils;
import com.garmetro.hyperlanesdk.utils.SystemUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HyperlaneSDK {
    public enum HyperlaneAppEvent {
        ACTIVATION, REGISTRATION
    }

    /**
     * Eagerly created single instance; all the state below is shared by every caller of
     * getInstance.
     */
    private static final HyperlaneSDK instance = new HyperlaneSDK();

    private Context context;
    private String appId;

    /**
     * Payloads keyed by event type name ("first_open" or "register") that are waiting for a
     * successful send; there is at most one entry per type.
     */
    private HashMap<String, Map> pendingEvents = new HashMap<>();
    private String baseUrl = "https://tracking.example";
    private NetworkReceiver networkReceiver;
    private long uid;
    private String channelId = "201";
    private String suuid = "suuid-android-000000";

    /**
     * 是否已重试一次激活
     */
    private boolean activationRetried;

    public static HyperlaneSDK getInstance() {
        return instance;
    }

    private HyperlaneSDK() {
    }

    public final void init(Context context, String appId) {
        // Keeps the application context, so the long-lived singleton does not hold on to a
        // caller's activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void trackEvent(HyperlaneAppEvent hyperlaneAppEvent) {
        if (context == null) {
            return;
        }
        final String eventType = eventName(hyperlaneAppEvent);
        final Map params = new HashMap<String, Object>();
        String imei = DeviceUtil.getImei(this.context);

        // An activation with no IMEI is delayed once: the flag allows a single retry 30 seconds
        // later, after which the event goes out even with an empty IMEI.
        if (TextUtils.isEmpty(imei)
                && hyperlaneAppEvent == HyperlaneAppEvent.ACTIVATION
                && !this.activationRetried) {
            this.activationRetried = true;
            scheduleActivation();
            return;
        }

        synchronized (this) {
            // The params map is stored here before it is filled below; because it is the same
            // object, the pending entry ends up holding the full payload. A type that is already
            // pending keeps its earlier payload.
            if (!pendingEvents.containsKey(eventType) && SystemUtil.isNumeric(channelId)) {
                pendingEvents.put(eventType, params);
            }
        }

        String version = DeviceUtil.getVersionName(context);

        // A missing IMEI is reported separately, with OS, model and app version, before the event
        // itself is sent.
        if (TextUtils.isEmpty(imei)) {
            Map<String, Object> noImeiParams = new HashMap<>();
            noImeiParams.put("osversion", Build.VERSION.RELEASE);
            noImeiParams.put("model", Build.MODEL);
            noImeiParams.put("appversion", version);
            OmegaSDK.trackEvent("hy_imei_none", noImeiParams);
        }

        params.put("type", eventType);
        params.put("idfa", imei);
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("os", "Android");
        params.put("device", Build.MODEL);
        params.put("sdk_version", "1.6.3");
        params.put("app_id", this.appId);
        params.put("app_identifier", this.context.getApplicationInfo().packageName);
        params.put("timestamp", DeviceUtil.getTimestamp());
        params.put("locale", Locale.getDefault().getCountry());
        params.put("app_version", version);
        params.put("build", "Build/" + Build.ID);
        params.put("uid", this.uid);
        // A non-numeric channel id drops the event; such an event is not queued as pending.
        if(!SystemUtil.isNumeric(channelId)) return;
        // Example: the default "201" becomes the integer 201 in the payload.
        params.put("channel_id", Integer.parseInt(this.channelId));
        params.put("android_uuid", SystemUtil.getDeviceId(context));
        params.put("suuid", suuid);
        params.put("utc_offset", SystemUtil.getTimeZoneOffsetMinutes());
        // The request runs on a new thread, so trackEvent returns without waiting on the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendEvent(eventType, params);
            }
        }).start();
    }

    /**
     * Synchronized together with the null check, so at most one receiver is registered until
     * removePending clears the field.
     */
    private synchronized void registerNetworkReceiver() {
        // 注册网络监听广播
        if (this.networkReceiver != null) {
            return;
        }
        this.networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.context.registerReceiver(this.networkReceiver, intentFilter);
    }

    /**
     * Posts to the main looper; the re-entered trackEvent sees activationRetried already set and
     * does not delay again.
     */
    private void scheduleActivation() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                trackEvent(HyperlaneAppEvent.ACTIVATION);
            }
        }, 30000L);
    }

    /**
     * These names serve both as the payload "type" and as part of the sent-flag key.
     */
    private String eventName(HyperlaneAppEvent hyperlaneAppEvent) {
        String eventName = "";
        switch (hyperlaneAppEvent) {
            case ACTIVATION:
                eventName = "first_open";
                break;
            case REGISTRATION:
                eventName = "register";
                break;
        }
        return eventName;
    }

    private void sendEvent(final String eventType, Map<String, Object> params) {
        if (this.context == null) {
            return;
        }
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(this.context, "data", Context.MODE_PRIVATE);
        // The sent flag is keyed by IMEI and event type, so an event goes out once per IMEI.
        // Example: IMEI "123" with "first_open" gives the key "hyperlane_sdk_123_first_open".
        final String prefKey = "hyperlane_sdk_" + DeviceUtil.getImei(this.context) + "_" + eventType;
        Boolean hasSend = sharedPreferences.getBoolean(prefKey, false);
        if (hasSend) {
            return;
        }

        // Diagnostics for the Omega success and failure events; on failure, the failure message is
        // added under "msg".
        final Map logParams = new HashMap<>();
        logParams.put("event_type", eventType);
        logParams.put("imei", DeviceUtil.getImei(this.context));
        logParams.put("network", NetUtils.getNetworkType(this.context));

        OmegaSDK.trackEvent("hy_req_sw");


        String url = this.baseUrl + "/app_events";

        HttpConnectionUtil.getInstance().sendRequest(eventType, url, params,
                new HttpConnectionUtil.HttpCallBack() {
                    @Override
                    public final void onSuccess(String eventType, String s) {
                        SharedPreferences sharedPreferences =
                                SystemUtils.getSharedPreferences(HyperlaneSDK.this.context, "data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean(prefKey, true);
                        editor.apply();

                        OmegaSDK.trackEvent("hy_req_suc", logParams);
                        removePending(eventType);

                        Logger.info("HyperlaneSDK", s);
                    }

                    @Override
                    public final void onFailure(String s) {
                        logParams.put("msg", s);
                        OmegaSDK.trackEvent("hy_req_fail", "", logParams);
                        Logger.error("HyperlaneSDK", s);

                        // A network type of -1 is treated as no connection, and only in that case
                        // is the connectivity receiver registered.
                        if (NetUtils.getNetworkType(context) == -1) {
                            registerNetworkReceiver();
                        }
                    }
                });
    }

    /**
     * Resends each pending payload on the calling thread; sendEvent still skips any payload whose
     * sent flag is already stored.
     */
    public final synchronized void flushPending() {
        if (this.pendingEvents != null && this.pendingEvents.size() > 0) {
            for (String eventType : this.pendingEvents.keySet()) {
                sendEvent(eventType, this.pendingEvents.get(eventType));
            }
        }
    }

    /**
     * Runs after each successful send. Once the map is empty, the receiver is unregistered and the
     * field cleared, so a later failure can register a fresh one. Errors while unregistering are
     * printed and ignored.
     */
    public final synchronized void removePending(String eventType) {
        if (this.pendingEvents != null) {
            this.pendingEvents.remove(eventType);
        }
        if (this.pendingEvents == null || this.pendingEvents.isEmpty()) {
            try {
                if (this.context != null && this.networkReceiver != null) {
                    this.context.unregisterReceiver(this.networkReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.networkReceiver = null;
        }
    }
}
