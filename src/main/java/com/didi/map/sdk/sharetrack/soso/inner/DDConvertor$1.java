/*
 * Empty implementation of the driver controller's automatic route choice callback, with only a
 * no-argument constructor.
 */
package com.didi.map.sdk.sharetrack.soso.inner;

import com.didi.map.travel.DriverController;

final class DDConvertor$1 implements DriverController.AutoChooseRouteCallback {
   DDConvertor$1() {
   }
}
