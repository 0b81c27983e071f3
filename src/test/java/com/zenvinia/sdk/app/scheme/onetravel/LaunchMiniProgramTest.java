package com.zenvinia.sdk.app.scheme.onetravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Open mini program job: kfhxztravel://king_flower/openMiniApp from the help page needs appId and path, and tells the user when WeChat is missing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class LaunchMiniProgramTest {

    private static final String LINK = "kfhxztravel://king_flower/openMiniApp?from=helpage_home_entrance&appId=gh_42";

    @Test
    public void linkNeedsAppIdAndPathAndWeChat() {
        LoginStore.getInstance().setTicket("ticket-1"); // a signed-in user passes the user-state gate

        SchemeDispatcherActivity noPath = open(LINK);
        assertEquals("跳转失败", ShadowToast.getTextOfLatestToast());
        // the help-page link opens at once, without the home page under it
        assertNull(shadowOf(noPath).getNextStartedActivity());

        open(LINK + "&path=" + Uri.encode("pages/index?x=1") + "&programType=2");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    private static SchemeDispatcherActivity open(String link) {
        SchemeDispatcherActivity activity = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
