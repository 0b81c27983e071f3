/*
 * Host-supplied hook for switching to the main page, resolved by WalkNavProvider with a logging
 * fallback.
 */
package com.didi.nav.walk.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface IWalkSwitchProvider {
    void switchToMainPage();

}
