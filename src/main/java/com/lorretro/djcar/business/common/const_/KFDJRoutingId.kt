/*
 * Holds the string ids that builders return from identifier(); for example, KFDJDriverCardsBuilder
 * returns KF_DJ_ROUTING_ID_DRIVER_CARD. Every entry is a const val, so Kotlin copies its value
 * into each place that uses it, and code using a changed value must be recompiled. Apart from the
 * two pairs marked below, every value here is different, so each id names a single routing.
 */
package com.lorretro.djcar.business.common.const_

/**
 * 业务路由的id
 */
object KFDJRoutingId {
    /**
     * 创建订单
     */
    const val KF_DJ_CREATE_ORDER_ROUTING = "KFDJCreateOrderRouting"
    /**
     * Has the same value as KF_DJ_CREATE_ORDER_ROUTING, so either name matches the same routing.
     * Changing only one of the two would make them name different routings.
     */
    const val KF_DJ_ROUTING_ID_CREATE_ORDER = "KFDJCreateOrderRouting"

    /**
     * 估价表单页
     */
    const val KF_DJ_ESTIMATE_FROM_ROUTING = "KFDJEstimateFormRouting"
    /**
     * Has the same value as KF_DJ_ESTIMATE_FROM_ROUTING, so these two names must stay in step.
     * This value is not the same as KF_DJ_ROUTING_ID_ESTIMATE_PAGE.
     */
    const val KF_DJ_ROUTING_ID_ESTIMATE_FORM = "KFDJEstimateFormRouting"

    /***
     * 行程中页面
     */
    const val KF_DJ_ROUTING_ID_IN_SERVICE_PAGE = "KFDJInServiceRouting"

    const val KF_DJ_ROUTING_ID_IN_STATUS_INFO = "KFDJInStatusInfoRouting"

    const val KF_DJ_ROUTING_ID_CARPOOL_CARD = "KFDJInCarpoolCardRouting"

    /***
     * 等待页面
     */
    const val KF_DJ_ROUTING_ID_WAIT_PAGE = "KFDJWaitServiceRouting"

    const val KF_DJ_ROUTING_ID_WAIT_STATUS_INFO = "KFDJWaitStatusInfoRouting"

    const val KF_DJ_ROUTING_ID_WAIT_CANCEL = "KFDJWaitCancelRouting"

    /***
     * 取消订单页面
     */
    const val KF_DJ_ROUTING_ID_WAIT_CANCEL_ORDER = "KFDJCancelOrderRouting"

    const val KF_DJ_ROUTING_ID_SHARE = "KFDJShareRouting"

    /***
     * 结束页面
     */
    const val KF_DJ_ROUTING_ID_END_SERVICE_PAGE = "KFDJEndServiceRouting"

    const val KF_DJ_ROUTING_ID_END_STATUS_INFO = "KFDJEndStatusInfoRouting"

    const val KF_DJ_ROUTING_ID_END_BILL_CARD = "KFDJEndBillCardRouting"

    const val KF_DJ_ROUTING_ID_END_PAY_CARD = "KFDJEndPayCardRouting"

    /**
     * This value differs from both KF_DJ_ROUTING_ID_DRIVER_CARD and
     * KF_DJ_ROUTING_ID_CANCEL_DRIVER_CARD, so each of the three driver-card ids names its own
     * routing.
     */
    const val KF_DJ_ROUTING_ID_END_DRIVER_CARDS = "KFDJEndDriverCardsRouting"

    const val KF_DJ_ROUTING_ID_END_CARDS = "KFDJEndCardsRouting"

    /***
     * 司机信息卡片
     */
    const val KF_DJ_ROUTING_ID_DRIVER_CARD = "KFDJDriverCardsRouting"

    const val KF_DJ_ROUTING_ID_DRIVER_INFO = "KFDJDriverInfoRouting"

    const val KF_DJ_ROUTING_ID_OPERATION_AREA = "KFDJOperationAreaRouting"

    const val KF_DJ_ROUTING_ID_HOME_POSITION = "KFDJHomePositionRouting"

    const val KF_DJ_ROUTING_ID_HOME_COMMUNICATION = "KFDJHomeCommunicationRouting"

    const val KF_DJ_ROUTING_ID_HOME_PROGRESS_ORDER = "KFDJHomeProgressOrderRouting"

    /**
     * The value has a "Wait" prefix that the constant name lacks; callers match on the value.
     */
    const val KF_DJ_ROUTING_ID_MENU = "KFDJWaitMenuRouting"

    const val KF_DJ_ROUTING_ID_TRAVEL_INFO = "KFDJWaitTravelInfoRouting"

    const val KF_DJ_ROUTING_ID_MORE_OPERATION = "KFDJMoreOperationRouting"

    const val KF_DJ_ROUTING_ID_CANCEL_TRIP_INFO = "KFDJCancelTripInfoRouting"

    const val KF_DJ_ROUTING_ID_INVITE_TRIP_INFO = "KFDJInviteTripInfoRouting"

    const val KF_DJ_ROUTING_ID_INVITE_CONFIRM = "KFDJInviteConfirmRouting"

    const val KF_DJ_ROUTING_ID_CONFIRM_START_TRIP = "KFDJConfirmStartTripRouting"

    const val KF_DJ_ROUTING_ID_SELECT_TIME = "KFDJSelectTimeRouting"

    const val KF_DJ_ROUTING_ID_SAFETY_SHIELD = "KFDJSafetyShieldRouting"

    const val KF_DJ_ROUTING_ID_WAIT_SELECTED_CARS = "KFDJSelectedCarsRouting"

    /**
     * The value "KFDJEstimateRouting" is not the same as the estimate form id above, so the two
     * are not interchangeable.
     */
    const val KF_DJ_ROUTING_ID_ESTIMATE_PAGE = "KFDJEstimateRouting"

    const val KF_DJ_ROUTING_ID_CANCEL_RECALL = "KFDJCancelReCallRouting"

    const val KF_DJ_ROUTING_ID_MAP_BUBBLE = "KFDJMapBubbleRouting"

    const val KF_DJ_ROUTING_ID_SELECT_PASSENGER = "KFDJSelectPassengerCountRouting"

    const val KF_DJ_ROUTING_ID_PHONE = "KFDJPhoneOperationRouting"

    const val KF_DJ_ROUTING_ID_PREPAY = "KFDJPrepayRouting"

    const val KF_DJ_ROUTING_ID_IM = "KFDJIMRouting"

    const val KF_DJ_ROUTING_ID_CANCEL_SERVICE_PAGE = "KFDJCancelServiceRouting"

    const val KF_DJ_ROUTING_ID_HOME_PAGE = "KFDJHomeRouting"

    const val KF_DJ_ROUTING_ID_CANCEL_DRIVER_CARD = "KFDJCancelDriverCardsRouting"

    const val KF_DJ_MAP_RESET = "KFDJMapResetRouting"

    const val KF_DJ_HOME_FEEDS = "KFDJHomeFeedsRouting"

    const val KF_DJ_CHANGE_DESTINATION_ROUTING = "KFDJChangeDestinationRouting"
}
