package com.didi.nav.walk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator;
import com.didi.nav.walk.event.WalkNavStatusChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** AR walk navigation job: order statuses map to AR exit/arrive/close/wait codes posted on EventBus (unmapped ones dropped); a car-hailing launch without network only toasts and starts no AR check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalkARNavPlannerTest {

    public static class Codes {
        final List<Integer> got = new ArrayList<>();
        @Subscribe public void on(WalkNavStatusChangeEvent e) { got.add(e.getType()); }
    }

    @Test
    public void statusCodesAndNetworkGate() {
        WalkARNavPlanner planner = WalkARNavPlanner.getInstance();
        Codes codes = new Codes();
        EventBus.getDefault().register(codes);
        try {
            planner.onStatusChange(6, 0);     // trip over
            planner.onStatusChange(4, 4006);
            planner.onStatusChange(7, 2001);  // closed by mis wins over waiting
            planner.onStatusChange(7, 0);
            planner.onStatusChange(4, 4001);  // not mapped
            planner.onStatusChange(1, 2003);
        } finally {
            EventBus.getDefault().unregister(codes);
        }
        assertEquals(Arrays.asList(1, 2, 3, 7, 1), codes.got);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        WalkNavParams params = new WalkNavParams();
        params.mRefer = "wangyueche_getin";
        planner.startWalkARNav(page, new ARCoreCheckerAndGenerator.CheckOption(), params);
        assertNotNull(ShadowToast.getLatestToast());
        assertNotSame(params, planner.navParams);
    }
}
