/*
 * Lists the driver-card button-area styles, each with a status string and a maximum count of
 * visible buttons.
 */
package com.lorretro.sfcar.business.common.drivercard.operationarea.view

/**
 * 司机卡片页面状态 & 数值
 */
enum class OperationAreaStyle(val status: String, val maxCount: Int) {
    OperationInviteStyle("invite", 3),
    OperationInNotBegunStyle("inNotBegun", 6),
    OperationInBegunStyle("inBegun", 6),
    OperationEndStyle("end", 3)
}
