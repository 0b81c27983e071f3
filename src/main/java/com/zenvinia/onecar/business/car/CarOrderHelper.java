package com.zenvinia.onecar.business.car;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.business.car.util.PaymentAssist;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.EstimateItem;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

public class CarOrderHelper {
    /**
     * Changes the given order in place with the form's time and addresses, then makes it the
     * current order.
     */
    public static void fillOrderFromStore(CarOrder carOrder) {
        FormStore formStore = FormStore.getInstance();
        carOrder.transportTime = formStore.getTimestamp();
        carOrder.startAddress = formStore.getDepartAddress();
        carOrder.endAddress = formStore.getDestAddress();
        DDTravelOrderStore.setCurrentOrder(carOrder);
    }

    public static void fillFormStore(String key, CarOrder carOrder) {
        fillFormStoreChecked(key, carOrder, true);
    }

    private static void fillFormStoreChecked(String key, CarOrder carOrder, boolean check) {
        LogUtil.logDebug("fillFormStore \uff1a cartype = " + carOrder.carLevel + " time = " + carOrder.transportTime);
        LogUtil.logDebug("anycar : carOrder.productid = " + carOrder.productid + " FormStore.getInstance().Bid = " + FormStore.getInstance().level);

        EstimateItem estimateItem = null;
        FormStore formStore = FormStore.getInstance();
        // If the order's product differs from a nonzero form level, the form is filled only when
        // an estimate item is stored. Otherwise nothing at all is written.
        if (carOrder.productid != FormStore.getInstance().level && FormStore.getInstance().level != 0) {
            try {
                // A failed lookup or cast is swallowed. It leaves the item null, and the method
                // returns early.
                estimateItem = (EstimateItem) FormStore.getInstance().getExtra("store_key_estimate_item");
            } catch (Exception e) {
            }
            if (estimateItem == null) {
                return;
            }
        }

        // A null or empty key writes the global form fields. Any other key stores the values under
        // that key's scope.
        if (TextUtils.isEmpty(key)) {
            formStore.setDepartAddress(carOrder.startAddress);
            formStore.setDestAddress(carOrder.endAddress);
            formStore.setTimestamp(carOrder.transportTime);
        } else {
            formStore.putScopedExtra(key, "store_start_address", carOrder.startAddress);
            formStore.putScopedExtra(key, "store_end_address", carOrder.endAddress);
            formStore.putScopedExtra(key, "store_transport_time", Long.valueOf(carOrder.transportTime));
        }
        // Pay way and its name are written only when present. This method leaves any earlier
        // stored values untouched.
        if (PaymentAssist.getInstance().selectedPayWay != null) {
            formStore.putScopedExtra(key, "store_key_payway", PaymentAssist.getInstance().selectedPayWay);
        }
        if (!TextKit.isEmpty(PaymentAssist.getInstance().payWayName)) {
            formStore.putScopedExtra(key, "store_key_payway_submit_info", PaymentAssist.getInstance().payWayName);
        }
        // Set on every path past the early return above, whatever the key.
        formStore.putScopedExtra(key, "store_recall_order", Boolean.TRUE);
        LogUtil.logDebug("anycar : FormStore.KEY_RECALL_ORDER = " + formStore.findExtra("store_recall_order"));
    }

    @Nullable
    public static CarOrder getCurrentOrder() {
        return (CarOrder) DDTravelOrderStore.getCurrentOrder();
    }

    /** Makes the order the current one (what getCurrentOrder returns). */
    public static void setOrder(@Nullable CarOrder order) {
        DDTravelOrderStore.setOrder(order);
    }

    /** The current order's status and sub-status, or null without a current order. */
    @Nullable
    public static kotlin.Pair<Integer, Integer> getOrderStatus() {
        CarOrder order = getCurrentOrder();
        return order != null ? new kotlin.Pair<>(order.status, order.substatus) : null;
    }

    /** Whether the order (the current order when null is given) has this sub-status. */
    public static boolean isCurrentSubStatus(@Nullable CarOrder carOrder, int subStatus) {
        CarOrder order = carOrder != null ? carOrder : getCurrentOrder();
        return order != null && order.substatus == subStatus;
    }

    /** The order whose trip page is active now (its pushes and polling belong to it), or null. */
    @Nullable
    private static String activeOrderId;

    /**
     * Marks the order as active (its page became active) or no longer active; reason only goes
     * to the log. Deactivating another order than the active one changes nothing.
     */
    public static synchronized void setOrderActiveState(String oid, boolean active, String reason) {
        LogUtil.logDebug("CarOrderHelper setOrderActiveState oid=" + oid + " active=" + active + " reason=" + reason);
        if (active) {
            activeOrderId = oid;
        } else if (TextUtils.equals(activeOrderId, oid)) {
            activeOrderId = null;
        }
    }

    public static String getOrderId() {
        CarOrder carOrder = getCurrentOrder();
        // With no current order this gives an empty string.
        return carOrder != null ? carOrder.getOid() : "";
    }

    public static int getProductId() {
        CarOrder carOrder = getCurrentOrder();
        if (carOrder != null) {
            return carOrder.getProductId();
        }
        return 430;
    }

    /** Business id of the current order: the product it was placed under (430 without an order). */
    public static int getBusinessId() {
        return getProductId();
    }

    /**
     * The car description of the current order's driver card (its car_title, what the older driver
     * card presenters show as car desc); null without an order or driver.
     */
    public static String getDriverType() {
        CarOrder carOrder = getCurrentOrder();
        return carOrder != null && carOrder.carDriver != null ? carOrder.carDriver.carType : null;
    }

    /** Where the current order came from (CarOrder.orderSource), 0 without a current order. */
    public static int getOrderSource() {
        CarOrder carOrder = getCurrentOrder();
        if (carOrder != null) {
            return carOrder.orderSource;
        }
        return 0;
    }

    public static int getOrderType() {
        CarOrder carOrder = getCurrentOrder();
        if (carOrder != null) {
            return carOrder.orderType;
        }
        return 0;
    }

    /**
     * notDefault decides when nothing else does. With it false, every order except a call-car
     * order counts as near, and so does no order at all.
     */
    public static boolean isNearDeparture(boolean notDefault) {
        CarOrder carOrder = getCurrentOrder();
        if (carOrder == null) return !notDefault;
        if (carOrder.isCallCar) return false;
        if (carOrder.status == 4 && carOrder.substatus == 4006) return true;
        // A departure already past gives a negative offset and counts as near. Departure in 9
        // minutes gives 540,000 ms, under the 600,000 limit, so the result is true.
        long millisOffset = carOrder.transportTime - System.currentTimeMillis();
        if (millisOffset <= 10 * 60 * 1000) return true; // 距出发时间不超过10分钟
        return !notDefault;
    }
}
