/*
 * Handler subclass whose handleMessage throws a NullPointerException for every message.
 */
package com.didichuxing.upgrade.request;

import android.os.Handler;
import android.os.Message;

class CheckNewVersionHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        throw null;
    }
}
