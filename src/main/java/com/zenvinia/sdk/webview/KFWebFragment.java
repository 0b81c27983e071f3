package com.zenvinia.sdk.webview;

import android.os.Bundle;
import android.view.View;

import com.didi.drouter.annotation.Router;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stands in for the missing web page of the page navigation, com.zenvinia.sdk.webview.KFWebFragment:
 * a WebFragment that the navigation opens for http(s) links inside the main screen. A host can
 * register page functions ("local bridges") before the page is created; each gets the page's
 * JSON argument. It is also the page of the navigation's web container links (kfhxztravel://web/entrance,
 * kfhxztravel://webGen2/entrance), which carry the address as "web_view_url" or in "web_view_model".
 */
@Router(scheme = "kfhxztravel", host = "web|webGen2", path = "/entrance")
public class KFWebFragment extends WebFragment {
    private final Map<String, Function1<JSONObject, Unit>> localBridges = new LinkedHashMap<>();

    /** Registers a function the page can call by name (takes effect when the page is created). */
    public void registerLocalBridge(String name, Function1<JSONObject, Unit> handler) {
        if (name != null && handler != null) {
            localBridges.put(name, handler);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (jsBridge == null) {
            return;
        }
        for (Map.Entry<String, Function1<JSONObject, Unit>> entry : localBridges.entrySet()) {
            final Function1<JSONObject, Unit> handler = entry.getValue();
            jsBridge.addFunction(entry.getKey(), new FusionBridgeModule.Function() {
                @Override
                public JSONObject execute(JSONObject args) {
                    handler.invoke(args);
                    return null;
                }
            });
        }
    }
}
