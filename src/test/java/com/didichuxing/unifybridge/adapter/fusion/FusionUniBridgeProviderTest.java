package com.didichuxing.unifybridge.adapter.fusion;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didichuxing.unifybridge.core.UniBridge;
import com.zenvinia.rider.HostShadows;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Unified JS bridge adapter job: the app's start inits the unify bridge with its JS module (also after the RN engine's own init), whose SPI provider exports the web bridge module; a page's loadAllMethods lists the app module's JS methods. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class FusionUniBridgeProviderTest {

    @Test
    public void startExportsBridgeServingAppModule() throws Exception {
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
