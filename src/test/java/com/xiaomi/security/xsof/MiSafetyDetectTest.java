package com.xiaomi.security.xsof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

/**
 * MIUI safety detect job: no client off Xiaomi devices (the package manager is not even asked), and a failing
 * security-center query on a Xiaomi device gives no client instead of a crash. (Robolectric's queryIntentServices
 * needs a newer Guava than the class path has, so the supported path is not run here.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiSafetyDetectTest {

    @Test
    public void noClientOffXiaomiOrWhenTheQueryFails() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> asked = new ArrayList<>();
        ContextWrapper context = new ContextWrapper(app) {
            @Override public PackageManager getPackageManager() {
                asked.add(android.os.Build.MANUFACTURER);
                throw new IllegalStateException("package manager died");
            }
        };

        ShadowBuild.setManufacturer("Google");
        assertNull(MiSafetyDetect.getMiSafetyDetectClient(context));
        assertEquals("other makers never query", 0, asked.size());

        ShadowBuild.setManufacturer("XIAOMI");
        assertNull(MiSafetyDetect.getMiSafetyDetectClient(context));
        assertEquals("the maker check ignores case, so Xiaomi queries", "[XIAOMI]", asked.toString());
    }
}
