/*
 * Holds the passenger-side shared-route delegate and its map. initDelegate builds the delegate for
 * a given order through SctxDelegateFactory and leaves it null when creation throws.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.navigation.internal.sctx.ISctxPassengerDelegate;

public class SctxPassenger {

    Map map;
    protected ISctxPassengerDelegate delegate;


    final void initDelegate(Context context, Map map, String orderId) {
        try {
            delegate = SctxDelegateFactory.createPassengerDelegate(context, map, orderId);
        } catch (Exception e) {
            delegate = null;
        }
    }

}
