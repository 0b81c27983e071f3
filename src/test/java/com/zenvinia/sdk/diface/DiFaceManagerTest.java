package com.zenvinia.sdk.diface;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didichuxing.dfbasesdk.DFAppConfig;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.zenvinia.sdk.KFConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Face verify / security job: with host replacement on (its default), setup points the face SDK at the app's security host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiFaceManagerTest {

    @Test
    public void pointsFaceSdkAtSecurityHost() {
        // the face SDK as the app starts it (OneCarApplicationDelegate)
        DiFace.init(new DiFaceConfig.Builder().setContext(RuntimeEnvironment.getApplication()).setDebug(false).build());
        DiFaceManager.INSTANCE.init();
        assertEquals(KFConst.SECURITY_HOST, DFAppConfig.getInstance().getHostConfig().getHost());
    }
}
