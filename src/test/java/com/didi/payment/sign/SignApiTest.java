package com.didi.payment.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.didi.payment.sign.constant.KFSignParms;
import com.didi.payment.sign.view.activity.SignHalfLayerActivity;
import com.didi.payment.sign.view.activity.SignListActivity;
import com.didichuxing.apollo.sdk.Apollo;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Withhold sign entry job: the settings entry opens the sign list, which loads the user's pay channels from the wallet server and lists the supported ones; the half-layer entry opens its own page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignApiTest {

    @Test
    public void openSignListsTheWalletChannels() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"sign_info\":[{\"channel_id\":150,\"title\":\"Old\"},"
                + "{\"channel_id\":134,\"title\":\"Alipay\",\"sign_status\":1},{\"channel_id\":133,\"title\":\"QQ\"}]}"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        try {
            KFSignParms parms = new KFSignParms();
            parms.token = "tk-1";
            SignListActivity page = open(server, parms);
            RecordedRequest list = server.takeRequest(10, TimeUnit.SECONDS);
            assertTrue(list.getPath(), list.getPath().startsWith("/web_wallet/passenger/hxz/withholdSignInfo"));
            assertTrue(list.getPath(), list.getPath().contains("bind_type=24"));
            androidx.recyclerview.widget.RecyclerView rows = findList(page.getWindow().getDecorView());
            Wait.until(() -> rows.getAdapter().getItemCount() >= 2);
            // channel 150 is not one the app can sign, so it is left out
            assertEquals(2, rows.getAdapter().getItemCount());

            SignApi.startSignHalfLayer(app, parms);
            assertEquals(SignHalfLayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.shutdown();
        }
    }

    /** Opens the sign list from the settings entry, its host the roaming toggle's (as the app caches it). */
    private static SignListActivity open(MockWebServer server, KFSignParms parms) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"app_roaming_wallet_url_toggle\",\"allow\":1,\"experiment\":{\"name\":\"e\","
                        + "\"params\":{\"host\":\"" + server.url("").toString().replaceAll("/$", "") + "\"}}}]}").commit();
        Apollo.initialize(app);
        com.didi.sdk.util.DefaultPreferences.init(app);
        SignApi.openSign(app, parms);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SignListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(parms.token, ((KFSignParms) open.getSerializableExtra(SignListActivity.EXTRA_SIGN_PARAMS)).token);
        return Robolectric.buildActivity(SignListActivity.class, open).setup().get();
    }

    /** On a phone: a channel's row shows its own title and none of the auto-pay row's switch or the insurance entry's text;
     *  a touch on the row starts that channel's sign (the "signing" message shows until the server answers). */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void channelRowShowsOnlyItsOwnViews() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"sign_info\":[{\"channel_id\":134,\"title\":\"Alipay\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":10608}")); // the sign: already signed
        server.start();
        try {
            KFSignParms parms = new KFSignParms();
            parms.token = "tk-2";
            SignListActivity page = open(server, parms);
            androidx.recyclerview.widget.RecyclerView rows = findList(page.getWindow().getDecorView());
            Wait.until(() -> rows.getChildCount() > 0 && rows.getChildAt(0).isLaidOut());
            View row = rows.getChildAt(0);
            TextView title = row.findViewById(R.id.sign_card_content);
            assertTrue(title.isShown() && title.getText().toString().equals("Alipay"));
            assertTrue(row.findViewById(R.id.auto_pay_card_switch) == null && row.findViewById(R.id.tv_insurance_text) == null);
            int[] at = new int[2];
            row.getLocationInWindow(at);
            float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            Wait.until(() -> page.getSupportFragmentManager().findFragmentByTag("SignListProgressDialog") != null);
            server.takeRequest(10, TimeUnit.SECONDS); // the list
            RecordedRequest sign = server.takeRequest(10, TimeUnit.SECONDS);
            assertTrue(sign.getPath(), sign.getPath().startsWith("/web_wallet/passenger/withholdSign") && sign.getPath().contains("channel_id=134"));
            // the answer ends the signing message (no sign left in flight for a later test)
            Wait.until(() -> page.getSupportFragmentManager().findFragmentByTag("SignListProgressDialog") == null);
        } finally {
            server.shutdown();
        }
    }

    private static androidx.recyclerview.widget.RecyclerView findList(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
