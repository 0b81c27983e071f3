package com.zenvinia.driver.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.zenvinia.driver.permission.model.CameraPermission;
import com.zenvinia.driver.psg.ActivityRecorder;
import com.zenvinia.driver.psg.base.BaseDriverActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Driver permissions job: a permission the app already holds is reported granted at once (0); a soft permission is remembered as asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionManagerTest {

    public static class DriverPage extends BaseDriverActivity { }

    @After
    public void tearDown() {
        ActivityRecorder.currentActivity = null;
    }

    @Test
    public void heldPermissionIsGrantedWithoutPrompt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // KVStorageFactory.init also loads MMKV's native library, which the JVM lacks: turn the MMKV
        // toggle off (SharedPreferences backend) and hand the factory its context directly
        app.getSharedPreferences("apollo_toggles", android.content.Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"kfdriver_storage_switch_to_mmkv\",\"allow\":0}]}").commit();
        com.didichuxing.apollo.sdk.Apollo.initialize(app);
        java.lang.reflect.Field ctx = com.didi.sdk.foundation.storage.KVStorageFactory.class.getDeclaredField("mContext");
        ctx.setAccessible(true);
        ctx.set(null, app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the driver page the user is on (DriverHomeActivity records itself the same way)
        ActivityRecorder.currentActivity = new WeakReference<>(Robolectric.buildActivity(DriverPage.class).get());
        PermissionManager.Permission takePhoto = CameraPermission.getOnH5TakePic();
        List<String> answers = new ArrayList<>();

        int code = PermissionManager.requestPermission(takePhoto, new PermissionManager.RequestCallback() {
            @Override public void onGranted(PermissionManager.Permission p) { answers.add("granted " + p.getName()); }
            @Override public void onDenied(PermissionManager.Permission p) { answers.add("denied " + p.getName()); }
        });

        assertEquals(0, code);
        assertEquals(List.of("granted " + Manifest.permission.CAMERA), answers);
        assertTrue(shadowOf(app).getNextStartedActivity() == null);

        assertFalse(PermissionManager.INSTANCE.isRequested(takePhoto));
        PermissionManager.INSTANCE.markRequested(takePhoto);
        assertTrue(PermissionManager.INSTANCE.isRequested(Manifest.permission.CAMERA));
    }
}
