/*
 * Rent scene with selectable items of type V. It clears the walking route on leave and shows an
 * info window on the marker a subclass builds for an item. Both actions happen only while the
 * scene is active.
 */
package com.didi.map.flow.scene.mainpage.rent.internal;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.component.walkroute.WalkRoute;

public abstract class RentSelectablePageScene<T extends RentBaseSceneParam, V> extends RentBasePageScene<T> implements IRentSelectableSceneController<V> {

    protected WalkRoute walkRoute;

    @Override
    public void leave() {
        // Runs before super.leave; clearWalkRoute does nothing while the scene is inactive.
        clearWalkRoute();

        super.leave();
    }

    private void clearWalkRoute() {
        if (!this.active) {
            return;
        }
        if (this.walkRoute != null) {
            this.walkRoute.clearRoute();
        }
    }

    public final void showMarkerInfo(V carinfo) {
        if (!this.active) {
            return;
        }
        // createMarker may return null, and then no window is shown.
        Marker thisMarker = createMarker(carinfo);
        if (thisMarker != null) {
            thisMarker.showInfoWindow();
        }
    }

    abstract protected Marker createMarker(V carinfo);
}
