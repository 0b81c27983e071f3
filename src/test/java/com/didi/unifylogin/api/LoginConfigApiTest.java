package com.didi.unifylogin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.didi.commoninterfacelib.ServiceProviderManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Login config API job: the app's preferred phone and country reach the login screens, and empty values keep them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginConfigApiTest {

    @After
    public void tearDown() {
        LoginPreferredConfig.setPreferredPhone(null);
        LoginPreferredConfig.setPreferredCountry(null);
        LoginPreferredConfig.setPreferredEmail(null);
    }

    @Test
    public void preferredPhoneAndCountryReachTheLoginScreens() {
        Context context = RuntimeEnvironment.getApplication();
        ILoginConfigApi config = ServiceProviderManager.getInstance().getService(ILoginConfigApi.class);

        config.setPreferredPhone("13800000000");
        config.setPreferredCountry("86");
        config.setPreferredPhone("");
        config.setPreferredCountry(null);
        config.setPreferredEmail("rider@example.test");

        LoginTextAdapter adapter = LoginPreferredConfig.getTextAdapter(null);
        assertEquals("13800000000", adapter.setPreferredPhone(context));
        assertEquals("rider@example.test", adapter.setPreferredEmail(context));
        assertEquals("86", LoginPreferredConfig.getPreferredCountry());
    }

    @Test
    public void switchesTurnedOffStayOff() {
        ILoginConfigApi config = ServiceProviderManager.getInstance().getService(ILoginConfigApi.class);

        config.enablePasswordLogin(true);
        config.acceptTerms(true);
        config.enablePasswordLogin(false);
        config.acceptTerms(false);

        assertFalse(LoginPreferredConfig.isPasswordLoginEnabled());
        assertFalse(LoginPreferredConfig.isTermsAccepted());
    }
}
