package com.dalterio.sdk.safetyguard.ui.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Passenger safety panel job: a shield tap opens the passenger panel, which shows the guard board the server sends for the order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PsgMainDialogTest {

    @Test
    public void shieldTapShowsGuardBoard() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"errno\":0,\"data\":"
                + "{\"guardModeInfo\":{\"topBoard\":{\"riskType\":2,\"title\":\"Route deviation\",\"subtitle\":\"We are watching\"}}}}"));
        server.start();
        List<String> events = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        RetrofitWrapperNode.getInstance().setEnv(server.url("/").toString());
        SafetyGuardCore.getInstance().init(app, 0, "1.0", "psg-app"); // the passenger app
        try {
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            SafetyGuardView shield = new SafetyGuardView(page);
            shield.setParametersCallback(new ISceneParameters() {
                public String getAppId() { return "psg-app"; }
                public String getToken() { return "tk"; }
                public String getLanguage() { return "en"; }
                public String getOrderId() { return "order-5"; }
                public int getCityId() { return 1; }
                public int getProductId() { return 260; }
                public OrderStatus getOrderStatus() { return OrderStatus.STATUS_ORDER_SERVING; }
            });
            shield.setSceneEventListener(new SafetyEventListener() {
                public void onShareClick(String appId, int channel) { }
                public void onAlarmClick(int type) { }
                public void onOpenWebView(String url, String title, boolean isFullUrl) { }
                public void onShieldViewClick() { events.add("click"); }
                public void onSafetyPanelDialogShow(int entry) { events.add("panel " + entry); }
            });

            shield.onClick(shield);
            Wait.until(() -> events.size() >= 2);

            RecordedRequest request = server.takeRequest();
            assertTrue(request.getPath(), request.getPath().startsWith("/api/guard/dashboardConfig?"));
            assertTrue(request.getPath(), request.getPath().contains("order-5"));
            assertEquals("the guard board's risk type is reported", "[click, panel 2]", events.toString());
            PsgMainDialog panel = null;
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof PsgMainDialog) panel = (PsgMainDialog) f;
            }
            assertTrue(panel != null && panel.isAdded());
            View root = panel.getView() != null ? panel.getView() : panel.getDialog().getWindow().getDecorView();
            assertEquals(View.VISIBLE, root.findViewById(R.id.psg_guard_view).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.psg_normal_view).getVisibility());
            assertEquals("Route deviation", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        } finally {
            SafetyGuardCore.getInstance().init(app, 0, null, null);
            server.shutdown();
        }
    }
}
