package com.didi.sdk.cmcclogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.cmic.sso.sdk.auth.AuthnHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** CMCC one-key login job: with the SDK reporting no China Mobile data path the helper says one-key login is unavailable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CMCCLoginHelperTest {

    @Test
    public void notSupportedWithoutCmccNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CMCCLoginHelper helper = new CMCCLoginHelper();
        helper.authnHelper = AuthnHelper.getInstance(app);
        java.lang.reflect.Field context = CMCCLoginHelper.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(helper, app);

        assertFalse(helper.isSupport());
        assertFalse("the login button is not offered", helper.isAvailable());
        assertEquals("cmcc", helper.getLoginType());
        assertEquals(app.getString(com.zenvinia.rider.R.string.one_cmcc_login_text), helper.getButtonText());
    }
}
