package com.lorretro.pay.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.drn.core.DRNInstanceConfig;
import com.didichuxing.apollo.sdk.Apollo;
import com.kf.universal.auth.feature.verify.activity.UniversalVerifyActivity;
import com.kf.universal.open.callback.PayCallback;
import com.kf.universal.open.callback.VerifyCallback;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.open.param.VerifyParam;
import com.kf.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.lorretro.pay.adapter.container.KFDrnTransparentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Prepay/pay/verify entry job: an RN toggle opens the RN container with its bundle and start props, else the native page; RN results map to callbacks or degrade. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFPayApiAdapterTest {

    @After
    public void dropToggles() {
        Apollo.clear(); // the toggles are process-wide
    }

    @Test
    public void rnWhenConfiguredElseNative() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json", "{\"toggles\":["
                + "{\"name\":\"kf_pay_general_prepay_switch_rn\",\"allow\":1,\"experiment\":{\"name\":\"e\",\"params\":"
                + "{\"traffic_id\":\"king_flower_dc,sfc\",\"bundle_url\":\"https://b.example/x?drnBundle=kfpay&drnPage=prepay\"}}},"
                + "{\"name\":\"kf_pay_verify_switch_rn\",\"allow\":1,\"experiment\":{\"name\":\"e\",\"params\":"
                + "{\"bundle_url\":\"https://b.example/x?drnBundle=kfpay&drnPage=verify\"}}}]}").commit();
        Apollo.initialize(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        PayCallback pay = new PayCallback() {
            @Override public void onSuccess() { events.add("success"); }
            @Override public void onCancel() { events.add("cancel"); }
        };
        UniversalPayParams params = new UniversalPayParams();
        params.trafficId = "sfc";
        params.outTradeId = "T100";
        params.source = 3;

        // popup prepay, RN toggle on for this traffic: RN container with bundle and start props
        KFPayApiAdapter.startPrepayActivity(activity, params, pay);
        Intent rn = shadowOf(activity).getNextStartedActivity();
        assertEquals(KFDrnTransparentActivity.class.getName(), rn.getComponent().getClassName());
        DRNInstanceConfig cfg = (DRNInstanceConfig) rn.getSerializableExtra("extra_name_drn_config");
        assertEquals("prepay", cfg.getModuleName());
        Map<?, ?> props = (Map<?, ?>) rn.getSerializableExtra("extra_name_initial_properties");
        assertEquals("T100", props.get("out_trade_id"));
        assertEquals(1, props.get("sceneType"));
        assertEquals("", props.get("extra_data"));
        shadowOf(activity).receiveResult(rn, Activity.RESULT_OK, new Intent().putExtra("code", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success]", events.toString());

        // general pay has no RN toggle: native prepay page
        KFPayApiAdapter.startPrepayActivityForH5(activity, params, pay);
        assertEquals(UniversalPrePayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // verify through RN; a render failure (code 3) degrades to the native verify page
        KFPayApiAdapter.startVerifyActivity(activity, new VerifyParam(), new VerifyCallback() {
            @Override public void onVerifyError(int channelId, int reason) { events.add("verifyError" + reason); }
            @Override public void onVerifySuccess(int channelId, String authCode) { events.add("verified"); }
        });
        Intent verifyRn = shadowOf(activity).getNextStartedActivity();
        assertEquals("verify", ((DRNInstanceConfig) verifyRn.getSerializableExtra("extra_name_drn_config")).getModuleName());
        shadowOf(activity).receiveResult(verifyRn, Activity.RESULT_CANCELED, new Intent().putExtra("code", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UniversalVerifyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[success]", events.toString());
    }
}
