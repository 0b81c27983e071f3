package com.lorretro.sfcar.business.common.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didi.travel.sdk.core.DTOrderType;
import com.didi.travel.sdk.service.orderstatus.manager.sfc.model.DTSFCOrderStatus;
import com.google.gson.Gson;
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.util.init.OneOrderStoreInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** SFC IM order store job: the IM finds the store by alias and reads the current SFC order's create time (ms) and finished flag (finished only from the order end on). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFSFCImOneOrderStoreInterfaceTest {

    @After
    public void tearDown() {
        DTOrderStore.INSTANCE.clear();
    }

    @Test
    public void imSeesSfcOrderTimeAndState() {
        OneOrderStoreInterface store = ComponentLoadUtil.getComponentByKey(OneOrderStoreInterface.class, "sfcOrder_CreateTime");
        DTOrderStore.INSTANCE.clear();
        assertEquals(0L, store.getOrderCreateTime());
        assertFalse(store.isOrderFinish()); // no order: Default status

        DTOrderStore.INSTANCE.putUniqueId("sfc-1");
        KFSFCOrderDetailModel detail = new Gson().fromJson(
                "{\"data\":{\"oid\":\"sfc-1\",\"order_info\":{\"create_time\":1700000000}}}", KFSFCOrderDetailModel.class);
        DTOrderStore.INSTANCE.putOrderData("sfc-1", DTOrderType.ORDER_TYPE_DETAIL, detail);
        DTSFCOrderStatus status = new DTSFCOrderStatus();
        status.setOrder_status(0); // waiting for a driver
        DTOrderStore.INSTANCE.putOrderData("sfc-1", DTOrderType.ORDER_TYPE_STATUS, status);
        assertFalse(store.isOrderFinish());

        status = new DTSFCOrderStatus();
        status.setOrder_status(5); // order finished, nothing to repay
        DTOrderStore.INSTANCE.putOrderData("sfc-1", DTOrderType.ORDER_TYPE_STATUS, status);

        assertEquals(1_700_000_000_000L, store.getOrderCreateTime());
        assertTrue(store.isOrderFinish());
    }
}
