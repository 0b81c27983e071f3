package com.didi.map.synctrip.sdk.routedata.push;

import android.content.Context;

/** The app's push channel, lent to the shared trip to send its route requests over. */
public interface IPushAbilityProvider extends java.io.Serializable {

    void doPush(Context context, byte[] data);

    boolean isPushConnected();

    /** Whether route requests may go over push; by default when push is connected. */
    default boolean isPushAvailable() {
        return isPushConnected();
    }

    /** Sends an order route request over push. */
    default void sendOrderRouteRequest(Context context, byte[] request) {
        doPush(context, request);
    }
}
