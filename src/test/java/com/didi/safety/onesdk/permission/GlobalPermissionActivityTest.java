package com.didi.safety.onesdk.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.manager.OneSdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Detection permission screen job: GlobalPermissionActivity.start opens the page, which asks for the camera; a grant is handed back as true and the page closes, a refusal shows the settings dialog and its cancel hands back false. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalPermissionActivityTest {

    private final Boolean[] answer = new Boolean[1];

    @Before
    public void setUp() {
        OneSdkManager.init(RuntimeEnvironment.getApplication()); // as AccessSecurity.init does
    }

    @After
    public void tearDown() {
        GlobalPermissionActivity.permissionCallback = null;
        OneSdkManager.appContext = null;
    }

    @Test
    public void cameraIsAskedAndTheAnswerHandedBack() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalPermissionActivity.start(app, new GlobalPermissionCallback() {
            @Override public void onPermissionChanged(boolean granted) {
                answer[0] = granted;
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GlobalPermissionActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        GlobalPermissionActivity page = Robolectric.buildActivity(GlobalPermissionActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        page.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Boolean.TRUE, answer[0]);
        assertTrue(page.isFinishing());

        answer[0] = null;
        GlobalPermissionActivity refused = Robolectric.buildActivity(GlobalPermissionActivity.class, started).setup().get();
        refused.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer[0]); // the dialog waits for the user
        DialogFragment dialog = null;
        for (Fragment f : refused.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) dialog = (DialogFragment) f;
        }
        assertNotNull(dialog);
        String cancel = refused.getString(R.string.safety_onesdk_global_permission_dialog_cancel);
        View root = dialog.getView() != null ? dialog.getView() : dialog.getDialog().getWindow().getDecorView();
        Button button = find(root, cancel);
        assertNotNull(button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, answer[0]);
        assertTrue(refused.isFinishing());
    }

    @Test
    public void interruptedRequestHandsBackFalse() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalPermissionActivity.start(app, new GlobalPermissionCallback() {
            @Override public void onPermissionChanged(boolean granted) {
                answer[0] = granted;
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        GlobalPermissionActivity page = Robolectric.buildActivity(GlobalPermissionActivity.class, started).setup().get();
        page.onRequestPermissionsResult(1, new String[0], new int[0]); // the system gives empty results
        assertEquals(Boolean.FALSE, answer[0]);
        assertTrue(page.isFinishing());
    }

    private static Button find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
