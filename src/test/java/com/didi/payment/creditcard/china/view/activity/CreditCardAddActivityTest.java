package com.didi.payment.creditcard.china.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.didi.payment.creditcard.china.CreditCardFeatureImpl;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didichuxing.apollo.sdk.Apollo;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Add card (China flow) job: the entry asks the wallet service for the sign rule and opens the add page with its tips and OCR switch; a typed card is bound with the fetched channel key and the page closes OK once the poll says bound. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreditCardAddActivityTest {

    private static final String W = "/web_wallet/passenger";
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        Apollo.clear(); // the toggles are process-wide
        server.shutdown();
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void addPageFollowsSignRuleAndBindsTypedCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.DefaultPreferences.init(app); // the request interceptors read the device id
        String host = server.url("/").toString().replaceAll("/$", "");
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"app_roaming_wallet_url_toggle\",\"allow\":1,\"experiment\":{\"name\":\"e\","
                        + "\"params\":{\"host\":\"" + host + "\"}}}]}").commit();
        Apollo.initialize(app);
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        String channelKey = Base64.getEncoder().encodeToString(rsa.generateKeyPair().getPublic().getEncoded());
        Map<String, String> answers = new HashMap<>();
        answers.put(W + "/signrule", "{\"errno\":0,\"safe_tips\":\"Bank-grade safety\","
                + "\"top_tips_msg\":\"Credit cards only\",\"ocr_flag\":1,\"vendor_type\":\"adyen\"}");
        answers.put(W + "/withhold/v1/channel/key/query", "{\"errno\":0,\"key\":\"" + channelKey + "\"}");
        answers.put(W + "/withholdSign", "{\"errno\":0,\"polling_times\":1,\"polling_frequency\":1}");
        answers.put(W + "/withholdPollingQuery", "{\"errno\":0,\"sign_status\":1,\"hint_msg\":\"bound\"}");
        List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return new MockResponse().setBody(answers.get(request.getRequestUrl().encodedPath()));
            }
        });

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DidiAddCardData.Param param = new DidiAddCardData.Param();
        param.channelId = 150;
        param.bindType = 3;
        new CreditCardFeatureImpl().openCreditCardPage(caller, param, 7);
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = Wait.until(() -> shadowOf(caller).getNextStartedActivityForResult(), p -> p != null);
        Intent started = forResult.intent;
        RecordedRequest rule = server.takeRequest();
        assertEquals(W + "/signrule", rule.getRequestUrl().encodedPath());
        assertEquals("150", rule.getRequestUrl().queryParameter("channel_id"));
        assertEquals(CreditCardAddActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, forResult.requestCode);

        CreditCardAddActivity page = Robolectric.buildActivity(CreditCardAddActivity.class, started).setup().get();
        assertEquals("Bank-grade safety", ((TextView) page.findViewById(R.id.tv_safe_tip)).getText().toString());
        TextView top = page.findViewById(R.id.tv_card_hint);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("Credit cards only", top.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_camera_icon).getVisibility());
        // the fields say what they take; a touch on the expiry tip tells where the date is
        for (int id : new int[] {R.id.et_card, R.id.et_date, R.id.et_cvv}) {
            assertFalse(TextUtils.isEmpty(((TextView) page.findViewById(id)).getHint()));
        }
        tap(page.findViewById(R.id.iv_date_tip));
        assertEquals(page.getString(R.string.one_payment_creditcard_tip_date), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertEquals(W + "/withhold/v1/channel/key/query", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());

        // card typed and submitted by touch: bound with the channel key, then the poll says bound and the page closes with OK
        type(page.findViewById(R.id.et_card), "4111111111111111");
        type(page.findViewById(R.id.et_date), "1230");
        type(page.findViewById(R.id.et_cvv), "123");
        TextView commit = page.findViewById(R.id.btn_commit);
        assertEquals(page.getString(R.string.pay_base_confirm), commit.getText().toString());
        int[] c = new int[2], f = new int[2];
        commit.getLocationInWindow(c);
        page.findViewById(R.id.et_cvv).getLocationInWindow(f);
        assertTrue(c[1] + " / " + f[1], c[1] > f[1]); // Confirm comes after the fields
        RecordedRequest sign = null;
        for (int i = 0; i < 10 && sign == null; i++) { // until the key has arrived, a submit only fetches it again
            tap(commit);
            sign = Wait.until(() -> requests.stream().filter(r -> r.getPath().contains("withholdSign")).findFirst().orElse(null), p -> p != null);
        }
        assertEquals("3", sign.getRequestUrl().queryParameter("bind_type"));
        assertFalse(sign.getRequestUrl().queryParameter("encrypt_key").isEmpty()); // session key wrapped with the channel key
        Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return page.isFinishing(); });
        assertEquals(W + "/withholdPollingQuery", requests.get(requests.size() - 1).getRequestUrl().encodedPath());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** A touch (down, up) sent to the window at the view's centre. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A touch on the field, then digit keys sent to the window as a keyboard types them. */
    private static void type(View field, String digits) {
        tap(field);
        for (char c : digits.toCharArray()) {
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                field.getRootView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_0 + c - '0'));
            }
        }
    }
}
