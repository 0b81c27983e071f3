/*
 * The contract for the walk-navigation controller. On top of the lifecycle, it takes order updates
 * along with a flag saying whether the route needs updating. It also exposes its walk info
 * provider and accepts map padding in left, top, right, bottom order.
 */
package com.didi.map.synctrip.sdk.common;

import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.walknavigation.IWalkInfoProvider;

public interface IWalkNavigationController extends IController {

    void updateOrderProperty(SyncTripOrderProperty syncTripOrderProperty, boolean isNeedUpdateRoute);

    IWalkInfoProvider getWalkInfoProvider();

    void setMapPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);
}
