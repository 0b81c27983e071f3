package com.didi.unifylogin.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.manager.VerifyGuidanceDialogManager;
import com.didi.unifylogin.view.InputPhoneFragment;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.webview.factor.LoginProxyWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Sign-in's secondary-account check: a type-7 verify reply opens the login web page; its result 1 sends the verify request, 0 files the appeal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class LoginWebVerifyTest {

    @Test
    public void typeSevenReplyOpensTheWebCheckAndItsResultContinues() throws Exception {
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        MockWebServer passport = new MockWebServer();
        passport.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                heard.add(path);
                if (path.endsWith("/getVerifyInfo")) return new MockResponse().setBody("{\"errno\":0,\"verify_session_id\":\"vs-2\",\"verify_comment\":[{\"type\":7}]}");
                return new MockResponse().setBody(path.endsWith("/newUserAppeal") ? "{\"errno\":41006,\"error\":\"appeal filed\"}" : "{\"errno\":0}");
            }
        });
        passport.start();
        System.setProperty("kf.login.url", passport.url("/").toString());
        try {
            FragmentActivity page = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
            Fragment phone = Wait.until(() -> page.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof InputPhoneFragment && f.getView() != null).findFirst().orElse(null), f -> f != null);
            BaseLoginSuccessResponse signIn = new BaseLoginSuccessResponse();
            signIn.verifySessionId = "vs-1";
            List<Object> confirmed = new ArrayList<>();
            // as the sign-in hands a reply with a verify session to the guidance
            new VerifyGuidanceDialogManager().handleSecondaryVerificationForLogin((ILoginBaseFragment) phone, page, signIn,
                    r -> { confirmed.add(r); return Unit.INSTANCE; }, s -> Unit.INSTANCE, id -> Unit.INSTANCE);
            ShadowLooper.idleMainLooper();
            Fragment dialog = phone.getChildFragmentManager().findFragmentByTag("VerifyGuidanceDialog");

            for (int result : new int[]{1, 0}) {
                dialog.getView().findViewById(R.id.btn_verify_confirm_account).performClick();
                Intent started = Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                        p -> p != null && LoginProxyWebActivity.class.getName().equals(p.getComponent().getClassName()));
                assertTrue("the web check opens", started != null);
                assertEquals("https://page.verify.example/kf-passenger/apps/secondary-account/index.html?session_id=vs-2", started.getStringExtra("url"));
                LoginProxyWebActivity web = Robolectric.buildActivity(LoginProxyWebActivity.class, started).setup().get();
                FusionBridgeModule bridge = (FusionBridgeModule) web.getWebView().getExportModuleInstance(FusionBridgeModule.class);
                heard.clear();
                bridge.callHandler("verifyResultHandler", new JSONObject().put("result", result), new CallbackFunction() { });
                String expected = result == 1 ? "/passport/login/v5/verifyPersonInfo" : "/passport/login/v5/newUserAppeal";
                Wait.until(() -> heard.contains(expected));
                assertTrue("result " + result + ": " + heard, heard.contains(expected) && web.isFinishing());
            }
            // the two replies come back on their own threads, in either order
            Wait.until(() -> "appeal filed".equals(ShadowToast.getTextOfLatestToast()) && confirmed.size() == 1);
            assertEquals("appeal filed", ShadowToast.getTextOfLatestToast());
            assertEquals("only the passed check confirms", 1, confirmed.size());
        } finally {
            System.clearProperty("kf.login.url");
            passport.shutdown();
        }
    }
}
