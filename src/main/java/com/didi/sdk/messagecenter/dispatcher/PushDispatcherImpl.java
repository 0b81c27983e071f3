/*
 * Entry point registered through the ServiceProvider annotation. It receives the three
 * IPushDispatcher callbacks for notification arrival, notification click and pass-through arrival,
 * tags each with the matching ExternalMessage.Action, and hands the message to
 * PushDispatchManager's interceptor chain.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;

import com.didi.sdk.component.protocol.IPushDispatcher;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider
public class PushDispatcherImpl implements IPushDispatcher {

    @Override
    public final void onNotifyArrive(Context context, String message, String pushType) {
        dispatchMessage(context, message, pushType, ExternalMessage.Action.NOTIFY_ARRIVE);
    }

    @Override
    public final void onNotifyClick(Context context, String message, String pushType) {
        dispatchMessage(context, message, pushType, ExternalMessage.Action.CLICK);
    }

    @Override
    public final void onPassThroughArrive(Context context, String message, String pushType) {
        dispatchMessage(context, message, pushType, ExternalMessage.Action.PASS_THROUGH_ARRIVE);
    }

    private static void dispatchMessage(Context context, String message, String pushType,
                                 ExternalMessage.Action action) {
        PushDispatchManager.getInstance().dispatch(context, message, pushType, action);
    }
}
