package com.didichuxing.commercial.commom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.commercial.adset.AdsetAdAdapter;
import com.didichuxing.commercial.gdt.InterstitialCallBack;
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;
import com.didichuxing.publicservice.resourcecontrol.pojo.DSplashResource;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.zenvinia.rider.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.GlobalScope;

/** Ads job: as the user-state service calls it once the user is fully authorised, AdManager inits the platforms Apollo leaves on, and a banner for a platform Apollo turned off hides its slot and reports no ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {

    @After
    public void reset() {
        Apollo.clear(); // the toggles are process-wide
        ((Set<?>) ReflectionHelpers.getField(AdManager.getInstance(), "initializedPlatforms")).clear();
    }

    @Test
    public void disabledPlatformGetsNoBanner() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json", "{\"toggles\":["
                + "{\"name\":\"kf_disable_commercial_ad_config\",\"allow\":1,\"experiment\":{\"name\":\"e\",\"params\":{\"disable_ylh_ad\":1}}}]}").commit();
        Apollo.initialize(app);

        AdManager.getInstance().initFromApollo(app, "u1");

        assertTrue(AdManager.getInstance().getAdapter(AdPlatformKt.ADSET) instanceof AdsetAdAdapter);
        assertNull(AdManager.getInstance().getAdapter(AdPlatformKt.GDT));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(activity);
        LorreTroResModel model = new LorreTroResModel();
        model.pre_load = List.of(AdPlatformKt.GDT);
        List<String> calls = new ArrayList<>();
        AdManager.getInstance().loadBannerAndShowBanner(GlobalScope.INSTANCE, slot, activity, model, 0, new InterstitialCallBack() {
            @Override public void onShow(UnifiedInterstitialAD ad) { calls.add("show"); }
            @Override public void onClose(UnifiedInterstitialAD ad) { calls.add("close"); }
            @Override public void onNoAd() { calls.add("noAd"); }
        }, 103f);
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(List.of("noAd"), calls);
    }

    @Test
    public void splashWithoutUsablePlatformReportsNoAdOnMainThread() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DSplashResource.DataBean bean = new DSplashResource.DataBean();
        bean.pre_load = List.of();
        List<Boolean> onMain = new CopyOnWriteArrayList<>(); // filled on whichever thread runs the callback
        AdManager.getInstance().loadAndShowSplashAd(activity, new FrameLayout(activity), bean, new AtomicBoolean(false), new AdCallback() {
            @Override public void onNoAd() { onMain.add(Looper.myLooper() == Looper.getMainLooper()); }
        });
        Wait.until(() -> !onMain.isEmpty());
        assertEquals(List.of(true), onMain);
    }
}
