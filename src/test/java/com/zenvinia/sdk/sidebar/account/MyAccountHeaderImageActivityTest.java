package com.zenvinia.sdk.sidebar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Avatar view job: the screen shows the avatar that it is given and closes on a tap; with no avatar it closes at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyAccountHeaderImageActivityTest {

    @Test
    public void showsTheGivenAvatarAndClosesOnTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountHeaderImageActivity.class)
                .putExtra("headerUrl", "https://avatar.example/u/42.png")
                .putExtra("currentWidth", 48f);
        MyAccountHeaderImageActivity activity = Robolectric.buildActivity(MyAccountHeaderImageActivity.class, intent).setup().get();

        assertEquals("https://avatar.example/u/42.png", activity.headerUrl);
        assertFalse(activity.isFinishing());
        activity.headerImage.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());

        MyAccountHeaderImageActivity empty = Robolectric.buildActivity(MyAccountHeaderImageActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}
