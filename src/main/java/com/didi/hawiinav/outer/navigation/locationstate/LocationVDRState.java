/*
 * Entry actions for the VDR state, chosen in a tunnel without weak GPS or after enough consecutive
 * inertial fixes. It reports signal code 2, hides the direction indicator, sets vehicle style 2
 * and queues a voice prompt.
 */
package com.didi.hawiinav.outer.navigation.locationstate;

import com.didi.navi.outer.navigation.NavigationWrapper;

class LocationVDRState extends AbstractLocationState {
    public LocationVDRState(LocationSwitchSateManager context) {
        super(context);
    }

    @Override
    public final void onEnter() {
        NavigationWrapper.OnNavigationListener listener = manager.navigationListener;
        if(listener != null){
            listener.onGpsSignalChange(2);
        }
        // Direction is hidden here regardless of map mode.
        manager.navigationView.setDirectionVisible(false);
        manager.navigationView.changeVehicleStyle(2);
        // Arrow animation still follows the map-mode rule: on for no flag or modes 1 and 3.
        manager.navigationView.setArrowAnimationEnable(manager.navigationManager.getNaviFlag() == null || manager.navigationManager.getNaviFlag().getCurNaviMapMode() == 1 || manager.navigationManager.getNaviFlag().getCurNaviMapMode() == 3);
        //vdr状态下进行语音tts提示
        manager.navigationManager.insertTempVoice(1,
                "\u536b\u661f\u5bfc\u822a\u4fe1\u53f7\u5f31\uff0c\u793a\u4f8b\u5bfc\u822a\u667a\u80fd\u5b9a\u4f4d\u5df2\u5f00\u542f",
                60);
    }
}
