package com.didi.payment.creditcard.global.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.global.GlobalCreditCardImpl;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Add card (global flow) job: addCard fetches the bind rule from the global host and opens the add page with its notice; a typed card is signed and the page closes OK with the card index once the poll says bound. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalCreditCardAddActivityTest {

    private static final String W = "/web_wallet/passenger";
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.pay.global.host");
        GlobalCreditCardActivityRouter.requesting = false;
        server.shutdown();
    }

    @Test
    public void addCardOpensPageWithRuleAndSignsTypedCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.DefaultPreferences.init(app); // the request interceptors read the device id
        System.setProperty("kf.pay.global.host", server.url("/").toString().replaceAll("/$", ""));
        Map<String, String> answers = new HashMap<>();
        answers.put(W + "/signrule", "{\"errno\":0,\"notice_msg\":\"Only cards in your name\",\"ocr_flag\":0}");
        answers.put(W + "/withholdSign", "{\"errno\":0,\"card_index\":\"ci-42\",\"polling_times\":2,\"polling_frequency\":1}");
        answers.put(W + "/withholdPollingQuery", "{\"errno\":0,\"sign_status\":1,\"hint_msg\":\"bound\"}");
        List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String body = answers.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        DidiGlobalAddCardData.AddCardParam param = new DidiGlobalAddCardData.AddCardParam();
        param.bindType = 3;
        param.orderId = "o-1";
        new GlobalCreditCardImpl().addCard(fragment, 9, param);
        Intent started = Wait.until(() -> shadowOf(host).getNextStartedActivity(), p -> p != null);
        RecordedRequest rule = requests.get(0);
        assertEquals(W + "/signrule", rule.getRequestUrl().encodedPath());
        assertEquals("150", rule.getRequestUrl().queryParameter("channel_id"));
        assertEquals(GlobalCreditCardAddActivity.class.getName(), started.getComponent().getClassName());

        GlobalCreditCardAddActivity page = Robolectric.buildActivity(GlobalCreditCardAddActivity.class, started).setup().get();
        assertEquals("Only cards in your name", ((TextView) page.findViewById(R.id.tv_notice_msg)).getText().toString());
        ((EditText) page.findViewById(R.id.et_card)).setText("4111111111111111");
        ((EditText) page.findViewById(R.id.et_date)).setText("1230");
        ((EditText) page.findViewById(R.id.et_cvv)).setText("123");
        assertTrue(page.findViewById(R.id.btn_commit).isEnabled());
        page.findViewById(R.id.btn_commit).performClick();
        Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return page.isFinishing(); });
        RecordedRequest sign = requests.get(1);
        assertEquals(W + "/withholdSign", sign.getRequestUrl().encodedPath());
        assertEquals("3", sign.getRequestUrl().queryParameter("bind_type"));
        assertFalse(sign.getRequestUrl().queryParameter("bankcard_info").isEmpty());
        RecordedRequest poll = requests.get(2);
        assertEquals(W + "/withholdPollingQuery", poll.getRequestUrl().encodedPath());
        assertEquals("ci-42", poll.getRequestUrl().queryParameter("card_index"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("ci-42", shadowOf(page).getResultIntent().getStringExtra("card_index"));
    }
}
