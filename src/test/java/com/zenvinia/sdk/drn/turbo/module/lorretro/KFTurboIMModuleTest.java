package com.zenvinia.sdk.drn.turbo.module.lorretro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** RN IM job: openIMPage with a page's panel config opens the chat page for the driver and order; a config without driver is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFTurboIMModuleTest {

    private final List<ReadableMap> results = new ArrayList<>();
    private final Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
            (p, m, args) -> {
                if (m.getName().equals("resolve")) results.add((ReadableMap) args[0]);
                return null;
            });

    @Test
    public void openIMPageOpensChatForDriverOfOrder() {
        Application app = RuntimeEnvironment.getApplication();
        // the chat page the host registers for ACTION_CHAT_DETAIL (none in this build's manifest)
        ComponentName chat = new ComponentName(app, "com.example.ChatPage");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(IMEngine.ACTION_CHAT_DETAIL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, filter);
        BusinessContext business = new BusinessContext();
        business.assemble(app, null, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurBusinessContext(business);
        KFTurboIMModule module = new KFTurboIMModule(new ReactApplicationContext(app) {});

        WritableMap noDriver = Arguments.createMap();
        WritableMap cfg = Arguments.createMap();
        cfg.putString("im_product_id", "260");
        noDriver.putMap("panel_config", cfg);
        module.method("openIMPage", noDriver, promise);
        assertEquals(1, results.get(0).getInt("code"));
        assertEquals("driverId is null", results.get(0).getString("errMessage"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        results.clear();
        WritableMap page = Arguments.createMap();
        WritableMap panel = Arguments.createMap();
        panel.putString("im_key", "k-1");
        panel.putString("im_product_id", "abc");
        panel.putString("driver_id", "55501");
        panel.putString("passenger_nickname", "Lin");
        page.putMap("panel_config", panel);
        page.putInt("order_pid", 307);
        page.putString("oid", "o-77");
        page.putInt("city_id", 1);
        module.method("openIMPage", page, promise);

        assertEquals(0, results.get(0).getInt("code"));
        assertEquals(0, results.get(0).getMap("data").getInt("result_code"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IMEngine.ACTION_CHAT_DETAIL, started.getAction());
        IMBusinessParam param = (IMBusinessParam) started.getExtras().get("business_param");
        assertEquals(55501L, param.getPeerUid());
        assertEquals(307, param.getBusinessId()); // non-numeric product id falls back to order_pid
        assertEquals("o-77", param.getsOrderId());
        assertEquals("k-1", param.getSecret());
        assertEquals("Lin", param.getSelfUserName());
        module.invalidate();
    }
}
