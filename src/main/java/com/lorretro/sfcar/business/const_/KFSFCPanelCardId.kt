/*
 * Declares panel card ids as top-level string constants. Each value is the constant's name in
 * camel case with a KFSFCCardId prefix, for example MAP_RESET gives KFSFCCardIdMapReset. The one
 * exception is KF_SFC_CARD_ID_SAFETY, whose value is KFSFCSafety.
 */
package com.lorretro.sfcar.business.const_

const val KF_SFC_CARD_ID_MAP_RESET = "KFSFCCardIdMapReset"
const val KF_SFC_CARD_ID_HOME_POSITION = "KFSFCCardIdHomePosition"
const val KF_SFC_CARD_ID_HOME_FEEDS = "KFSFCCardIdHomeFeeds"
const val KF_SFC_CARD_ID_HOME_COMMUNICATION = "KFSFCCardIdHomeCommunication"
const val KF_SFC_CARD_ID_HOME_PROGRESS_ORDER = "KFSFCCardIdHomeProgressOrder"
const val KF_SFC_CARD_ID_ESTIMATE_FORM = "KFSFCCardIdEstimateForm"
const val KF_SFC_CARD_ID_ESTIMATE_BUTTON = "KFSFCCardIdEstimateButton"
const val KF_SFC_CARD_ID_DRIVER_CARD = "KFSFCCardIdDriverCard"
const val KF_SFC_CARD_ID_CARPOOL_CARD = "KFSFCCardIdCarpoolCard"
const val KF_SFC_CARD_ID_IN_STATUS_INFO = "KFSFCCardIdInStatusInfo"
const val KF_SFC_CARD_ID_INVITE_CONFIRM_INFO = "KFSFCCardIdInviteConfirmInfo"
const val KF_SFC_CARD_ID_INVITE_TRIP_INFO = "KFSFCCardIdInviteTripInfo"
const val KF_SFC_CARD_ID_CANCEL_TRIP_INFO = "KFSFCCardIdCancelTripInfo"
/**
 * The end-service cards run from status info through top, driver, bill, explain, pay, bottom and
 * pay-button cards. The cut fee card is declared separately, after the cancel cards.
 */
const val KF_SFC_CARD_ID_END_STATUS_INFO = "KFSFCCardIdEndStatusInfo"
const val KF_SFC_CARD_ID_TRIP_FLOAT = "KFSFCCardIdTripFloat"
const val KF_SFC_CARD_ID_END_CARDS_TOP = "KFSFCCardIdEndCardsTop"
const val KF_SFC_CARD_ID_END_DRIVER_CARDS = "KFSFCCardIdEndDriverCards"
const val KF_SFC_CARD_ID_END_BILL_CARDS = "KFSFCCardIdEndBillCards"
const val KF_SFC_CARD_ID_END_BILL_EXPLAIN = "KFSFCCardIdEndBillExplain"
const val KF_SFC_CARD_ID_END_PAY_CARDS = "KFSFCCardIdEndPayCards"
const val KF_SFC_CARD_ID_END_CARDS_BOTTOM = "KFSFCCardIdEndCardsBottom"
const val KF_SFC_CARD_ID_END_PAY_CARDS_BUTTON = "KFSFCCardIdEndPayCardsButton"
const val KF_SFC_CARD_ID_CANCEL_DRIVER_CARDS = "KFSFCCardIdCancelDriverCards"
const val KF_SFC_CARD_ID_CANCEL_REAL_CALL = "KFSFCCardIdCancelRealCall"
const val KF_SFC_CARD_ID_END_CUT_FEE_CARD = "KFSFCCardIdEndCutFeeCard"

/**
 * This id stands apart after a blank line and does not use the KFSFCCardId prefix; its value is
 * KFSFCSafety.
 */
const val KF_SFC_CARD_ID_SAFETY = "KFSFCSafety"
