/*
 * Reports whether the device has a usable active network, by checking the ConnectivityManager's
 * active network and its NetworkCapabilities.
 */
package com.weltetor.didispeech.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.didi.sdk.apm.SystemUtils;

public class NetUtil {

    public static boolean checkConnectNetwork(Context context) throws Exception{
        ConnectivityManager cm = (ConnectivityManager) SystemUtils.getSystemService(context.getApplicationContext()
                , Context.CONNECTIVITY_SERVICE);
        // No active network gives false at once. getActiveNetwork needs API level 23 or higher.
        Network network = cm.getActiveNetwork();
        if (network == null) return false;
        NetworkCapabilities networkCapabilities =
                cm.getNetworkCapabilities(network);
        // True if any of the listed transports is present or the network is validated. A Wi-Fi or
        // VPN link therefore counts as connected even before internet access is confirmed.
        return networkCapabilities != null &&
                (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
    }
}
