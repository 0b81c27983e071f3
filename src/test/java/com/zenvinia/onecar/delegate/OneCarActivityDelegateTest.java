package com.zenvinia.onecar.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didi.sdk.app.delegate.ActivityDelegateManager;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.KFConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** OneCar activity hooks job: the "dache" activity delegate, run by the main page's delegate manager, installs the component inflater factory and starts the safety-guard SDK with the app's id. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class OneCarActivityDelegateTest {

    /** The guard host comes from kf.secguard.host: the passenger panel a shield tap opens asks it for its board. */
    @Test
    public void mainPageCreateInstallsFactoryAndStartsSafetyGuard() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertNull(LayoutInflater.from(activity).getFactory());

        ActivityDelegateManager manager = new ActivityDelegateManager(activity);
        boolean found = false;
        for (ActivityDelegate d : manager.delegates) {
            if (d instanceof OneCarActivityDelegate) {
                found = true;
            }
        }
        assertTrue("dache delegate is loaded", found);

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        System.setProperty("kf.secguard.host", server.url("/").toString());
        try {
            manager.onCreate();

            assertNotNull(LayoutInflater.from(activity).getFactory());
            SafetyGuardCore guard = SafetyGuardCore.getInstance();
            assertEquals(String.valueOf(KFConst.appId), guard.getAppId());
            assertEquals(0, guard.getClientType());
            assertSame(activity.getApplication(), guard.getContext());

            SafetyGuardView shield = new SafetyGuardView(Robolectric.buildActivity(FragmentActivity.class).setup().get());
            shield.setParametersCallback(new ISceneParameters() {
                public String getAppId() { return "130000"; }
                public String getToken() { return "tk"; }
                public String getLanguage() { return "en"; }
                public String getOrderId() { return "order-5"; }
                public int getCityId() { return 1; }
                public int getProductId() { return 260; }
                public OrderStatus getOrderStatus() { return OrderStatus.STATUS_ORDER_SERVING; }
            });
            shield.onClick(shield);
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest board; // pages earlier tests left open may ask the same guard host too
            do board = server.takeRequest(5, TimeUnit.SECONDS); while (board != null && !board.getPath().startsWith("/api/guard/dashboardConfig?"));
            assertTrue(String.valueOf(board), board != null && board.getPath().startsWith("/api/guard/dashboardConfig?"));
        } finally {
            System.clearProperty("kf.secguard.host");
            server.shutdown();
        }
    }
}
