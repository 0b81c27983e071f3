package com.didi.unifylogin.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** One-tap half-screen login job: without a prefetched number it hands over to the full phone-input login; a finished flow saves the token, tells listeners and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneLoginHalfScreenActivityTest {

    @Test
    public void withoutPrefetchedNumberOpensPhoneInputLogin() {
        Application app = RuntimeEnvironment.getApplication();
        OneLoginHalfScreenActivity page = Robolectric.buildActivity(OneLoginHalfScreenActivity.class).create().get();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginState.STATE_INPUT_PHONE.getStateNum(), next.getIntExtra("next", -1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void finishedFlowSavesTokenAndTellsListeners() {
        LoginStore.setContext(RuntimeEnvironment.getApplication());
        OneLoginHalfScreenActivity page = Robolectric.buildActivity(OneLoginHalfScreenActivity.class).create().get();
        List<String> tokens = new ArrayList<>();
        LoginListeners.LoginListener listener = new LoginListeners.LoginListener() {
            @Override public void onSuccess(Activity activity, String token) { tokens.add(token); }
        };
        ListenerManager.addLoginListener(listener);
        try {
            LoginStore.getInstance().setTemporaryToken("tok-77");
            FragmentMessenger messenger = new FragmentMessenger();
            messenger.setScene(LoginScene.SCENE_ONE_KEY_HALF_SCREEN_LOGIN);

            page.onFlowFinish(Activity.RESULT_OK, messenger);

            assertEquals(List.of("tok-77"), tokens);
            assertEquals("tok-77", LoginStore.getInstance().getToken());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertTrue(page.isFinishing());
        } finally {
            ListenerManager.removeLoginListener(listener);
            LoginStore.getInstance().loginOutClean();
        }
    }
}
