/*
 * Listener for push connection results, receiving a PushConnResult on each connection event.
 */
package com.didi.sdk.connectivity;

import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;

class ConnectivityDetector$4 implements PushConnectionListener {
    @Override
    public final void onConnection(PushConnResult result) {
        throw null;
    }
}
