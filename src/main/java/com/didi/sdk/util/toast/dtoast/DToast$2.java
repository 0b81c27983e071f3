/*
 * For message code 100 it reads DToast.DEFAULT_OFFSET and then throws null, and other codes return
 * false, so the Handler handles them itself.
 */
package com.didi.sdk.util.toast.dtoast;

import android.os.Handler;
import android.os.Message;

class DToast$2 implements Handler.Callback {

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 100) {
            int offset = DToast.DEFAULT_OFFSET;
            throw null;
        }
        return false;
    }
}
