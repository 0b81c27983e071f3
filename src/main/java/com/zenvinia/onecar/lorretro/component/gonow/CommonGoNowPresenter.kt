/*
 * Presenter logic shared by the go-now cards: it upgrades an order through a SendOrderHandler and
 * turns each outcome into UI. The handler is built in init with a factory whose interceptor maps
 * server error numbers to info dialogs, a third-party dialog, an intercept web page, a
 * blocked-order flow or a retry of the pending parameter. Activity results are forwarded to the
 * handler, and the handler is released on pre-destroy. MySendOrderOrderEventListener shows a
 * loading dialog when sending or address checking starts and dismisses it when they end or fail.
 * It also shows an address bottom sheet and publishes events on upgrade or cancel match.
 */
package com.zenvinia.onecar.lorretro.component.gonow

import android.content.Intent
import androidx.fragment.app.Fragment
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo
import com.zenvinia.onecar.business.car.model.AddressValidityResponse
import com.zenvinia.onecar.business.car.ui.activity.SendOrderInterceptWebActivity
import com.zenvinia.onecar.lorretro.component.gonow.model.OrderUpgradeParam
import com.zenvinia.onecar.lorretro.component.gonow.model.OrderUpgradedEventInfo
import com.zenvinia.onecar.lorretro.component.service.order.OrderFailInterceptor
import com.zenvinia.onecar.lorretro.component.service.order.SendOrderHandler
import com.zenvinia.onecar.lorretro.utils.LorreTroBottomDialog
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.thirdparty.ThirdPartyDialog
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.webview.WebViewModel
import com.zenvinia.sdk.widget.KFreeDialog
import com.zenvinia.travel.psnger.model.response.SendOrderResult
import com.zenvinia.travel.psnger.store.DDTravelOrderStore

/**
 * 立即出发通用逻辑
 */
open class CommonGoNowPresenter<ViewT : IView> (mComponentParams: ComponentParams) : IPresenter<ViewT>(mComponentParams.activity) {

    /**
     * Used by the interceptor to show its info dialogs.
     */
    private val navigation = mComponentParams.businessContext.navigation
    protected val mBizContext = mComponentParams.businessContext
    protected val mActivity = mComponentParams.activity

    // 需求单升级到实时单
    protected val sendOrderHandler: SendOrderHandler

    /**
     * The factory is an inner class, so its interceptors reach this presenter's dialogs,
     * navigation and sendOrderHandler when they run.
     */
    init {
        val factory = OrderUpgradeFailInterceptorFactory()
        sendOrderHandler = SendOrderHandler(context, factory)
    }

    /**
     * Final, so subclasses cannot stop results from reaching the handler, including the one from
     * the intercept page started with request code 75.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        sendOrderHandler.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The handler is released after the base cleanup, once per presenter.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        sendOrderHandler.release()
    }

    /**
     * Opens the intercept URL in SendOrderInterceptWebActivity, with caching on, base params
     * posted and a blank title; the model travels under the "web_view_model" extra.
     */
    private fun showOrderInterceptWebPage(url: String) {
        val model = WebViewModel()
        model.isSupportCache = true
        model.isPostBaseParams = true
        model.title = ""
        model.url = url
        val intent = Intent(context, SendOrderInterceptWebActivity::class.java)
        intent.putExtra("web_view_model", model)
        startIntentForResult(intent, 75)
    }

    /**
     * Not cancelable, so the user cannot dismiss it while a request is pending; id 11 is the id
     * that initScopes dismisses.
     */
    private fun showLoadingDialog(content: String) {
        val dialogInfo = LoadingDialogInfo(11)
        dialogInfo.content = content
        dialogInfo.cancelable = false
        showDialog2(dialogInfo)
    }

    /**
     * Dismisses the loading dialog shown by showLoadingDialog, matched by the shared id 11.
     */
    private fun initScopes() {
        dismissDialog(11)
    }

    /**
     * Each create call returns a new interceptor bound to the business context.
     */
    private inner class OrderUpgradeFailInterceptorFactory : OrderFailInterceptor.Factory {
        override fun create(): OrderFailInterceptor {
            return object : OrderFailInterceptor(mBizContext) {
                override fun createFragment(): Fragment? {
                    return currentFragment
                }

                /**
                 * Does nothing when the handler holds no pending parameter; otherwise it resends
                 * it with a new listener and then clears it.
                 */
                override fun retry() {
                    val param = sendOrderHandler.pendingUpgradeParam
                    if (param != null) {
                        sendOrderHandler.upgradeOrder(param, MySendOrderOrderEventListener())
                        sendOrderHandler.pendingUpgradeParam = null
                    }
                }

                /**
                 * Returning true means the failure was handled here; false leaves it to the
                 * handler's own failure path.
                 */
                override fun shouldInterceptFailure(result: SendOrderResult, param: OrderUpgradeParam?): Boolean {
                    val msg =  result.errmsg
                    when (result.errno) {
                        // Shows the server message in an info dialog whose button only closes it.
                        1171 -> {
                            navigation.showDialog(KFreeDialog.createInfoDialog(
                                    mActivity, null, msg, {freeDialog, _ ->
                                freeDialog.dismiss()
                            }))
                            return true
                        }

                        // Tries the third-party dialog first, then the intercept page; it returns
                        // false when data is null or the URL is null or blank.
                        1130 -> {
                            val item = result.data
                            if (item != null) {
                                val fragment = currentFragment
                                val fragmentManager = fragment?.fragmentManager
                                // Without a fragment manager the third-party check is skipped and
                                // only the URL is tried.
                                if (fragmentManager != null && ThirdPartyDialog.needIntercept(mActivity, fragmentManager, item)) {
                                    return true
                                }
                                val url = item.interceptUrl
                                if (!(url == null || url.isBlank())) {
                                    if ("mask_check" == item.type) {
                                    }
                                    showOrderInterceptWebPage(url)
                                    return true
                                }
                            }
                            return false
                        }

                        // Passes the blocked result and the original parameter to the handler,
                        // with a new listener so its steps drive the same loading and dialog UI.
                        1049 -> {
                            sendOrderHandler.handleBlockedOrder(mActivity, result, param, MySendOrderOrderEventListener())
                            return true
                        }

                        // Tracks the popup exposure with its text, and on dismiss tracks the click
                        // with the popup text and the "i know" button text.
                        1170 -> {
                            LorreTroOmegaHelper.trackOrderEventWithParam("kf_reserve_callingcard_cancel_sw", "popup_txt", msg)
                            navigation.showDialog(KFreeDialog.createInfoDialog(context, null,  msg, { freeDialog, _ ->
                                LorreTroOmegaHelper.trackOrderEventWithParams("kf_reserve_callingcard_nochange_ck", mapOf(
                                    "popup_txt" to msg,
                                    "bt_txt" to context.resources.getString(R.string.i_know)
                                ))
                                freeDialog.dismiss()
                            }))
                            return true
                        }

                        1010 -> {
                            // The current order is cleared before the dialog shows; after the user
                            // dismisses it, goBack leaves the page.
                            DDTravelOrderStore.setCurrentOrder(null)
                            navigation.showDialog(KFreeDialog.createInfoDialog(mActivity, null, msg, {freeDialog, _ ->
                                freeDialog.dismiss()
                                goBack()
                            }))
                            return true
                        }

                        else -> {
                            // Any other errno is left unhandled here.
                            return false
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds no state, so a new instance per call behaves the same; every callback routes to this
     * presenter.
     */
    inner class MySendOrderOrderEventListener : SendOrderHandler.OrderEventListener {
        override fun onOrderCreated(result: SendOrderResult?) {

        }

        /**
         * Order sending and address checking share this loading dialog and text, so one dismiss
         * closes either.
         */
        override fun onOrderStart() {
            showLoadingDialog(context.getString(R.string.sending_order))
        }

        override fun onOrderFailed() {
            initScopes()
        }

        /**
         * The left button continues the flow through onContinue, and the right one returns to the
         * root.
         */
        override fun onAddressInvalid(response: AddressValidityResponse, onContinue: () -> Unit) {
            val builder = LorreTroBottomDialog.Builder()
            builder.setTitle(response.title).setContent(response.msg)
                .setLeftButton(response.cancelButton) { onContinue() }
                .setRightButton(response.confirmButton) { backToRoot() }
            // With no fragment manager the sheet is never shown and onContinue is never called.
            val fragmentManager = currentFragment?.fragmentManager ?: return
            builder.build().show(fragmentManager, javaClass.name)
        }

        override fun onAddressValidityStart() {
            showLoadingDialog(context.getString(R.string.sending_order))
        }

        /**
         * Publishes the new oid with the original parameter; a null result or oid publishes
         * nothing and logs a remote error.
         */
        override fun onOrderUpgraded(result: SendOrderResult?, originOrder: OrderUpgradeParam) {
            result?.oid?.let {
                publishEvent(
                    "event_order_upgraded",
                    OrderUpgradedEventInfo(it, originOrder)
                )
            } ?: run {
                LogUtil.logErrorRemote("order must not be null")
            }
        }

        override fun onAddressValidityEnd() {
            initScopes()
        }

        override fun onOrderCancelMatch() {
            // Published with no payload.
            publishEvent("event_order_cancel_match_info")
        }

    }
}
