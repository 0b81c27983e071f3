/*
 * Requests and shows a resource popup for a page. On the first showing of the "p_pay_finish_popup"
 * resource, it follows this with a good-review rating check. If that popup shows, the helper
 * registers on EventBus and waits for the close event; it then runs the check with the stored
 * order id and unregisters. If the request fails or returns bad data, the check runs at once.
 * Other resources, or repeat showings, never trigger the check.
 */
package com.zenvinia.sdk.drn.universal

import android.content.Context
import com.didichuxing.publicservice.kingflower.LorreTroResourceApi
import com.didichuxing.publicservice.kingflower.ResourceExListenerAdapter
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.sidebar.setup.feedback.RateDialog
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.libdynamic.drn.component.KfDrnFragment
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class KFResourceDialogTurboHelper(val context: Context) {
    /**
     * Saved by requestAndShowResourceDialog so the close event, which carries no order id, can
     * still run the check for that order.
     */
    private var lastOrderId: String? = null

    fun checkMarketGoodReviewDialog(orderId: String?, reason: String, failAction: (() -> Unit)? = null) {
        LogUtil.fi("KFTurboResourceHelper checkMarketGoodReviewDialog $reason")
        // A null order id is sent as an empty string; the source is always "finish_order".
        val params = mapOf(
            "oid" to (orderId ?: ""),
            "source" to "finish_order"
        )
        RateDialog.checkWithEvaluateDialogParams(context, params, failAction)
    }

    fun checkMarketGoodReviewDialog(requestMap: HashMap<String, Any>) {
        RateDialog.checkWithEvaluateDialogParams(context, requestMap, null)
    }

    fun onDestroy() {
        // Lets the owner drop the EventBus registration if the close event never arrived.
        EventBus.getDefault().unregister(this)
    }

    @Subscriber(tag = "event_mget_resource_dialog_close")
    fun onReceive(event: String) {
        checkMarketGoodReviewDialog(lastOrderId, "resourceDialogClose")
        // Unregistering here makes the rating check run once per successful popup.
        EventBus.getDefault().unregister(this)
    }

    fun requestAndShowResourceDialog(
        resourceName: String,
        pageName: String,
        orderId: String?,
        isFirstShow: Boolean,
        requestParams: HashMap<String, String>
    ) {
        LogUtil.fi("KFTurboResourceHelper requestAndShowResourceDialog")
        lastOrderId = orderId
        // Writes into the caller's map, so the caller sees these added keys.
        requestParams["resource_names"] = resourceName
        requestParams["menu_id"] = "king_flower"
        // order_id is added only when the id is non-blank; otherwise any existing value in the map
        // is kept.
        if (!orderId.isNullOrBlank()) {
            requestParams["order_id"] = orderId
        }
        LorreTroResourceApi.showResourceDialog(requestParams, object : ResourceExListenerAdapter() {
            override fun canShow(): Boolean {
                // The popup may show when the top fragment is not a KfDrnFragment, or is one whose
                // module name equals pageName. This keeps it from appearing over a different page.
                return OneNavigation.getTopFragment().let {
                    if (it is KfDrnFragment) {
                        it.drnModuleName == pageName
                    } else {
                        true
                    }
                }
            }

            override fun onSuccess() {
                if (isFirstShow && resourceName == "p_pay_finish_popup") {
                    EventBus.getDefault().register(this@KFResourceDialogTurboHelper)
                }
            }

            override fun onFail() {
                if (isFirstShow && resourceName == "p_pay_finish_popup") {
                    checkMarketGoodReviewDialog(orderId, "onResourceFail")
                }
            }

            override fun onDataError() {
                if (isFirstShow && resourceName == "p_pay_finish_popup") {
                    checkMarketGoodReviewDialog(orderId, "onResourceDataError")
                }
            }
        })
    }
}
