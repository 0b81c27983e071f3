package com.didi.payment.sign.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.payment.sign.server.bean.SignSucDialogResponse;
import com.didichuxing.apollo.sdk.Apollo;
import com.kf.universal.base.omega.OrderStore;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.onecar.SignGuideHelper;
import com.kf.universal.pay.sdk.method.model.SignGuideModel;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Sign result dialogs job: the reward dialog shows the server's texts and a tap opens its link and closes it; a sign that succeeds brings it from the pay sign host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h760dp-xhdpi")
public class SignSucRewardDialogTest {

    @Test
    public void showsTheRewardAndOpensItsLink() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SignSucDialogResponse.SignSucDialogData data = new SignSucDialogResponse.SignSucDialogData();
        data.title = "Signed, reward sent";
        data.amount = "8.8 yuan";
        data.tip = "Usable on your next trip";
        data.link = "https://wallet.example/reward/3";
        List<String> opened = new ArrayList<>();

        SignSucRewardDialog dialog = new SignSucRewardDialog();
        dialog.setRewardData(data);
        dialog.setLinkCallback(link -> { opened.add(link); return Unit.INSTANCE; });
        dialog.show(activity.getSupportFragmentManager(), "reward");
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        assertEquals("Signed, reward sent", ((TextView) root.findViewById(R.id.reward_dialog_title)).getText().toString());
        assertEquals("Usable on your next trip", ((TextView) root.findViewById(R.id.reward_dialog_tip)).getText().toString());
        assertTrue(((TextView) root.findViewById(R.id.reward_dialog_amount)).getText().toString().contains("8.8"));

        View reward = root.findViewById(R.id.bg_reward_dialog); // a touch on the reward's picture, at its centre
        int[] at = new int[2];
        reward.getLocationInWindow(at);
        float x = at[0] + reward.getWidth() / 2f, y = at[1] + reward.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("https://wallet.example/reward/3"), opened);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("reward"));
    }

    /** The job as the checkout's sign guide starts it (SignGuideHelper.doSign): a month-pay sign whose poll (the wallet host) says
     *  signed asks the pay sign host (kf.pay.sign.host) for the reward; its dialog shows the amount and a touch on close shuts it. */
    @Test
    public void signThatSucceedsShowsRewardFromSignHost() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/web_wallet/passenger/withholdPollingQuery")) return new MockResponse().setBody("{\"errno\":0,\"status\":1,\"hint_msg\":\"Signed\"}");
                if (request.getPath().startsWith("/freepay/info")) return new MockResponse().setBody("{\"errno\":0,\"sign_suc_dialog\":{\"title\":\"Signed\",\"amount\":\"8.8\"}}");
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String host = server.url("").toString().replaceAll("/$", "");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json", // the wallet host, as SignApiTest sets it
                "{\"toggles\":[{\"name\":\"app_roaming_wallet_url_toggle\",\"allow\":1,\"experiment\":{\"name\":\"e\",\"params\":{\"host\":\"" + host + "\"}}}]}").commit();
        Apollo.initialize(app);
        com.didi.sdk.util.DefaultPreferences.init(app);
        System.setProperty("kf.pay.sign.host", host);
        UniversalPayParams order = new UniversalPayParams(); // the checkout's order
        order.outToken = "tk-9";
        order.cityId = "1";
        OrderStore.Companion.setPayParams(order);
        try {
            ActivityController<FragmentActivity> checkout = Robolectric.buildActivity(FragmentActivity.class).setup();
            SignGuideModel guide = new SignGuideModel();
            guide.setChannelId("408");
            SignGuideHelper.INSTANCE.doSign(checkout.get(), guide, signed -> Unit.INSTANCE);
            checkout.pause().resume(); // back from the month-pay setting page
            FragmentManager fm = checkout.get().getSupportFragmentManager();
            Wait.until(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the poll's clock
                return fm.findFragmentByTag("SignSucRewardDialog") != null;
            });
            assertNotNull("the reward dialog", fm.findFragmentByTag("SignSucRewardDialog"));
            View root = ((SignSucRewardDialog) fm.findFragmentByTag("SignSucRewardDialog")).getView();
            assertTrue(((TextView) root.findViewById(R.id.reward_dialog_amount)).getText().toString().contains("8.8"));
            View close = root.findViewById(R.id.btn_close);
            int[] at = new int[2];
            close.getLocationInWindow(at);
            float x = at[0] + close.getWidth() / 2f, y = at[1] + close.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            root.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            root.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(fm.findFragmentByTag("SignSucRewardDialog"));
        } finally {
            System.clearProperty("kf.pay.sign.host");
            OrderStore.Companion.setPayParams(null);
            server.shutdown();
        }
    }
}
