package com.didi.safety.onesdk.permission;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Permission explanation dialog job: the dialog built by its Builder shows the texts and its two buttons close it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnePermissionDialogTest {

    /** A dialog open when the screen is recreated (rotation) does not crash it, and goes away. */
    @Test
    public void dialogOpenOnRecreateGoesAway() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        OnePermissionDialog.OnePermissionClickListener none = () -> { };
        new OnePermissionDialog.Builder().setTitle("Camera").setContent("needed")
                .setPositiveButton("OK", none).setNegativeButton("Cancel", none)
                .create().show(controller.get().getSupportFragmentManager(), "one_permission");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("one_permission"));

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("one_permission"));
    }
}
