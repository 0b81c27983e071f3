package com.sdk.poibase.homecompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Home/company store job: the home map's AddressApiImpl.getInstance saves a user's home, tells the charged-listeners, hands it back from getHomeAndCompany and deletes it again; a param without a user saves nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressApiImplTest {

    @Before
    @After
    public void reset() {
        AddressApiImpl.instance = null;
        AddressRepository.instance = null;
        AddressRepository.homeCompanySwitch = 0; // closed: no upload to the POI service
        AddressStore.store = null;
    }

    private static PoiSelectParam<Object, Object> param(String uid) {
        PoiSelectParam<Object, Object> p = new PoiSelectParam<>();
        p.getUserInfoCallback = (AddressGetUserInfoCallback) Proxy.newProxyInstance(
                AddressGetUserInfoCallback.class.getClassLoader(), new Class<?>[]{AddressGetUserInfoCallback.class},
                (o, m, a) -> m.getName().equals("getUid") ? uid : "");
        return p;
    }

    @Test
    public void savesReadsAndDeletesHome() {
        IAddressApi api = AddressApiImpl.getInstance(RuntimeEnvironment.getApplication());
        List<String> told = new ArrayList<>();
        api.getHomeCompanyChargedHelper().registerHomeCompanyChargedListener((IHomeCompanyChargedListener) Proxy.newProxyInstance(
                IHomeCompanyChargedListener.class.getClassLoader(), new Class<?>[]{IHomeCompanyChargedListener.class},
                (o, m, a) -> {
                    if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? o == a[0] : 0;
                    told.add(m.getName());
                    return null;
                }));
        RpcPoi home = new RpcPoi();
        home.base_info = new RpcPoiBaseInfo();
        home.base_info.displayname = "Home Street 1";
        home.base_info.poi_id = "h1";

        assertTrue(api.updateHome(param("u1"), home));
        assertEquals("[onUpdateHome]", told.toString());
        AddressModel model = api.getHomeAndCompany("u1");
        assertEquals("Home Street 1", model.home.base_info.displayname);
        assertNull(model.company);
        assertNull(api.getHomeAndCompany("u2").home);

        assertFalse(api.updateCompany(param(""), home));
        assertTrue(api.deleteHome(param("u1")));
        assertNull(api.getHomeAndCompany("u1").home);
        assertEquals("[onUpdateHome, onDeleteHome]", told.toString());
    }
}
