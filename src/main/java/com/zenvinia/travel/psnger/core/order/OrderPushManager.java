package com.zenvinia.travel.psnger.core.order;

import com.zenvinia.travel.psnger.common.push.PushManager;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiPayResultEvent;
import com.zenvinia.travel.psnger.model.event.DiDiRealtimePriceCountEvent;
import com.zenvinia.travel.psnger.model.event.DiDiTotalFeeDetailCountEvent;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.NextPayResult;
import com.zenvinia.travel.psnger.model.response.NextTotalFeeDetail;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

/**
 * The push side of the order service: common messages go to the order service, fee and payment
 * pushes are kept on the current order and published to the pages.
 */
public class OrderPushManager {
    public AbsOrderService orderService;

    /** Hands each common message to the order service of the push manager. */
    public static final class CommonMessageHandler implements PushManager.CommonMessageListener {
        private final OrderPushManager pushManager;

        public CommonMessageHandler(OrderPushManager pushManager) {
            this.pushManager = pushManager;
        }

        @Override
        public void postCommonMessage(int what, String obj) {
            AbsOrderService service = pushManager.orderService;
            if (service != null) {
                service.postCommonMessage(what, obj);
            }
        }
    }

    /** The realtime price of the trip: kept on the order and published as "event_realtime_price_refresh". */
    public static final class RealtimeFeeHandler implements PushManager.MessageListener<OrderRealtimePriceCount> {
        @Override
        public void onMessage(OrderRealtimePriceCount model) {
            CarOrder order = DDTravelOrderStore.getOrder();
            if (order != null) {
                order.mRealtimePriceCount = model;
            }
            DiDiEventManager.getInstance().publish("event_realtime_price_refresh", new DiDiRealtimePriceCountEvent(model));
        }
    }

    /** The total fee at the end of the trip: kept on the order and published as "event_push_total_feedetail". */
    public static final class TotalFeeHandler implements PushManager.MessageListener<NextTotalFeeDetail> {
        @Override
        public void onMessage(NextTotalFeeDetail model) {
            CarOrder order = DDTravelOrderStore.getOrder();
            if (order != null) {
                order.feeDetail = model;
            }
            DiDiTotalFeeDetailCountEvent event = new DiDiTotalFeeDetailCountEvent();
            event.totalFeeDetail = model;
            DiDiEventManager.getInstance().publish("event_push_total_feedetail", event);
        }
    }

    /** The payment result: kept on the order and published as "event_push_pay_result". */
    public static final class PaySuccessHandler implements PushManager.MessageListener<NextPayResult> {
        @Override
        public void onMessage(NextPayResult model) {
            CarOrder order = DDTravelOrderStore.getOrder();
            if (order != null) {
                order.payResult = model;
            }
            DiDiPayResultEvent event = new DiDiPayResultEvent();
            event.payResult = model;
            DiDiEventManager.getInstance().publish("event_push_pay_result", event);
        }
    }
}
