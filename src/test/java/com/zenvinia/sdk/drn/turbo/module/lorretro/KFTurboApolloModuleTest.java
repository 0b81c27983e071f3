package com.zenvinia.sdk.drn.turbo.module.lorretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** RN feature toggles job: getToggleSync gives a page a toggle's state and its experiment params as text; no name gives -1000. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFTurboApolloModuleTest {

    @Test
    public void toggleStateAndParamsReachThePage() {
        Application app = RuntimeEnvironment.getApplication();
        // the toggles Apollo cached from its last fetch
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"kf_home_banner\",\"allow\":1,"
                        + "\"experiment\":{\"name\":\"exp\",\"params\":{\"style\":\"b\",\"max\":3}}}]}").commit();
        Apollo.initialize(app);
        KFTurboApolloModule module = new KFTurboApolloModule(new ReactApplicationContext(app) {});

        WritableMap resp = module.getToggleSync(name("kf_home_banner"));
        assertEquals(0, resp.getInt("code"));
        ReadableMap data = resp.getMap("data");
        assertEquals("kf_home_banner", data.getString("name"));
        assertTrue(data.getBoolean("enable"));
        assertEquals("b", data.getMap("params").getString("style"));
        assertEquals("3", data.getMap("params").getString("max"));

        ReadableMap unknown = module.getToggleSync(name("kf_not_there")).getMap("data");
        assertFalse(unknown.getBoolean("enable"));

        assertEquals(-1000, module.getToggleSync(Arguments.createMap()).getInt("code"));
    }

    private static WritableMap name(String n) {
        WritableMap m = Arguments.createMap();
        m.putString("name", n);
        return m;
    }
}
