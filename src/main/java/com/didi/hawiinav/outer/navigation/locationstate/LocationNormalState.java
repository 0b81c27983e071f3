/*
 * Entry actions for the fallback state that refreshState picks when GPS is not weak, the VDR count
 * is below its threshold and the descriptor is missing or not BeiDou. It reports signal code 0 and
 * sets the view the same way as the BeiDou state.
 */
package com.didi.hawiinav.outer.navigation.locationstate;

import com.didi.navi.outer.navigation.NavigationWrapper;

class LocationNormalState extends AbstractLocationState {
    public LocationNormalState(LocationSwitchSateManager context) {
        super(context);
    }

    @Override
    public final void onEnter() {
        NavigationWrapper.OnNavigationListener listener = manager.navigationListener;
        if(listener != null){
            listener.onGpsSignalChange(0);
        }
        // Direction is shown for map modes 1 and 3, or always when the navigation flag is absent.
        if(manager.navigationManager.getNaviFlag() != null) {
            int naviMode = manager.navigationManager.getNaviFlag().getCurNaviMapMode();
            if(1 == naviMode || 3 == naviMode) {
                manager.navigationView.setDirectionVisible(true);
            }
        } else {
            manager.navigationView.setDirectionVisible(true);
        }
        manager.navigationView.changeVehicleStyle(1);
        // Arrow animation follows the same mode rule as direction visibility.
        manager.navigationView.setArrowAnimationEnable(manager.navigationManager.getNaviFlag() == null || manager.navigationManager.getNaviFlag().getCurNaviMapMode() == 1 || manager.navigationManager.getNaviFlag().getCurNaviMapMode() == 3);
    }
}
