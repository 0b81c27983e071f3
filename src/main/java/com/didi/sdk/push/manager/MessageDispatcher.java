package com.didi.sdk.push.manager;

import android.content.Context;

import com.didi.sdk.component.protocol.IPushDispatcher;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Hands what a third-party push channel delivered (pass-through data, a shown notice, a click) to
 * the app's IPushDispatcher, found once through the service loader.
 */
public final class MessageDispatcher {

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private volatile IPushDispatcher dispatcher;

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    private IPushDispatcher dispatcher() {
        if (dispatcher == null) {
            dispatcher = ServiceLoader.a(IPushDispatcher.class).a();
        }
        return dispatcher;
    }

    public void dispatchMessagePassThrough(Context context, String message, String pushType) {
        IPushDispatcher d = dispatcher();
        if (d != null) {
            d.onPassThroughArrive(context, message, pushType);
        }
    }

    public void dispatchMessageArrived(Context context, String message, String pushType) {
        IPushDispatcher d = dispatcher();
        if (d != null) {
            d.onNotifyArrive(context, message, pushType);
        }
    }

    public void dispatchMessageClicked(Context context, String message, String pushType) {
        IPushDispatcher d = dispatcher();
        if (d != null) {
            d.onNotifyClick(context, message, pushType);
        }
    }
}
