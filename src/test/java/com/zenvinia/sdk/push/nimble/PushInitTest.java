package com.zenvinia.sdk.push.nimble;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Push connection start job: the splash's PushInit starts the long-connection push and binds the account only for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PushInitTest {

    @Test
    public void pushStartsOnlyForSignedInUser() {
        Application app = RuntimeEnvironment.getApplication();
        PushClient.getClient().stopPush();

        LoginStore.getInstance().setToken(null);
        PushInit.init(app);
        assertFalse("signed out: no push connection", PushClient.getClient().isStarted());

        // next start, signed in: not connected yet, so init runs again
        LoginStore.getInstance().setTicket("ticket-17");
        PushInit.init(app);
        assertTrue(PushClient.getClient().isStarted());
        assertSame(app, DPushManager.getInstance().getContext());
    }
}
