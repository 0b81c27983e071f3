package com.lorretro.djcar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didichuxing.foundation.spi.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** DJ app-start job: the delegate found under alias kfdj sets up the safety-guard SDK when the app starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFDJApplicationDelegateTest {

    /** The guard host comes from kf.secguard.host: the passenger panel a shield tap opens asks it for its board. */
    @Test
    public void kfdjDelegateInitialisesSafetyGuard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ApplicationDelegate> delegates = new ArrayList<>();
        for (ApplicationDelegate delegate : ServiceLoader.load(ApplicationDelegate.class, "kfdj")) {
            delegates.add(delegate);
        }
        assertEquals(1, delegates.size());

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        System.setProperty("kf.secguard.host", server.url("/").toString());
        try {
            delegates.get(0).onCreate(app);

            SafetyGuardCore core = SafetyGuardCore.getInstance();
            assertEquals("130000", core.getAppId());
            assertEquals(0, core.getClientType());
            assertSame(app, core.getContext());

            SafetyGuardView shield = new SafetyGuardView(Robolectric.buildActivity(FragmentActivity.class).setup().get());
            shield.setParametersCallback(new ISceneParameters() {
                public String getAppId() { return "130000"; }
                public String getToken() { return "tk"; }
                public String getLanguage() { return "en"; }
                public String getOrderId() { return "order-6"; }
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
