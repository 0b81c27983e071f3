package com.zenvinia.sdk.sidebar.setup.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.apollo.sdk.Apollo;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Settings feedback row job: a touch on "我要反馈" asks the ride API host (kf.rider.api.host) for the feedback info and opens its dialog with it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class FeedbackRequestTest {

    private static final MockWebServer server = new MockWebServer();

    /** Before the application is made: its start loads the toggles (the feedback row's) from kf.apollo.host. */
    @BeforeClass
    public static void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/toggles")) {
                    return new MockResponse().setBody("{\"toggles\":[{\"name\":\"kf_setting_feedback\",\"allow\":1}]}");
                }
                return new MockResponse().setBody(request.getPath().contains("/pKfSidebarPraiseGuide")
                        ? "{\"errno\":\"0\",\"data\":{\"title\":\"How was your ride?\"}}" : "{\"errno\":0}");
            }
        });
        server.start();
        System.setProperty("kf.apollo.host", server.url("/").toString());
        System.setProperty("kf.rider.api.host", server.url("/").toString());
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("kf.apollo.host");
        System.clearProperty("kf.rider.api.host");
        server.shutdown();
        Wait.threadsEnd("apollo-refresh"); // a start\'s toggle fetch still under way would bring them back
        Apollo.clear(); // the toggles this server gave
        LoginStore.getInstance().setTicket(null);
    }

    @Test
    public void feedbackRowOpensDialogWithServerInfo() throws Exception {
        Wait.until(() -> Apollo.getToggle("kf_setting_feedback").allow()); // the start's toggle fetch runs on its own thread
        LoginStore.getInstance().setTicket("ticket-3");
        SchemeDispatcherActivity link = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kfhxztravel://king_flower/setting"))).create().get();
        Robolectric.buildActivity(MainActivity.class, shadowOf(link).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView rows = OneNavigation.getTopFragment().getView().findViewById(R.id.list_view);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.setting_list_item_title);
            if ("我要反馈".contentEquals(title.getText())) row = rows.getChildAt(i);
        }
        tap(row);
        Dialog feedback = Wait.until(() -> { // the consent dialog of the home is up too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_dialog_title) != null).reduce((a, b) -> b).orElse(null);
        }, p -> p != null);
        TextView title = feedback == null ? null : feedback.findViewById(R.id.tv_dialog_title);
        assertNotNull("no feedback dialog", title);
        assertEquals("How was your ride?", title.getText().toString());
        // its close draws an image at a tap's size; a touch on it closes the dialog
        ViewGroup close = feedback.findViewById(R.id.fl_close);
        float tapSize = 48 * close.getResources().getDisplayMetrics().density;
        assertTrue(close.getChildCount() > 0 && ((ImageView) close.getChildAt(0)).getDrawable() != null
                && close.getHeight() >= tapSize && close.getChildAt(0).getWidth() >= tapSize);
        tap(close.getChildAt(0));
        assertFalse(feedback.isShowing());
    }

    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
