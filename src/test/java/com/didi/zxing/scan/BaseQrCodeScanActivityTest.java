package com.didi.zxing.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.scan.act.SimpleQrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** QR scanning job (base scan page, through its plain subclass): without camera access the page asks for it on start; a refusal brings up the permission dialog, which a pause dismisses and whose cancel button closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseQrCodeScanActivityTest {

    @Test
    public void refusedCameraShowsPermissionDialog() throws Exception {
        SimpleQrCodeActivity page = refuseCamera().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pauseDismissesPermissionDialog() throws Exception {
        ActivityController<SimpleQrCodeActivity> controller = refuseCamera();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        controller.pause();
        assertFalse(dialog.isShowing());
        assertFalse(controller.get().isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // clears the dialog builder shared by IntentUtil
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<SimpleQrCodeActivity> refuseCamera() throws InterruptedException {
        ActivityController<SimpleQrCodeActivity> controller = Robolectric.buildActivity(SimpleQrCodeActivity.class).setup();
        SimpleQrCodeActivity page = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(1008, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        page.onRequestPermissionsResult(1008, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // the answer is checked on a pool thread and the dialog posted back to the main thread
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        return controller;
    }
}
