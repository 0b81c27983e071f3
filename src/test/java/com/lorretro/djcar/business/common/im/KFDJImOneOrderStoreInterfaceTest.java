package com.lorretro.djcar.business.common.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didi.travel.sdk.core.DTOrderType;
import com.didi.travel.sdk.service.orderstatus.manager.wyc.model.DTWYCOrderStatus;
import com.lorretro.djcar.common.travel.model.KFDJBasicData;
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel;
import com.lorretro.djcar.common.travel.model.KFDJOrderInfoData;
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.util.init.OneOrderStoreInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** DJ IM order store job: the IM finds the store by alias and reads the DJ order's create time (ms) and finished flag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFDJImOneOrderStoreInterfaceTest {

    @After
    public void tearDown() {
        DTOrderStore.INSTANCE.clear();
    }

    @Test
    public void imSeesDjOrderTimeAndState() {
        OneOrderStoreInterface store = ComponentLoadUtil.getComponentByKey(OneOrderStoreInterface.class, "djOrder_CreateTime");
        DTOrderStore.INSTANCE.clear();
        assertEquals(0L, store.getOrderCreateTime());
        assertFalse(store.isOrderFinish()); // no order: Default status

        KFDJOrderService.Companion.saveCurOrderId("dj-1");
        KFDJOrderInfoData info = new KFDJOrderInfoData();
        info.setCreateTime(1_700_000_000L);
        KFDJOrderDetailModel detail = new KFDJOrderDetailModel();
        KFDJOrderDetailModel.DataInfo data = new KFDJOrderDetailModel.DataInfo();
        data.setBasicData(new KFDJBasicData(null, info));
        detail.setData(data);
        DTOrderStore.INSTANCE.putOrderData("dj-1", DTOrderType.ORDER_TYPE_DETAIL, detail);
        DTWYCOrderStatus status = new DTWYCOrderStatus();
        status.setOrderStatus(4);
        status.setSubStatus(4006); // trip begun
        DTOrderStore.INSTANCE.putOrderData("dj-1", DTOrderType.ORDER_TYPE_STATUS, status);

        assertEquals(1_700_000_000_000L, store.getOrderCreateTime());
        assertFalse(store.isOrderFinish());

        status.setOrderStatus(3); // paid
        assertTrue(store.isOrderFinish());
        status.setOrderStatus(6); // cancelled
        assertTrue(store.isOrderFinish());
    }
}
