package com.zenvinia.sdk.fusionbridge.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.unifylogin.store.LoginStore;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.onecar.view.act.UniversalPrePayActivity;
import com.zenvinia.rider.HostShadows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Pay bridge job: a page's openUniPay opens the pay page with its trade, business and the user's token, and gets code 0 when paid, -1 when the pay page is left. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PayModuleTest {

    @Test
    public void openUniPayStartsPayPageAndReportsResult() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PayModule module = new PayModule(new HybridableContainer() {
            @Override public Activity getActivity() { return page; }
            @Override public FusionWebView getWebView() { return null; }
            @Override public UpdateUIHandler getUpdateUIHandler() { return null; }
        });
        LoginStore.getInstance().setToken("tok-9");
        List<String> replies = new ArrayList<>();
        CallbackFunction toPage = new CallbackFunction() {
            @Override public void a(Object... args) { replies.add(args[0].toString()); }
        };

        module.openUniPay(new JSONObject("{\"out_trade_id\":\"t-1\",\"bid\":260,\"source\":3}"), toPage);
        Intent pay = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(UniversalPrePayActivity.class.getName(), pay.getComponent().getClassName());
        UniversalPayParams params = (UniversalPayParams) pay.getSerializableExtra("universal_pay_params");
        assertEquals("t-1", params.outTradeId);
        assertEquals(260, params.bid);
        assertEquals(3, params.source);
        assertEquals("tok-9", params.outToken);

        shadowOf(page).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("code", 1));
        assertEquals(List.of("{\"code\":0,\"message\":\"\"}"), replies);

        module.openUniPay(new JSONObject("{\"out_trade_id\":\"t-2\"}"), toPage);
        Intent second = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(second, Activity.RESULT_CANCELED, null);
        assertEquals("{\"code\":-1,\"message\":\"\"}", replies.get(1));
        LoginStore.getInstance().setToken(null);
    }
}
