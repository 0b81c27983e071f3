/*
 * Implements the drive-route view contract without supplying an Android view, since getView()
 * returns null.
 */
package com.zenvinia.onecar.component.driveroute.view;

import android.view.View;

public class DriveRouteView implements IDriveRouteView {
    @Override
    public View getView() {
        return null;
    }
}
