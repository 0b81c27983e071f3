package com.lorretro.libdynamic.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.core.engine.napi.NAPICallback;
import com.didi.hummer.render.style.HummerLayout;
import com.lorretro.libdynamic.model.RequestOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** KFHummerBridge JS bridge job: a card script's calls reach the installed bridge delegate with their arguments converted, or give the defaults without one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFHummerBridgeInvokerTest {

    @After
    public void tearDown() {
        DynamicBridge.setBridgeDelegate(null);
    }

    @Test
    public void scriptCallsReachDelegateWithConvertedArguments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HummerContext card = new HummerContext(new HummerLayout(app), "card");
        KFHummerBridge$$Invoker invoker = new KFHummerBridge$$Invoker();
        invoker.onInvoke(card, 7L, "constructor");

        // no delegate installed yet: queries answer the script's defaults
        assertEquals(true, invoker.onInvoke(card, 7L, "getApollo", "kf_card", true));
        assertEquals("a", invoker.onInvoke(card, 7L, "getApolloStringParam", "kf_card", "style", "a"));

        Recorder app2 = new Recorder();
        DynamicBridge.setBridgeDelegate(app2);   // what KfDynamic.initialize does with the app's delegate
        assertEquals(false, invoker.onInvoke(card, 7L, "getApollo", "kf_card", true));
        assertEquals("kf_card/true", app2.calls.get(0));
        invoker.onInvoke(card, 7L, "onToastShow", 2.0, "saved");          // JS numbers arrive as doubles
        assertEquals("toast 2 saved", app2.calls.get(1));
        assertSame(app, app2.lastContext);
        invoker.onInvoke(card, 7L, "showPopup", "{\"title\":\"Hi\",\"gone\":null}", null);
        assertEquals("popup {title=Hi}", app2.calls.get(2));
        invoker.onInvoke(card, 7L, "onHandleScheme", "kfapp://home");
        assertEquals("scheme kfapp://home", app2.calls.get(3));
        assertNull(invoker.onInvoke(card, 7L, "startWebActivity"));       // missing url -> null
        assertEquals("web null", app2.calls.get(4));
    }

    @Test
    public void requestOptionsSentAsJsonTextArriveAsObject() throws Exception {
        HummerContext card = new HummerContext(new HummerLayout(RuntimeEnvironment.getApplication()), "card");
        KFHummerBridge$$Invoker invoker = new KFHummerBridge$$Invoker();
        invoker.onInvoke(card, 8L, "constructor");
        Recorder delegate = new Recorder();
        DynamicBridge.setBridgeDelegate(delegate);

        invoker.onInvoke(card, 8L, "requestNetwork",
                "{\"url\":\"https://api.example/trip\",\"method\":\"POST\",\"body\":{\"oid\":\"o1\"},\"showLoading\":1}", null);
        assertEquals("POST https://api.example/trip {oid=o1} 1", delegate.calls.get(0));

        RequestOptions direct = new RequestOptions();
        direct.setUrl("https://api.example/x");
        invoker.onInvoke(card, 8L, "requestNetwork", direct);        // an object is passed through as is
        assertEquals(" https://api.example/x null 0", delegate.calls.get(1));
    }

    /** Stand-in for the app's delegate (the sidebar BridgeDelegate is not in the build). */
    private static class Recorder implements DynamicBridge.BridgeDelegate {
        final List<String> calls = new ArrayList<>();
        Context lastContext;

        @Override public void onToastShow(Context c, int type, String content) { lastContext = c; calls.add("toast " + type + " " + content); }
        @Override public void onShareMoments(Context c, String url) { calls.add("moments " + url); }
        @Override public void onShareMiniProgram(Context c, String json) { calls.add("mini " + json); }
        @Override public void onEventTrack(String id, Map<Object, Object> map) { calls.add("track " + id); }
        @Override public void onOpenAddressBook(Context c, ICallback cb) { calls.add("book"); }
        @Override public Boolean getApollo(String name, Boolean def) { calls.add(name + "/" + def); return false; }
        @Override public String getApolloStringParam(String n, String k, String d) { calls.add(n + "/" + k); return "b"; }
        @Override public void requestNetwork(Context c, RequestOptions o, NAPICallback cb) {
            calls.add(o.getMethod() + " " + o.getUrl() + " " + o.getBody() + " " + o.getShowLoading());
        }
        @Override public void onHandleScheme(Context c, String scheme) { calls.add("scheme " + scheme); }
        @Override public Map<String, Object> getUserInfo() { return new HashMap<>(); }
        @Override public Map<String, Object> getSystemInfo(Context c) { return new HashMap<>(); }
        @Override public void onTripShare(Context c, Map<Object, Object> p) { calls.add("trip"); }
        @Override public void startWebActivity(Context c, String url) { calls.add("web " + url); }
        @Override public void showPopUp(Context c, Map<Object, Object> data, ICallback cb) { calls.add("popup " + data); }
    }
}
