/*
 * Reports third-party push as enabled only when the current user state's value equals
 * FullAuthorized's value, and reads the state fresh on every call, so any other state turns it
 * off.
 */
package com.zenvinia.sdk.push.nimble;

import com.didi.sdk.component.protocol.IThirdPushExtendConfigService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.app.launch.manager.UserStateService;

@ServiceProvider(value = IThirdPushExtendConfigService.class,alias = "third_push")
public class ThirdPushConfigService implements IThirdPushExtendConfigService {

    @Override
    public boolean isEnabled() {
        return UserStateService.INSTANCE.getState().getValue() == UserStateService.UserState.FullAuthorized.getValue();
    }
}
