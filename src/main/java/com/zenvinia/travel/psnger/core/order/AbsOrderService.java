/*
 * Tracks the current order's status through an OrderPollingManager for polling and an
 * OrderPushManager for push messages, both built in the constructor. startListening registers the
 * receivers and starts polling, pause and resume hold and restart polling through two flags, and
 * stop and release tear it down. Statuses that arrive by poll or push reach dispatchOrderStatus,
 * which writes them into DDTravelOrderStore.currentOrder and notifies two listener lists.
 * Subclasses supply getFrequencyTime and may replace the polling manager through
 * createPollingManager.
 */
package com.zenvinia.travel.psnger.core.order;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.annotation.Nullable;

import com.didi.sdk.messagecenter.MessageCenter;
import com.didichuxing.omega.sdk.Omega;
import com.zenvinia.sdk.messagecenter.M;
import com.zenvinia.travel.psnger.AppLifecycleManager;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.common.push.PushManager;
import com.zenvinia.travel.psnger.core.OrderProcessService;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus;
import com.zenvinia.travel.psnger.core.poll.BasePoller;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiDefaultEvent;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.NextPayResult;
import com.zenvinia.travel.psnger.model.response.NextTotalFeeDetail;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;
import com.zenvinia.travel.psnger.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class AbsOrderService implements OrderService, PushManager.CommonMessageListener {
    public OrderPollingManager pollingManager;
    public OrderPushManager pushManager;

    public AbsOrderService() {
        if (this.pollingManager == null) {
            // createPollingManager runs inside this constructor, so a subclass override executes
            // before that subclass's own field initializers and must not read those fields while
            // building the manager.
            this.pollingManager = createPollingManager();
        }
        if (this.pushManager == null) {
            OrderPushManager orderPushManager = new OrderPushManager();
            // The push manager holds a back reference to this service so that its message handlers
            // can reach it.
            orderPushManager.orderService = this;
            this.pushManager = orderPushManager;
        }
    }

    /** True between startListening and stop; a resume restarts polling only then. */
    private boolean listening;
    /** Set by pause: polling is held until resume. */
    private boolean paused;

    /**
     * Registers the status receivers and starts polling the current order; cancelOrder counts the
     * elapsed time since the order began.
     */
    @Override
    public void startListening(boolean cancelOrder) {
        listening = true;
        registerListeners();
        startOrderStatusPoll(cancelOrder);
    }

    /**
     * createForRefresh restarts the polling from scratch; otherwise the status is queried once.
     */
    @Override
    public void refreshState(boolean createForRefresh, boolean cancelOrder) {
        if (createForRefresh) {
            // Polling is stopped first so that startListening finds the poller idle and starts it
            // again with new threshold, frequency and offset, instead of only firing a single
            // query.
            OrderPollingManager pollingManager = this.pollingManager;
            if (pollingManager != null) {
                pollingManager.stopPolling();
            }
            startListening(cancelOrder);
        } else {
            queryOrderStatus(null);
        }
    }

    @Override
    public void pause() {
        // While this flag is set, startOrderStatusPoll returns at once, so nothing restarts
        // polling until resume.
        paused = true;
        OrderPollingManager pollingManager = this.pollingManager;
        if (pollingManager != null) {
            pollingManager.stopPolling();
        }
    }

    @Override
    public void resume() {
        // A resume without an earlier pause does nothing, so it never starts a second poll.
        if (!paused) {
            return;
        }
        paused = false;
        if (listening) {
            // Restarts with hasDiffTime false, so the poller starts over with an offset of zero.
            startOrderStatusPoll(false);
        }
    }

    @Override
    public void release() {
        stop();
        unregisterListeners();
    }

    @Override
    public void stop() {
        // Clearing this flag keeps a later resume from restarting polling; stop leaves the
        // receivers registered, and only release removes them.
        listening = false;
        LogUtil.print("AbsOrderService stopOrderService");
        Omega.trackEvent("process_service_stop_service");
        Context context = TravelSDK.getContext();
        // The service, the app-state listener and the countdown timer are cleaned up only when a
        // context exists, but polling is stopped below in either case.
        if (context != null) {
            context.stopService(new Intent(TravelSDK.getContext(), OrderProcessService.class));
            OrderPollingManager pollingManager = this.pollingManager;
            if (pollingManager != null) {
                AppLifecycleManager lifecycleManager = AppLifecycleManager.getInstance();
                AppLifecycleManager.AppStateListener appStateListener = pollingManager.appStateListener;
                // Removal locks the lifecycle manager's listener list, the same lock
                // startOrderStatusPoll holds when it adds the listener.
                synchronized (lifecycleManager.listeners) {
                    lifecycleManager.listeners.remove(appStateListener);
                }
                CountDownTimer countDownTimer = pollingManager.countDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    pollingManager.countDownTimer = null;
                }
            }
        }
        OrderPollingManager pollingManager = this.pollingManager;
        if (pollingManager != null) {
            pollingManager.stopPolling();
        }
    }

    @Override
    public void startOrderStatusPoll(boolean hasDiffTime) {
        if (paused) {
            return;
        }
        TravelSDK.getContext();
        boolean serviceRunning = OrderProcessService.isRunning;
        OrderPollingManager pollingManager = this.pollingManager;
        if (pollingManager != null) {
            long frequencyTime = getFrequencyTime();
            ICarOrder iCarOrder = DDTravelOrderStore.currentOrder;
            if (iCarOrder != null) {
                int i = 0;
                if (hasDiffTime) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The elapsed time is measured from departure time when the start broadcast
                    // type is 1, otherwise from creation time; it is then cut to whole seconds.
                    if (iCarOrder.getStartBroadcastTimeType() == 1) {
                        i = (int) (currentTimeMillis - iCarOrder.getDepartureTime());
                    } else {
                        i = (int) (currentTimeMillis - iCarOrder.getCreateTime());
                    }
                    i /= 1000;
                    int maxTime = pollingManager.maxTimeThreshold;
                    // An elapsed time above the poller's threshold, or a negative one from a start
                    // time in the future, resets the offset to zero. Example: created 90 500 ms
                    // ago with a 600 000 ms threshold gives i = 90 and diffMaxTime = 90 000.
                    if (i * 1000L > maxTime || i < 0) {
                        i = 0;
                    }
                }
                // The poller counts the elapsed time through diffMaxTime, its offset.
                long maxTimeThreshold = (long) pollingManager.maxTimeThreshold;
                long diffMaxTime = (long) (i * 1000);
                LogUtil.print("startOrderStatusPoll maxTimeThreshold=" + maxTimeThreshold + ", frequencyTime=" + frequencyTime + ", diffMaxTime=" + diffMaxTime);
                BasePoller basePoller = pollingManager.poller;
                // If the poller is already running, it is kept as it is and one immediate query is
                // made, so its time budget is not restarted.
                if (basePoller.isPolling()) {
                    pollingManager.pollOrderStatus(0);
                } else {
                    basePoller.setCallback(pollingManager.pollingListener);
                    pollingManager.poller.start(maxTimeThreshold, frequencyTime, diffMaxTime);
                }
                AppLifecycleManager lifecycleManager = AppLifecycleManager.getInstance();
                AppLifecycleManager.AppStateListener appStateListener = pollingManager.appStateListener;
                // The app-state listener is added under the list's lock on every call that reaches
                // here.
                synchronized (lifecycleManager.listeners) {
                    lifecycleManager.listeners.add(appStateListener);
                }
            }
        }
    }

    @Override
    public final void notifyStateTimeout() {
        if (this.pollingManager != null) {
            // Sends the timeout event only when a polling manager exists.
            DiDiEventManager.getInstance().sendEvent(new DiDiDefaultEvent(), "event_order_state_timeout");
        }
    }

    @Override
    public final void queryOrderStatus(@Nullable ResponseListener<IOrderStatus> responseListener) {
        OrderPollingManager pollingManager = this.pollingManager;
        if (pollingManager != null) {
            // Replaces any listener stored by an earlier query; null is allowed, as in
            // refreshState.
            pollingManager.responseListener = responseListener;
            pollingManager.pollOrderStatus(0);
        }
    }

    @Override
    public final void updateStatus(IOrderStatus iOrderStatus) {
        OrderPollingManager pollingManager = this.pollingManager;
        if (pollingManager != null) {
            // Handled as a non-push status (isPush false).
            pollingManager.handleOrderStatus(iOrderStatus, false);
        }
    }

    @Override
    public final void registerListeners() {
        OrderPollingManager pollingManager = this.pollingManager;
        if (pollingManager != null) {
            DiDiEventManager.getInstance().registerReceiver("didi_travel_event_push_order_status", pollingManager.orderStatusReceiver);
        }
        OrderPushManager orderPushManager = this.pushManager;
        if (orderPushManager != null) {
            // New handler objects are created on each call, one for common messages and one each
            // for realtime fee, total fee and payment success.
            PushManager.addCommonMessageListener(new OrderPushManager.CommonMessageHandler(orderPushManager));
            PushManager.registerMessageListener(M.OrderRealtimeFeeMsg.class, new OrderPushManager.RealtimeFeeHandler(), OrderRealtimePriceCount.class);
            PushManager.registerMessageListener(M.OrderTotalFeeMsg.class, new OrderPushManager.TotalFeeHandler(), NextTotalFeeDetail.class);
            PushManager.registerMessageListener(M.OrderPaySucMsg.class, new OrderPushManager.PaySuccessHandler(), NextPayResult.class);
        }
    }

    @Override
    public final void unregisterListeners() {
        OrderPollingManager pollingManager = this.pollingManager;
        if (pollingManager != null) {
            DiDiEventManager.getInstance().unregisterReceiver("didi_travel_event_push_order_status", pollingManager.orderStatusReceiver);
        }
        OrderPushManager orderPushManager = this.pushManager;
        if (orderPushManager != null) {
            this.pollingManager.getClass();
            // Removal goes by message class through MessageCenter, not by handler instance, so
            // every handler for these four classes is dropped.
            MessageCenter.e(M.CommonMsg.class);
            MessageCenter.e(M.OrderRealtimeFeeMsg.class);
            MessageCenter.e(M.OrderTotalFeeMsg.class);
            MessageCenter.e(M.OrderPaySucMsg.class);
        }
    }

    /**
     * Stores a status of the current order and, when its status or sub-status changed, tells the
     * pages ("event_order_state_change"); they read the new state from the stored order.
     */
    @Override
    public void dispatchOrderStatus(IOrderStatus orderStatus) {
        ICarOrder order = DDTravelOrderStore.currentOrder;
        if (orderStatus == null || order == null) {
            return;
        }
        int oldStatus = order.getStatus();
        // The change is checked before the stored order is overwritten. Example: stored 4/4001 and
        // incoming 4/4002 count as a change, but the status listeners below are skipped because
        // the main status stays 4.
        boolean changed = orderStatus.status() != order.getStatus() || orderStatus.subStatus() != order.getSubStatus();
        if (order instanceof CarOrder) {
            CarOrder carOrder = (CarOrder) order;
            carOrder.status = orderStatus.status();
            carOrder.substatus = orderStatus.subStatus();
        }
        // The order keeps only DTSDKOrderStatus objects (setOrderStatus casts).
        if (orderStatus instanceof DTSDKOrderStatus) {
            // Inner listeners run for every DTSDKOrderStatus, even when nothing changed.
            order.setOrderStatus(orderStatus);
            for (Function2<DTSDKOrderStatus, Object, Unit> listener : innerStatusListeners) {
                listener.invoke((DTSDKOrderStatus) orderStatus, order);
            }
        }
        if (changed) {
            DiDiEventManager.getInstance().publish("event_order_state_change", new DiDiDefaultEvent());
            if (oldStatus != orderStatus.status()) {
                for (Function2<String, Integer, Unit> listener : statusListeners) {
                    // Status listeners get the old status as a string and the new status as an
                    // int.
                    listener.invoke(String.valueOf(oldStatus), orderStatus.status());
                }
            }
        }
    }

    /**
     * Copy-on-write lists let a listener register or unregister from inside a callback while
     * dispatch iterates; null and duplicate listeners are ignored on register.
     */
    private final List<Function2<String, Integer, Unit>> statusListeners = new CopyOnWriteArrayList<>();
    private final List<Function2<DTSDKOrderStatus, Object, Unit>> innerStatusListeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerOrderStatusListener(Function2<String, Integer, Unit> listener) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    @Override
    public void unregisterOrderStatusListener(Function2<String, Integer, Unit> listener) {
        statusListeners.remove(listener);
    }

    @Override
    public void registerAlwaysInnerStatusListener(Function2<DTSDKOrderStatus, Object, Unit> listener) {
        if (listener != null && !innerStatusListeners.contains(listener)) {
            innerStatusListeners.add(listener);
        }
    }

    @Override
    public void unregisterAlwaysInnerStatusListener(Function2<DTSDKOrderStatus, Object, Unit> listener) {
        innerStatusListeners.remove(listener);
    }

    public OrderPollingManager createPollingManager() {
        // Hook that subclasses override to supply a manager with a different poller or status
        // handling.
        return new OrderPollingManager(this);
    }

    /**
     * Interval handed to the poller as its frequency when polling starts.
     */
    public abstract long getFrequencyTime();
}
