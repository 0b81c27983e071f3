package com.didi.sdk.psgroutechooser.callbacks;

import android.content.Context;

import com.didi.map.sdk.proto.passenger.PassengerMultiRouteReq;

import java.io.Serializable;

/** The app's push channel, lent to the route chooser to send its route requests over. */
public interface IPushAbilityProvider extends Serializable {

    void doPush(Context context, byte[] data);

    boolean isPushConnected();

    /** Sends a multi-route request over push. */
    default void doPush(Context context, PassengerMultiRouteReq request) {
        if (request != null) {
            doPush(context, request.toByteArray());
        }
    }
}
