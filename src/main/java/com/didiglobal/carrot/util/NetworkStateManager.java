package com.didiglobal.carrot.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Follows the default network: whether one is up and whether it is Wi-Fi or cellular.
 */
public class NetworkStateManager {

    private volatile boolean available;
    private volatile boolean wifi;
    private volatile boolean cellular;

    public NetworkStateManager(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        update(cm.getNetworkCapabilities(cm.getActiveNetwork()));
        try {
            cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                    update(capabilities);
                }

                @Override
                public void onLost(Network network) {
                    update(null);
                }
            });
        } catch (RuntimeException e) {
            Logger.e("NetworkStateManager", "register network callback failed: " + e);
        }
    }

    private void update(NetworkCapabilities capabilities) {
        available = capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        wifi = available && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        cellular = available && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isWifi() {
        return wifi;
    }

    public boolean isCellular() {
        return cellular;
    }
}
