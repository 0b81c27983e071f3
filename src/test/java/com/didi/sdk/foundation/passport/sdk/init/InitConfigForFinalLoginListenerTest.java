package com.didi.sdk.foundation.passport.sdk.init;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.didi.sdk.foundation.passport.model.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Passport login job: a successful login is handed on to the login callback with its activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitConfigForFinalLoginListenerTest {

    @Test
    public void loginSuccessReachesCallback() {
        Activity page = Robolectric.buildActivity(Activity.class).get();
        final Activity[] got = new Activity[1];
        new InitConfigForFinalLoginListener(new PassportInitializer.LoginCallback() {
            @Override public void onLoginResult(String errno, String mt, String olduid, LoginResponse data) { }
            @Override public void onLoginFailed(String errorMsg) { }
            @Override public void onLoginSuccess(Activity act) { got[0] = act; }
            @Override public void onFinish() { }
        }).onSuccess(page, "login");
        assertSame(page, got[0]);
    }
}
