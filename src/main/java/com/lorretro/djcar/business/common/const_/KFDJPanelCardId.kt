/*
 * Defines top-level string ids for the panel cards of each page stage. They run from the estimate
 * form, through the wait, in-service and end-of-trip cards, to the cancel recall card.
 */
package com.lorretro.djcar.business.common.const_

const val KF_DJ_CARD_ID_ESTIMATE_FORM = "KFDJEstimateForm"
const val KF_DJ_CARD_ID_WAIT_STATUS = "KFDJCardIdWaitStatus"
const val KF_DJ_CARD_ID_WAIT_SELECTED_CARS = "KFDJCardIdWaitSelectedCars"
/**
 * The value here starts with KFSFC instead of KFDJ, as does KF_DJ_CARD_ID_END_STATUS_INFO.
 * Constant names and their values do not always share a prefix.
 */
const val KF_DJ_CARD_ID_DRIVER_CARD = "KFSFCCardIdDriverCard"
const val KF_DJ_CARD_ID_BUTTON = "KFDJButton"
const val KF_DJ_CARD_ID_IN_STATUS_INFO = "KFDJCardIdInStatusInfo"
const val KF_DJ_CARD_ID_END_CARDS_TOP = "KFDJCardIdEndCardsTop"
const val KF_DJ_CARD_ID_END_CARDS_BOTTOM = "KFDJCardIdEndCardsBottom"
const val KF_DJ_CARD_ID_END_PAY_CARDS = "KFDJCardIdEndPayCards"
const val KF_DJ_CARD_ID_END_PAY_CARDS_BUTTON = "KFDJCardIdEndPayCardsButton"
const val KF_DJ_CARD_ID_END_DRIVER_CARDS = "KFDJCardIdEndDriverCards"
const val KF_DJ_CARD_ID_END_STATUS_INFO = "KFSFCCardIdEndStatusInfo"
const val KF_DJ_CARD_ID_CANCEL_REAL_CALL = "KFDJCancelRealCall"
