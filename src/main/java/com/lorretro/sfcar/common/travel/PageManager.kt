/*
 * Maps a carpool order's flow status to the in-app route string that picks the page shown for that
 * stage. Several statuses share one route, so the page depends only on the group a status falls
 * in. A null status, or any status not listed, yields null, so callers must handle the case where
 * there is no page to open.
 */
package com.lorretro.sfcar.common.travel

import com.didi.travel.sdk.common.DTSFCFlowStatus

class PageManager {
    companion object {
        @JvmStatic
        fun getScheme(status: DTSFCFlowStatus?): String? {
            return when (status) {
                DTSFCFlowStatus.KFSFCFlowStatus_WaitingReply -> {
                    "kfhxztravel://sfc/wait"
                }
                DTSFCFlowStatus.KFSFCFlowStatus_InviteNeedPay -> {
                    "kfhxztravel://sfc/invite"
                }
                // Four statuses, from waiting for the driver to start through the trip itself,
                // share the single in-service page.
                DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveStart,
                DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveComing,
                DTSFCFlowStatus.KFSFCFlowStatus_DriverArrived,
                DTSFCFlowStatus.KFSFCFlowStatus_TripBegun -> {
                    //行程中
                    "kfhxztravel://sfc/inservice"
                }
                DTSFCFlowStatus.KFSFCFlowStatus_OrderEndNeedPay,
                DTSFCFlowStatus.KFSFCFlowStatus_OrderEnd -> {
                    //结束页
                    "kfhxztravel://sfc/endservice"
                }
                // Every cancellation variant, including timeout and customer-service cancellation,
                // leads to the same cancel page.
                DTSFCFlowStatus.KFSFCFlowStatus_WaitingTimeOutCancel,
                DTSFCFlowStatus.KFSFCFlowStatus_OrderHasCancel,
                DTSFCFlowStatus.KFSFCFlowStatus_OrderHasCancelAndHasPay,
                DTSFCFlowStatus.KFSFCFlowStatus_OrderHasCancelByCustomerService -> {
                    //取消状态
                    "kfhxztravel://sfc/cancelservice"
                }
                else -> null
            }
        }
    }
}
