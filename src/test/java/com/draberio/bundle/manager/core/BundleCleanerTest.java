package com.draberio.bundle.manager.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.draberio.bundle.manager.DRNBundleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Bundle update polling and cleanup job (cleanup part; the polling scheduler BatchProcessor is not in the build):
 * deleting one version removes its folder and its use record only; deleting a bundle removes all of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundleCleanerTest {

    @Test
    public void deleteVersionThenWholeBundle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DRNBundleManager.context = app;
        SharedPreferences sp = app.getSharedPreferences("sp_drn_bundle_cleaner", Context.MODE_PRIVATE);
        String bundles = DRNBundleManager.INSTANCE.getBundlesPath(app);
        File v1 = new File(bundles, "home/1.0.0");
        File v2 = new File(bundles, "home/2.0.0");
        assertTrue(new File(v1, "js").mkdirs() && v2.mkdirs());
        assertTrue(new File(v1, "js/index.bundle").createNewFile());
        BundleCleaner.INSTANCE.recordUseTime("home", "1.0.0");
        BundleCleaner.INSTANCE.recordUseTime("home", "2.0.0");
        assertTrue(BundleCleaner.INSTANCE.getLastUseTimeSecond("home", "1.0.0") > 0);

        BundleCleaner.INSTANCE.deleteBundle("home", "1.0.0");
        assertFalse(v1.exists());
        assertTrue(v2.exists());
        assertEquals(-1, BundleCleaner.INSTANCE.getLastUseTimeSecond("home", "1.0.0"));
        assertTrue(BundleCleaner.INSTANCE.getLastUseTimeSecond("home", "2.0.0") > 0);
        assertTrue(BundleCleaner.INSTANCE.getLastUseTimeSecond("home", "") > 0); // latest use of any version stays
        assertFalse(sp.contains("home@1.0.0"));

        BundleCleaner.INSTANCE.deleteBundle("home", null);
        assertFalse(new File(bundles, "home").exists());
        assertEquals(-1, BundleCleaner.INSTANCE.getLastUseTimeSecond("home", "2.0.0"));
        assertEquals(-1, BundleCleaner.INSTANCE.getLastUseTimeSecond("home", ""));
        assertFalse(sp.contains("home") || sp.contains("home@2.0.0"));
    }
}
