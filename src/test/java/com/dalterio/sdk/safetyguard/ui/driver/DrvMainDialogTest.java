package com.dalterio.sdk.safetyguard.ui.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;
import com.sun.net.httpserver.HttpServer;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Driver safety panel job: a driver's shield tap opens the panel, which loads the order's dashboard and shows its content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrvMainDialogTest {

    @Test
    public void shieldTapOpensPanelWithDashboard() throws Exception {
        List<String> seen = new ArrayList<>();
        List<String> events = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            byte[] body = "{\"errno\":0,\"data\":{\"tools\":[{\"title\":\"Share trip\",\"link\":\"https://x\"}]}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        RetrofitWrapperNode.getInstance().setEnv("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        SafetyGuardCore.getInstance().init(app, 1, "1.0", "drv-app"); // the driver app
        try {
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            SafetyGuardView shield = new SafetyGuardView(page);
            shield.setParametersCallback(new ISceneParameters() {
                public String getAppId() { return "drv-app"; }
                public String getToken() { return "tk"; }
                public String getLanguage() { return "en"; }
                public String getOrderId() { return "order-9"; }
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

            DrvMainDialog panel = null;
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof DrvMainDialog) {
                    panel = (DrvMainDialog) f;
                }
            }
            assertTrue(panel != null && panel.isAdded());
            assertEquals(1, seen.size());
            assertTrue(seen.get(0), seen.get(0).startsWith("/api/guard/dashboardConfig?"));
            assertTrue(seen.get(0), seen.get(0).contains("order-9") && seen.get(0).contains("drv-app"));
            assertEquals("[click, panel 0]", events.toString());
            View root = panel.getView() != null ? panel.getView() : panel.getDialog().getWindow().getDecorView();
            assertEquals(View.VISIBLE, root.findViewById(R.id.sg_driver_content_stub).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.sg_driver_error_stub).getVisibility());
            android.view.ViewGroup grid = root.findViewById(R.id.sg_driver_grid);
            assertEquals(1, grid.getChildCount()); // a tool row from op_sg_drv_item
            assertEquals("Share trip", ((android.widget.TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        } finally {
            SafetyGuardCore.getInstance().init(app, 0, null, null);
            server.stop(0);
        }
    }
}
