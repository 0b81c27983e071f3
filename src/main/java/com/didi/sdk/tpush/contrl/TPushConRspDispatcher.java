/*
 * Fans connection return codes out to registered IConnectionRspListener objects on the main
 * thread. The handler takes each message's what field as the return code and passes it to every
 * listener in the set.
 */
package com.didi.sdk.tpush.contrl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.sdk.tpush.IConnectionRspListener;

import java.util.LinkedHashSet;
import java.util.Set;

public class TPushConRspDispatcher {

    /**
     * LinkedHashSet calls listeners in the order they were added and ignores a listener added
     * twice.
     */
    private Set<IConnectionRspListener> listeners = new LinkedHashSet<IConnectionRspListener>();

    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(final Message msg) {
            dispatch(msg.what);
        }
    };

    /**
     * 把 tpush status事件分发给 listeners
     */
    private synchronized void dispatch(int ret_code) {

        // dispatch is synchronized on the dispatcher, so two dispatches never interleave. Null
        // entries are skipped.
        for (IConnectionRspListener listener : listeners) {

        if(listener!=null)
            listener.onConnectionResult(ret_code);
        }
    }


}
