/*
 * Sets up hybrid web support for an Application. WebHelper is initialised with the application,
 * phone and city id. Then DiFace registers its module, and a fixed set of bridge module classes is
 * passed to FusionEngine.a under string names.
 */
package com.zenvinia.sdk.fusionbridge;

import android.app.Application;

import com.didi.onehybrid.FusionEngine;
import com.didi.security.device.adapter.DeviceprintFusionModule;
import com.didi.security.wireless.adapter.WSGHybridModule;
import com.didichuxing.diface.DiFace;
import com.zenvinia.driver.hybrid.DriverModule;
import com.zenvinia.sdk.fusionbridge.module.ContactModule;
import com.zenvinia.sdk.fusionbridge.module.FaceRecognizeModel;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.fusionbridge.module.ImageBrowserModule;
import com.zenvinia.sdk.fusionbridge.module.PayModule;
import com.zenvinia.sdk.fusionbridge.module.SafetyModule;
import com.zenvinia.sdk.fusionbridge.module.ShareModule;
import com.zenvinia.sdk.fusionbridge.module.SugPageModule;
import com.zenvinia.sdk.fusionbridge.module.WebTitleModule;

public class FusionInitializer {

    /**
     * The engine is configured by WebHelper with the phone and city id; the modules are registered
     * against it afterwards.
     */
    public static void execute(Application application, String phone, int cityId) {
            WebHelper.INSTANCE.init(application, phone, cityId);
            // This runs only after WebHelper.init returns normally. If init throws, no modules are
            // passed on.
            registerModules();
    }

    private static void registerModules() {
        //注册diface
        DiFace.registerModule();

        //注册WSGHybridModule
        FusionEngine.a("WSGHybridModule", WSGHybridModule.class);
        FusionEngine.a("ShareModule", ShareModule.class);
        FusionEngine.a("PayModule", PayModule.class);
        FusionEngine.a("ContactModule", ContactModule.class);
        // FusionBridgeModule is passed twice, under "DidiBridgeAdapter" and under "BridgeAdapter".
        // Both names therefore get the same class.
        FusionEngine.a("DidiBridgeAdapter", FusionBridgeModule.class);
        FusionEngine.a("BridgeAdapter", FusionBridgeModule.class);
        FusionEngine.a("FaceRecognizeModel", FaceRecognizeModel.class);
        FusionEngine.a("SugPageModule", SugPageModule.class);
        FusionEngine.a("WebTitleModule", WebTitleModule.class);
        FusionEngine.a("SafetyModule", SafetyModule.class);
        FusionEngine.a("ImageBrowser", ImageBrowserModule.class);
        FusionEngine.a("DriverModule", DriverModule.class);
        FusionEngine.a("DeviceprintFusionModule", DeviceprintFusionModule.class);
    }
}
