package com.garmetro.finance.hebe.activity;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.finance.hebe.HebePayKfParams;
import com.garmetro.finance.hebe.HebeTask;
import com.garmetro.finance.hebe.net.HebeHttpManager;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Pay-later user info job: a pay with the create guide opens the user-info page, which fetches the user factor and shows the server's authorization popup; declining saves the refusal and goes on to the actual-pay page with the contract flag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HebeUserInfoActivityTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.hebe.host");
        System.clearProperty("kf.hebe.wallet.host");
        HebeTask.getInstance().reset();
        resetHttpServices(); // the manager keeps its services (and their host) once built
        server.shutdown();
    }

    @Test
    public void popupFromServerAndDeclineGoesToActualPay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.DefaultPreferences.init(app); // the request interceptors read the device id
        resetHttpServices();
        System.setProperty("kf.hebe.host", server.url("/hebe").toString());
        System.setProperty("kf.hebe.wallet.host", server.url("/web_wallet").toString());
        server.enqueue(new MockResponse().setBody("{\"errorCode\":10000,\"data\":{\"needAuthPop\":true,\"ifShowContract\":true,"
                + "\"authPop\":{\"title\":\"Share your ID\",\"subTitle\":\"We need these to open the service\","
                + "\"content\":[\"Name\",\"\",\"ID number\"],\"cancelButtonValue\":\"No\",\"confirmButtonValue\":\"Agree\","
                + "\"showAgreement\":true,\"agreement\":{\"sdkAgreementTitle\":\"Read \",\"agreements\":[{\"name\":\"Terms\"}]}}}}"));
        server.enqueue(new MockResponse().setBody("{\"errorCode\":10000}"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HebePayKfParams params = new HebePayKfParams.Builder("1", "o-77", "{\"createGuideFlag\":\"1\"}", 2599)
                .setToken("tk").build();
        HebeTask.getInstance().startPay(host, params, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(HebeUserInfoActivity.class.getName(), started.getComponent().getClassName());

        HebeUserInfoActivity page = Robolectric.buildActivity(HebeUserInfoActivity.class, started).setup().get();
        TextView title = page.findViewById(R.id.hebe_title);
        Wait.until(() -> "Share your ID".contentEquals(title.getText()));
        RecordedRequest factor = server.takeRequest(5, SECONDS);
        assertEquals("/hebe/api/factoring/sdk/get-user-info", factor.getRequestUrl().encodedPath());
        assertEquals("2021", factor.getRequestUrl().queryParameter("productId"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.hebe_root).getVisibility());
        assertEquals("We need these to open the service", ((TextView) page.findViewById(R.id.hebe_subtitle)).getText().toString());
        assertEquals("No", ((TextView) page.findViewById(R.id.hebe_cancel)).getText().toString());
        LinearLayout rows = page.findViewById(R.id.hebe_info_container);
        assertEquals(2, rows.getChildCount()); // the empty line is left out
        assertEquals("Read Terms", ((TextView) page.findViewById(R.id.hebe_protocal)).getText().toString());

        page.findViewById(R.id.hebe_cancel).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HebeActualActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("if_show_contrace", false));
        assertEquals(2599, next.getLongExtra("actual_amount", 0));
        assertTrue(page.isFinishing());
        RecordedRequest refusal = server.takeRequest(5, SECONDS);
        assertEquals("/hebe/api/factoring/sdk/save-contract", refusal.getRequestUrl().encodedPath());
        assertEquals("DDYF_AUTH_CANCEL", refusal.getRequestUrl().queryParameter("type"));
        assertEquals("o-77", refusal.getRequestUrl().queryParameter("orderId"));
    }

    @Test
    public void popupWithoutItsTextsCanBeDeclined() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.DefaultPreferences.init(app);
        resetHttpServices();
        System.setProperty("kf.hebe.host", server.url("/hebe").toString());
        System.setProperty("kf.hebe.wallet.host", server.url("/web_wallet").toString());
        // the server asks for the popup but sends no popup text block: the layout's own texts show
        server.enqueue(new MockResponse().setBody("{\"errorCode\":10000,\"data\":{\"needAuthPop\":true,\"ifShowContract\":true}}"));
        server.enqueue(new MockResponse().setBody("{\"errorCode\":10000}"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HebePayKfParams params = new HebePayKfParams.Builder("1", "o-79", "{\"createGuideFlag\":\"1\"}", 1200)
                .setToken("tk").build();
        HebeTask.getInstance().startPay(host, params, null);
        HebeUserInfoActivity page = Robolectric.buildActivity(HebeUserInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("/hebe/api/factoring/sdk/get-user-info", server.takeRequest(5, SECONDS).getRequestUrl().encodedPath());
        Wait.until(() -> page.findViewById(R.id.hebe_cancel).getTag() != null); // the reply reaches the page on the main thread

        page.findViewById(R.id.hebe_cancel).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HebeActualActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("if_show_contrace", false));
        assertTrue(page.isFinishing());
    }

    private static void resetHttpServices() throws Exception {
        for (String name : new String[] {"manhattanService", "payService"}) {
            Field f = HebeHttpManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(HebeHttpManager.getInstance(), null);
        }
    }
}
