package com.didi.sdk.map.common.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** Destination search store job: it turns the destination reverse reply into the address the page shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchLocationStoreTest {

    @Test
    public void replyGeofenceTagsReachTheAddress() {
        DestinationPointInfo reply = new DestinationPointInfo();
        reply.geofenceTags = new ArrayList<>(Arrays.asList("airport"));
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.displayname = "T3";
        SearchLocationStore store = SearchLocationStore.getInstance();
        store.notifyDestinationAddressChanged(reply, new LatLng(40.08, 116.59), poi, 0, false, "drag_map", "none");
        assertEquals(Arrays.asList("airport"), store.getDestinationAddress().getGeofenceTags());
    }
}
