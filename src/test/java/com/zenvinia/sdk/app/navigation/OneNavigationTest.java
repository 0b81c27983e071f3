package com.zenvinia.sdk.app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.INavigation;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.webview.KFWebFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** In-app web links job: an http(s) link given to the page navigation (sent through the web container link) opens its page over the home page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class OneNavigationTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setField(BusinessContextManager.getInstance(), "currentBusinessContext", null);
    }

    @Test
    public void webLinkOpensWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        OneNavigation.navigate("https://h5.example/promo?id=1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment top = OneNavigation.getTopFragment();
        assertTrue(String.valueOf(top), top instanceof KFWebFragment);
        WebView web = top.requireView().findViewById(R.id.web_page_web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://h5.example/promo?id=1"));
    }

    @Test
    public void replaceThatClearsStackKeepsNewPage() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        INavigation navigation = NavigationFactory.INSTANCE.getNavigation();

        navigation.startPage(new Intent(), new Fragment(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment next = new Fragment();
        navigation.startPage(new Intent().putExtra("BUNDLE_KEY_TRASACTION_ADD", false)
                .putExtra("BUNDLE_KEY_REPLACE_PAGE", true), next, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(next, OneNavigation.getTopFragment());
        assertTrue(next.isAdded());
    }

    /** A request with neither a link nor a page ends, its listener told it failed, instead of hanging. */
    @Test
    public void requestWithoutTargetEnds() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        NavigationRequest request = new NavigationRequest(new Intent());
        int[] result = {1};
        request.setNavigateListener((code, des) -> result[0] = code);
        OneNavigation.navigate(request);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(OneNavigation.FLAG_NAVIGATE_FAILED, result[0]);
    }
}
