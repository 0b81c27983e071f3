package com.zenvinia.onecar.lorretro.component.safetyconvoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalterio.sdk.safetyguard.net.RetrofitWrapperNode;
import com.sun.net.httpserver.HttpServer;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IGroupView;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiCommonMsgEvent;
import com.zenvinia.travel.psnger.model.response.NextCommonPushMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/** Safety convoy job: a safety push (type 152, action 3) shows the common safety dialog with its title, text and buttons; its cancel button closes it; other pushes show nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h760dp-xhdpi")
public class SafetyConvoyComponentTest {

    private static void push(int type, String message) {
        DiDiCommonMsgEvent event = new DiDiCommonMsgEvent();
        event.commonPushMsg = new NextCommonPushMsg(type, message);
        DiDiEventManager.getInstance().publish("event_push_common_message", event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void safetyPushShowsDialog() throws Exception {
        HttpServer shieldServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        shieldServer.createContext("/", exchange -> { exchange.sendResponseHeaders(404, -1); exchange.close(); });
        shieldServer.start(); // the shield's own status calls stay on this machine
        RetrofitWrapperNode.getInstance().setEnv("http://" + shieldServer.getAddress().getHostString() + ":" + shieldServer.getAddress().getPort() + "/");
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, null, null, null, null, null, null, null, null, null);
        SafetyConvoyComponent convoy = new SafetyConvoyComponent();
        convoy.init(ComponentParams.create(business, "safety_convoy", 1010).setActivity(page), null);
        PresenterGroup<IGroupView> group = new PresenterGroup<IGroupView>(page, new Bundle()) {};
        group.onViewCreated();
        group.addPresenter(convoy.getPresenter());
        try {
            push(152, "{\"action_type\":\"1\"}");
            push(151, "{\"action_type\":\"3\",\"dialog\":{\"title\":\"Other\",\"cancelbtn\":{\"text\":\"OK\"}}}");
            assertNull(page.getSupportFragmentManager().findFragmentByTag("safety_common_dialog"));

            push(152, "{\"action_type\":\"3\",\"dialog\":{\"title\":\"Are you safe?\",\"sub_title\":\"The car left the route\","
                    + "\"cancelbtn\":{\"text\":\"I'm fine\",\"color\":\"#000000\"},\"confirmedbtn\":{\"text\":\"Get help\",\"color\":\"#FF0000\"}}}");
            DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("safety_common_dialog");
            assertNotNull(dialog);
            View shown = dialog.requireView();
            assertEquals("Are you safe?", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("The car left the route", ((TextView) shown.findViewById(R.id.tv_sub_title)).getText().toString());
            assertEquals("I'm fine", ((TextView) shown.findViewById(R.id.tv_btn_left)).getText().toString());
            assertEquals("Get help", ((TextView) shown.findViewById(R.id.tv_btn_right)).getText().toString());
            assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_btn_right).getVisibility());
            View left = shown.findViewById(R.id.tv_btn_left); // title first, then the text, then the buttons, a tap high
            int[] title = new int[2], sub = new int[2], at = new int[2];
            shown.findViewById(R.id.tv_title).getLocationInWindow(title);
            shown.findViewById(R.id.tv_sub_title).getLocationInWindow(sub);
            left.getLocationInWindow(at);
            assertTrue(title[1] + "<" + sub[1] + "<" + at[1] + " " + left.getHeight(), title[1] < sub[1] && sub[1] < at[1]
                    && left.getHeight() >= 48 * left.getResources().getDisplayMetrics().density);

            float x = at[0] + left.getWidth() / 2f, y = at[1] + left.getHeight() / 2f; // a touch on "I'm fine" closes it
            long now = SystemClock.uptimeMillis();
            left.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            left.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(page.getSupportFragmentManager().findFragmentByTag("safety_common_dialog"));
        } finally {
            group.removePresenter(convoy.getPresenter());
            shieldServer.stop(0);
        }
    }
}
