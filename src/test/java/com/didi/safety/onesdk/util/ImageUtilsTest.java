package com.didi.safety.onesdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Capture crop job: a frame is cut to the scan box, whose edges are rounded to whole pixels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageUtilsTest {

    @Test
    public void cropStartingOnHalfPixelReachingTheEdgeIsCut() {
        Bitmap frame = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);

        Bitmap crop = ImageUtils.cropImage(frame, 10.5f, 20.5f, 100f, 80f);

        assertEquals(89, crop.getWidth());
        assertEquals(59, crop.getHeight());
    }
}
