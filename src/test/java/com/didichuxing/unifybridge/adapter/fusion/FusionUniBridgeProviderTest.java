package com.didichuxing.unifybridge.adapter.fusion;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.sdk.app.initialize.task.UnifyBridgeTask;
import com.didichuxing.unifybridge.core.UniBridge;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Unified JS bridge adapter job: the app's start task inits the unify bridge, whose SPI provider exports the web bridge module; a page's loadAllMethods lists the app module's JS methods. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FusionUniBridgeProviderTest {

    @Before
    @After
    public void resetBridge() {
        // process-wide: the first init wins, and exports stay
        ReflectionHelpers.setStaticField(UniBridge.class, "application", null);
        ReflectionHelpers.setStaticField(UniBridge.class, "initParam", null);
        Map<String, ?> exports = ReflectionHelpers.getStaticField(BridgeModuleController.class, "exportNamespaces");
        exports.remove(UniBridge.EXPORT_NAME);
    }

    @Test
    public void startTaskExportsBridgeServingAppModule() throws Exception {
        new UnifyBridgeTask().initSdk(RuntimeEnvironment.getApplication());

        Class<?> exported = BridgeModuleController.getExportPair(UniBridge.EXPORT_NAME, "loadAllMethods").getFirst();
        assertEquals(FusionUniBridge.class, exported);
        FusionUniBridge bridge = (FusionUniBridge) BridgeModuleController.getExportModuleInstance(exported, new HybridableContainer() {
            @Override public Activity getActivity() { return null; }
            @Override public FusionWebView getWebView() { return null; }
            @Override public UpdateUIHandler getUpdateUIHandler() { return null; }
        });
        List<Object> answers = new ArrayList<>();
        bridge.loadAllMethods(new CallbackFunction() {
            @Override public void onCallBack(Object... args) { answers.add(args[0]); }
        });

        assertEquals(1, answers.size());
        JSONArray names = (JSONArray) answers.get(0);
        assertEquals(11, names.length()); // the @JSFun methods of the app's KfUnifyBridgeDelegate, sorted
        assertEquals("getLocation", names.getString(0));
        assertEquals("showToast", names.getString(10));
    }
}
