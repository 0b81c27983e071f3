package com.zenvinia.onecar.lorretro.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiDefaultEvent;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Drunk-passenger page job: the page opens on the given H5 url and stays open while the trip goes on; it closes when an order-state change ends the trip, and a replaced order (2/2003 with a new order id) closes it too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassengerDrunkWebActivityTest {

    @After
    public void noCurrentOrder() {
        DDTravelOrderStore.setCurrentOrder(null);
    }

    @Test
    public void closesWhenTheOrderEnds() {
        // the intent the safety panel's opener (LogicUtils.openDrunkWebPage) sends
        WebViewModel model = new WebViewModel();
        model.url = "https://h5.example/drunk";
        model.isPostBaseParams = true;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PassengerDrunkWebActivity.class).putExtra("web_view_model", model);

        CarOrder order = new CarOrder();
        order.status = 4;
        DDTravelOrderStore.setCurrentOrder(order);
        ActivityController<PassengerDrunkWebActivity> controller = Robolectric.buildActivity(PassengerDrunkWebActivity.class, open).setup();
        PassengerDrunkWebActivity page = controller.get();
        assertEquals("https://h5.example/drunk", shadowOf(findWeb(page.getWindow().getDecorView())).getLastLoadedUrl().split("\\?")[0]); // the app's common parameters may follow
        changeOrderState();
        assertFalse("closed during the trip", page.isFinishing());

        order.status = 6;
        changeOrderState();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();

        // a second page: the order was reassigned, status 2 / 2003 with the new order's id
        order.status = 4;
        DTSDKOrderStatus state = new DTSDKOrderStatus();
        state.status = 2;
        state.subStatus = 2003;
        order.orderState = state;
        PassengerDrunkWebActivity next = Robolectric.buildActivity(PassengerDrunkWebActivity.class, open).setup().get();
        changeOrderState();
        assertFalse("no new order id yet", next.isFinishing());
        state.newOrderId = "order-2";
        changeOrderState();
        assertTrue(next.isFinishing());
    }

    private static WebView findWeb(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWeb(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void changeOrderState() {
        DiDiEventManager.getInstance().publish("event_order_state_change", new DiDiDefaultEvent());
    }
}
