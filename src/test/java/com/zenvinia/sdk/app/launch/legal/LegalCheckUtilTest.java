package com.zenvinia.sdk.app.launch.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.launch.manager.PrivacyHandler;
import com.zenvinia.sdk.app.launch.manager.UserStateService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Consent / user-state gate job: a user who declines the consent dialog on the home page becomes an unauthorized visitor, gets no location, and is sent to login when a gated action is tried. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class LegalCheckUtilTest {

    @After
    public void resetUserState() {
        // the declined state is kept by the UserStateService singleton for the whole JVM: back to undetermined
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sp_user_state", Context.MODE_PRIVATE).edit().clear().commit();
        UserStateService.INSTANCE.dealUserStateBlock(app);
    }

    @Test
    public void decliningMakesAVisitorWhoIsSentToLogin() {
        LoginStore.getInstance().setToken(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment consent = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog");
        assertNotNull("no consent dialog", consent);
        consent.requireDialog().findViewById(R.id.privacy_policy_btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UserStateService.UserState.NotAuthorized, UserStateService.INSTANCE.getState());
        assertFalse(PrivacyHandler.INSTANCE.isAgreePrivacyPolicy(home));
        assertTrue(UserStateService.isVisitor());
        assertFalse(UserStateService.enableLocation());
        while (shadowOf(home).getNextStartedActivity() != null) { } // drop the starts made so far
        assertTrue(UserStateService.checkUserStateInterceptor(home));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
