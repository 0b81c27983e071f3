package com.zenvinia.onecar.business.car.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.travel.psnger.model.response.CarCancelTrip;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Cancel-trip confirmation job: the H5 page's "orderCancel" call closes the page; 1044/1035 go back to the trip page as a result, other errors close it without one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CancelTripConfirmWebActivityTest {

    private static CancelTripConfirmWebActivity open() {
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/cancel";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelTripConfirmWebActivity.class).putExtra("web_view_model", model);
        return Robolectric.buildActivity(CancelTripConfirmWebActivity.class, intent).setup().get();
    }

    private static void orderCancel(CancelTripConfirmWebActivity page, String json) throws Exception {
        FusionBridgeModule bridge = (FusionBridgeModule) page.getWebView().getExportModuleInstance(FusionBridgeModule.class);
        bridge.callHandler("orderCancel", new JSONObject(json), null);
    }

    @Test
    public void orderCancelCallClosesPageWithResult() throws Exception {
        DDTravelOrderStore.setCurrentOrder(null);
        CancelTripConfirmWebActivity page = open();
        orderCancel(page, "{\"errno\":1044,\"errmsg\":\"already cancelled\"}");
        assertTrue(page.isFinishing());
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        CarCancelTrip result = (CarCancelTrip) shadow.getResultIntent().getBundleExtra("cancel_trip_data_bundle").getSerializable("cancel_trip_content");
        assertEquals(1044, result.errno);

        CancelTripConfirmWebActivity busy = open();
        orderCancel(busy, "{\"errno\":500,\"errmsg\":\"Server busy\"}");
        assertTrue(busy.isFinishing());
        assertNull(shadowOf(busy).getResultIntent());

        CancelTripConfirmWebActivity noOrder = open();
        orderCancel(noOrder, "{\"errno\":0,\"type\":2,\"reason\":\"late\"}"); // no order: nothing sent, page stays
        assertFalse(noOrder.isFinishing());
        orderCancel(noOrder, "{\"type\":0}");
        assertTrue(noOrder.isFinishing());
        assertNull(shadowOf(noOrder).getResultIntent());
    }
}
