package com.didi.cardscan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Bank card OCR job: the scan page opens the camera and starts the scanner on resume; a frame with no card read keeps it open, and the scan's timeout ends the page with RESULT_CANCELED. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardOcrScannerTest {

    @Test
    public void scanWithoutCardTimesOutAsCanceled() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        ActivityController<CardOcrScanActivity> controller = Robolectric.buildActivity(CardOcrScanActivity.class).setup();
        CardOcrScanActivity page = controller.get();
        CardOcrScanner scanner = ReflectionHelpers.getField(page, "scanner");
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        assertNotNull("camera opened on resume", camera);

        scanner.onPreviewFrame(new byte[CardOcrScanActivity.PREVIEW_WIDTH * CardOcrScanActivity.PREVIEW_HEIGHT * 3 / 2], camera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(page.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        controller.pause().destroy();
    }
}
