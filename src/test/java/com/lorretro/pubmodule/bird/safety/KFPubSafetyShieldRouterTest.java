package com.lorretro.pubmodule.bird.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.didi.bird.base.QUDependency;
import com.didi.bird.base.QURouter;
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId;
import com.lorretro.pubmodule.bird.safety.util.SafetyConfig;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Shared safety shield job: on an SFC/DJ page in MainActivity the alarm bird url opens the alarm web page for the page's order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFPubSafetyShieldRouterTest {

    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();

    /** The parent page's side, as the SFC/DJ pages give it. */
    static class Page implements KFPubSafetyShieldListener {
        @Override public SafetyConfig getSageConfig() {
            SafetyConfig c = new SafetyConfig();
            c.setOid("o-88");
            c.setTrafficId("t-5");
            c.setBusinessId(430);
            return c;
        }
        @Override public KFPubPageId getPageId() { return KFPubPageId.InService; }
    }

    @After
    public void tearDown() {
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
    }

    @Test
    public void alarmUrlOpensAlarmPageForOrder() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusinessContextManager.getInstance().setCurBusinessContext(
                new BusinessContextHelper(home, home, null, null).createBusinessContext("sfc"));
        ShadowActivity shadowHome = shadowOf(home);
        while (shadowHome.getNextStartedActivity() != null) { }
        KFPubSafetyShieldBuilder builder = new KFPubSafetyShieldBuilder();
        builder.injectDependency(new QUDependency() { });
        QURouter<?> router = (QURouter<?>) builder.build(new Page());

        router.birdCall("kfhxztravel://sfc/bird/safety_shield/open_alarm", null);
        Intent started = shadowHome.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        String url = ((WebViewModel) started.getSerializableExtra("web_view_model")).url;
        assertTrue(url, url.startsWith("https://alarm-page.example/call-alarm/index.html?token="));
        assertTrue(url, url.endsWith("&riskType=0&oid=o-88&kf_traffic_id=t-5&product=430"));
    }
}
