package com.zenvinia.onecar.delegate;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.casper.core.engine.CACasperSDKEngine;
import com.didi.casper.core.network.protocol.CACasperHttpHandlerProtocol;
import com.didi.one.login.store.LoginListeners;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.lorretro.hummer.casperimpl.QUDefaultOkNetHttpHandlerImpl;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** App start init (main) job: the manifest app's start runs the premium delegate, which gives the ride code and the card engine the app context and listens for login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class OneCarApplicationDelegateTest {

    @Test
    public void appStartSetsUpRideCode() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, GlobalContext.getAppContext());
        // the card engine is set up on this app, with the ride's own HTTP handler
        assertSame(app, CACasperSDKEngine.getCACasperConfig().getContext());
        assertTrue(CACasperSDKEngine.INSTANCE.handlerForProtocol(CACasperHttpHandlerProtocol.class) instanceof QUDefaultOkNetHttpHandlerImpl);
        boolean listening = false;
        for (LoginListeners.LoginListener l : LoginListeners.getLoginListeners()) {
            listening |= l.getClass().getName().startsWith(OneCarApplicationDelegate.class.getName());
        }
        assertTrue(listening);
    }
}
