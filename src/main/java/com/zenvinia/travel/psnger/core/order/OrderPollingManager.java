package com.zenvinia.travel.psnger.core.order;

import android.content.Context;
import android.os.CountDownTimer;

import com.zenvinia.travel.psnger.AppLifecycleManager;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.core.poll.BasePoller;
import com.zenvinia.travel.psnger.core.poll.IPollCallbackProtocol;
import com.zenvinia.travel.psnger.core.poll.adapter.PollCallbackAdapter;
import com.zenvinia.travel.psnger.core.poll.impl.DefaultPoller;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;
import com.zenvinia.travel.psnger.utils.LogUtil;

/**
 * The polling side of the order service: a poller asks for the status of the current order at the
 * service's interval; statuses from polling and from push go through handleOrderStatus to the
 * order service.
 */
public class OrderPollingManager {
    public final AbsOrderService orderService;
    public BasePoller poller;
    /** Total polling time in ms (24 h); startOrderStatusPoll gives the time already spent to the poller as its offset. */
    public int maxTimeThreshold = 1440 * 60 * 1000;
    public CountDownTimer countDownTimer;
    /** Gets the result of the next status query only (queryOrderStatus). */
    public ResponseListener<IOrderStatus> responseListener;

    /** Queries on each poll; tells the service when the polling time is used up. */
    public final IPollCallbackProtocol pollingListener = new PollCallbackAdapter() {
        @Override
        public void onPoll(int count) {
            pollOrderStatus(count);
        }

        @Override
        public void onPollTimeout() {
            stopPolling();
            orderService.notifyStateTimeout();
        }
    };

    /** Queries at once when the app comes back to the foreground. */
    public final AppLifecycleManager.AppStateListener appStateListener = new AppLifecycleManager.AppStateListener() {
        @Override
        public void onStateChanged(int state) {
            if (state == AppLifecycleManager.STATE_FOREGROUND && poller.isPolling()) {
                pollOrderStatus(0);
            }
        }
    };

    /** Statuses pushed over the long connection. */
    public final DiDiEventManager.DiDiEventReceiver<IOrderStatus> orderStatusReceiver = new DiDiEventManager.DiDiEventReceiver<IOrderStatus>() {
        @Override
        public void onReceive(String key, IOrderStatus event) {
            if (event != null) {
                handleOrderStatus(event, true);
            }
        }
    };

    public OrderPollingManager(AbsOrderService orderService) {
        this.orderService = orderService;
        this.poller = createPoller();
    }

    public BasePoller createPoller() {
        return new DefaultPoller();
    }

    public void stopPolling() {
        if (poller != null) {
            poller.stop();
        }
    }

    /** Asks for the status of the current order; count is the poll number (0 for a query on demand). */
    public void pollOrderStatus(int count) {
        final ResponseListener<IOrderStatus> caller = responseListener;
        responseListener = null;
        Context context = TravelSDK.getContext();
        ICarOrder order = DDTravelOrderStore.currentOrder;
        if (context == null || order == null) {
            if (caller != null) {
                caller.onFail(null);
                caller.onFinish(null);
            }
            return;
        }
        LogUtil.print("OrderPollingManager pollOrderStatus count=" + count);
        OrderStatusParams params = new OrderStatusParams();
        params.setOrderId(order.getOid());
        params.setStatus(order.getStatus());
        params.setSubStatus(order.getSubStatus());
        orderService.fetchOrderStatus(context, params, new ResponseListener<IOrderStatus>() {
            @Override
            public void onSuccess(IOrderStatus status) {
                handleOrderStatus(status, false);
                if (caller != null) {
                    caller.onSuccess(status);
                }
            }

            @Override
            public void onError(IOrderStatus status) {
                if (caller != null) {
                    caller.onError(status);
                }
            }

            @Override
            public void onFail(IOrderStatus status) {
                if (caller != null) {
                    caller.onFail(status);
                }
            }

            @Override
            public void onFinish(IOrderStatus status) {
                if (caller != null) {
                    caller.onFinish(status);
                }
            }
        });
    }

    /**
     * Hands a status of the current order to the service; a status of another order is dropped. A
     * new interval the server asks for updates the poller.
     */
    public synchronized void handleOrderStatus(IOrderStatus status, boolean isPush) {
        if (status == null) {
            return;
        }
        ICarOrder order = DDTravelOrderStore.currentOrder;
        if (order != null && status.oid() != null && !status.oid().equals(order.getOid())) {
            return;
        }
        if (status.intervalTime() > 0 && poller != null) {
            poller.updateFrequencyTime(status.intervalTime() * 1000L);
        }
        orderService.dispatchOrderStatus(status);
    }
}
