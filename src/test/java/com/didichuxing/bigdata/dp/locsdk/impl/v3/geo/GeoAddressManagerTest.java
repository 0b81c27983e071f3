package com.didichuxing.bigdata.dp.locsdk.impl.v3.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Reverse geocode / country job: a location update in the foreground reverse-geocodes, a wgs84 answer tells listeners "abroad" and is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeoAddressManagerTest {

    @Test
    public void abroadAnswerNotifiesCountryListenersAndIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        AppStateMonitor.getInstance().init(app);
        AppStateMonitor.getInstance().onActivityStarted(Robolectric.buildActivity(Activity.class).get());
        List<String> notices = new ArrayList<>();
        List<Object> requests = new ArrayList<>();
        GeoAddressManager manager = new GeoAddressManager(app);
        manager.addOnCountryChangedListener((inChina, realTime) -> notices.add(inChina + "/" + realTime));
        // the POI service (the server seam): answers with a wgs84 point, i.e. outside China
        manager.poiApi = (IPoiBaseApi) Proxy.newProxyInstance(IPoiBaseApi.class.getClassLoader(),
                new Class<?>[]{IPoiBaseApi.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getReversePoiResult")) {
                        requests.add(args[0]);
                        ReverseGeoResult result = new ReverseGeoResult();
                        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
                        info.coordinate_type = "wgs84";
                        RpcPoi poi = new RpcPoi();
                        poi.base_info = info;
                        result.rego_result = new ArrayList<>();
                        result.rego_result.add(poi);
                        ((IHttpListener<ReverseGeoResult>) args[1]).onSuccess(result);
                    }
                    return null;
                });
        DIDILocation location = new DIDILocation();
        location.setLatitude(48.85);
        location.setLongitude(2.35);

        manager.reverseAddress(location);
        ShadowLooper.idleMainLooper();

        assertEquals(1, requests.size());
        // first the location-based guess, then the live answer
        assertEquals("[false/false, false/true]", notices.toString());
        assertFalse(manager.isInChina());
        assertFalse(manager.requesting);
        // kept for the next start, where it counts only as a cached address
        AddressWrapper stored = new GeoAddressManager(app).mLastAddressWrapper;
        assertNotNull(stored);
        assertTrue(stored.getIsCache());
    }
}
