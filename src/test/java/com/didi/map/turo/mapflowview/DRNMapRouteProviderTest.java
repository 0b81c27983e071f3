package com.didi.map.turo.mapflowview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.drn.api.core.DRNReactPackageProvider;
import com.didi.hawaii.mapsdkv2.MapConfigHelper;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** RN map-flow API job: the provider the RN host loads gives "DRNMapFlowViewApi", whose getMapEngineResourcePathsSync makes the engine dirs and returns their paths per language. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNMapRouteProviderTest {

    @Test
    public void resourcePathsFollowTheLanguage() {
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        DRNMapRouteModule api = null;
        for (DRNReactPackageProvider provider : ServiceLoader.load(DRNReactPackageProvider.class)) {
            if (provider instanceof DRNMapRouteProvider) {
                for (ReactPackage p : provider.addReactPackage()) {
                    assertNull(((TurboReactPackage) p).getModule("DRNMapFs", react));
                    api = (DRNMapRouteModule) ((TurboReactPackage) p).getModule("DRNMapFlowViewApi", react);
                }
            }
        }
        assertNotNull("no DRNMapFlowViewApi module", api);
        MapConfigHelper helper = MapConfigHelper.getInstance(react);

        JsonObject base = JsonParser.parseString(api.getMapEngineResourcePathsSync(null)).getAsJsonObject();
        String config = base.get("config").getAsString();
        assertEquals(helper.getConfigPath(), config);
        assertEquals(config + "map.pak", base.get("zip").getAsString());
        assertEquals(helper.getResPath(), base.get("root").getAsString());
        assertTrue(new File(config).isDirectory());

        WritableMap param = Arguments.createMap();
        param.putInt("language", 2);
        JsonObject lang = JsonParser.parseString(api.getMapEngineResourcePathsSync(param)).getAsJsonObject();
        assertEquals(base.get("data").getAsString() + "2/", lang.get("data").getAsString());
        assertTrue(new File(lang.get("data").getAsString()).isDirectory());
    }
}
