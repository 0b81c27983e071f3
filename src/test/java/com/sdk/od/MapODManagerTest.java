package com.sdk.od;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.sdk.address.address.AddressResult;
import com.sdk.od.constant.ODAddressType;
import com.sdk.od.constant.ODProducerType;
import com.sdk.od.model.ODProducerModel;
import com.sdk.od.model.ODSelectPoiConfig;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Origin/destination manager job: startSelectPoi, as the confirm components' StartSelectPoiAction calls it, opens the way-point page for the any-car end; the page's picked address becomes the end point that getPoi hands back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapODManagerTest {

    @Before
    @After
    public void reset() {
        MapODManager.Companion.getInstance().clearAllWayEndPoi(); // shared instance
    }

    @Test
    public void pickedEndComesBackFromWayPointPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ODProducerModel anycar = new ODProducerModel(ODProducerType.Anycar);
        anycar.setProductId(260);

        MapODManager.Companion.getInstance().startSelectPoi(anycar, new ODSelectPoiConfig(host, ODAddressType.End));
        ShadowActivity.IntentForResult open = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.sdk.address.waypointV6.WayPointActivityV6", open.intent.getComponent().getClassName());
        PoiSelectParam<?, ?> param = (PoiSelectParam<?, ?>) open.intent.getSerializableExtra("ExtraAddressParam");
        assertEquals(260, param.productid);

        RpcPoiBaseInfo place = new RpcPoiBaseInfo();
        place.displayname = "West Lake";
        place.lat = 30.2;
        place.lng = 120.1;
        AddressResult result = new AddressResult();
        result.type = 2;
        result.address = new RpcPoi();
        result.address.base_info = place;
        shadowOf(host).receiveResult(open.intent, Activity.RESULT_OK, new Intent().putExtra("ExtraAddressResult", result));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("West Lake", MapODManager.Companion.getInstance().getPoi(anycar).getEndPoi().base_info.displayname);

        MapODManager.Companion.getInstance().clearAllWayEndPoi();
        assertNull(MapODManager.Companion.getInstance().getPoi(anycar).getEndPoi());
    }
}
