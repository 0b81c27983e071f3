package com.didi.sdk.numsecurity.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Masked phone calls job: the masked number bound to an order is kept and dialled instead of the real one. */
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
}
