/*
 * Fallback IWalkSwitchProvider installed by WalkNavProvider when none is registered; switching
 * only logs a debug line.
 */
package com.didi.nav.walk.spi;

import com.didi.nav.walk.utils.WalkLog;

public class WalkSwitchProviderEmptyImpl implements IWalkSwitchProvider {
    @Override
    public void switchToMainPage() {
        WalkLog.d("WalkSwitchProvider", "WalkSwitchProviderEmptyImpl switchToMainPage");
    }

}
