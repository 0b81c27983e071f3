/*
 * Adapts PushConnectionListener callbacks to an IConnectionRspListener. Each onConnection result
 * is reduced to its return code and handed to the listener on the main thread, through one Handler
 * that all adapter instances share.
 */
package com.didi.sdk.tpush.contrl;

import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.tpush.IConnectionRspListener;

class PushConnectionListenerAdapter implements PushConnectionListener {

    private IConnectionRspListener listener;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onConnection(final PushConnResult result) {
        // The null check runs on the calling thread, and nothing is posted while listener is null.
        if(this.listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectionResult(result.getRetCode());
                }
            });
        }
    }
}
