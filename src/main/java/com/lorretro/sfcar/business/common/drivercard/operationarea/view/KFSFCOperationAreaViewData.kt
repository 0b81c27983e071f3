/*
 * Turns an order's detail data and flow status into the state of the driver card's button area.
 * The companion factory first picks an OperationAreaStyle from the status. That style's maxCount
 * caps how many buttons are visible. When the order has more buttons than the cap, the last
 * visible slot becomes a synthetic "more" button and the rest go into moreButtons. The click
 * callback is stored on the result for the view to call.
 */
package com.lorretro.sfcar.business.common.drivercard.operationarea.view

import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.business.const_.KFSFCButtonActionType
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

/**
 *  司机卡片视图Model层
 */
class KFSFCOperationAreaViewData {

    /**
     * Buttons shown in the area, including the synthetic "more" button when the list overflows.
     */
    var buttons: MutableList<KFSFCOrderDetailModel.ButtonListData> = mutableListOf()
    /**
     * Stays null unless the order's buttons exceed the style's maxCount.
     */
    var moreButtons: MutableList<KFSFCOrderDetailModel.ButtonListData>? = null

    companion object {


        /**
         * 订单详情 ->  视图数据
         */
        fun orderDetailConvertViewData(
            orderData: KFSFCOrderDetailModel.DataInfo?,
            statusFlow: DTSFCFlowStatus,
            callback: (KFSFCOrderDetailModel.ButtonListData, MutableList<KFSFCOrderDetailModel.ButtonListData>) -> Unit
        ): KFSFCOperationAreaViewData? {
            // A null order gives null rather than empty view data, so callers must handle null.
            if (orderData == null) {
                return null
            }
            val newViewData = KFSFCOperationAreaViewData()

            newViewData.clickCallback = callback

            // 订单状态
            newViewData.operationStyle = when {
                statusFlow == DTSFCFlowStatus.KFSFCFlowStatus_InviteNeedPay -> OperationAreaStyle.OperationInviteStyle
                // This relies on DTSFCFlowStatus ordering: any status from WaitingDriveStart
                // through DriverArrived, inclusive, uses the not-begun style.
                statusFlow >= DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveStart &&
                        statusFlow <= DTSFCFlowStatus.KFSFCFlowStatus_DriverArrived -> OperationAreaStyle.OperationInNotBegunStyle
                statusFlow == DTSFCFlowStatus.KFSFCFlowStatus_TripBegun -> OperationAreaStyle.OperationInBegunStyle
                else -> OperationAreaStyle.OperationEndStyle
            }

            // 按钮
            val maxCount = newViewData.operationStyle.maxCount

            if (KotlinUtils.isNotNullOrEmpty(orderData.buttonList)) {
                val buttons = orderData.buttonList!!
                val count = buttons.size
                // For example, with the invite style (maxCount 3) and 3 buttons, all are shown and
                // no "more" button is added.
                if (count <= maxCount) {
                    newViewData.buttons.addAll(buttons)
                } else {
                    // One slot is kept for "more". For example, with 5 buttons and maxCount 3,
                    // buttons 0–1 are shown, "more" is third, and buttons 2–4 go to moreButtons.
                    val buttonCount = maxCount - 1
                    newViewData.buttons.addAll(buttons.subList(0, buttonCount))
                    // "更多"按钮
                    val moreButton = KFSFCOrderDetailModel.ButtonListData().apply {
                        actionType = KFSFCButtonActionType.MORE.actionName
                    }
                    newViewData.buttons.add(moreButton)

                    newViewData.moreButtons = mutableListOf()
                    newViewData.moreButtons?.addAll(
                        buttons.subList(
                            buttonCount, count
                        )
                    )
                }
            }

            return newViewData
        }



    }


    /**
     * Only a default; orderDetailConvertViewData always overwrites it.
     */
    var operationStyle: OperationAreaStyle = OperationAreaStyle.OperationInNotBegunStyle
    var clickCallback: ((KFSFCOrderDetailModel.ButtonListData, MutableList<KFSFCOrderDetailModel.ButtonListData>) -> Unit)? =
        null


}
