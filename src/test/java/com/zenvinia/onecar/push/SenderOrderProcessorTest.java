package com.zenvinia.onecar.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.stopover.entry.KFStopoverModel;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.INavigation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Send-order link job: signed out the link is dropped; signed in, waypoints are cleared and a link without a start poi sends the user home (back two pages); the start and end pois are looked up on the map API (kf.mapapi.host) and fill the form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SenderOrderProcessorTest {

    private final Context loginContext = LoginStore.getContext();
    private final BusinessContext current = BusinessContextManager.getInstance().getCurrentBusinessContext();

    @After
    public void restore() {
        LoginStore.getInstance().setTicket(null);
        LoginStore.setContext(loginContext);
        FormStore.getInstance().clearWayPoint();
        GlobalContext.setBusinessContext(null);
        BusinessContextManager.getInstance().setCurrentBusinessContext(current);
    }

    @Test
    public void linkWithoutStartPoiGoesHomeOnlyWhenSignedIn() {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> pops = new ArrayList<>();
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (p, m, a) -> {
                    if (m.getName().equals("popBackStack")) pops.add(a == null ? "none" : a[0]);
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(page, navigation, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurrentBusinessContext(business);
        GlobalContext.setBusinessContext(business);
        ArrayList<KFStopoverModel> stops = new ArrayList<>();
        stops.add(new KFStopoverModel());
        FormStore.getInstance().setWayPointModels(stops);

        open("kfhxztravel://king_flower/sendorder?end_poi_id=p-2");
        assertTrue(pops.isEmpty());
        assertEquals(1, FormStore.getInstance().getWayPointModels().size());

        LoginStore.setContext(app);
        LoginStore.getInstance().setTicket("tk-45");
        open("kfhxztravel://king_flower/sendorder?end_poi_id=p-2");
        assertNull(FormStore.getInstance().getWayPointModels());
        assertEquals(1, pops.size());
        assertEquals(2, pops.get(0));
    }

    @Test
    public void poiIdsAreLookedUpOnMapServerAndFillForm() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"poi_detail\":[{\"base_info\":{\"poi_id\":\"p-1\",\"displayname\":\"Gate\",\"lat\":30.1,\"lng\":120.1}}]}"));
        server.enqueue(new MockResponse().setBody("{\"poi_detail\":[{\"base_info\":{\"poi_id\":\"p-2\",\"displayname\":\"Park\",\"lat\":30.2,\"lng\":120.2}}]}"));
        server.start();
        System.setProperty("kf.mapapi.host", server.url("/").toString());
        List<String> calls = new ArrayList<>();
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        BusinessContext business = new BusinessContext();
        business.assemble(Robolectric.buildActivity(FragmentActivity.class).setup().get(), navigation, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurrentBusinessContext(business);
        GlobalContext.setBusinessContext(business);
        LoginStore.setContext(RuntimeEnvironment.getApplication());
        LoginStore.getInstance().setTicket("tk-45");
        try {
            open("kfhxztravel://king_flower/sendorder?start_poi_id=p-1&end_poi_id=p-2");
            Wait.until(() -> calls.contains("transition"));
            RecordedRequest start = server.takeRequest(1, TimeUnit.SECONDS);
            assertTrue(start.getPath(), start.getRequestUrl().encodedPath().endsWith("/mapapi/getsceneinfo"));
            assertEquals("p-1", start.getRequestUrl().queryParameter("poi_id"));
            assertEquals("p-2", server.takeRequest(1, TimeUnit.SECONDS).getRequestUrl().queryParameter("poi_id"));
            assertEquals("Gate", FormStore.getInstance().getDepartAddress().getDisplayName());
            assertEquals("Park", FormStore.getInstance().getDestAddress().getDisplayName());
            assertTrue(calls.toString(), calls.contains("transition")); // to the confirm page
        } finally {
            System.clearProperty("kf.mapapi.host");
            FormStore.getInstance().setDepartAddress(null);
            FormStore.getInstance().setDestAddress(null);
            server.shutdown();
        }
    }

    private static void open(String link) {
        Robolectric.buildActivity(SchemeDispatcherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
