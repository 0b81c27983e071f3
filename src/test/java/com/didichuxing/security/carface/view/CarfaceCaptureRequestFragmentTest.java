package com.didichuxing.security.carface.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didichuxing.security.carface.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Car capture requirements page: it survives the screen being recreated and still closes by its button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarfaceCaptureRequestFragmentTest {

    @Test
    public void pageShownOnRecreateIsRestoredAndCloses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        IDetectViewListener listener = new IDetectViewListener() { };
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CarfaceCaptureRequestFragment.newInstance("", "Shot", "Whole car",
                        0, "A123", true, listener, "#FF0000"), "req")
                .commitNow();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment restored = controller.get().getSupportFragmentManager().findFragmentByTag("req");
        assertNotNull(restored);

        restored.getView().findViewById(R.id.capture_require_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("req"));
    }
}
