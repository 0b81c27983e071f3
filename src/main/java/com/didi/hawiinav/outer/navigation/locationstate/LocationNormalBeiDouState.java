/*
 * Entry actions for the state the manager picks when positioning is normal, the tunnel flag is off
 * and the latest descriptor reports BeiDou. onEnter reports signal code 3 to the listener if one
 * is set, then updates the shared navigation view: direction visibility, vehicle style 1 and arrow
 * animation.
 */
package com.didi.hawiinav.outer.navigation.locationstate;

import com.didi.navi.outer.navigation.NavigationWrapper;

class LocationNormalBeiDouState extends AbstractLocationState {
    public LocationNormalBeiDouState(LocationSwitchSateManager context) {
        super(context);
    }

    @Override
    public final void onEnter() {
        NavigationWrapper.OnNavigationListener listener = manager.navigationListener;
        if(listener != null){
            listener.onGpsSignalChange(3);
        }
        // The direction indicator is turned on only in map modes 1 or 3; when there is no
        // navigation flag it is turned on anyway.
        if(manager.navigationManager.getNaviFlag() != null) {
            int naviMode = manager.navigationManager.getNaviFlag().getCurNaviMapMode();
            if(1 == naviMode || 3 == naviMode) {
                manager.navigationView.setDirectionVisible(true);
            }
        } else {
            manager.navigationView.setDirectionVisible(true);
        }
        manager.navigationView.changeVehicleStyle(1);
        // The double negation reduces to: animate the arrow when there is no flag or the mode is 1
        // or 3, the same rule as the direction check above.
        manager.navigationView.setArrowAnimationEnable(manager.navigationManager.getNaviFlag() == null || !(manager.navigationManager.getNaviFlag().getCurNaviMapMode() != 1 && manager.navigationManager.getNaviFlag().getCurNaviMapMode() != 3));
    }
}
