package com.didi.unifylogin.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.unifylogin.api.ILoginConfigApi;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ConfirmSnatchFragment;
import com.didi.unifylogin.view.InputEmailFragment;
import com.didi.unifylogin.view.InputNewPhoneFragment;
import com.didi.unifylogin.view.InputPhoneFragment;
import com.didi.unifylogin.view.LoginPasswordFragment;
import com.didi.unifylogin.view.PreSetCellFragment;
import com.didi.unifylogin.view.PreSetEmailFragment;
import com.didi.unifylogin.view.VerifyCodeFragment;
import com.didi.unifylogin.view.VerifyEmailFragment;
import com.didi.unifylogin.view.VerifyNewCodeFragment;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The login steps the server leads to: password step offering code login, email check at sign-in, new phone (taken from another account on confirming) and its code, new email and its code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class LoginFlowScreensTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // the ride pages that earlier tests left open would each estimate again on this sign-in
        ListenerManager.loginListeners.removeIf(l -> l.getClass().getName().startsWith("com.zenvinia.onecar."));
        server.start();
        System.setProperty("kf.login.url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        LoginStore.getInstance().loginOutClean();
        LoginStore.getInstance().setLawChecked(false);
        System.clearProperty("kf.login.url");
        server.shutdown();
    }

    @Test
    public void codeAskingForEmailSignsInWithIt() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":1}]}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":41012}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"ticket\":\"tk-mail\",\"uid\":7}"));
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
            Fragment code = screen(page, VerifyCodeFragment.class);
            server.takeRequest(10, TimeUnit.SECONDS);
            ((EditText) code.getView().findViewById(R.id.et_code)).setText("4321");
            code.getView().findViewById(R.id.btn_next).performClick();
            server.takeRequest(10, TimeUnit.SECONDS);

            Fragment email = screen(page, VerifyEmailFragment.class);
            ((EditText) email.getView().findViewById(R.id.et_phone)).setText("rider@example.com");
            email.getView().findViewById(R.id.btn_next).performClick();
            RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
            String body = sent.getBody().readUtf8();
            assertEquals("/passport/login/v5/signInByCode", sent.getPath());
            assertTrue(body, body.contains("rider@example.com") && body.contains("4321"));
            Wait.until(() -> !tokens.isEmpty());
            assertEquals(List.of("tk-mail"), tokens);
        } finally {
            ListenerManager.removeLoginListener(listener);
        }
    }

    @Test
    public void passwordStepOffersCodeLogin() throws Exception {
        ILoginConfigApi config = ServiceProviderManager.getInstance().getService(ILoginConfigApi.class);
        config.acceptTerms(true);
        try {
            server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneLoginActivity.class)
                    .putExtra("next", LoginState.STATE_PASSWORD.getStateNum());
            FragmentActivity page = Robolectric.buildActivity(OneLoginActivity.class, intent).setup().get();
            TextView switchText = screen(page, LoginPasswordFragment.class).getView().findViewById(R.id.tv_switch_login);
            assertEquals(page.getString(R.string.login_unify_login_by_code), switchText.getText().toString());
            switchText.performClick();
            screen(page, VerifyCodeFragment.class);
            assertEquals("/passport/login/v5/codeMT", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        } finally {
            config.acceptTerms(false);
        }
    }

    @Test
    public void newPhoneIsCheckedThenItsCodeAsked() throws Exception {
        LoginStore.getInstance().saveCell("13800138000");
        server.enqueue(new MockResponse().setBody("{\"errno\":41019}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        FragmentActivity page = Robolectric.buildActivity(SetPhoneActivity.class).setup().get();
        screen(page, PreSetCellFragment.class).getView().findViewById(R.id.btn_next).performClick();
        Fragment phone = screen(page, InputNewPhoneFragment.class);
        EditText edit = phone.getView().findViewById(R.id.et_phone);
        edit.setText("1390013");
        assertFalse("a short number keeps next off", phone.getView().findViewById(R.id.btn_next).isEnabled());
        edit.setText("13800138000");
        phone.getView().findViewById(R.id.btn_next).performClick();
        edit.setText("13900139000");
        phone.getView().findViewById(R.id.btn_next).performClick();
        RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("the same number sends nothing", "/passport/login/v5/setCell", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("13900139000") && body.contains("13800138000"));
        screen(page, VerifyNewCodeFragment.class);
        sent = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("the code goes to the new phone", "/passport/login/v5/codeMT", sent.getPath());
        assertTrue(sent.getBody().readUtf8().contains("13900139000"));
    }

    @Test
    public void newPhoneOfAnotherAccountIsConfirmedThenItsCodeAsked() throws Exception {
        LoginStore.getInstance().saveCell("13800138000");
        server.enqueue(new MockResponse().setBody("{\"errno\":41018,\"prompt\":{\"title\":\"Taken\",\"btn_str\":\"Go on\"}}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        FragmentActivity page = Robolectric.buildActivity(SetPhoneActivity.class).setup().get();
        screen(page, PreSetCellFragment.class).getView().findViewById(R.id.btn_next).performClick();
        Fragment phone = screen(page, InputNewPhoneFragment.class);
        ((EditText) phone.getView().findViewById(R.id.et_phone)).setText("13900139000");
        phone.getView().findViewById(R.id.btn_next).performClick();
        server.takeRequest(10, TimeUnit.SECONDS);
        Button next = screen(page, ConfirmSnatchFragment.class).getView().findViewById(R.id.btn_next);
        assertEquals("Go on", next.getText().toString());
        next.performClick();
        screen(page, VerifyNewCodeFragment.class);
        assertEquals("/passport/login/v5/codeMT", server.takeRequest(10, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void newEmailIsSentThenItsCodeAsked() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":41000}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"email\":\"new@example.com\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneLoginActivity.class)
                .putExtra("next", LoginState.STATE_PRE_SET_EMAIL.getStateNum());
        FragmentActivity page = Robolectric.buildActivity(OneLoginActivity.class, intent).setup().get();
        assertEquals("/passport/login/v5/getEmailInfo", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        screen(page, PreSetEmailFragment.class).getView().findViewById(R.id.btn_next).performClick();
        Fragment email = screen(page, InputEmailFragment.class);
        ((EditText) email.getView().findViewById(R.id.et_phone)).setText("new@example.com");
        email.getView().findViewById(R.id.btn_next).performClick();
        RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/passport/login/v5/resetEmail", sent.getPath());
        assertTrue(sent.getBody().readUtf8().contains("new@example.com"));
        Fragment code = screen(page, VerifyCodeFragment.class);
        assertEquals("/passport/login/v5/codeMT", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        ((EditText) code.getView().findViewById(R.id.et_code)).setText("1357");
        code.getView().findViewById(R.id.btn_next).performClick();
        sent = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("the code sets the new email", "/passport/login/v5/resetEmail", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("1357") && body.contains("new@example.com"));
    }

    /** Waits for the flow to show a screen of the given class. */
    private static Fragment screen(FragmentActivity page, Class<?> type) throws InterruptedException {
        Fragment shown = Wait.until(() -> page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null).findFirst().orElse(null), p -> p != null);
        if (shown == null) throw new AssertionError("no " + type.getSimpleName() + " shown");
        return shown;
    }
}
