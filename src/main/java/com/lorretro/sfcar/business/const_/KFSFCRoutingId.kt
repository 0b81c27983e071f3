package com.lorretro.sfcar.business.const_

/**
 * Names each routing as a string constant in one object. Most values read KFSFC, then a camel-case
 * name, then Routing. The value does not always follow the constant name, so look an id up by its
 * string value. All values are distinct.
 */
object KFSFCRoutingId {

    const val KF_SFC_ROUTING_ID_SELECT_TIME = "KFSFCSelectTimeRouting"
    const val KF_SFC_ROUTING_ID_SELECT_PASSENGER = "KFSFCSelectPassengerCountRouting"
    const val KF_SFC_ROUTING_ID_SHARE = "KFSFCShareRouting"
    const val KF_SFC_ROUTING_ID_WAIT_SELECTABLE_CP = "KFSFCWaitSelectableCpRouting"
    const val KF_SFC_ROUTING_ID_WAIT_CANCEL = "KFSFCWaitCancelRouting"
    /**
     * MENU maps to KFSFCWaitMenuRouting and PHONE maps to KFSFCPhoneOperationRouting; the Wait and
     * Operation parts appear only in the values.
     */
    const val KF_SFC_ROUTING_ID_MENU = "KFSFCWaitMenuRouting"
    const val KF_SFC_ROUTING_ID_PHONE = "KFSFCPhoneOperationRouting"
    const val KF_SFC_ROUTING_ID_SAFETY_SHIELD = "KFSFCSafetyShieldRouting"
    const val KF_SFC_ROUTING_ID_IM = "KFSFCIMRouting"
    /**
     * These two names leave out the ROUTING_ID infix, but their values still end in Routing like
     * the rest.
     */
    const val KF_SFC_MAP_RESET = "KFSFCMapResetRouting"
    const val KF_SFC_HOME_FEEDS = "KFSFCHomeFeedsRouting"
    /**
     * WAIT_PAGE's value is KFSFCWaitServiceRouting and TRAVEL_INFO's value is
     * KFSFCWaitTravelInfoRouting, so the Wait prefix appears only in the value.
     */
    const val KF_SFC_ROUTING_ID_WAIT_PAGE = "KFSFCWaitServiceRouting"
    const val KF_SFC_ROUTING_ID_TRAVEL_INFO = "KFSFCWaitTravelInfoRouting"
    const val KF_SFC_ROUTING_ID_DRIVER_INFO = "KFSFCDriverInfoRouting"
    const val KF_SFC_ROUTING_ID_MORE_OPERATION = "KFSFCMoreOperationRouting"
    const val KF_SFC_ROUTING_ID_MAP_BUBBLE = "KFSFCMapBubbleRouting"
    const val KF_SFC_ROUTING_ID_HOME_PAGE = "KFSFCHomeRouting"
    const val KF_SFC_ROUTING_ID_END_SERVICE_PAGE = "KFSFCEndServiceRouting"
    const val KF_SFC_ROUTING_ID_CANCEL_SERVICE_PAGE = "KFSFCCancelServiceRouting"
    const val KF_SFC_ROUTING_ID_IN_SERVICE_PAGE = "KFSFCInServiceRouting"
    const val KF_SFC_ROUTING_ID_INVITE_PAGE = "KFSFCInviteRouting"
    const val KF_SFC_ROUTING_ID_INVITE_CONFIRM = "KFSFCInviteConfirmRouting"
    const val KF_SFC_ROUTING_ID_INVITE_TRIP_INFO = "KFSFCInviteTripInfoRouting"
    const val KF_SFC_ROUTING_ID_IN_STATUS_INFO = "KFSFInStatusInfoRouting"
    const val KF_SFC_ROUTING_ID_CANCEL_TRIP_INFO = "KFSFCCancelTripInfoRouting"
    /**
     * The value adds an In prefix that the constant name lacks: KFSFCInCarpoolCardRouting.
     */
    const val KF_SFC_ROUTING_ID_CARPOOL_CARD = "KFSFCInCarpoolCardRouting"
    const val KF_SFC_ROUTING_ID_END_STATUS_INFO = "KFSFCEndStatusInfoRouting"
    const val KF_SFC_ROUTING_ID_IN_SERVICE_TRIP_FLOAT = "KFSFCInServiceTripFloatRouting"
    const val KF_SFC_ROUTING_ID_END_DRIVER_CARDS = "KFSFCEndDriverCardsRouting"
    const val KF_SFC_ROUTING_ID_END_CARDS = "KFSFCEndCardsRouting"
    const val KF_SFC_ROUTING_ID_END_BILL_CARD = "KFSFCEndBillCardRouting"
    const val KF_SFC_ROUTING_ID_END_PAY_CARD = "KFSFCEndPayCardRouting"
    const val KF_SFC_ROUTING_ID_END_CUT_FEE_CARD = "KFSFCEndCutFeeCardRouting"
    /**
     * The end-service trip float is a separate id from the in-service trip float above; they
     * differ only by End versus In in the value.
     */
    const val KF_SFC_ROUTING_ID_END_SERVICE_TRIP_FLOAT = "KFSFCEndServiceTripFloatRouting"
    const val KF_SFC_ROUTING_ID_CREATE_ORDER = "KFSFCCreateOrderRouting"
    const val KF_SFC_ROUTING_ID_ESTIMATE_PAGE = "KFSFCEstimateRouting"
    const val KF_SFC_ROUTING_ID_ESTIMATE_FORM = "KFSFCEstimateFormRouting"
    const val KF_SFC_ROUTING_ID_HOME_POSITION = "KFSFCHomePositionRouting"
    /**
     * Driver-related routings have four distinct ids: DRIVER_INFO, DRIVER_CARD, CANCEL_DRIVER_CARD
     * and END_DRIVER_CARDS.
     */
    const val KF_SFC_ROUTING_ID_CANCEL_DRIVER_CARD = "KFSFCCancelDriverCardsRouting"
    const val KF_SFC_ROUTING_ID_DRIVER_CARD = "KFSFCDriverCardsRouting"
    /**
     * WAIT_GUIDE's value spells out OperationArea, which also appears in OPERATION_AREA's value
     * below, but the two strings are still different.
     */
    const val KF_SFC_ROUTING_ID_WAIT_GUIDE = "KFSFCWaitGuideOperationAreaRouting"
    const val KF_SFC_ROUTING_ID_CANCEL_REAL_CALL = "KFSFCCancelRealCallRouting"
    const val KF_SFC_ROUTING_ID_CONFIRM_START_TRIP = "KFSFCConfirmStartTripRouting"
    const val KF_SFC_ROUTING_ID_OPERATION_AREA = "KFSFCOperationAreaRouting"
    const val KF_SFC_ROUTING_ID_HOME_PROGRESS_ORDER = "KFSFCHomeProgressOrderRouting"
    const val KF_SFC_ROUTING_ID_HOME_COMMUNICATION = "KFSFCHomeCommunicationRouting"
    const val KF_SFC_ROUTING_ID_PREPAY= "KFSFCPrepayRouting"

}
