package com.didi.nav.walk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.didi.nav.walk.WalkBizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Start walk navigation job: for a ride-hailing pickup, startWalkNav refuses (with a toast) without network or location permission, and otherwise opens WalkBizActivity with the order's extras. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalkNavManagerTest {

    @Test
    public void carHailingWalkNavChecksNetworkAndPermissionThenOpensScreen() {
        Application app = RuntimeEnvironment.getApplication();
        WalkNavParams params = new WalkNavParams();
        params.mRefer = WalkNavParams.REFER_WANGYUECHE_GETIN;
        params.mOrderId = "order-9";
        params.mUserId = "user-3";

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WalkNavManager.startWalkNav(app, params);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        WalkNavManager.startWalkNav(app, params);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        WalkNavManager.startWalkNav(app, params);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WalkBizActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("order-9", started.getStringExtra(WalkNavParams.WALK_ORDER_ID));
        assertEquals(WalkNavParams.REFER_WANGYUECHE_GETIN, started.getStringExtra(WalkNavParams.WALK_REFER));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
