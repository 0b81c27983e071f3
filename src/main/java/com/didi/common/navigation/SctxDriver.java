/*
 * Holds the driver-side shared-route delegate and rebuilds it through SctxDelegateFactory; if
 * creation throws, the delegate is left null.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.navigation.internal.sctx.ISctxDriverDelegate;

public class SctxDriver {

    protected ISctxDriverDelegate delegate;



    final void initDelegate(Context context, Map map) {
        try {
            delegate = SctxDelegateFactory.createDriverDelegate(context, map);
        } catch (Exception e) {
            delegate = null;
        }
    }

}
