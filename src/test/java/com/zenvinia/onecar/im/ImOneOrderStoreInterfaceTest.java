package com.zenvinia.onecar.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.util.init.OneOrderStoreInterface;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** IM order store job: the IM looks up the real-time order store and learns the current order's create time and whether it is over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImOneOrderStoreInterfaceTest {

    @Test
    public void imSeesCurrentOrderTimeAndState() {
        // found the way OneMessageInit's IM config finds it
        OneOrderStoreInterface store = ComponentLoadUtil.getComponentByKey(OneOrderStoreInterface.class, "realTimeOrder_CreateTime");
        CarOrder order = new CarOrder();
        order.createTime = 1_700_000_000L;
        order.status = 4; // trip in progress
        DDTravelOrderStore.setOrder(order);

        assertEquals(1_700_000_000L, store.getOrderCreateTime());
        assertFalse(store.isOrderFinish());

        order.status = 5;
        assertTrue(store.isOrderFinish());
        DDTravelOrderStore.setOrder(null);
        assertEquals(0L, store.getOrderCreateTime());
        assertTrue(store.isOrderFinish());
    }
}
