/*
 * Entry actions for the weak-GPS state, which refreshState chooses ahead of every other state. It
 * reports signal code 1, may show a toast, hides direction, sets vehicle style 4, queues a voice
 * prompt and turns arrow animation off.
 */
package com.didi.hawiinav.outer.navigation.locationstate;

import com.didi.hawaii.utils.HWSystem;

class LocationWeakState extends AbstractLocationState {
    /**
     * Time of the last toast; starting at 0 lets the first entry show one.
     */
    public long lastToastTime;
    public LocationWeakState(LocationSwitchSateManager context) {
        super(context);
    }

    @Override
    public final void onEnter() {
        if(manager.navigationListener != null){
            manager.navigationListener.onGpsSignalChange(1);
            // The toast is limited to once every 20 seconds and is only attempted when a listener
            // is set; the signal report and the view changes still happen on every entry.
            if ((HWSystem.currentTime() - lastToastTime) / 1000 >= 20) {
                lastToastTime = HWSystem.currentTime();
                manager.navigationListener.onShowToastText(1, "\u536b\u661f\u5bfc\u822a\u4fe1\u53f7\u5f31\uff0c\u8bf7\u8c28\u614e\u9a7e\u9a76");
            }
        }
        manager.navigationView.setDirectionVisible(false);
        manager.navigationView.changeVehicleStyle(4);

        HWSystem.currentTime();
        // Voice prompt id 2 with argument 20, separate from the VDR prompt id 1 that switchState
        // clears when leaving VDR.
        manager.navigationManager.insertTempVoice(2, "\u536b\u661f\u5bfc\u822a\u4fe1\u53f7\u5f31\uff0c\u8bf7\u8c28\u614e\u9a7e\u9a76", 20);
        manager.navigationView.setArrowAnimationEnable(false);
    }
}
