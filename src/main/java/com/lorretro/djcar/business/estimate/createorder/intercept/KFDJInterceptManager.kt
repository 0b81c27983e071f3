/*
 * Turns a failed order-send response into a follow-up on screen. interceptWithModel compares the
 * response errNo with the InterceptCode values. Depending on the match, it shows a confirm dialog,
 * passes a parsed popup to the presentable, toasts and re-estimates, or starts prepayment; any
 * other code falls back to a toast of errMsg. The confirm button of the existing-order dialog
 * calls recoverOrderByTag, which sends the order id to one of two recovery helpers chosen by
 * business tag.
 */
package com.lorretro.djcar.business.estimate.createorder.intercept

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.recover.common.OrderRecoveryManager
import com.zenvinia.sdk.recover.common.RecoveryBizTag
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.widget.KFreeDialog
import com.kf.universal.open.UniversalPayAPI
import com.kf.universal.open.param.UniversalPayParams
import com.lorretro.djcar.R
import com.lorretro.djcar.business.estimate.createorder.KFDJCreateOrderPresentable
import com.lorretro.djcar.business.estimate.createorder.model.SendOrderModel
import com.lorretro.djcar.common.router.recovery.KFDJOrderRecoveryHelper
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.gotoNativePage
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.djcar.common.util.getContext
import com.lorretro.pubmodule.utils.KFPubGsonUtil
import com.kf.universal.open.callback.PayCallback

object KFDJInterceptManager {

    /**
     * 原oid恢复
     */
    @JvmStatic
    fun recoverOrderByTag(oid: String?, bizTag: String?) {
        // A null oid only writes a log line and no recovery is tried. Tags must match exactly, and
        // a null or unknown tag falls through to the last branch.
        if (oid != null) {
            // "sfc" and "real_time_order" go to OrderRecoveryManager, each with its own tag;
            // "kf_valet" and every other tag go to KFDJOrderRecoveryHelper. For example, tag "sfc"
            // with oid "123" recovers through BIZ_TAG_SFC.
            if (TextUtils.equals(bizTag, "sfc")) {
                OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_SFC, oid, null)
            } else if (TextUtils.equals(bizTag, "kf_valet")) {
                KFDJOrderRecoveryHelper.recoveryOrder(oid)
            } else if (TextUtils.equals(bizTag, "real_time_order")) {
                OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_WYC, oid, null)
            } else {
                KFDJOrderRecoveryHelper.recoveryOrder(oid)
            }
        } else {
            KFDJLogUtil.i("KFSFCInterceptManager recoveryOrder oid null")
        }
    }

    fun interceptWithModel(model: SendOrderModel?, presentable: KFDJCreateOrderPresentable?) {
        LogUtil.fi("interceptWithModel ${model?.errNo} with: obj =[" + KFDJInterceptManager + "]")
        // A null model ends here with no toast or dialog, only the log line above.
        if (model == null) {
            return
        }
        when (model.errNo) {
            // Both buttons of this dialog only dismiss it. Its title and message come from the
            // intercept block of the response.
            InterceptCode.InterceptCodeCommonDialog.value -> {
                val close = ConstantKit.asString(R.string.kf_dj_estimate_common_dialog_cancel)
                val confirm = ConstantKit.asString(R.string.kf_dj_estimate_common_dialog_confirm)
                KFreeDialog.create(getContext(),
                        null,
                        model.data?.intercept?.title,
                        model.data?.intercept?.msg,
                        close,
                        { freeDialog, _ -> freeDialog.dismiss() },
                        confirm,
                        { freeDialog, _ -> freeDialog.dismiss() })
                        .also {
                            (getContext() as? FragmentActivity)?.supportFragmentManager?.also { it1 ->
                                it.show(it1, "KFreeDialog")
                                // The popup event is recorded only when a FragmentActivity was
                                // found and the dialog was shown, with the error code as
                                // popup_type.
                                KFDJOmegaHelper.trackEvent("kf_dj_bubble_popup_sw", mapOf("popup_type" to model.errNo))
                            }
                        }
            }
            InterceptCode.InterceptCodeProtocol.value -> {
                // authPopup arrives as a JSON string and is parsed into AuthPopup here. The result
                // is handed straight to the presentable to show the protocol dialog.
                KFPubGsonUtil.fromJson(model.data?.intercept?.authPopup, SendOrderModel.AuthPopup::class.java)
                        .also {
                            presentable?.showInterceptDialog(it)
                        }
            }
            InterceptCode.InterceptCodeReEstimate.value -> {
                // The server message is shown first, then the presentable is asked for a fresh
                // estimate.
                ToastHelper.showShortInfo(getContext(), model.errMsg)
                presentable?.reEstimate()
            }
            InterceptCode.InterceptCodeHasOrder.value -> {
                val close = ConstantKit.asString(R.string.kf_dj_estimate_common_dialog_cancel)
                val confirm = ConstantKit.asString(R.string.kf_dj_estimate_common_dialog_confirm)
                // This dialog shows errMsg with no title. Only its confirm button goes further: it
                // passes the intercept oid to recoverOrderByTag, with jumpAction used as the
                // business tag.
                KFreeDialog.create(getContext(),
                        null,
                        null,
                        model.errMsg,
                        close,
                        { freeDialog, _ -> freeDialog.dismiss() },
                        confirm,
                        { freeDialog, _ ->
                            freeDialog.dismiss()
                            // 恢复已有订单
                            recoverOrderByTag(model.data?.intercept?.oid, model.data?.intercept?.jumpAction)
                        })
                        .also {
                            (getContext() as? FragmentActivity)?.supportFragmentManager?.also { it1 ->
                                it.show(it1, "KFreeDialog")
                                KFDJOmegaHelper.trackEvent("kf_dj_bubble_popup_sw", mapOf("popup_type" to model.errNo))
                            }
                        }
            }
            InterceptCode.InterceptCodeNeedPay.value -> {
                val data = model.data
                val intercept = data?.intercept
                // The order id is read once here, so the pay callback saves the same id that was
                // put into the pay parameters.
                val oid = data?.getCurOrderId()
                // The pay parameters combine the prepay trade id from the response, the login
                // token, the current city id as text and the order id.
                val params = UniversalPayParams().apply {
                    outTradeId = intercept?.prePayData?.outTradeId
                    accessKeyId = KFConst.ACCESS_KEY_ID.toInt()
                    outToken = CoreLoginFacade.getToken()
                    cityId = LocationController.getInstance().cityId.toString()
                    this.oid = oid
                    source = 1
                }
                UniversalPayAPI.startPrepayActivity(getContext() as? Activity, params, object : PayCallback {
                    // A failure is only logged; no page is opened.
                    override fun onFailure() {
                        LogUtil.fi("startPrepayActivity onCancel with: obj =[" + this + "]")
                    }

                    override fun onSuccess() {
                        // The paid order becomes the current order id before the wait page is
                        // opened.
                        KFDJOrderService.saveCurOrderId(oid)
                        gotoNativePage("kfhxztravel://dj/wait", null, false)
                        LogUtil.fi("startPrepayActivity onSuccess with: obj =[" + this + "]")
                    }
                })
            }
            InterceptCode.InterceptCodePhoneVerify.value -> {
                // popup is a JSON string. When parsing it yields null, the plain error toast is
                // shown instead of the phone verification dialog.
                val verifyPhonePopup = KFPubGsonUtil.fromJson(model.data?.intercept?.popup, SendOrderModel.VerifyPhonePopup::class.java)
                if (verifyPhonePopup == null) {
                    ToastHelper.showShortInfo(getContext(), model.errMsg)
                } else {
                    presentable?.showVerifyPhoneInterceptDialog(verifyPhonePopup)
                }
            }
            else -> {
                // Every code not listed above just toasts the server message.
                ToastHelper.showShortInfo(getContext(), model.errMsg)
            }
        }
    }
}
