package com.didi.map.poiconfirm.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.model.Location;
import com.didi.map.poiconfirm.model.PoiConfirmLatLngInfo;
import com.sdk.poibase.model.dropoff.DropOffPointParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** POI confirm selector's drop-off request: the user's position goes out as it was read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoiConfirmCommonUtilTest {

    @Test
    public void dropOffRequestSendsTheUsersPosition() {
        PoiConfirmSelectorConfig config = new PoiConfirmSelectorConfig();
        config.mapVendor = MapVendor.DIDI;
        Location here = new Location();
        here.latitude = 39.9;
        here.longitude = 116.4;
        DropOffPointParam param = PoiConfirmCommonUtil.buildDropOffParam(config,
                new PoiConfirmLatLngInfo(new LatLng(39.8, 116.3), "gcj02"), here, "test");
        assertEquals(39.9, param.currentAddress.lat, 1e-9);
        assertEquals(116.4, param.currentAddress.lng, 1e-9);
    }
}
