/*
 * Adds network and device state to network tracking parameters and forwards them to MASSDK. init
 * creates the shared PhoneState and NetworkStateManager. omgNp then adds app state, IP stack, push
 * connection, proxy, VPN, signal, IPv6 and config-version fields. Next it lets the first matching
 * registered interceptor rewrite the URL, and finally it calls MASSDK.trackHttpTransactionEvent.
 * Interceptors live in a static list, and the methods here synchronize on that list. Failures
 * while adding fields or reporting are caught inside omgNp.
 */
package com.didiglobal.carrot.omg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushItem;
import com.didichuxing.mas.sdk.quality.init.MASSDK;
import com.didichuxing.omega.sdk.Omega;
import com.didiglobal.carrot.Carrot;
import com.didiglobal.carrot.trans.PushListener;
import com.didiglobal.carrot.util.Logger;
import com.didiglobal.carrot.util.NetworkStateManager;
import com.didiglobal.carrot.util.PhoneState;
import com.didiglobal.lolly.IPv6Detect;
import com.didiglobal.rabbit.bridge.OmegaSender;
import com.didiglobal.teemo.Teemo;

import java.util.ArrayList;
import java.util.HashMap;

public class OmegaSenderImpl extends OmegaSender {

    /**
     * Filled by registerNetListener and read by applyUrlInterceptors, and both synchronize on this
     * list object.
     */
    public final static ArrayList<ICarrotInterceptor> interceptors = new ArrayList<>();
    public static PhoneState phoneState;
    public static NetworkStateManager networkStateManager;

    /**
     * Synchronized and null-checked, so repeated or concurrent calls create each helper only once;
     * until this runs, phoneState is null and omgNp leaves out the app-state fields.
     */
    public static synchronized void init(Context context) {
        if (phoneState == null) {
            phoneState = new PhoneState(context);
        }
        if (networkStateManager == null) {
            networkStateManager = new NetworkStateManager(context);
        }
    }

    /**
     * 注册url拦截器
     */
    @Deprecated
    public static void registerNetListener(ICarrotInterceptor interceptor) {
        // A null interceptor is ignored; adding the same interceptor twice stores it twice, and
        // one unregister call removes only the first copy.
        if (interceptor == null) {
            return;
        }
        synchronized (interceptors) {
            interceptors.add(interceptor);
        }
    }

    @Deprecated
    public static void unregisterNetListener(ICarrotInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        synchronized (interceptors) {
            interceptors.remove(interceptor);
        }
    }

    /**
     * 由第一个匹配的拦截器改写url，原url记入 origin_url
     */
    public static void applyUrlInterceptors(String url, HashMap<String, Object> params) {
        try {
            HashMap<String, Object> updateResult = new HashMap<>();

            // Copying under the lock lets the interceptors run without holding the monitor, and
            // lets the list change meanwhile without breaking the loop.
            ArrayList<ICarrotInterceptor> snapshot;
            synchronized (interceptors) {
                snapshot = new ArrayList<>(interceptors);
            }
            if (!TextUtils.isEmpty(url) && !snapshot.isEmpty()) {
                for (ICarrotInterceptor interceptor : snapshot) {
                    String interceptedUrl = interceptor.interceptUrl();
                    // This is a prefix match, so list order decides which interceptor wins; the
                    // loop stops at the first match even if that interceptor sets no url.
                    if (!TextUtils.isEmpty(interceptedUrl) && url.startsWith(interceptedUrl)) {
                        interceptor.updateNetOmg(url, updateResult);
                        break;
                    }
                }
            }

            Object updatedUrl = updateResult.get("url");
            // The cast expects the interceptor to have stored a String; anything else throws, the
            // error is logged below, and params keeps whatever url it already had.
            if (updatedUrl != null && !TextUtils.isEmpty((String) updatedUrl)) {
                params.put("url", updatedUrl);
                params.put("origin_url", url);
            } else {
                // With no rewrite, the url passed in is written back under the same key, and no
                // origin_url is added.
                params.put("url", url);
            }
        } catch (Throwable e) {
            Logger.e("OmegaSender", "url转换失败：" + e);
        }
    }

    @Override
    public void omgNp(HashMap<String, Object> params) {
        // A null or empty map is dropped and nothing is reported.
        if (params == null || params.isEmpty()) return;
        try {
            if (null != phoneState) {
                params.put("appState", phoneState.getAppState());
                // The background duration is added only while the app is in the background.
                if (phoneState.inBackground()) {
                    params.put("bkgDur", phoneState.getBackgroundDuration());
                }
            }
            params.put("ipStack", Teemo.INSTANCE.ipStackStr());
            params.put("cfg", "Carrot");
            params.put("pushIpv6First", PushItem.connectIpv6First);
            PushClient pushClient = PushClient.getClient();
            // The push address is added only after PushListener has seen a connection; before
            // that, pushStat is set to -2 instead.
            if (PushListener.connectInited()) {
                params.put("transAddr", pushClient.getConnectIp() + ":" + pushClient.getConnectPort());
            } else {
                params.put("pushStat", -2);
            }
            params.put("push_conn", pushClient.isConnected());

            String proxy = Teemo.httpProxy();
            if (!TextUtils.isEmpty(proxy)) {
                params.put("proxy", proxy);
            }

            String vpn = Teemo.vpn();
            if (!TextUtils.isEmpty(vpn)) {
                params.put("vpn", vpn);
            }
            params.put("cellular_signal", Teemo.mobileSignalLevel());
            if (IPv6Detect.INSTANCE.open()) {
                params.put("ipv6_detect", IPv6Detect.INSTANCE.conclusionName());
            }
            params.put("configVer", Carrot.configVersion());
        } catch (Throwable e) {

        }
        Logger.d("OmegaSender", "网络埋点回调已经执行！！");
        // This runs even if adding fields failed part way, so a partly filled map is still
        // reported.
        try {
            // The url already in params is the original; applyUrlInterceptors overwrites that
            // entry and, when it rewrites the url, keeps the old value under origin_url.
            String url = (String) params.get("url");
            applyUrlInterceptors(url, params);

            MASSDK.trackHttpTransactionEvent(params);
            Logger.i("OmegaSender", "上报了请求：" + params.get("url"));
        } catch (Throwable e) {
            // Any failure here, including a non-String url, is sent as a scene event through Omega
            // with its stack trace, and a failure of that call is ignored.
            Logger.i("OmegaSender", "请务必接入MASSDK，不然埋点上传失败");
            try {
                HashMap<String, Object> sceneMap = new HashMap<>();
                sceneMap.put("scene", "omg_util_catch");
                sceneMap.put("scene_info", Log.getStackTraceString(e));
                Omega.trackEvent("tech_rabbit_scene_info", sceneMap);
            } catch (Throwable ex) {

            }
        }
    }
}
