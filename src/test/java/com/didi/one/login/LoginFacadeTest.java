package com.didi.one.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.store.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Login facade job: a signed-out user is sent to the login screens, and a stored ticket makes the app signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginFacadeTest {

    @Test
    public void signedOutUserGoesToLoginThenIsSignedIn() {
        LoginStore.getInstance().setToken(null); // a fresh start: nobody signed in
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(LoginFacade.isLoggedIn());

        LoginFacade.showLogin(home);
        assertEquals(OneLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the login screens store the ticket the passport returned
        LoginStore.getInstance().setTicket("ticket-99");
        assertTrue(LoginFacade.isLoggedIn());
        assertEquals("ticket-99", LoginFacade.getToken());
        assertEquals(1, LoginFacade.getLoginState());
    }
}
