package com.garmetro.finance.hebe.hebebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.garmetro.finance.hebe.HebeTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;

/** Pay-later bridge init job: init exports "HebeBridgeModule" to H5 pages; a page's closePage hands its result to the waiting pay-later task once and closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HebeFusionInitializerTest {

    @Test
    public void exportsClosePageThatReturnsResultAndClosesThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HebeFusionInitializer.init(app, "https://hebe.example");

        // what the web bridge looks up when a page calls HebeBridgeModule.closePage
        Pair<Class<?>, Method> export = BridgeModuleController.INSTANCE.getExportPair("HebeBridgeModule", "closePage");
        assertNotNull("closePage not exported", export);
        assertNotNull(export.getSecond());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Object module = BridgeModuleController.getExportModuleInstance(export.getFirst(), new HybridableContainer() {
            @Override public Activity getActivity() { return page; }
            @Override public FusionWebView getWebView() { return null; }
            @Override public UpdateUIHandler getUpdateUIHandler() { return null; }
        });

        AtomicReference<JSONObject> result = new AtomicReference<>();
        HebeTask.getInstance().setClosePageCallBack(result::set);
        JSONObject sent = new JSONObject().put("hebeFaceSessionId", "sess-9");
        export.getSecond().invoke(module, sent, new CallbackFunction() { });

        assertEquals("sess-9", result.get().getString("hebeFaceSessionId"));
        assertNull("the callback is for one page only", HebeTask.getInstance().getClosePageCallBack());
        assertTrue(page.isFinishing());
    }
}
