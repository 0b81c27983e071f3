/*
 * Base presenter for the drive-route view; its constructor passes null to the IPresenter
 * superclass constructor.
 */
package com.zenvinia.onecar.component.driveroute.presenter;

import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.component.driveroute.view.IDriveRouteView;

public class AbsDriveRoutePresenter extends IPresenter<IDriveRouteView> {
    protected AbsDriveRoutePresenter() {
        super(null);
    }
}
