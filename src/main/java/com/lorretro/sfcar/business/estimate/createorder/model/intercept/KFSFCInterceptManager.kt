/*
 * Turns a failed create-order response into a reaction chosen by its errno: a generic or
 * existing-order dialog, a toast, or a call back into the page through IKFSFCInterceptInteractable
 * for the protocol popup, a new estimate or pre-payment. Dialogs use the shared util context and
 * are shown only when it is a FragmentActivity. Confirming the existing-order dialog passes the
 * intercept oid and jump_action to recoverOrderByTag. The object keeps no state of its own.
 */
package com.lorretro.sfcar.business.estimate.createorder.model.intercept

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.recover.common.OrderRecoveryManager
import com.zenvinia.sdk.recover.common.RecoveryBizTag
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.widget.KFreeDialog
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.createorder.KFSFCCreateOrderListener
import com.lorretro.sfcar.business.estimate.createorder.model.AuthPopup
import com.lorretro.sfcar.business.estimate.createorder.model.InterceptCode
import com.lorretro.sfcar.business.estimate.createorder.model.KFSFCCreateOrderResponseModel
import com.lorretro.sfcar.business.estimate.createorder.model.KFSFCOrderInterceptData
import com.lorretro.sfcar.business.recovery.KFSFCOrderRecoveryHelper
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.context

/**
 * @Description: 单例管理器
 *
 */
object KFSFCInterceptManager {
    /**
     * 根据不同类型恢复订单
     *
     * @param oid          订单id
     * @param bizTag       订单类型，包括：kf_valet
     */
    @JvmStatic
    fun recoverOrderByTag(oid: String?, bizTag: String?) {
        // A null oid only logs; an empty oid is not filtered and still reaches the recovery calls.
        if (oid != null) {
            // "sfc", a null tag and any unrecognized tag all go to KFSFCOrderRecoveryHelper, so
            // only "kf_valet" and "real_time_order" reach OrderRecoveryManager, with BIZ_TAG_DJC
            // and BIZ_TAG_WYC respectively.
            if (TextUtils.equals(bizTag, "sfc")) {
                KFSFCOrderRecoveryHelper.recoveryOrder(oid)
            } else if (TextUtils.equals(bizTag, "kf_valet")) {
                OrderRecoveryManager.recoveryOrder(  RecoveryBizTag.BIZ_TAG_DJC, oid, null)
            } else if (TextUtils.equals(bizTag, "real_time_order")) {
                OrderRecoveryManager.recoveryOrder( RecoveryBizTag.BIZ_TAG_WYC, oid, null)
            } else {
                KFSFCOrderRecoveryHelper.recoveryOrder(oid)
            }
        } else {
            KFSFCLogUtil.i("KFSFCInterceptManager recoveryOrder oid null")
        }
    }


    fun interceptWithModel(
        obj: KFSFCCreateOrderResponseModel?,
        interceptCallback: IKFSFCInterceptInteractable?,
        listener: KFSFCCreateOrderListener?
    ) {
        LogUtil.fi("KFSFCInterceptManagerinterceptWithModel ${obj?.errno} with: obj =[${this}]")
        // A null response is logged and then ignored, with no toast or callback.
        if (obj == null) return
        val errno = obj.errno
        // errno is compared against the InterceptCode values in turn; a code matching none falls
        // through to the final toast branch.
        if (errno == InterceptCode.InterceptCodeCommonDialog.value) {
            //弹窗
            val dialog = KFreeDialog.create(
                context,
                null,
                null,
                if (obj.intercept?.msg.isNullOrEmpty() || obj.intercept?.msg == "null") {
                    // optString turns a JSON null into the text "null", so that text is treated
                    // like an empty message and replaced by the default dialog content.
                    ConstantKit.asString(R.string.kf_sfc_estimate_common_dialog_content)
                } else {
                    obj.intercept?.msg
                },
                ConstantKit.asString(R.string.kf_sfc_estimate_common_dialog_cancel),
                { freeDialog, _ -> freeDialog.dismiss() },
                ConstantKit.asString(R.string.kf_sfc_estimate_common_dialog_confirm),
                { freeDialog, _ -> freeDialog.dismiss() }
            )
            (context as? FragmentActivity)?.supportFragmentManager?.let { dialog.show(it, "KFreeDialog") }
        } else if (errno == InterceptCode.InterceptCodeProtocol.value) {
            //需要弹出协议
            interceptCallback?.showInterceptDialog(obj.intercept?.authPopup)
        } else if (errno == InterceptCode.InterceptCodeReEstimate.value) {
            //重新请求预估
            val errmsg = obj.errmsg
            // A null errmsg skips the toast, but reEstimate still runs; the timeout branch below
            // behaves the same way.
            errmsg?.let { ConstantKit.showToast(it) }
            interceptCallback?.reEstimate()
        } else if (errno == InterceptCode.InterceptTimeOut.value) {
            //超时，toast提示后重新预估
            val errmsg = obj.errmsg
            errmsg?.let { ConstantKit.showToast(it) }
            interceptCallback?.reEstimate()
        } else if (errno == InterceptCode.InterceptCodeHasOrder.value) {
            //已有订单，弹窗提示
            val dialog = KFreeDialog.create(
                context,
                null,
                null,
                obj.intercept?.msg,
                ConstantKit.asString(R.string.kf_sfc_estimate_common_dialog_cancel),
                { freeDialog, _ -> freeDialog.dismiss() },
                ConstantKit.asString(R.string.kf_sfc_estimate_common_dialog_confirm),
                { freeDialog, _ ->
                    freeDialog.dismiss()
                    // 恢复已有订单
                    recoverOrderByTag(obj.intercept?.oid, obj.intercept?.jumpAction)
                }
            )
            (context as? FragmentActivity)?.supportFragmentManager?.let { dialog.show(it, "KFreeDialog") }
        } else if (errno == InterceptCode.InterceptCodeNeedPay.value) {
            //需要预付，先检查是否有预付单号

            val preId = obj.intercept?.prePayData?.outTradeId
            // isEmpty covers both a missing pre_pay_data block, which leaves preId null, and a
            // missing out_trade_id, which optString leaves as ""; either case stops before the
            // payment callback.
            if (TextUtils.isEmpty(preId)) {
                //提示用户重新发单
                ConstantKit.showToast("发单失败，请重试")
            } else {
                //吊起支付
                interceptCallback?.interceptNeedPay(obj.intercept, obj.curOid, listener)
            }
        } else {
            //其他错误，toast提示
            val errmsg = obj.errmsg
            // A null errmsg here means the user sees nothing at all.
            errmsg?.let { ConstantKit.showToast(it) }
        }
    }

    /**
     * Supplied by the caller of interceptWithModel and never stored; every call on it is skipped
     * when the passed instance is null.
     */
    interface IKFSFCInterceptInteractable {
        //展示协议弹窗
        fun showInterceptDialog(authPopup: AuthPopup?)

        //进行预付
        fun interceptNeedPay(
            intercept: KFSFCOrderInterceptData?,
            curOrderId: String?,
            listener: KFSFCCreateOrderListener?
        )

        //重新请求预估
        fun reEstimate()
    }
}
