/*
 * Drive-route view type that adds nothing to IView beyond its own name.
 */
package com.zenvinia.onecar.component.driveroute.view;

import com.zenvinia.onecar.base.IView;

public interface IDriveRouteView extends IView {
}
