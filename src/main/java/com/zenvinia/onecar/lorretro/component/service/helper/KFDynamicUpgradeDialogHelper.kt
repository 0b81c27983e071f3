/*
 * Builds and shows a script-driven upgrade dialog whose script URL comes from a remote experiment
 * value, and maps the action returned on close to app events. Card parameters come either from
 * inline dialog info or from a request keyed by order and dialog id. The built manager is kept so
 * that isShowing and closeUpgradeDialog can act on it.
 */
package com.zenvinia.onecar.lorretro.component.service.helper

import android.content.Context
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.travel.psnger.TravelSDK
import com.zenvinia.travel.psnger.core.matchinfo.MatchInfoService
import com.lorretro.libdynamic.viewmanager.KfDynamicDialogManager

class KFDynamicUpgradeDialogHelper {

    companion object {
        const val APPOLL_KEY = "kf_hummer_right_upgrade_dialog"
    }

    private var dialogManager: KfDynamicDialogManager? = null

    fun closeUpgradeDialog() {
        dialogManager?.closeHummerDialog()
    }

    fun isShowing(): Boolean {
        return dialogManager?.dialogFragment?.dialog?.isShowing == true
    }

    /**
     * 展示动态升级弹窗
     * @param tag 动态弹窗标志位
     * @param dialogueId 动态弹窗id
     */
    fun showUpgradeDialog(context: Context, tag: String, dialogueId: String?, oid: String?, dialogueInfo: Map<*, *>?) {
        // Prevents a second dialog from stacking while one is visible.
        if (isShowing()) {
            return
        }
        val cdnUrl = ApolloUtil.getApolloExperimentValue(
            APPOLL_KEY,
            "cdn_url", ""
        )
        // Nothing is shown without a configured script URL.
        if (cdnUrl.isNullOrEmpty()) return
        val cardParams = mutableMapOf<String, Any>()
        // Inline dialogueInfo wins over dialogueId, and if both are empty the method returns
        // without showing anything.
        if (!dialogueInfo.isNullOrEmpty()) {
            cardParams.put("dialogInfo", dialogueInfo)
        } else if (!dialogueId.isNullOrEmpty()) {
            val requestParams = mutableMapOf<String, Any>()
            // Falls back to the current order id when none is passed.
            val parseOid =  oid ?: CarOrderHelper.getOrderId()
            requestParams.put("oid",parseOid)
            requestParams.put("dialogid",dialogueId)
            cardParams.put("requestParams",requestParams)
        } else  {
            return
        }
        val builder = KfDynamicDialogManager.Builder()
        builder.setContext(context)
        builder.setJsUrl(cdnUrl)
        builder.setCardId(tag)
        builder.setDialogType(1)
        builder.setCasperCardParams(cardParams)
        // The dialog is closed before the action is read. A missing or non-string action stops
        // here, and unknown actions are ignored.
        builder.setCloseCallback {
                closeUpgradeDialog()
                val action = it?.get("action") as? String ?: return@setCloseCallback
                when(action) {
                    "cancel_order" -> { // 取消当前订单事件
                        BaseEventPublisher.getPublisher().publish("event_onservice_cancel_trip")
                    }
                    "refresh_match_info" -> { // 刷新运力等待接口
                        (TravelSDK.getService("match_info") as? MatchInfoService)?.refreshRequest()
                    }
                    "wait_cancel_order" -> {
                        BaseEventPublisher.getPublisher().publish("event_confirm_send_order",false)
                    }
                }
            }
        // Replaces any earlier manager reference.
        this.dialogManager = builder.build()
        dialogManager?.showHummerDialog()
    }



}
