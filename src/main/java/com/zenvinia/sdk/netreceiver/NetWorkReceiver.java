/*
 * Tracks the device's connection state for the rest of the SDK. onReceive asks ConnectivityManager
 * for the mobile, Wi-Fi and active network info and maps them to the static networkType: 2 for
 * mobile connected, 1 for another connection, 0 for none. It then calls each registered listener
 * with that value, in the order the listeners were added. addListener, removeListener and the
 * notify loop all lock the listener list, so changes made on other threads wait until a broadcast
 * has been handled. A single shared instance comes from getInstance.
 */
package com.zenvinia.sdk.netreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.sdk.apm.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class NetWorkReceiver extends BroadcastReceiver {
    // 2: mobile connected, 1: other connection, 0: not connected
    public static int networkType = 0;

    /**
     * Created on the first call to getInstance. That check has no locking.
     */
    private static NetWorkReceiver instance;
    /**
     * Guarded by its own monitor. addListener keeps nulls and duplicates out of it.
     */
    private List<NetWorkChangedListener> listeners = new ArrayList<>();

    private NetWorkReceiver() {

    }

    public static NetWorkReceiver getInstance() {
        if (instance == null) {
            instance = new NetWorkReceiver();
        }
        return instance;
    }

    public void addListener(NetWorkChangedListener listener) {
        synchronized (listeners) {
            // Duplicates are found with equals, so the same listener added twice is notified only
            // once.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(NetWorkChangedListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) SystemUtils.a(
                context, Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeInfo = null;
        NetworkInfo mobileInfo = null;
        NetworkInfo wifiInfo = null;

        // If one of these calls throws, the infos it did not reach stay null. The code below then
        // treats those networks as not connected.
        try {
            mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            activeInfo = SystemUtils.a(connectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no active network reported, mobile is checked before Wi-Fi, so a connected mobile
        // network wins when both are up.
        if (activeInfo == null) {
            if (mobileInfo != null && mobileInfo.isConnected()) {
                networkType = 2;
            } else if (wifiInfo != null && wifiInfo.isConnected()) {
                networkType = 1;
            } else {
                networkType = 0;
            }
        } else {
            if (activeInfo.isConnected()) {
                // Any other connected active network, such as Wi-Fi or Ethernet, gives 1 unless
                // mobile is also connected.
                if (mobileInfo != null && mobileInfo.isConnected()) {
                    networkType = 2;
                } else {
                    networkType = 1;
                }
            } else {
                networkType = 0;
            }
        }
        // Listeners run on the thread that delivers the broadcast while the lock is held. A slow
        // listener therefore delays add and remove calls from other threads.
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                NetWorkChangedListener listener = listeners.get(i);
                listener.onNetworkChanged(networkType);
            }
        }
    }

    public interface NetWorkChangedListener {
        /**
         * Receives 0, 1 or 2, the same value just stored in networkType.
         */
        void onNetworkChanged(int networkType);
    }
}
