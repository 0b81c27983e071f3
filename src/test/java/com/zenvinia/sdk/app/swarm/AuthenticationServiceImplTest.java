package com.zenvinia.sdk.app.swarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didichuxing.swarm.toolkit.AuthenticationChangeEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Login broadcasts and the plugins' authentication service: login and logout broadcasts reach its listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthenticationServiceImplTest {

    @Test
    public void loginAndLogoutBroadcastsReachListeners() {
        Application app = RuntimeEnvironment.getApplication();
        AuthenticationServiceImpl service = new AuthenticationServiceImpl(app);
        List<Boolean> states = new ArrayList<>();
        service.addOnAuthenticationStateChangeListener(
                (AuthenticationChangeEvent event) -> states.add(event.isAuthenticated()));

        LoginBroadcastSender.sendLoginSuccess(app, new Bundle());
        LoginBroadcastSender.sendLoginOut(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(true, false), states);
    }
}
