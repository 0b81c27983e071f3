/*
 * Provides the order service registered under the alias "fixed_polling". Its poller ignores
 * frequency updates and always uses pollingInterval. The polling manager's status handler
 * recomputes that interval whenever an incoming status differs from the current order and only
 * then passes the status on to the normal handling. The interval is looked up per status name in
 * an Apollo toggle, in seconds, and falls back to 15 seconds.
 */
package com.zenvinia.travel.psnger.core.order;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.travel.psnger.core.poll.BasePoller;
import com.zenvinia.travel.psnger.core.poll.impl.DefaultPoller;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;
import com.zenvinia.travel.psnger.utils.TextUtil;

@ServiceProvider(alias = "fixed_polling")
public class FixedPollingOrderService extends OrderServiceImpl {

    /**
     * Milliseconds; updatePollingInterval replaces it.
     */
    public long pollingInterval = 15000L;

    // 其余的查看父类
    @Override
    public final OrderPollingManager createPollingManager() {
        // 重写createPollingManager方法，替换默认的Poller
        return new OrderPollingManager(this) {
            @Override
            public final BasePoller createPoller() {
                return new DefaultPoller() {
                    @Override
                    public final void updateFrequencyTime(long frequency) {
                        // 忽略传入值，始终使用固定的轮询间隔
                        frequencyTime = FixedPollingOrderService.this.pollingInterval;
                    }
                };
            }

            @Override
            public final synchronized void handleOrderStatus(IOrderStatus status, boolean isPush) {
                // 在这里更新轮询时间
                ICarOrder iCarOrder = DDTravelOrderStore.currentOrder;
                if (iCarOrder != null) {
                    // Only positive values count as a change, and the comparison runs before super
                    // stores the new status.
                    boolean statusChanged = status.subStatus() > 0 && status.subStatus() != iCarOrder.getSubStatus() || status.status() > 0 && status.status() != iCarOrder.getStatus();
                    if (statusChanged) {
                        updatePollingInterval(FixedPollingOrderService.this, status.status(), status.subStatus());
                    }
                }

                super.handleOrderStatus(status, isPush);
            }

        };
    }

    /**
     * 根据订单状态更新轮询间隔，间隔（秒）从Apollo读取，默认15秒
     */
    public static void updatePollingInterval(FixedPollingOrderService fixedPollingOrderService, int status, int subStatus) {
        String targetStatus = null;
        // Main statuses 4 and 5 map to names; any other status leaves the name null.
        switch (status) {
            case 4:
                targetStatus = "Inservice";
                break;
            case 5:
                targetStatus = "NeedPay";
                break;
        }

        // 子状态优先于主状态
        switch (subStatus) {
            // Example: status 4 with sub-status 4001 gives "WaitingDriver", while status 4 with
            // sub-status 0 keeps "Inservice".
            case 2003:
                targetStatus = "WaitReply";
                break;
            case 4001:
                targetStatus = "WaitingDriver";
                break;
        }
        if (TextUtil.isEmpty(targetStatus)) {
            // With no name, the interval goes back to 15 000 ms without a toggle lookup.
            fixedPollingOrderService.pollingInterval = 15 * 1000L;
        } else {
            long pollingInterval = 15L;
            try {
                IToggle toggle = Apollo.getToggle("global_order_status_loop_interval");
                // A disabled toggle or any exception keeps the 15-second default.
                if (toggle.allow()) {
                    pollingInterval = toggle.getExperiment().getParam(targetStatus, 15L);
                }
            } catch (Exception e) {
            }
            // Converts the seconds from the toggle into milliseconds, for example 10 becomes 10
            // 000.
            pollingInterval *= 1000L;
            fixedPollingOrderService.pollingInterval = pollingInterval;
        }
    }

}
