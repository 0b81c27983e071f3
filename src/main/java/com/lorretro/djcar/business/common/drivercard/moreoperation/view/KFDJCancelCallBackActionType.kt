package com.lorretro.djcar.business.common.drivercard.moreoperation.view

/**
 * Action types that KFDJCancelDialogContentView hands to its click callback. The values match
 * KFDJMoreOperationInteractor.CALL_DRIVER_SERVICE and JUMP_LINK, which the interactor compares
 * against.
 */
object KFDJCancelCallBackActionType {
    const val ACTION_CALL_DRIVER = 1
    const val JUMP_URL = 2
}
