package com.sdk.address.address.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.R;
import com.sdk.address.address.bottom.bean.BlockInfo;
import com.sdk.address.address.viewstack.util.DidiAddressApi;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.widget.multitype.MultiTypeAdapter;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import com.zenvinia.rider.Wait;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Local history DB job: the address API, created as the home scenes create it, opens the local history DB, so the POI select page lists a destination kept there. (POI service on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoiSelectHistoryTest {

    private final MockWebServer server = new MockWebServer();

    /** The store is a process singleton: drop its database. */
    @Before
    @After
    public void resetStore() {
        PoiBaseLibDataManger db = PoiBaseLibDataManger.getInstance();
        if (db.devOpenHelper != null) db.devOpenHelper.close();
        db.devOpenHelper = null;
        db.daoSession = null;
        db.recDao = null;
        db.recNewDao = null;
        db.favoritePoiDao = null;
        db.favoriteDbProxy = null;
        db.context = null;
        db.initialized = false;
        ReflectionHelpers.setStaticField(PoiSelectorCommonUtil.class, "lastClickTime", 0L);
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }

    /** Names of the places in the list's address blocks. */
    private static List<String> listed(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof BlockInfo) {
                for (RpcPoi poi : ((BlockInfo) item).getBlockPoiListInfo().getCommonInfo().getAddresses()) {
                    names.add(poi.base_info.displayname);
                }
            }
        }
        return names;
    }

    @Test
    public void listsDestinationFromHistory() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        com.didi.sdk.util.DefaultPreferences.init(app); // the request interceptors read the device id
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(app); // as the app does at start

        DidiAddressApiFactory.createApi(app); // as the car home scene does when it starts
        RpcPoi kept = new RpcPoi();
        kept.base_info = new RpcPoiBaseInfo();
        kept.base_info.poi_id = "h1";
        kept.base_info.displayname = "West Lake";
        kept.base_info.city_id = 5;
        kept.base_info.lat = 30.2;
        kept.base_info.lng = 120.1;
        PoiBaseLibDataManger.getInstance().insertSingBasePoiForRec(kept, 5, 2, "u1", PoiBaseLibDataManger.KEY_PROJECT_CAR_HAILING);
        Wait.until(() -> PoiBaseLibDataManger.getInstance().getPoiListForRec(5, 2, "u1", "car_hailing") != null); // stored on the DB thread

        PoiSelectParam<Object, Object> param = new PoiSelectParam<>();
        param.addressType = 2;
        param.city_id = 5;
        RpcPoi start = new RpcPoi();
        start.base_info = new RpcPoiBaseInfo();
        start.base_info.lat = 30.25;
        start.base_info.lng = 120.15;
        param.startPoiAddressPair = new PoiSelectPointPair(start);
        param.getUserInfoCallback = (AddressGetUserInfoCallback) Proxy.newProxyInstance(
                AddressGetUserInfoCallback.class.getClassLoader(), new Class<?>[]{AddressGetUserInfoCallback.class},
                (o, m, a) -> m.getReturnType() == String.class ? "u1" : null); // the signed-in user
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiAddressApi.INSTANCE.selectPoiSelect(host, param, 3, true);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        PoiSelectActivity page = Robolectric.buildActivity(PoiSelectActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.poi_one_address_rv);
        Wait.until(() -> !listed(list).isEmpty());
        assertEquals("[West Lake]", listed(list).toString());
    }
}
