package com.zenvinia.sdk.push.nimble;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.didi.sdk.component.protocol.IThirdPushExtendConfigService;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Push SDK config providers job: the push SDK's third_push config lets third-party push start only once the user has signed in (fully authorized). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class ThirdPushConfigServiceTest {

    @Test
    public void thirdPushOnlyAfterSignIn() {
        IThirdPushExtendConfigService config = ServiceLoader.load(IThirdPushExtendConfigService.class, "third_push").get();
        // first start: no consent, nobody signed in
        assertFalse(config.isEnabled());

        // the login screens finish with a ticket
        OneLoginActivity login = Robolectric.buildActivity(OneLoginActivity.class).create().get();
        LoginStore.getInstance().setTicket("ticket-8");
        login.onFlowFinish(Activity.RESULT_OK, null);
        assertTrue(config.isEnabled());
    }
}
