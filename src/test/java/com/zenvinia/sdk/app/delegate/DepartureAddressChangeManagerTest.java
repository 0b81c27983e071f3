package com.zenvinia.sdk.app.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Departure change job: a departure change published by DepartureLocationStore reaches each delegate as an Address built from the poi. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DepartureAddressChangeManagerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void departureChangeReachesDelegatesAsAddress() throws Exception {
        DepartureAddressChangeManager manager = DepartureAddressChangeManager.getInstance();
        // no DepartureAddressChangeDelegate provider is in the build; add one where the SPI would put it
        LinkedBlockingQueue<Address> got = new LinkedBlockingQueue<>();
        Field f = DepartureAddressChangeManager.class.getDeclaredField("delegates");
        f.setAccessible(true);
        ((Set<DepartureAddressChangeDelegate>) f.get(manager)).add(new DepartureAddressChangeDelegate() {
            @Override public void onAddressChanged(Address address) { got.add(address); }
        });

        RpcPoiBaseInfo base = info("p1", "West Lake Gate 1", 30.25, 120.15);
        base.displayname = "West Lake";
        base.city_id = 5;
        base.city_name = "Hangzhou";
        RpcPoi poi = new RpcPoi(base);
        poi.sub_poi_list = new ArrayList<>();
        poi.sub_poi_list.add(new RpcPoi(info("p1-n", "North entrance", 30.26, 120.16)));
        DepartureLocationStore.getInstance().dispatchEvent(new DefaultEvent(
                "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 1, new DepartureAddress(poi, false, "West Lake")));

        Address a = got.poll(5, TimeUnit.SECONDS);
        assertEquals("p1", a.uid);
        assertEquals("West Lake Gate 1", a.address);
        assertEquals("West Lake Gate 1", a.name);
        assertEquals("West Lake", a.displayName);
        assertEquals(30.25, a.latitude, 1e-9);
        assertEquals(120.15, a.longitude, 1e-9);
        assertEquals(120.15, a.reallongitude, 1e-9);
        assertEquals(5, a.cityId);
        assertEquals("Hangzhou", a.cityName);
        assertEquals(1, a.subPois.size());
        assertEquals("p1-n", a.subPois.get(0).uid);
        assertEquals(30.26, a.subPois.get(0).latitude, 1e-9);

        // other store actions are not forwarded
        DepartureLocationStore.getInstance().dispatchEvent(new DefaultEvent(
                "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED", 3, new DepartureAddress(poi, false, "x")));
        assertNull(got.poll(500, TimeUnit.MILLISECONDS));
    }

    private static RpcPoiBaseInfo info(String id, String address, double lat, double lng) {
        RpcPoiBaseInfo i = new RpcPoiBaseInfo();
        i.poi_id = id;
        i.address = address;
        i.lat = lat;
        i.lng = lng;
        return i;
    }
}
