package com.didichuxing.bigdata.dp.locsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** China area / coordinate check job: points inside the China box use GCJ-02, points outside do not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChinaAreaManagerTest {

    @Test
    public void decidesGcj02ByChinaBox() {
        ChinaAreaManager manager = ChinaAreaManager.getInstance();

        assertTrue(manager.isLocUseGCJ02(116.397, 39.909));   // Beijing (longitude, latitude)
        assertFalse(manager.isLocUseGCJ02(139.692, 35.690));  // Tokyo, east of the box
        assertFalse(manager.isLocUseGCJ02(-0.128, 51.507));   // London, west of the box
    }
}
