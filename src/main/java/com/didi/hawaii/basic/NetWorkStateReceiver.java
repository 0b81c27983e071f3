/*
 * Reacts to network-change broadcasts by calling HWNavLogger.logEvent for Wi-Fi, or for mobile
 * data when ApolloHawaii.isHawaiiLogUsePhoneNet allows it. Each receiver instance handles at most
 * one broadcast per minute.
 */
package com.didi.hawaii.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.didi.hawaii.log.HWNavLogger;
import com.didi.sdk.apm.SystemUtils;

public class NetWorkStateReceiver extends BroadcastReceiver {

    /**
     * Zero means no broadcast has been handled yet, so the first one always passes the throttle.
     */
    private long lastCheckTime = 0L;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 每分钟最多处理一次网络变化
        if (lastCheckTime != 0 && (System.currentTimeMillis() - lastCheckTime) <= 60 * 1000) {
            // Example: after a broadcast handled at t=0 ms, one at t=60000 is dropped and one at
            // t=60001 is handled, because the gap must exceed 60000 ms.
            return;
        }

        // The time is stored before the null-context check, so a broadcast with no context still
        // starts a new one-minute window.
        lastCheckTime = System.currentTimeMillis();

        if (null == context) {
            return;
        }

        // Before Lollipop, a connected Wi-Fi network logs and returns early. Mobile is checked
        // only when the phone-network switch allows it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectMgr =
                    (ConnectivityManager) SystemUtils.a(context, Context.CONNECTIVITY_SERVICE);
            if (null == connectMgr) {
                return;
            }

            // 检查wifi
            NetworkInfo wifiNetwork = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != wifiNetwork && wifiNetwork.isConnected()) {
                HWNavLogger.logEvent();
                return;
            }

            // 检查是否允许 cmwap 上网
            if (!ApolloHawaii.isHawaiiLogUsePhoneNet()) {
                return;
            }

            // 检查cmwap上网
            NetworkInfo telNetwork = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (null != telNetwork && telNetwork.isConnected()) {
                HWNavLogger.logEvent();
            }

        } else {
            ConnectivityManager connectskip = (ConnectivityManager) SystemUtils.a(context, Context.CONNECTIVITY_SERVICE);
            if (null == connectskip) {
                return;
            }

            // From Lollipop on, every known network is examined without an isConnected check.
            // logEvent runs once per matching network, so Wi-Fi plus allowed mobile gives two
            // calls.
            Network[] networks = connectskip.getAllNetworks();
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = connectskip.getNetworkInfo(networks[i]);
                if (null != networkInfo) {
                    // 检查 wifi
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        HWNavLogger.logEvent();
                    }

                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && ApolloHawaii.isHawaiiLogUsePhoneNet()) {
                        HWNavLogger.logEvent();
                    }
                }
            }
        }
    }
}
