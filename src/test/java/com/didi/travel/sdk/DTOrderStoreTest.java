package com.didi.travel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.didi.travel.sdk.core.DTOrderStore;
import com.didi.travel.sdk.core.DTOrderType;

import org.junit.Test;

/** Order data store job: clearing one order's data leaves the data of other orders in place. */
public class DTOrderStoreTest {

    @Test
    public void clearingAnOrderKeepsOrdersWithLongerIds() {
        DTOrderStore.INSTANCE.putOrderData("12", DTOrderType.ORDER_TYPE_STATUS, "status-12");
        DTOrderStore.INSTANCE.putOrderData("123", DTOrderType.ORDER_TYPE_STATUS, "status-123");

        DTOrderStore.INSTANCE.clearOrderData("12");

        assertNull(DTOrderStore.INSTANCE.getOrderData("12", DTOrderType.ORDER_TYPE_STATUS));
        assertEquals("status-123", DTOrderStore.INSTANCE.getOrderData("123", DTOrderType.ORDER_TYPE_STATUS));
        DTOrderStore.INSTANCE.clearOrderData("123");
    }
}
