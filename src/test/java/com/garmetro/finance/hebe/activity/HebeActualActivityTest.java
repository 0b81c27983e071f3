package com.garmetro.finance.hebe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garmetro.finance.hebe.HebePayKfParams;
import com.garmetro.finance.hebe.HebeTask;
import com.garmetro.finance.hebe.net.HebeHttpManager;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Pay-later actual-pay page: after the user declines the info popup, the page shows the name and ID fields (with their hints) and the pay button
 *  inside the window, and the button sends them; its close shows an image and a touch on it ends the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class HebeActualActivityTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.hebe.host");
        HebeTask.getInstance().reset();
        resetHttpServices(); // the manager keeps its services (and their host) once built
        server.shutdown();
    }

    @Test
    public void fieldsAndPayButtonAreOnScreen() throws Exception {
        resetHttpServices();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/hebe/api/factoring/sdk/get-user-info")) {
                    return new MockResponse().setBody("{\"errorCode\":10000,\"data\":{\"needAuthPop\":true,\"ifShowContract\":true,"
                            + "\"authPop\":{\"title\":\"Share your ID\",\"cancelButtonValue\":\"No\",\"confirmButtonValue\":\"Agree\"}}}");
                }
                if (request.getPath().startsWith("/hebe/api/factoring/sdk/submit-two-factor")) {
                    return new MockResponse().setBody("{\"errorCode\":10001,\"errorMsg\":\"ID does not match\"}");
                }
                return new MockResponse().setBody("{\"errorCode\":10000}");
            }
        });
        System.setProperty("kf.hebe.host", server.url("/hebe").toString());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HebeTask.getInstance().startPay(host, new HebePayKfParams.Builder("1", "o-78", "{\"createGuideFlag\":\"1\"}", 2599)
                .setToken("tk").build(), null);
        HebeUserInfoActivity info = Robolectric.buildActivity(HebeUserInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View decline = info.findViewById(R.id.hebe_cancel);
        Wait.until(() -> decline.getTag() != null);
        decline.performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(HebeActualActivity.class.getName(), next.getComponent().getClassName());

        HebeActualActivity page = Robolectric.buildActivity(HebeActualActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        int windowHeight = page.getWindow().getDecorView().getHeight();
        for (int id : new int[] {R.id.name_editText, R.id.identify_editText, R.id.open_textView}) {
            View view = page.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String name = page.getResources().getResourceEntryName(id);
            assertTrue(name + " is shown", view.isShown());
            assertTrue(name + " has a height", view.getHeight() > 0);
            assertTrue(name + " ends inside the window", at[1] + view.getHeight() <= windowHeight);
        }
        int form = page.getWindow().getDecorView().getWidth();
        for (int id : new int[] {R.id.name_editText, R.id.identify_editText}) {
            assertTrue("spans the form", page.findViewById(id).getWidth() * 4 >= form * 3);
            assertTrue("has a hint", ((EditText) page.findViewById(id)).getHint().length() > 0);
        }
        ((EditText) page.findViewById(R.id.name_editText)).setText("Li Lei");
        ((EditText) page.findViewById(R.id.identify_editText)).setText("110101199001011234");
        tap(page, page.findViewById(R.id.open_textView));
        Wait.until(() -> "ID does not match".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("ID does not match", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.findViewById(R.id.loading_imageView).getVisibility());
        ImageView close = page.findViewById(R.id.hebe_agree_close);
        assertTrue(close.getDrawable() != null && close.getWidth() > 0);
        Thread.sleep(600); // past the page's fast-click window
        tap(page, close);
        assertTrue(page.isFinishing());
    }

    private static void tap(Activity page, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void resetHttpServices() throws Exception {
        for (String name : new String[] {"manhattanService", "payService"}) {
            Field f = HebeHttpManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(HebeHttpManager.getInstance(), null);
        }
    }
}
