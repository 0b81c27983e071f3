package com.lorretro.libdynamic.drn.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.store.LoginStore;
import com.draberio.common.router.turbomodule.CommonRouterTurboModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.lorretro.libdynamic.KfDynamicRenderHelper;
import com.lorretro.libdynamic.KFDynamicRenderServiceType;
import com.lorretro.libdynamic.drn.model.DynamicDrnConfig;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.DIDIApplication;
import com.zenvinia.sdk.app.MainActivity;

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

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** RN page container job: a hosted DRN page hands back presses to the page's gesture listener and reports them when destroyed; the RN router opens a DRN page over the signed-in main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KfDrnFragmentTest {

    static final List<String> EVENTS = new ArrayList<>();

    static class GestureBack implements KfDynamicRenderHelper.DrnGestureBackListener {
        @Override public void onGestureBack(String url, String module) { EVENTS.add("back " + url + " " + module); }
    }

    static class Destroyed implements KfDynamicRenderHelper.DrnFragmentDestroyCallback {
        @Override public void onPageDestroy(String url, String module, boolean isUserBack) {
            EVENTS.add("destroy " + module + " " + isUserBack);
        }
    }

    @Test
    public void backGoesToGestureListenerAndDestroyReportsIt() {
        EVENTS.clear();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        DynamicDrnConfig config = new DynamicDrnConfig("https://localhost/rn", "bundleA", "ModuleA",
                null, null, null, null, null, null, null);
        config.setDrnGestureBackListener(new GestureBack());
        config.setDrnFragmentDestroyCallback(new Destroyed());
        KfDrnFragment page = (KfDrnFragment) KfDynamicRenderHelper.createKfDynamicFragment(
                controller.get(), KFDynamicRenderServiceType.DRN, config);

        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertTrue(page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("back https://localhost/rn ModuleA", EVENTS.get(0));

        controller.pause().stop().destroy();
        assertEquals("destroy ModuleA true", EVENTS.get(EVENTS.size() - 1));
    }

    @Test
    public void pageWithoutConfigOpensWithoutCrash() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        KfDrnFragment page = new KfDrnFragment();

        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertTrue(page.isAdded());
        controller.pause().stop().destroy();
    }

    @Test
    @Config(application = DIDIApplication.class, shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
            instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
    public void routerOpensRnPageOverMainScreen() throws Exception {
        MockWebServer server = new MockWebServer(); // the bundle server: no such bundle, then no answer
        server.enqueue(new MockResponse().setBody("{\"errno\":1,\"errmsg\":\"no bundle\"}"));
        server.start();
        System.setProperty("kf.drn.bundle.host", server.url("/").toString());
        LoginStore.getInstance().setTicket("tk-4"); // signed in
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment consent = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog");
            consent.requireDialog().findViewById(R.id.privacy_policy_btn_right).performClick(); // the user agrees
            shadowOf(Looper.getMainLooper()).idle();

            WritableMap go = Arguments.createMap(); // an RN page's router call
            go.putString("originUri", "drn://router/page?drnBundle=drn-help&drnPage=pages-faq-index");
            new CommonRouterTurboModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()) {}).navigateTo(go, null);
            // the page fails on the reply and shows its error view, then its fallback opens the link again
            Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return server.getRequestCount() >= 2; });
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("/bundle/api/single/query", server.takeRequest().getPath());
            View frame = home.findViewById(R.id.content_frame); // the main screen keeps its page frame
            assertNotNull(frame);
            Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertTrue(String.valueOf(page), page instanceof KfDrnFragment);
            assertEquals(frame, page.requireView().getParent());
        } finally {
            LoginStore.getInstance().setTicket(null);
            System.clearProperty("kf.drn.bundle.host");
            server.shutdown();
        }
    }
}
