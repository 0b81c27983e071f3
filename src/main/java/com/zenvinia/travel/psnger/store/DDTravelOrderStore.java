package com.zenvinia.travel.psnger.store;

import com.zenvinia.travel.psnger.core.order.ICarOrder;
import com.zenvinia.travel.psnger.utils.OmegaUtils;

/**
 * Keeps the current order in a static field and mirrors its id to the global "g_OrderId"
 * attribute. Setting null removes the attribute.
 */
public class DDTravelOrderStore {
    private static ICarOrder currentOrder;

    public static ICarOrder getCurrentOrder() {
        return currentOrder;
    }

    public static void setCurrentOrder(ICarOrder order) {
        currentOrder = order;
        if (currentOrder == null) {
            OmegaUtils.removeGlobalAttr("g_OrderId");
            return;
        }
        OmegaUtils.putGlobalAttr("g_OrderId", getOrderId());
    }

    public static String getOrderId() {
        return currentOrder != null ? currentOrder.getOid() : "";
    }
}
