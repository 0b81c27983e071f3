package com.didi.beatles.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.didi.beatles.im.R;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.unifylogin.store.LoginStore;
import com.google.android.material.tabs.TabLayout;
import com.zenvinia.sdk.util.init.OneMessageInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** IM message center job: with a session the page shows the platform-message and chat tabs over two pages; without one it closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMMessageCenterActivityTest {

    private static ActivityController<IMMessageCenterActivity> open(long sessionId) {
        IMBusinessParam param = new IMBusinessParam();
        param.setSessionId(sessionId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMMessageCenterActivity.class).putExtra("business_param", param);
        ActivityController<IMMessageCenterActivity> controller = Robolectric.buildActivity(IMMessageCenterActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void showsTabsForSessionAndClosesWithout() {
        LoginStore.getInstance().setTicket("ticket-im");
        OneMessageInit.initIM(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<IMMessageCenterActivity> controller = open(7L);
        IMMessageCenterActivity page = controller.get();
        assertFalse(page.isFinishing());
        TabLayout tabs = page.findViewById(R.id.im_msg_center_tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("平台消息", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("司乘对话", String.valueOf(tabs.getTabAt(1).getText()));
        ViewPager2 pager = page.findViewById(R.id.vp_msgcenter);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertTrue(((IMMessageCenterActivity.ViewPagerAdapter) pager.getAdapter()).createFragment(1) instanceof com.didi.beatles.im.fragment.IMChatListFragment);
        controller.pause().stop().destroy();

        assertTrue(open(0L).get().isFinishing());
        LoginStore.getInstance().setToken(null);
    }
}
