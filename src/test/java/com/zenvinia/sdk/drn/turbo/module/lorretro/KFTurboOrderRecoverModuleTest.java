package com.zenvinia.sdk.drn.turbo.module.lorretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** RN order recovery job: a page's recovery request is checked field by field, and other products reach the current business line as an on-the-way (history) or recover broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFTurboOrderRecoverModuleTest {

    @Test
    public void checksFieldsThenTellsBusinessLine() {
        KFTurboOrderRecoverModule module = new KFTurboOrderRecoverModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()) {});

        assertEquals("oid参数缺失", module.orderRecoverSync(params(null, "3", "1")).getString("errMessage"));
        assertEquals("productType参数缺失", module.orderRecoverSync(params("o-1", "", "1")).getString("errMessage"));
        assertEquals("sourceType参数缺失", module.orderRecoverSync(params("o-1", "3", null)).getString("errMessage"));
        assertEquals(-1000, module.orderRecoverSync(params("o-1", "3", "1")).getInt("code")); // no link

        // the home page makes its business context once its map is up
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> sent = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.garmetro.action.ON_THE_WAY");
        filter.addDataScheme("OneReceiver");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getData() + " " + intent.getStringExtra("orderId"));
            }
        }, filter);
        assertFalse(module.orderRecoverSync(params("o-2", "0", "1")).hasKey("code"));
        assertFalse(module.orderRecoverSync(params("o-3", "0", "2")).hasKey("code"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("OneReceiver:///ontheway o-2", "OneReceiver:///recover o-3"), sent);
    }

    private static WritableMap params(String oid, String productType, String sourceType) {
        WritableMap map = Arguments.createMap();
        map.putString("oid", oid);
        map.putString("productType", productType);
        map.putString("sourceType", sourceType);
        return map;
    }
}
