package com.didi.casper.hummerfusionadapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import com.zenvinia.rider.Wait;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hummer fusion bridge job: a Hummer page's invokeNative reaches the exported fusion module and its answer comes back to the JS callback; unknown calls get no answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CAHummerFusionModuleTest {

    /** A fusion module as business code exports it (IWebView constructor). */
    public static class EchoModule {
        public EchoModule(IWebView webView) { }

        @JsInterface({"echo"})
        public void echo(JSONObject data, CallbackFunction callback) throws Exception {
            callback.onCallBack(new JSONObject().put("city", data.getString("city")));
        }
    }

    @Test
    public void invokeNativeReachesExportedModule() throws Exception {
        FusionEngine.export("EchoModule", EchoModule.class);
        HummerContext page = new HummerContext(new HummerLayout(RuntimeEnvironment.getApplication()), "test");
        List<Object> answers = new CopyOnWriteArrayList<>();
        CAHummerFusionModule bridge = new CAHummerFusionModule();

        bridge.invokeNative(page, "EchoModule", "echo", "{\"city\":\"sh\"}", args -> answers.add(args[0]));
        bridge.invokeNative(page, "NoSuchModule", "echo", "{}", args -> answers.add(args[0]));
        bridge.invokeNative(page, "EchoModule", "echo", "{not json", args -> answers.add("error:" + args[0].getClass().getSimpleName()));
        Wait.until(() -> answers.size() >= 2);

        assertEquals(answers.toString(), 2, answers.size());
        // bad JSON is answered at once with an empty array; module results come back on the main thread
        assertEquals("error:String[]", answers.get(0));
        assertEquals("{\"city\":\"sh\"}", answers.get(1).toString());
    }
}
