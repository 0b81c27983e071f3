/*
 * Keeps an order's status fresh by running a poller and asking the order service for the status on
 * each tick, either in the main process or in a separate service process. Before a request goes
 * out, a tick must pass three checks: a signed-in token, the three-hour cap since the poll last
 * started, and a non-empty order id. The response feeds handleOrderStatusChange, which may switch
 * the order id, retune or stop the interval, post a status notification or stop the order service.
 * Status values are shared through the DRouterDataManager singleton, which also says which process
 * runs this code. startOrderStatusPoll must run first, since it attaches the callback.
 */
package com.zenvinia.travel.psnger.core.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.core.OrderProcessService;
import com.zenvinia.travel.psnger.core.poll.BasePoller;
import com.zenvinia.travel.psnger.core.poll.IPollCallbackProtocol;
import com.zenvinia.travel.psnger.core.poll.adapter.PollCallbackAdapter;
import com.zenvinia.travel.psnger.core.poll.impl.DefaultPoller;
import com.zenvinia.travel.psnger.drouter.client.DRouterDataManager;
import com.zenvinia.travel.psnger.utils.LogUtil;
import com.zenvinia.travel.psnger.utils.OmegaUtils;
import com.zenvinia.travel.psnger.utils.TextUtil;
import com.zenvinia.travel.psnger.utils.TravelNotificationUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderProcessStatusPollingPManager {
    /**
     * Three hours, 10,800,000 ms, measured in onPoll from lastPollTime; once it is exceeded, a
     * tick stops the order service instead of querying.
     */
    private final long maxPollDuration = 3 * 3600 * 1000L;
    private BasePoller poller;
    private Context context;
    private String orderId;
    /**
     * Set only when the poller is started; a recovery call on a poller that is already running
     * does not reset it.
     */
    private long lastPollTime;
    private OrderService orderService;
    /**
     * 1440 * 60 * 1000 = 86,400,000 ms; when recovering, the elapsed time goes to the poller as
     * its offset, which the poller counts against this total.
     */
    private int remainingTime = 1440 * 60 * 1000;

    /**
     * Poller callbacks; setCallback in startOrderStatusPoll attaches them, so none fire before the
     * first start.
     */
    private IPollCallbackProtocol pollCallback = new PollCallbackAdapter() {
        @Override
        public final void onPoll(int i) {
            // An empty token counts as signed out; the poll and the order service then stop, and
            // only the main process is told that polling stopped.
            boolean isLogin = !TextUtil.isEmpty(DRouterDataManager.getInstance().getToken(context));

            LogUtil.logInfoToFile("spendtime ... = " + i + " token : " + (isLogin ? "YES!!!!!!" : "NO!!!!!!"));
            // 当已经切换账号了。这里就不询问订单状态了
            if (!isLogin) {
                stopOrderStatusPoll(false);
                if (isMainProcess()) {
                    DRouterDataManager.getInstance().notifyPollStopped();
                }
                return;
            }
            // Example: a tick 10,800,001 ms after lastPollTime stops the service without sending a
            // query.
            if (System.currentTimeMillis() - lastPollTime > maxPollDuration) {
                LogUtil.logInfoToFile("poll time timeout max");
                stopOrderService();
                return;
            }
            // Type 1 marks a tick-driven query; a recovery call on a running poller sends type 0
            // instead.
            doQueryOrderStatus(1);
        }

        // Only outside the main process, and only while the service is not in the foreground, the
        // interval drops to 10 seconds and the service is started with action 2.
        @Override
        public final void onPollHeartbeat(int spendTime) {
            // 本地处于前后台时，不需要主动请求
            if (!isMainProcess() && !OrderProcessService.isForeground) {
                dealStatusPollIntervalTime(10);
                Intent intent = new Intent(context, OrderProcessService.class);
                intent.putExtra("action", 2);

                context.startService(intent);
            }
        }


        @Override
        public final void onPollTimeout() {
            LogUtil.logInfoToFile("OrderProcessStatusPollingPManager : onPollTimeout");
            // The poller has run out its duration, so both the poller and the order service stop;
            // the main process is notified only when running there.
            stopOrderStatusPoll(false);
            if (isMainProcess()) {
                LogUtil.logInfoToFile("OrderProcessStatusPollingPManager : onPollTimeout call back main process");
                DRouterDataManager.getInstance().notifyPollStopped();
            }
        }
    };

    /**
     * Only success is handled here; the response may change the order id that the next query uses.
     */
    private ResponseListener<IOrderStatus> queryListener = new ResponseListener<IOrderStatus>() {
        @Override
        public final void onSuccess(IOrderStatus response) {
            handleStatus(response);
        }

        private void handleStatus(IOrderStatus response) {
            LogUtil.logInfoToFile("queryOrderStatusListener status = "
                    + response.status() + " substatus = " + response.subStatus()
            );

            handleOrderStatusChange(response);
        }
    };

    public OrderProcessStatusPollingPManager(Context context, OrderService orderService, String orderId) {
        this.context = context;
        this.orderId = orderId;
        this.orderService = orderService;
        // Created once per manager; stopping does not replace it, so a later start reuses the same
        // poller.
        poller = createPoller();
    }

    private BasePoller createPoller() {
        return new DefaultPoller();
    }

    /**
     * 开启轮询
     * @param isRecover 是否是恢复轮询，如果是恢复轮询，会更新订单时间
     * @param frequencyTime 轮询间隔
     * @param broadcastTimeType 广播计费类型
     * @param departureTime 出发时间
     * @param createTime 创建时间
     */
    public final void startOrderStatusPoll(boolean isRecover, long frequencyTime, int broadcastTimeType, long departureTime, long createTime) {
        LogUtil.logInfoToFile("startOrderStatusPoll isRecover = " + isRecover
            + " frequencyTime = " + frequencyTime
            + " broadcastTimeType = " + broadcastTimeType
            + " departureTime = " + departureTime
            + " createTime = " + createTime
        );
        // On recovery the offset is the time since departure when broadcastTimeType is 1, and the
        // time since creation otherwise. Example: an order created 90 s ago gives 90, passed on as
        // 90,000 ms.
        int discaredSeconds = 0;
        if (isRecover) {
            if (broadcastTimeType == 1) {
                discaredSeconds = (int) (System.currentTimeMillis() - departureTime) / 1000;
            } else {
                discaredSeconds = (int) (System.currentTimeMillis() - createTime) / 1000;
            }
            // An offset above the 86,400 s total, or a negative one such as a departure still in
            // the future, falls back to 0, so the poller runs its full duration.
            if (discaredSeconds * 1000L > remainingTime || discaredSeconds < 0) {
                discaredSeconds = 0;
            }
        }
        // 恢复轮询，需要确定时长
        long remainingTime = this.remainingTime;
        long discaredMilliseconds = discaredSeconds * 1000;
        // A running poller keeps its callback, interval and lastPollTime; only one immediate query
        // of type 0 is made.
        if (poller.isPolling()) {
            // 恢复轮询，直接请求一次接口
            doQueryOrderStatus(0);
            return;
        }
        poller.setCallback(pollCallback);
        poller.start(remainingTime, frequencyTime, discaredMilliseconds);
        // Recorded after start, so the three-hour check in onPoll counts from this moment.
        lastPollTime = System.currentTimeMillis();
    }

    /**
     * 结束订单服务
     * @param isByService true 通过订单服务停止，false 通过非订单服务停止
     */
    public final void stopOrderStatusPoll(boolean isByService) {
        LogUtil.logInfoToFile("OrderProcessStatusPollingPManager stopOrderStatusPoll isByService : " + isByService);
        if (poller != null) {
            poller.stop();
        }

        // When the service itself asks for the stop, it is not stopped again here; every other
        // caller also stops the order service.
        if (!isByService) {
            // 非订单服务停止的
            stopOrderService();
        }
    }

    /**
     * Takes effect from the next query; a newOrderId in a response also overwrites it.
     */
    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 是否是主进程
     */
    private boolean isMainProcess() {
        return DRouterDataManager.getInstance().isMainProcess();
    }

    /**
     * 处理状态的变更
     */
    private void handleOrderStatusChange(IOrderStatus response) {
        boolean isChangeDriver = false;
        if (response != null) {
            // A non-empty newOrderId means the order was reassigned: later queries use the new id,
            // and the driver-change path below is taken.
            if (!TextUtils.isEmpty(response.newOrderId())) {
                // 是否换单
                orderId = response.newOrderId();
                isChangeDriver = true;
            }
        }
        // The main process applies the interval and forwards the response, null included, for
        // dispatch through DRouterDataManager.
        if (isMainProcess()) {//在主进程中直接更新ui
            LogUtil.logInfoToFile("onOrderStatusChange call back main process");
            if (response != null) {
                dealStatusPollIntervalTime(response.intervalTime());
            }
            DRouterDataManager.getInstance().dispatchOrderStatus(response);
        } else {
            LogUtil.logInfoToFile("onOrderStatusChange send Status Notification");
            if (response == null) {
                return;
            }
            int intervalTime = response.intervalTime();
            // In the service process, a driver change with a negative interval polls every 5 s
            // instead of stopping the poll.
            if (isChangeDriver && intervalTime < 0) {
                intervalTime = 5;
            }
            dealStatusPollIntervalTime(intervalTime);

            // A driver change shows the changing-driver text and returns before the status
            // comparison and the stop checks, so the stored status pair is left as it was.
            if (isChangeDriver) {
                showStatusNotification(R.string.notify_changing_driver, response.status(), response.subStatus());
                return;
            }

            // 订单状态切换时才显示通知
            int newOrderStatus = response.status();
            int newSubOrderStatus = response.subStatus();
            // A notification appears only when status or sub-status differs from the stored pair,
            // which is then overwritten; repeated responses stay silent.
            boolean unChange = DRouterDataManager.getInstance().orderStatus == newOrderStatus && DRouterDataManager.getInstance().subOrderStatus == newSubOrderStatus;
            if (!unChange) {
                DRouterDataManager.getInstance().orderStatus = response.status();
                DRouterDataManager.getInstance().subOrderStatus = response.subStatus();
                context.getString(R.string.notify_app_name);
                // 0 means no text was chosen, for example status 4 with a sub-status outside 4000
                // to 4006; showStatusNotification then shows nothing.
                int contentRid = 0;
                if (newOrderStatus == 4) {//进行中
                    switch (newSubOrderStatus) {
                        case 4000:
                            contentRid = R.string.notify_changing_driver;
                            break;
                        case 4001:
                            contentRid = R.string.notify_doing_wait;
                            break;
                        case 4002:
                            contentRid = R.string.notify_doing_driver_lat;
                            break;
                        case 4003:
                            contentRid = R.string.notify_doing_driver_arrival;
                            break;
                        case 4004:
                            contentRid = R.string.notify_doing_passenger_lat;
                            break;
                        case 4005:
                            contentRid = R.string.notify_doing_billing_lat;
                            break;
                        case 4006:
                            contentRid = R.string.notify_doing_on_service;
                            break;
                    }
                } else if (newOrderStatus == 6) {//取消
                    contentRid = R.string.notify_cancel_trip;
                }
                showStatusNotification(contentRid, newOrderStatus, newSubOrderStatus);
            }

            // Statuses 4, 7 and 1 keep the service running unless the response reports a timeout;
            // any other status stops it.
            if (newOrderStatus == 4 || newOrderStatus == 7 || newOrderStatus == 1) {// 进行中的订单才需要跟随其它的定时操作停止的
                if (response.isTimeout()) {
                    LogUtil.logInfoToFile("stop service by time out");
                    stopOrderService();
                }
                return;
            }
            LogUtil.logInfoToFile("stop service by order status : " + response.status());
            stopOrderService();
        }
    }

    /**
     * 订单状态返回后的状态栏通知
     */
    private void showStatusNotification(int stringId, int orderStatus, int subOrderStatus) {
        // With no text chosen, neither the tracking event nor the notification is sent.
        if (stringId == 0) return;
        String str = context.getString(stringId);
        Map<String, Object> params = new HashMap<>();
        params.put("order_status", orderStatus);
        params.put("sub_order_status", subOrderStatus);
        params.put("sub_title_content", str);
        OmegaUtils.trackEvent("process_service_notify_order_status_changed", params);
        TravelNotificationUtils.showNotification(context, str, "");
    }

    private void stopOrderService() {
        LogUtil.logInfoToFile("OrderProcessStatusPollingPManager  stopOrderService");
        Intent intent = new Intent(context, OrderProcessService.class);
        context.stopService(intent);
    }

    /**
     * 发起请求，查询订单状态
     * @param type 请求方式
     */
    private void doQueryOrderStatus(int type) {
        LogUtil.logInfoToFile("doQueryOrderStatus type " + type);
        // Without an order id the tick is skipped but polling goes on, so a later setOrderId or
        // recovery can resume queries.
        if (TextUtil.isEmpty(orderId)) {
            LogUtil.logInfoToFile("doQueryOrderStatus mOrderId == null");
            return;
        }

        // When this Apollo check returns true, no request is sent.
        if (Apollo.a("app_back_request_toggle", false).b()) {
            return;
        }

        OrderStatusParams params = new OrderStatusParams();
        params.setOrderId(orderId);
        params.setStatus(type);
        params.setSubStatus(DRouterDataManager.getInstance().orderStatus);
        params.setPageType(DRouterDataManager.getInstance().subOrderStatus);
        // The result comes back through queryListener.
        orderService.loadOrderStatus(context, params, queryListener);
    }

    private void dealStatusPollIntervalTime(long intervalTime) {
        LogUtil.logInfoToFile("dealStatusPollIntervalTime intervalTime : " + intervalTime);
        // A negative interval stops both the poll and the order service; 0 leaves the current
        // interval unchanged.
        if (intervalTime < 0) {//intervalTime 停止轮询
            stopOrderStatusPoll(false);
        } else if (intervalTime > 0) {
            if (poller != null) {
                // Values are seconds, converted to ms for the poller; outside the main process
                // they are capped at 10. Example: 30 becomes 10 and is sent as 10,000 ms.
                if (!DRouterDataManager.getInstance().isMainProcess() && intervalTime > 10) {
                    intervalTime = 10;
                }

                poller.updateInterval(intervalTime * 1000);
            }
        }
    }
}
