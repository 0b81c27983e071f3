/*
 * Receives network-change callbacks, and each callback with any type throws a
 * NullPointerException.
 */
package com.zenvinia.sdk.app.main.v6;

import com.zenvinia.sdk.netreceiver.NetWorkReceiver;

class VirtualStatusBar$1 implements NetWorkReceiver.NetWorkChangedListener {
    @Override
    public final void a(int type) {
        throw null;
    }
}
