/*
 * Runs a two-step order cancellation. onCancelOrder shows a spinner and asks the server for a
 * pre-cancel card. If data comes back it opens a bottom dialog built from that model, otherwise it
 * shows a toast. The dialog's confirm button shows the spinner again and calls doCancelOrder,
 * which confirms the cancel and on success leaves the page or opens a cancel-service page. The
 * dialog is kept in a field so its right button and willResignActive can dismiss it.
 */
package com.lorretro.djcar.business.waitservice.waitcancel

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.sdk.kf.KFBottomContainerDialog
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.business.waitservice.waitcancel.model.KFDJPreCancelOrderModel
import com.lorretro.djcar.common.net.repository.KFDJOrderApiRepository
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.djcar.common.util.context
import com.lorretro.djcar.common.util.gotoNativePage
import com.lorretro.pubmodule.utils.KFPubProgressDialog
import com.lorretro.pubmodule.utils.launch

class KFDJCancelOrderInteractor(listener: KFDJCancelOrderListener? = null, presenter : KFDJCancelOrderPresentable? = null, dependency: KFDJCancelOrderDependency? = null) : QUInteractor<KFDJCancelOrderPresentable, KFDJCancelOrderRoutable, KFDJCancelOrderListener, KFDJCancelOrderDependency>(listener, presenter, dependency), KFDJCancelOrderInteractable, QUListener, KFDJCancelOrderPresentableListener {

    private var dialog: KFBottomContainerDialog?= null

    override fun onCancelOrder(oid: String) {
        val ctx = context
        KFPubProgressDialog.showDialog(ctx as? FragmentActivity, "", false)
        launch {
            val params = HashMap<String, Any>()
            params["oid"] = oid
            KFDJOrderApiRepository.preCancelOrder(params).onSuccess {
                val model = it?.data
                if (model != null) {
                    showPrecancelDialog(oid, model)
                } else {
                    // Falls back to the generic network error text when errMsg is null, empty or
                    // the literal string "null".
                    ConstantKit.showToast(
                        it?.errMsg.takeUnless { it?.isNullOrEmpty() == true || it == "null"
                        } ?: ConstantKit.asString(
                            R.string.kf_net_err_toast
                        )
                    )

                }
                // On success the spinner closes after the card or toast appears; on failure it
                // closes before the toast.
                KFPubProgressDialog.dismissProgressDialogFragmentSafely()
            }.onFailure {
                KFPubProgressDialog.dismissProgressDialogFragmentSafely()
                ConstantKit.showToast(ConstantKit.asString(R.string.kf_net_err_toast))
                KFDJLogUtil.d("preCancelOrder fail")
            }
        }
    }

    private fun showPrecancelDialog(oid: String, model: KFDJPreCancelOrderModel) {
        // The image is stretched to full width minus 24dp margins on each side and a fixed 100dp
        // height, centred in the dialog.
        val imgView = ImageView(context)
        imgView.scaleType = ImageView.ScaleType.FIT_XY
        imgView.adjustViewBounds = true
        ConstantKit.loadImage(context, model.imgUrl, imgView)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            KotlinUtils.getDp(100)
        )
        val margin = KotlinUtils.getDp(24)
        layoutParams.setMargins(margin, margin, margin, margin)
        layoutParams.gravity = Gravity.CENTER
        // Int.MAX_VALUE lets the title and subtitle wrap over as many lines as they need.
        val dialogParam = KFBottomContainerDialog.Builder()
            .setTitle(model.title)
            .setSubtitle(model.subTitle)
            .setBackground(KFBottomContainerDialog.BackgroundEnum.F5F5F5)
            .setTitleMaxLines(Int.MAX_VALUE)
            .setSubTitleMaxLines(Integer.MAX_VALUE)
            .setLeftButton(model.confirmBtnText, android.view.View.OnClickListener {
                // Confirms the cancel; doCancelOrder dismisses the spinner on both outcomes.
                KFPubProgressDialog.showDialog(context as? FragmentActivity, "", false)
                doCancelOrder(oid)
            })
            .setRightButton(model.cancelBtnText, android.view.View.OnClickListener { dialog?.dismissAllowingStateLoss() })
            .setContentView(imgView, layoutParams)
        dialog = dialogParam.build()
        val context = context as? FragmentActivity
        // If the context is not a FragmentActivity, the dialog is built but neither shown nor
        // tracked.
        context?.supportFragmentManager?.also {
            dialog?.show(it, "PreCancelDialog")
            // The exposure event is tracked only once show has been called, with an empty string
            // when the title is null.
            KFDJOmegaHelper.trackEventWithOrder(
                "kf_dj_call_cancelcard_sw",
                mapOf("popup_txt" to model.title.orEmpty())
            )
        }
    }

    /**
     * Sends only the order id. The page is left only when the response has isAvailable true, and
     * not when the call fails.
     */
    fun doCancelOrder(oid: String) {
        launch {
            val params = HashMap<String, Any>()
            params["oid"] = oid
            KFDJOrderApiRepository.confirmCancelOrder(params).onSuccess {
                KFPubProgressDialog.dismissProgressDialogFragmentSafely()
                // A non-blank server toast wins. Otherwise the success text is used if isAvailable
                // is true, else the network error text. For example, a toast of " " with
                // isAvailable true shows the success string.
                val toast = it?.data?.toast.takeUnless { it.isNullOrBlank() } ?: if (it?.isAvailable == true) ConstantKit.asString(R.string.kf_dj_order_cancel_suc) else ConstantKit.asString(R.string.kf_net_err_toast)
                ConstantKit.showToast(toast)
                if (it?.isAvailable == true) { //取消成功，退出页面
                    val order = KFDJOrderService.currentOrderStatus()
                    // The cancel-service page opens only when the current status has prepayQuery
                    // true and the current order info has isPrepaid equal to 1. A null anywhere in
                    // either chain means plain back navigation instead.
                    val needTip = order?.prepayQuery == true && KFDJOrderHelper.getCurOrderInfo()?.isPrepaid == 1
                    if (needTip) {
                        gotoNativePage("kfhxztravel://dj/cancelservice", null, false)
                    } else {
                        OneNavigation.popBackStack()
                    }
                }
            }.onFailure {
                // Failure closes the spinner and shows the generic error, leaving the page open.
                KFPubProgressDialog.dismissProgressDialogFragmentSafely()
                ConstantKit.showToast(ConstantKit.asString(R.string.kf_net_err_toast))
                KFDJLogUtil.d("pCancelOrder fail")
            }
        }

    }

    override fun willResignActive() {
        super.willResignActive()
        // Closes any open pre-cancel card when this unit resigns active, even if the host has
        // already saved its state.
        dialog?.dismissAllowingStateLoss()
    }
}
