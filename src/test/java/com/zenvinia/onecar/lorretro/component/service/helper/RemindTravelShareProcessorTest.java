package com.zenvinia.onecar.lorretro.component.service.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.INavigation;
import com.zenvinia.sdk.common.DDRpcServiceHelper;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Trip-share reminder push job: the remind_travel_share link for the order in trip asks the share service for that order's share content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemindTravelShareProcessorTest {

    @Test
    public void reminderLinkRequestsShareOfTripOrder() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        DDRpcServiceHelper.init(RuntimeEnvironment.getApplication()); // both done by the app's start tasks
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication());
        System.setProperty("kf.common.host", server.url("/").toString());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        // the page's navigation (shows the loading dialog while the share content loads)
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
        business.assemble(page, navigation, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurrentBusinessContext(business);
        GlobalContext.setBusinessContext(business); // as the business page does when it starts
        CarOrder order = new CarOrder();
        order.oid = "o-61";
        order.status = 3; // not yet in trip
        DDTravelOrderStore.setCurrentOrder(order);
        try {
            open("kfhxztravel://king_flower/inservice/remind_travel_share?order_id=o-61");
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));

            order.status = 4; // in trip
            open("kfhxztravel://king_flower/inservice/remind_travel_share?order_id=o-61");
            RecordedRequest share = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/webapp/sharetrips/content", share.getRequestUrl().encodedPath());
            assertEquals("o-61", share.getRequestUrl().queryParameter("oid"));
            assertTrue(share.getRequestUrl().queryParameter("sign").length() > 0);
        } finally {
            DDTravelOrderStore.setCurrentOrder(null);
            GlobalContext.setBusinessContext(null);
            System.clearProperty("kf.common.host");
            server.shutdown();
        }
    }

    private static void open(String link) {
        Robolectric.buildActivity(SchemeDispatcherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
