/*
 * ConnectivityManager network callback for networks becoming available or being lost; each
 * override calls the framework default first.
 */
package com.didi.sdk.connectivity;

import android.net.ConnectivityManager;
import android.net.Network;

class NetworkChangeHandler$1 extends ConnectivityManager.NetworkCallback {
    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        throw null;
    }

    @Override
    public final void onLost(Network network) {
        super.onLost(network);
        throw null;
    }
}
