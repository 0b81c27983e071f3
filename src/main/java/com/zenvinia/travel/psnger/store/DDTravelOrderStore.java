/*
 * Holds the passenger's current order in two static fields and keeps the global attribute
 * "g_OrderId" set through OmegaUtils in step with it. setCurrentOrder writes both fields, then
 * puts or removes the attribute. getOrder narrows the stored order to CarOrder.
 */
package com.zenvinia.travel.psnger.store;

import com.zenvinia.travel.psnger.core.order.ICarOrder;
import com.zenvinia.travel.psnger.utils.OmegaUtils;

public class DDTravelOrderStore {
    public static ICarOrder currentOrder;
    /** The same order, under the name older callers read. */
    public static ICarOrder order;

    public static ICarOrder getCurrentOrder() {
        return currentOrder;
    }

    public static void setCurrentOrder(ICarOrder order) {
        currentOrder = order;
        DDTravelOrderStore.order = order;
        // Clearing the order removes the attribute instead of storing an empty id.
        if (currentOrder == null) {
            OmegaUtils.removeGlobalAttr("g_OrderId");
            return;
        }
        OmegaUtils.putGlobalAttr("g_OrderId", getOrderId());
    }

    public static String getOrderId() {
        // An empty string, not null, when no order is set.
        return currentOrder != null ? currentOrder.getOid() : "";
    }

    public static void setOrder(com.zenvinia.travel.psnger.model.response.CarOrder order) {
        // CarOrder is passed as an ICarOrder, so it goes through setCurrentOrder and the attribute
        // update.
        setCurrentOrder(order);
    }

    /** The current order when it is a car order, else null. */
    public static com.zenvinia.travel.psnger.model.response.CarOrder getOrder() {
        return currentOrder instanceof com.zenvinia.travel.psnger.model.response.CarOrder
                ? (com.zenvinia.travel.psnger.model.response.CarOrder) currentOrder : null;
    }
}
