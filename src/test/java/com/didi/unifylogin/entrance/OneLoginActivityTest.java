package com.didi.unifylogin.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.privacy.KFOkPrivacy;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.view.InputPhoneFragment;
import com.didi.unifylogin.view.LoginPasswordFragment;
import com.didi.unifylogin.view.SetPwdFragment;
import com.didi.unifylogin.view.VerifyCodeFragment;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.scheme.onetravel.page.PageChangePwdTest;
import com.zenvinia.sdk.app.launch.splash.AppStartTest;
import com.zenvinia.sdk.map.LocationPerformer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Sign-in job: the phone typed goes to the gatekeeper, the code step asks for a code (again after the countdown), then the code (or the password) signs in and the login listeners hear the ticket. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class OneLoginActivityTest {

    @Before
    public void setUp() {
        // the ride pages that earlier tests left open would each estimate again on this sign-in
        ListenerManager.loginListeners.removeIf(l -> l.getClass().getName().startsWith("com.zenvinia.onecar."));
        LoginStore.getInstance().loginOutClean(); // a sign-in starts signed out (an earlier test's ticket would be refreshed first)
    }

    /** By touch on a phone-sized screen: the phone typed, the terms ticked, Next, the code typed and Confirm. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void phoneThenCodeOrPasswordSignsIn() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":1}]}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"ticket\":\"tk-code\",\"uid\":7}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":2}]}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"ticket\":\"tk-pwd\",\"uid\":7}"));
        server.start();
        System.setProperty("kf.login.url", server.url("/").toString());
        List<String> tokens = new ArrayList<>();
        LoginListeners.LoginListener listener = new LoginListeners.LoginListener() {
            @Override public void onSuccess(Activity activity, String token) { tokens.add(token); }
        };
        ListenerManager.addLoginListener(listener);
        try {
            FragmentActivity page = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
            Fragment phone = screen(page, InputPhoneFragment.class);
            EditText phoneEdit = phone.getView().findViewById(R.id.et_phone);
            tap(phoneEdit);
            type(phoneEdit, "1380013");
            assertFalse("a short number keeps next off", phone.getView().findViewById(R.id.btn_next).isEnabled());
            type(phoneEdit, "8000");
            assertEquals("13800138000", phoneEdit.getText().toString());
            tap(phone.getView().findViewById(R.id.cb_law));
            tap(phone.getView().findViewById(R.id.btn_next));
            assertEquals("/passport/login/v5/gatekeeper", server.takeRequest(10, TimeUnit.SECONDS).getPath());

            Fragment code = screen(page, VerifyCodeFragment.class);
            RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/passport/login/v5/codeMT", sent.getPath());
            assertTrue(sent.getBody().readUtf8().contains("13800138000"));
            View resend = code.getView().findViewById(R.id.tv_resend);
            Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("resend waits for the countdown", View.GONE, resend.getVisibility());
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, resend.getVisibility());
            int toasts = ShadowToast.shownToastCount();
            resend.performClick();
            assertEquals("/passport/login/v5/codeMT", server.takeRequest(10, TimeUnit.SECONDS).getPath());
            Wait.until(() -> ShadowToast.shownToastCount() > toasts); // the new code's reply clears the field: type the code after it
            tap(code.getView().findViewById(R.id.et_code));
            type(code.getView(), "4321");
            tap(code.getView().findViewById(R.id.btn_next));
            String body = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
            assertTrue(body, body.contains("4321") && body.contains("13800138000"));
            Wait.until(() -> !tokens.isEmpty());
            assertEquals(List.of("tk-code"), tokens);
            assertTrue(page.isFinishing());

            page = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
            phone = screen(page, InputPhoneFragment.class);
            ((EditText) phone.getView().findViewById(R.id.et_phone)).setText("13800138000");
            phone.getView().findViewById(R.id.btn_next).performClick();
            server.takeRequest(10, TimeUnit.SECONDS);
            Fragment pwd = screen(page, LoginPasswordFragment.class);
            ((EditText) pwd.getView().findViewById(R.id.et_pwd)).setText("secret-1");
            pwd.getView().findViewById(R.id.btn_next).performClick();
            sent = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/passport/login/v5/signInByPassword", sent.getPath());
            assertEquals("secret-1", PageChangePwdTest.decrypt(new JSONObject(sent.getBody().readUtf8()).getString("password")));
            Wait.until(() -> tokens.size() >= 2);
            assertEquals(List.of("tk-code", "tk-pwd"), tokens);
        } finally {
            ListenerManager.removeLoginListener(listener);
            LoginStore.getInstance().loginOutClean();
            LoginStore.getInstance().setLawChecked(false);
            System.clearProperty("kf.login.url");
            server.shutdown();
        }
    }

    @Test
    public void forgottenPasswordCodeThenNewPasswordSignsIn() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":2}]}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":41004}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"ticket\":\"tk-reset\",\"uid\":7}"));
        server.start();
        System.setProperty("kf.login.url", server.url("/").toString());
        List<String> tokens = new ArrayList<>();
        LoginListeners.LoginListener listener = new LoginListeners.LoginListener() {
            @Override public void onSuccess(Activity activity, String token) { tokens.add(token); }
        };
        ListenerManager.addLoginListener(listener);
        try {
            FragmentActivity page = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
            Fragment phone = screen(page, InputPhoneFragment.class);
            ((EditText) phone.getView().findViewById(R.id.et_phone)).setText("13800138000");
            ((CheckBox) phone.getView().findViewById(R.id.cb_law)).setChecked(true);
            phone.getView().findViewById(R.id.btn_next).performClick();
            server.takeRequest(10, TimeUnit.SECONDS);
            screen(page, LoginPasswordFragment.class).getView().findViewById(R.id.tv_forget_password).performClick();
            Fragment code = screen(page, VerifyCodeFragment.class);
            assertEquals("/passport/login/v5/codeMT", server.takeRequest(10, TimeUnit.SECONDS).getPath());
            ((EditText) code.getView().findViewById(R.id.et_code)).setText("5678");
            code.getView().findViewById(R.id.btn_next).performClick();
            assertEquals("/passport/login/v5/forgetPassword", server.takeRequest(10, TimeUnit.SECONDS).getPath());

            Fragment set = screen(page, SetPwdFragment.class);
            ((EditText) set.getView().findViewById(R.id.et_pwd)).setText("abc12345");
            set.getView().findViewById(R.id.btn_next).performClick();
            String body = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
            assertTrue(body, body.contains("new_password") && body.contains("5678"));
            Wait.until(() -> !tokens.isEmpty());
            assertEquals(List.of("tk-reset"), tokens);
        } finally {
            ListenerManager.removeLoginListener(listener);
            LoginStore.getInstance().loginOutClean();
            LoginStore.getInstance().setLawChecked(false);
            System.clearProperty("kf.login.url");
            server.shutdown();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start's own test runs
    public void codeSignInReachesTheAppsListenersCancelDoesNot() throws Exception {
        MockWebServer passport = new MockWebServer();
        passport.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.endsWith("/gatekeeper")) return new MockResponse().setBody("{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":1}]}");
                return new MockResponse().setBody(path.endsWith("/codeMT") ? "{\"errno\":0}" : "{\"errno\":0,\"ticket\":\"tk-code\",\"uid\":7}");
            }
        });
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        MockWebServer rider = new MockWebServer();
        rider.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                heard.add(request.getMethod() + " " + request.getRequestUrl().encodedPath());
                return new MockResponse().setBody("{\"errno\":0,\"data\":{}}");
            }
        });
        passport.start();
        rider.start();
        System.setProperty("kf.login.url", passport.url("/").toString());
        System.setProperty("kf.rider.api.host", rider.url("/").toString());
        String config = "GET /passenger/misconfig", pushToken = "POST /passport/login/v5/pushTicket";
        try {
            AppStartTest.firstStart(); // a new user agrees and grants the location: the refresh takes its fix
            FragmentActivity page = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
            screen(page, InputPhoneFragment.class);
            Wait.until(() -> heard.contains(config)); // the start's own config request, at its first fix, lands before the clear
            Thread.sleep(300);
            heard.clear();
            page.onBackPressed();
            for (int i = 0; i < 100; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(10); }
            assertFalse("a cancel is no sign-in: " + heard, heard.contains(config) || heard.contains(pushToken));

            page = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
            Fragment phone = screen(page, InputPhoneFragment.class);
            ((EditText) phone.getView().findViewById(R.id.et_phone)).setText("13800138000");
            ((CheckBox) phone.getView().findViewById(R.id.cb_law)).setChecked(true);
            phone.getView().findViewById(R.id.btn_next).performClick();
            Fragment code = screen(page, VerifyCodeFragment.class);
            ((EditText) code.getView().findViewById(R.id.et_code)).setText("4321");
            heard.clear();
            code.getView().findViewById(R.id.btn_next).performClick();
            Wait.until(() -> heard.contains(config) && heard.contains(pushToken));
            assertTrue("signed in: config refresh and push token sent: " + heard, heard.contains(config) && heard.contains(pushToken));
        } finally {
            LocationPerformer.getInstance().g = null;
            KFOkPrivacy.getInstance().pendingTasks.clear();
            LoginStore.getInstance().loginOutClean();
            LoginStore.getInstance().setLawChecked(false);
            System.clearProperty("kf.login.url");
            System.clearProperty("kf.rider.api.host");
            passport.shutdown();
            rider.shutdown();
        }
    }

    /** A touch (down, up) sent to the window at the view's centre. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Digit keys sent to the window, as a keyboard types them into the focused field. */
    private static void type(View v, String digits) {
        for (char c : digits.toCharArray()) {
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                v.getRootView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_0 + c - '0'));
            }
        }
    }

    /** Waits for the flow to show a screen of the given class. */
    private static Fragment screen(FragmentActivity page, Class<?> type) throws InterruptedException {
        Fragment shown = Wait.until(() -> page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null).findFirst().orElse(null), p -> p != null);
        if (shown == null) throw new AssertionError("no " + type.getSimpleName() + " shown");
        return shown;
    }
}
