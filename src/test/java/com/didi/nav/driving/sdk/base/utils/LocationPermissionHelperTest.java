package com.didi.nav.driving.sdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Location permission prompt job: with location off the screen asks to turn it on, then asks for the permission until it is granted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationPermissionHelperTest {

    @Test
    public void promptsForSwitchThenPermission() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationPermissionHelper helper = new LocationPermissionHelper();

        helper.onCreate(activity);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment switchDialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("selfdriving_dialog_location_switch");
        assertNotNull("location is off: the switch dialog is shown", switchDialog);
        assertTrue(helper.isDialogShowing());
        switchDialog.getDialog().findViewById(R.id.confirm).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(LocationPermissionHelper.isHasLocationPermission(activity));

        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        helper.checkPermissionAndPrompt(activity, true);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment permissionDialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("selfdriving_dialog_location_permission");
        assertNotNull("no permission yet: the permission dialog is shown", permissionDialog);
        assertNull("the switch dialog went away", activity.getSupportFragmentManager()
                .findFragmentByTag("selfdriving_dialog_location_switch"));
        permissionDialog.getDialog().findViewById(R.id.confirm).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        helper.onDestroyView();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.isDialogShowing());
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(LocationPermissionHelper.isHasLocationPermission(activity));
        helper.checkPermissionAndPrompt(activity, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("nothing more to ask", helper.isDialogShowing());
    }

    /** A prompt open when the screen is recreated (rotation) does not crash it, and goes away. */
    @Test
    public void promptOpenOnRecreateGoesAway() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        LocationManager locationManager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        new LocationPermissionHelper().onCreate(controller.get());
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("selfdriving_dialog_location_switch"));
    }
}
