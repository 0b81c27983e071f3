/*
 * Drives the go-now card from predict-manager events. Only guide items of the V2 type are kept.
 * The card is hidden when none remain, and it is redrawn only when the list differs from the one
 * last shown. A guide card in the same event opens a guide dialog at most once per order. Tapping
 * an item or confirming the dialog sends an upgrade request for the current order. An order
 * timeout dismisses the dialog and hides the card.
 */
package com.zenvinia.onecar.lorretro.component.gonow.v2

import android.os.Bundle
import android.view.View
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.component.gonow.CommonGoNowPresenter
import com.zenvinia.onecar.lorretro.component.gonow.model.OrderUpgradeParam
import com.zenvinia.onecar.thirdparty.ThirdPartyDialog
import com.zenvinia.onecar.utils.listsEqual
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.wait.GuideCard
import com.zenvinia.travel.psnger.model.response.wait.GuidePackage
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

class GoNowV2CardPresenter(mComponentParams: ComponentParams) :
    CommonGoNowPresenter<IGoNowV2>(mComponentParams) {

    /**
     * Passed to both showDialog2 and dismissDialog, so the protocol callback closes the same
     * loading dialog it opened.
     */
    private val requestCode = 0xC

    private val predictListener = object : BaseEventPublisher.OnEventListener<PredictManageInfo> {
        override fun onEvent(event: String?, info: PredictManageInfo?) {
            // A list holding only non-V2 items becomes empty here, so it hides the card just as a
            // null event does.
            val guideItems = info?.guideList?.filter { it.isGoNowV2Type() }
            if (info == null || guideItems.isNullOrEmpty()) {
                view.view.visibility = View.GONE
            } else {
                view.view.visibility = View.VISIBLE
                // Hiding the card never clears the cached list, so a later identical list makes
                // the card visible again without redrawing it.
                if (!listsEqual(this@GoNowV2CardPresenter.guideItems, guideItems)) {
                    showGuideItems(guideItems, info.guidePackage)
                    this@GoNowV2CardPresenter.guideItems = guideItems
                }
            }
            // Runs whether the card is shown or hidden; showGuideDialog decides whether a dialog
            // appears.
            info?.guideCard?.let {
                showGuideDialog(it)
            }
        }
    }

    /**
     * The list last passed to showGuideItems, compared with listsEqual.
     */
    private var guideItems: List<PredictManageInfo.GuideItem>? = null

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        subscribeEvent("event_update_predict_manager", predictListener)
        val orderListener = object : BaseEventPublisher.OnEventListener<Any> {
            override fun onEvent(event: String?, data: Any?) {
                dialog?.dismissAllowingStateLoss()
                view?.view?.visibility = View.GONE
            }
        }
        // This listener is released through autoRelease, while the predict listener is
        // unsubscribed by hand in onPreDestroy.
        subscribeEvent("event_order_timeout", orderListener).autoRelease()
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        unsubscribeEvent("event_update_predict_manager", predictListener)
        dialog?.dismissAllowingStateLoss()
    }

    private fun showGuideItems(
        items: List<PredictManageInfo.GuideItem>,
        guidePackage: GuidePackage?
    ) {
        view.showGuideItems(items, guidePackage) { item ->
            val fragment = currentFragment
            val fragmentManager = fragment.fragmentManager
            // If the fragment manager is null, a third-party item falls through to a direct
            // upgrade with no protocol check.
            if (item.isToTc() && fragmentManager != null) {
                val msg = context.getString(R.string.change_call_precancel_loading)
                // The loading dialog stays open until the protocol result arrives, and the upgrade
                // is sent only when that result is true.
                showOrderInterceptWebPage(msg)
                ThirdPartyDialog.checkProtocol(context, fragmentManager, 1) {
                    dismissDialog(requestCode)
                    if (it) {
                        sendUpgradeOrder(item.sourceType, item.type)
                    }
                }
            } else {
                sendUpgradeOrder(item.sourceType, item.type)
            }
        }
    }

    private fun sendUpgradeOrder(sourceType: String, type: Int) {
        // With no current order, the tap does nothing.
        CarOrderHelper.getCurrentOrder()?.let {
            val param = OrderUpgradeParam(it.oid, it.orderType, sourceType, type)
            sendOrderHandler.upgradeOrder(param, MySendOrderOrderEventListener())
        }
    }

    private var dialog: GuideThirdPartyDialog? = null

    private fun showGuideDialog(card: GuideCard) {
        val order = CarOrderHelper.getCurrentOrder()
        val oid = order?.oid
        val fm = currentFragment?.fragmentManager
        // Returns before the shown flag is set, so a later event for the same order can still open
        // the dialog.
        if (fm == null || oid == null) return
        // The guide dialog is shown at most once per order
        if (!CarPreferences.getInstance().isThirdDialogShown(oid)) {
            // The flag is stored before show, so the order counts as shown even if the dialog is
            // never confirmed.
            CarPreferences.getInstance().setThirdDialogShown(oid)
            val callback = object : GuideThirdPartyDialog.Callback {
                override fun onSuccess() {
                    val sourceType = card.sourceType
                        // A blank sourceType makes confirming the dialog send nothing.
                        if (!sourceType.isNullOrBlank()) {
                            val param = OrderUpgradeParam(order!!.oid, order.orderType, sourceType, card.type)
                            sendOrderHandler.upgradeOrder(param, MySendOrderOrderEventListener())
                        }
                }

                override fun onClose() {}
            }
            // Kept so that a timeout or onPreDestroy can dismiss it.
            dialog = GuideThirdPartyDialog(card, callback).apply {
                show(fm, "WaitRspCancelInterceptDialog")
            }
        }
    }

    private fun showOrderInterceptWebPage(msg: String) {
        // The dialog cannot be cancelled, so only dismissDialog with requestCode closes it.
        showDialog2(LoadingDialogInfo(requestCode).apply {
            setContent(msg)
            setCancelable(false)
        })
    }
}
