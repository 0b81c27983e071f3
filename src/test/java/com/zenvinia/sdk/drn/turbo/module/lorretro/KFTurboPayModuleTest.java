package com.zenvinia.sdk.drn.turbo.module.lorretro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.apollo.sdk.Apollo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** RN payment job: openPay opens the prepay page with the page's trade, line, source and extras and resolves 0 on paid, 2 on cancel; bad input resolves -1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFTurboPayModuleTest {

    private final List<ReadableMap> results = new ArrayList<>();
    private final Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
            (p, m, args) -> {
                if (m.getName().equals("resolve")) results.add((ReadableMap) args[0]);
                return null;
            });

    @Test
    public void openPayLaunchesPrepayAndReportsResult() {
        Apollo.clear(); // no RN pay toggle: the native prepay page opens
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurBusinessContext(business);
        KFTurboPayModule module = new KFTurboPayModule(new ReactApplicationContext(activity.getApplication()) {});

        WritableMap args = Arguments.createMap();
        args.putString("out_trade_id", "T-42");
        args.putString("business_line", "king_flower_dc");
        args.putInt("scene_type", 1);
        args.putInt("source", 5);
        args.putString("extra_data", "{\"a\":1}");
        module.method("openPay", args, promise);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UniversalPrePayActivity.class.getName(), page.getComponent().getClassName());
        UniversalPayParams sent = (UniversalPayParams) page.getSerializableExtra("universal_pay_params");
        assertEquals("T-42", sent.outTradeId);
        assertEquals("king_flower_dc", sent.trafficId);
        assertEquals(5, sent.source);
        assertEquals("{\"a\":1}", sent.extraData);
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("code", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.get(0).getInt("result_code"));

        module.method("openPay", args, promise);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a cancelled native prepay page must answer the page", 2, results.size());
        assertEquals(2, results.get(1).getInt("result_code"));

        WritableMap noScene = Arguments.createMap();
        noScene.putString("out_trade_id", "T-42");
        noScene.putString("business_line", "king_flower_dc");
        module.method("openPay", noScene, promise);
        assertEquals(-1, results.get(2).getInt("result_code"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
