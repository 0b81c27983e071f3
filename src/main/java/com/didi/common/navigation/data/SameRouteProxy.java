/*
 * Holds a delegate that SctxDelegateFactory creates for a given map. Each initDelegate call
 * replaces the delegate, and if creation throws any Exception the delegate becomes null.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.Map;
import com.didi.common.navigation.SctxDelegateFactory;
import com.didi.common.navigation.internal.navi.ISameRouteProxyDelegate;

public class SameRouteProxy {

    private ISameRouteProxyDelegate proxyDelegate;

    final void initDelegate(final Map map) {
        try {
            proxyDelegate = SctxDelegateFactory.createSameRouteProxyDelegate(map);
        } catch (Exception e) {
            proxyDelegate = null;
        }
    }

}
