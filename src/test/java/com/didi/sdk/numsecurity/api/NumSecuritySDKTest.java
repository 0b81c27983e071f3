package com.didi.sdk.numsecurity.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.utils.BindDataHelper;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Masked phone calls job: the masked number bound to an order is kept and dialled instead of the real one; an order not yet bound asks the bind server (kf.numsecurity.host) for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumSecuritySDKTest {

    @Test
    public void boundMaskedNumberIsDialled() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        NsBindData order = new NsBindData();
        order.oid = "order-88";
        order.tel = "13700001111"; // the driver's real number
        order.bindStr = "{\"status\":1,\"tel\":\"01058880000\",\"encodeData\":\"enc-1\"}";

        NumSecuritySDK.prepareBind(page, order, "260", new NumSecuritySDK.NsPreBindListener() {
            @Override public void onSuccess() { results.add("bound"); }
            @Override public void onFail() { results.add("failed"); }
        });
        NsCall call = new NsCall();
        call.oriderId = "order-88";
        NumSecuritySDK.directCall(page, call);

        assertEquals(List.of("bound"), results);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01058880000", dial.getDataString());
    }

    @Test
    public void unboundOrderAsksBindServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"status\":1,\"tel\":\"01058881234\"}}"));
        server.start();
        System.setProperty("kf.numsecurity.host", server.url("").toString().replaceAll("/$", ""));
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            List<String> results = new ArrayList<>();
            NsBindData order = new NsBindData();
            order.oid = "order-89";
            order.tel = "13700001111";
            order.bindStr = "{\"status\":0,\"encodeData\":\"enc-2\"}"; // not yet bound
            NumSecuritySDK.prepareBind(page, order, "260", new NumSecuritySDK.NsPreBindListener() {
                @Override public void onSuccess() { results.add("bound"); }
                @Override public void onFail() { results.add("failed"); }
            });
            assertEquals("/mp/axb/ext/queryBindTel", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());
            Wait.until(() -> !results.isEmpty());
            assertEquals(List.of("bound"), results);
            assertEquals("01058881234", BindDataHelper.getInstance().getPreCallMap("order-89").tel); // the number to dial
        } finally {
            System.clearProperty("kf.numsecurity.host");
            server.shutdown();
        }
    }
}
