package com.didi.unifylogin.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Verify-code job (number security's rebind): a code is sent to the caller's phone (again after the countdown), the code typed is checked and the listener gets the server's key and the code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class VerifyCodeActivityTest {

    @Test
    public void typedCodeIsCheckedAndHandedBack() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"access_token\":\"key-5\"}"));
        server.start();
        System.setProperty("kf.login.url", server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        List<String> results = new ArrayList<>();
        try {
            OneLoginFacade.getVerifyService().startVerifyCode(app, "13900001111", new HashMap<>(), new LoginListeners.VerifyCodeListener() {
                @Override public void onSuccess(FragmentActivity activity, String requestId, String verifyCode) { results.add(requestId + "/" + verifyCode); }
                @Override public void onFail() { results.add("fail"); }
            });
            FragmentActivity page = Robolectric.buildActivity(VerifyCodeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper();
            Fragment code = page.getSupportFragmentManager().getFragments().get(0);
            RecordedRequest sms = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/passport/login/v5/codeMT", sms.getPath());
            assertTrue(sms.getBody().readUtf8().contains("13900001111"));
            Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            View resend = code.getView().findViewById(R.id.tv_resend);
            assertEquals(View.VISIBLE, resend.getVisibility());
            resend.performClick();
            assertEquals("resent after the countdown", "/passport/login/v5/codeMT", server.takeRequest(10, TimeUnit.SECONDS).getPath());
            ((EditText) code.getView().findViewById(R.id.et_code)).setText("2468");
            code.getView().findViewById(R.id.btn_next).performClick();

            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/passport/login/v5/verifyCode", request.getPath());
            String body = request.getBody().readUtf8();
            assertTrue(body, body.contains("13900001111") && body.contains("2468"));
            Wait.until(() -> !results.isEmpty());
            assertEquals(List.of("key-5/2468"), results);
            assertTrue(page.isFinishing());
        } finally {
            ListenerManager.setVerifyCodeListener(null);
            System.clearProperty("kf.login.url");
            server.shutdown();
        }
    }
}
