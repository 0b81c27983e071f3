package com.zenvinia.sdk.app.scheme.onetravel.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.entrance.SetPwdActivity;
import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.view.PreSetPwdFragment;
import com.didi.unifylogin.view.SetPwdFragment;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Account/security links job: kfhxztravel://router/page/changepwd opens the set-password screen over the home page for a signed-in user (for the user's phone; the new password goes out encrypted with the app's public key); a signed-out user gets only the home page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PageChangePwdTest {

    @Test
    public void signedInUserGetsPasswordScreen() {
        LoginStore.getInstance().setTicket("ticket-5");
        Intent page = openOverHome();
        assertEquals(SetPwdActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void passwordIsSetForSignedInPhoneEncrypted() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        System.setProperty("kf.login.url", server.url("/").toString());
        try {
            LoginStore.getInstance().setTicket("ticket-5");
            LoginStore.getInstance().saveCell("13800138000");
            FragmentActivity page = Robolectric.buildActivity(SetPwdActivity.class, openOverHome()).setup().get();
            Fragment pre = screen(page, PreSetPwdFragment.class);
            assertEquals("Set a password for 138****8000", ((TextView) pre.getView().findViewById(R.id.tv_sub_title)).getText().toString());
            pre.getView().findViewById(R.id.btn_next).performClick();
            Fragment set = screen(page, SetPwdFragment.class);
            ((EditText) set.getView().findViewById(R.id.et_pwd)).setText("abc12345");
            set.getView().findViewById(R.id.btn_next).performClick();
            RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/passport/login/v5/setPassword", sent.getPath());
            assertEquals("abc12345", decrypt(new JSONObject(sent.getBody().readUtf8()).getString("new_password")));
        } finally {
            LoginStore.getInstance().loginOutClean();
            System.clearProperty("kf.login.url");
            server.shutdown();
        }
    }

    /** What the passport server reads: the password decrypted with the private half of the app's rsa_public_key.pem. */
    public static String decrypt(String encrypted) throws Exception {
        String pem;
        try (InputStream in = PageChangePwdTest.class.getResourceAsStream("/rsa_private_key.pem")) {
            pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "");
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem))));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

    /** Waits for the flow to show a screen of the given class. */
    private static Fragment screen(FragmentActivity page, Class<?> type) throws InterruptedException {
        Fragment shown = Wait.until(() -> page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null).findFirst().orElse(null), p -> p != null);
        if (shown == null) throw new AssertionError("no " + type.getSimpleName() + " shown");
        return shown;
    }

    @Test
    public void signedOutUserGetsNothing() {
        LoginStore.getInstance().setToken(null);
        assertNull(openOverHome());
    }

    private static Intent openOverHome() {
        SchemeDispatcherActivity link = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kfhxztravel://router/page/changepwd"))).create().get();
        Intent home = shadowOf(link).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent page;
        do { // skip the permission requests and home-page starts made meanwhile
            page = shadowOf(link).getNextStartedActivity();
        } while (page != null && (page.getComponent() == null
                || page.getComponent().getClassName().equals(MainActivity.class.getName())));
        return page;
    }
}
