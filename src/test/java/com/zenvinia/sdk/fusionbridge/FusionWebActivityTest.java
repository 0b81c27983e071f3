package com.zenvinia.sdk.fusionbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.view.InputPhoneFragment;
import com.didi.unifylogin.view.LoginPasswordFragment;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.didichuxing.unifybridge.core.UniBridge;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.webview.WebViewModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Fusion web page job: started with a page model, the container loads the page's URL with the app's common params and the fusion bridge attached; the page's unified bridge calls (location, toast, title bar, sign-in, back) act and answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class FusionWebActivityTest {

    @Test
    public void loadsPageWithBridge() {
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/activity?id=3";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FusionWebActivity.class).putExtra("web_view_model", model);
        FusionWebActivity page = Robolectric.buildActivity(FusionWebActivity.class, open).setup().get();
        String loaded = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://h5.example/activity?id=3&")); // with the app's common params
        assertTrue(loaded, loaded.contains("appid=130000"));
        assertNotNull(page.getWebView().getExportModuleInstance(FusionBridgeModule.class));
    }

    @Test
    public void pageGetsLocationThroughUnifiedBridge() throws Exception {
        Location gps = new Location("gps");
        gps.setLatitude(30.25);
        gps.setLongitude(120.5);
        DIDILocationManagerImpl.updateLatestLocation(DIDILocation.convert2DidiLocation(gps, "gps", DIDILocation.COORDINATE_TYPE_WGS84, gps.getTime()), "gps"); // the location SDK's last fix
        JSONObject answer = callNative(open(), "getLocation", new JSONObject());
        assertEquals(answer.toString(), 0, answer.getInt("errno"));
        assertEquals("30.25", answer.getJSONObject("data").getString("lat"));
        assertEquals("120.5", answer.getJSONObject("data").getString("lng"));
    }

    @Test
    public void pageBridgeCallsActAndAnswer() throws Exception {
        FusionWebActivity page = open();
        assertEquals(0, callNative(page, "showToast", new JSONObject().put("title", "Saved")).getInt("errno"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        View titleBar = page.findViewById(R.id.web_title_bar);
        assertEquals(0, callNative(page, "hideNavigationBar", new JSONObject()).getInt("errno"));
        assertEquals(View.GONE, titleBar.getVisibility());
        assertEquals(0, callNative(page, "showNavigationBar", new JSONObject()).getInt("errno"));
        assertEquals(View.VISIBLE, titleBar.getVisibility());

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"roles\":[{\"id\":1,\"login_type\":2}]}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"ticket\":\"tk-web\",\"uid\":7}"));
        server.start();
        System.setProperty("kf.login.url", server.url("/").toString());
        try {
            LoginStore.getInstance().loginOutClean();
            String before = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
            assertNull("no answer before signing in", callNative(page, "login", new JSONObject()));
            Intent signIn = shadowOf(page).getNextStartedActivity();
            assertEquals(OneLoginActivity.class.getName(), signIn.getComponent().getClassName());
            FragmentActivity login = Robolectric.buildActivity(OneLoginActivity.class, signIn).setup().get();
            Fragment phone = screen(login, InputPhoneFragment.class);
            ((EditText) phone.getView().findViewById(R.id.et_phone)).setText("13800138000");
            ((CheckBox) phone.getView().findViewById(R.id.cb_law)).setChecked(true);
            phone.getView().findViewById(R.id.btn_next).performClick();
            server.takeRequest(10, TimeUnit.SECONDS);
            Fragment pwd = screen(login, LoginPasswordFragment.class);
            ((EditText) pwd.getView().findViewById(R.id.et_pwd)).setText("secret-1");
            pwd.getView().findViewById(R.id.btn_next).performClick();
            server.takeRequest(10, TimeUnit.SECONDS);
            Wait.until(() -> shadowOf(page.getWebView()).getLastEvaluatedJavascript() != before);
            JSONObject user = answerSince(page, before);
            assertNotNull("the page hears the user once signed in", user);
            assertEquals("7", user.getJSONObject("data").getString("uid"));
            assertEquals("13800138000", user.getJSONObject("data").getString("phone"));
        } finally {
            LoginStore.getInstance().loginOutClean();
            LoginStore.getInstance().setLawChecked(false);
            System.clearProperty("kf.login.url");
            server.shutdown();
        }

        assertEquals(0, callNative(page, "navigateBack", new JSONObject()).getInt("errno"));
        assertTrue(page.isFinishing());
    }

    private static FusionWebActivity open() {
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/activity?id=3";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FusionWebActivity.class).putExtra("web_view_model", model);
        return Robolectric.buildActivity(FusionWebActivity.class, open).setup().get();
    }

    /** The page's unified bridge call (its prompt goes to the web view's bridge); returns the answer sent back to the page at once, or null. */
    private static JSONObject callNative(FusionWebActivity page, String method, JSONObject params) throws Exception {
        String before = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        JSONObject message = new JSONObject().put("module", UniBridge.EXPORT_NAME).put("method", "callNative")
                .put("arguments", new JSONArray().put(method).put(params)).put("callbackId", "cb");
        page.getWebView().getJavascriptBridge().invokeNativeMethod(page.getWebView().getUrl(), message.toString());
        return answerSince(page, before);
    }

    /** The answer the page got after the script before (window.FusionBridge.callback("cb",[answer])), or null. */
    private static JSONObject answerSince(FusionWebActivity page, String before) throws Exception {
        String js = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        return js == null || js == before ? null : new JSONArray(js.substring(js.indexOf("\"cb\",") + 5, js.length() - 1)).getJSONObject(0);
    }

    /** Waits for the sign-in flow to show a screen of the given class. */
    private static Fragment screen(FragmentActivity page, Class<?> type) throws InterruptedException {
        Fragment shown = Wait.until(() -> page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null).findFirst().orElse(null), p -> p != null);
        if (shown == null) throw new AssertionError("no " + type.getSimpleName() + " shown");
        return shown;
    }
}
