/*
 * Handles cancelling a waiting order in two network steps. A bird call sends a pre-cancel query
 * for the current order id. A usable reply opens a bottom dialog built from the returned text and
 * icon; otherwise a toast shows the server message or a fixed retry text. The dialog's left button
 * reaches cancelOrder through ConfirmClickListener, which sends the real cancel and then either
 * pops the back stack or opens the cancel-service page. The dialog is kept in a field so that
 * willResignActive can dismiss it.
 */
package com.lorretro.sfcar.business.waitservice.waitcancel

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.sdk.kf.KFBottomContainerDialog
import com.didi.travel.sdk.core.DTOrderStore
import com.zenvinia.onecar.lorretro.component.service.helper.ParamsHelper
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.didi.payment.sign.utils.ConstantKit as SignConstantKit
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.util.dp
import com.lorretro.sfcar.business.waitservice.waitcancel.model.KFSFCPreCancelOrderModel
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.appContext
import com.lorretro.sfcar.common.util.context
import com.lorretro.sfcar.common.util.gotoNativePage
import com.lorretro.sfcar.common.util.launch
import com.didi.sdk.util.ToastHelper

class KFSFCWaitCancelInteractor(
    listener: KFSFCWaitCancelListener? = null,
    presenter: KFSFCWaitCancelPresentable? = null,
    dependency: KFSFCWaitCancelDependency? = null
) : QUInteractor<KFSFCWaitCancelPresentable, KFSFCWaitCancelRoutable, KFSFCWaitCancelListener, KFSFCWaitCancelDependency>(
    listener,
    presenter,
    dependency
),
    KFSFCWaitCancelInteractable,
    QUListener,
    KFSFCWaitCancelPresentableListener {

    /**
     * Holds the most recently built confirmation dialog and is replaced on each showCancelDialog
     * call; it stays null until a pre-cancel reply carries data.
     */
    var dialog: KFBottomContainerDialog? = null

    /**
     * The url is only logged, so every call runs the same pre-cancel request, keyed by the common
     * params plus the current order's unique id under oid.
     */
    override fun birdCallWithUrl(url: String, quContext: QUContext?) {

        KFSFCLogUtil.d("birdCallWithUrl $url")
        launch {
            val param = ParamsHelper.commonParams()
            param["oid"] = DTOrderStore.getUniqueId()
            KFSFCOrderApiRepository.pPreCancelOrder(param).collect { data ->
                data.onFailure { ToastHelper.showShortInfo(appContext, "网络错误，请重试") }
                data.onSuccess {
                    // Only a non-null reply that reports itself available opens the dialog;
                    // anything else goes to the toast branch.
                    if (it?.isAvailable() == true) {
                        showCancelDialog(it)
                    } else {
                        // A missing or empty server message is overwritten with the fixed retry
                        // text before it is shown, so the model ends up holding the text that was
                        // displayed.
                        it?.errmsg =
                            if (SignConstantKit.isNotNullOrEmpty(it?.errmsg)) it?.errmsg else "网络错误，请重试"
                        ToastHelper.showShortInfo(
                            appContext,
                            it?.errmsg
                        )
                    }

                }
            }
        }
    }

    private fun showCancelDialog(model: KFSFCPreCancelOrderModel?) {
        val data = model?.data
        // Without a data payload nothing is built or shown and no toast appears, even though the
        // reply was available.
        if (data != null) {
            val imageView = ImageView(context).apply {
                // The box is fixed at 100 by 160 dp; the 30 dp top and bottom padding leaves 100
                // dp of height for the fit-centered hold icon.
                layoutParams = FrameLayout.LayoutParams(100.dp, 160.dp)
                setPadding(0, 30.dp, 0, 30.dp)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            ConstantKit.loadImage(context, data.kfsfcData?.holdIcon, imageView)
            dialog = KFBottomContainerDialog.Builder()
                .setTitle(data.title)
                .setSubtitle(data.subtitle)
                .setBackground(KFBottomContainerDialog.BackgroundEnum.F5F5F5)
                .setTitleMaxLines(Int.MAX_VALUE).setSubTitleMaxLines(Int.MAX_VALUE)
                .setLeftButton(
                    data.confirmButtonTitle,
                    ConfirmClickListener(this)
                )
                .setRightButton(data.cancelButtonTitle, { })
                .setContentView(imageView)
                .build()
            // The dialog is shown only when the context is a FragmentActivity; otherwise it is
            // still built and stored in dialog but never displayed.
            val activity = (context as? FragmentActivity)
            activity?.supportFragmentManager?.apply {
                dialog?.show(this, "CancelDialog")
            }
        }
    }

    // Confirming in the dialog cancels the order
    class ConfirmClickListener(private val interactor: KFSFCWaitCancelInteractor) :
        View.OnClickListener {
        /**
         * Calls the outer interactor's private cancelOrder, which Kotlin allows a nested class to
         * reach.
         */
        override fun onClick(v: View?) {
            interactor.cancelOrder()

        }
    }

    /**
     * Sends the actual cancel for the same oid the pre-cancel used and picks the next screen from
     * the result.
     */
    private fun cancelOrder() {
        launch {
            val param = ParamsHelper.commonParams()
            param["oid"] = DTOrderStore.getUniqueId()
            KFSFCOrderApiRepository.pCancelOrder(param).collect { result ->
                result.onFailure { ConstantKit.showToast("网络错误，请重试") }
                result.onSuccess { data ->
                    if (SignConstantKit.isNotNullOrEmpty(data?.errmsg)) {
                        ConstantKit.showToast(data?.errmsg!!)
                    } else if (data?.isAvailable() != true) {
                        ConstantKit.showToast("网络错误，请重试")
                    }
                    data?.apply {
                        if (this.isAvailable()) {
                            // An is_silent of 1 returns to the previous page; any other value,
                            // including a null status, opens the cancel-service page.
                            val state = KFSFCOrderService.currentOrderStatus()?.is_silent
                            if (state == 1) {
                                OneNavigation.popBackStack()
                            } else {
                                gotoNativePage("kfhxztravel://sfc/cancelservice")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun didBecomeActive() {
        super.didBecomeActive()

    }

    override fun viewDidAppear() {
        super.viewDidAppear()

    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()

    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun willResignActive() {
        super.willResignActive()
        // Closes any open confirmation dialog when the interactor stops being active, so it does
        // not stay on screen past that point.
        dialog?.dismiss()
    }
}
