package com.zenvinia.onecar.message;

import com.didi.sdk.messagecenter.annotations.Subscriber;
import com.didi.sdk.messagecenter.model.UnifyMessage;
import com.zenvinia.onecar.business.car.model.OrderStatusNotifyModel;
import com.zenvinia.onecar.business.car.model.PreDispatchNotifyModel;
import com.zenvinia.onecar.business.car.model.SkinNotifyModel;
import com.zenvinia.onecar.business.car.model.UpdateBannerModel;
import com.zenvinia.onecar.business.car.model.UpdateDestModel;
import com.zenvinia.onecar.lorretro.component.betterdeparturecard.model.UpdateDepartureStatusModel;

/**
 * One UnifyMessage subclass per push type. Both the order-status push and the order-finish push
 * carry OrderStatusNotifyModel, so the payload alone does not tell them apart; the message class
 * does.
 */
public class Unify {

    /**
     * 统一消息的订单状态推送
     */
    @Subscriber(a = 10020)
    public static class OrderStatusNotifyMsg extends UnifyMessage<OrderStatusNotifyModel> {}

    /**
     * 更新终点
     */
    @Subscriber(a = 10001)
    public static class UpdateDestMsg extends UnifyMessage<UpdateDestModel> {}

    /**
     * 推送更新banner
     */
    @Subscriber(a = 221)
    public static class BannerUpdateMsg extends UnifyMessage<UpdateBannerModel> {}

    /**
     * 统一消息的finish订单状态推送
     */
    @Subscriber(a = 10030)
    public static class OrderFinishNotifyMsg extends UnifyMessage<OrderStatusNotifyModel> {}

    /**
     * 预分配推送
     */
    @Subscriber(a = 90001)
    public static class PreDispatchNotifyMsg extends UnifyMessage<PreDispatchNotifyModel> {
    }

    /**
     皮肤更新推送
     */
    @Subscriber(a = 90003)
    public static class SkinNotifyMsg extends UnifyMessage<SkinNotifyModel>{}

    /**
     * 修改上车点结果推送 (the departure change of the order was settled).
     * The push id is not known from the tree; 10031 is an assumed value.
     */
    @Subscriber(a = 10031)
    public static class KFUpdateOrderDepartureMsg extends UnifyMessage<UpdateDepartureStatusModel> {}

    /**
     * 途经点到达推送 (the driver reached a stop-over of the order).
     * The push id is not known from the tree; 10032 is an assumed value.
     */
    @Subscriber(a = 10032)
    public static class KFStopoverArrivedNotification extends UnifyMessage<KFStopoverArrivedNotificationModel> {}

    /**
     * 行程中情绪/沟通卡片更新推送 (the in-trip communicate card should be requested again); the body
     * is not read. The push id is not known from the tree; 10033 is an assumed value.
     */
    @Subscriber(a = 10033)
    public static class KFOnServiceEmotionNotifyMsg extends UnifyMessage<String> {}
}
