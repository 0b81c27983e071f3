/*
 * Receives network-changed and network-lost notifications defined by NetworkChangeHandler.
 */
package com.didi.sdk.connectivity;

class ConnectivityDetector$3 implements NetworkChangeHandler.NetworkChangedCallback {
    @Override
    public final void onNetworkChanged() {
        throw null;
    }

    @Override
    public final void onNetworkLost() {
        throw null;
    }
}
