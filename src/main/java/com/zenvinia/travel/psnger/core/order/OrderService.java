package com.zenvinia.travel.psnger.core.order;

import android.content.Context;

import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.zenvinia.travel.psnger.common.net.base.ITravelOrderListener;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;

/**
 * Order polling and query contract; loadOrderStatus and fetchOrderStatus take the same arguments,
 * and implementations may leave either one empty.
 */
public interface OrderService {

    void startListening(boolean cancelOrder);

    void refreshState(boolean createForRefresh, boolean cancelOrder);

    void stop();

    void pause();

    void resume();

    void dispatchOrderStatus(IOrderStatus order);

    void loadOrderStatus(Context context, OrderStatusParams params, ResponseListener<? extends IOrderStatus> notifyParent);

    void fetchOrderStatus(Context context, OrderStatusParams params, ResponseListener<? extends IOrderStatus> notifyParent);

    void fetchOrderDetail(Context context, BaseOrderDetailParams params, ITravelOrderListener notifyParent);

    /**
     * Results go to the listener, typed with OrderRealtimePriceCount.
     */
    void fetchRealtimePrice(Context context, String orderId, final ResponseListener<OrderRealtimePriceCount> listener);

    void release();

    /** Starts polling the current order; hasDiffTime counts the time since the order began. */
    void startOrderStatusPoll(boolean hasDiffTime);

    /** Tells the pages the order status polling has timed out. */
    void notifyStateTimeout();

    /** Queries the status of the current order at once; the result goes to the listener. */
    void queryOrderStatus(ResponseListener<IOrderStatus> responseListener);

    /** Handles a status of the current order got from outside. */
    void updateStatus(IOrderStatus iOrderStatus);

    void registerListeners();

    void unregisterListeners();

    /** Listens to the order-status pushes. */
    default void registerPush() {
        registerListeners();
    }

    default void unregisterPush() {
        unregisterListeners();
    }

    /** Starts tracking the order (status push and polling). */
    default void startOrderService(boolean isRecover, boolean isBackgroundRequest) {
        startListening(false);
    }

    default void stopOrderService() {
        stop();
    }

    /** The order service the travel SDK hands out (as OrderServiceManager gets it). */
    static OrderService get(Context context) {
        return (OrderService) TravelSDK.getService("order", "");
    }

    /** Told (old status as text, new status) each time the current order's status changes. */
    void registerOrderStatusListener(Function2<String, Integer, Unit> listener);

    void unregisterOrderStatusListener(Function2<String, Integer, Unit> listener);

    /** Told every status the current order gets (changed or not), with the order. */
    void registerAlwaysInnerStatusListener(Function2<DTSDKOrderStatus, Object, Unit> listener);

    void unregisterAlwaysInnerStatusListener(Function2<DTSDKOrderStatus, Object, Unit> listener);
}
