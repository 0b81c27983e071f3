/*
 * Handler that reacts only to messages with what equal to 101 whose obj is a NavigationData; every
 * other message is ignored.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgtrafficupdate;

import android.os.Handler;
import android.os.Message;

import com.didi.navi.outer.json.NavigationData;

class OutTrafficUpdateTool$1 extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 101) {
            if (msg.obj instanceof NavigationData) {
                throw new NullPointerException();
            }
        }
    }
}
