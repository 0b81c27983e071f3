package com.didi.payment.creditcard.global.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.global.GlobalCreditCardImpl;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

    /** On a phone: the page shows its title at the top, each field labelled and across the page, and Confirm under them; with the
     *  CVV empty a touch on Confirm sends nothing (the form is not complete); once it is typed, a touch signs the card. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void addCardOpensPageWithRuleAndSignsTypedCard() throws Exception {
        answers.put(W + "/withholdSign", "{\"errno\":0,\"card_index\":\"ci-42\",\"polling_times\":2,\"polling_frequency\":1}");
        answers.put(W + "/withholdPollingQuery", "{\"errno\":0,\"sign_status\":1,\"hint_msg\":\"bound\"}");
        GlobalCreditCardAddActivity page = open();
        RecordedRequest rule = requests.get(0);
        assertEquals(W + "/signrule", rule.getRequestUrl().encodedPath());
        assertEquals("150", rule.getRequestUrl().queryParameter("channel_id"));
        assertEquals("Only cards in your name", ((TextView) page.findViewById(R.id.tv_notice_msg)).getText().toString());
        View title = page.findViewById(R.id.tv_title), commit = page.findViewById(R.id.btn_commit);
        int width = page.getWindow().getDecorView().getWidth();
        for (int id : new int[] {R.id.et_card, R.id.et_date, R.id.et_cvv}) {
            EditText field = page.findViewById(id);
            assertTrue(rect(field).toString(), field.getHint() != null && field.getHint().length() > 0 && field.getWidth() > width / 2 && rect(title).bottom <= rect(field).top
                    && rect(field).bottom <= rect(commit).top);
        }
        ((EditText) page.findViewById(R.id.et_card)).setText("4111111111111111");
        ((EditText) page.findViewById(R.id.et_date)).setText("1230");
        touch(commit); // the CVV is empty
        assertEquals(1, requests.size());
        ((EditText) page.findViewById(R.id.et_cvv)).setText("123");
        touch(commit);
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the poll's clock
            return page.isFinishing();
        });
        assertTrue(page.isFinishing());
        RecordedRequest sign = requests.get(1);
        assertEquals(W + "/withholdSign", sign.getRequestUrl().encodedPath());
        assertEquals("3", sign.getRequestUrl().queryParameter("bind_type"));
        assertFalse(sign.getRequestUrl().queryParameter("bankcard_info").isEmpty());
        RecordedRequest poll = requests.get(2);
        assertEquals(W + "/withholdPollingQuery", poll.getRequestUrl().encodedPath());
        assertEquals("ci-42", poll.getRequestUrl().queryParameter("card_index"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("ci-42", shadowOf(page).getResultIntent().getStringExtra("card_index"));
    }

    /** On a phone, a card the server refuses with a dialog that names no cancel word: the dialog shows its title, its message
     *  and the one button, and a touch on that button closes it. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void refusedCardDialogShowsOneButtonThatCloses() throws Exception {
        answers.put(W + "/withholdSign", "{\"errno\":100010,\"errmsg\":\"Try another card\",\"dialog_title\":\"Card refused\",\"dialog_confirm_btn\":\"Wait\"}");
        GlobalCreditCardAddActivity page = open();
        ((EditText) page.findViewById(R.id.et_card)).setText("4111111111111111");
        ((EditText) page.findViewById(R.id.et_date)).setText("1230");
        ((EditText) page.findViewById(R.id.et_cvv)).setText("123");
        touch(page.findViewById(R.id.btn_commit));
        Wait.until(() -> page.getSupportFragmentManager().findFragmentByTag("tag") instanceof DialogFragment
                && ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("tag")).getDialog() != null);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("tag");
        View root = dialog.getDialog().getWindow().getDecorView();
        TextView confirm = root.findViewById(R.id.btn_confirm);
        assertTrue(((TextView) root.findViewById(R.id.tv_title)).getText() + " " + ((TextView) root.findViewById(R.id.tv_content)).getText(),
                root.findViewById(R.id.tv_title).isShown() && root.findViewById(R.id.tv_content).isShown() && confirm.isShown()
                && confirm.getText().toString().equals("Wait") && !root.findViewById(R.id.btn_cancel).isShown());
        touch(confirm);
        Wait.until(() -> page.getSupportFragmentManager().findFragmentByTag("tag") == null);
        assertNull(page.getSupportFragmentManager().findFragmentByTag("tag"));
    }

    private final Map<String, String> answers = new HashMap<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    /** addCard as a caller starts it: the bind rule from the global host (kf.pay.global.host), then the add page it opens. */
    private GlobalCreditCardAddActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.DefaultPreferences.init(app); // the request interceptors read the device id
        System.setProperty("kf.pay.global.host", server.url("/").toString().replaceAll("/$", ""));
        answers.put(W + "/signrule", "{\"errno\":0,\"notice_msg\":\"Only cards in your name\",\"ocr_flag\":0}");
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
        Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(GlobalCreditCardAddActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(GlobalCreditCardAddActivity.class, started[0]).setup().get();
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A finger's tap at the view's centre, sent to its window. */
    private static void touch(View view) {
        Rect r = rect(view);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
