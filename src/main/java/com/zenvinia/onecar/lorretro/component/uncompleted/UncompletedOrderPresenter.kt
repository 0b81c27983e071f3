/*
 * Fetches the user's first unfinished order, turns it into view states and acts on button clicks.
 * A fetch runs on init, on state save and from the login callback, each tagged with a reason for
 * the remote debug log. Only a response whose first model differs from currentModel emits a state.
 * currentModel is the one piece of shared state: the fetch callback writes it, the logout callback
 * clears it, and handleIntent reads it to route a click. The two listeners go to
 * OneLoginFacade.c() in onInit and again in onPreDestroy.
 */
package com.zenvinia.onecar.lorretro.component.uncompleted

import android.app.Activity
import android.os.Bundle
import com.didi.one.login.LoginFacade
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.business.car.recovery.RecoveryDetail
import com.zenvinia.onecar.business.car.recovery.RecoveryOptions
import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

class UncompletedOrderPresenter(compParams: ComponentParams) : StatePresenter<UncompletedIntent, UncompletedState>(compParams) {

    private val loginListener: LoginListeners.LoginListener = object : LoginListeners.LoginListener {
        override fun a() {}
        // Only this two-argument callback refetches, and the "Login" reason appears only in the
        // debug log.
        override fun a(activity: Activity?, s: String?) {
            requestOrder("Login")
        }
    }

    private val loginOutListener: LoginListeners.LoginOutListener = object : LoginListeners.LoginOutListener {
        override fun onSuccess() {
            emitState(UncompletedState.HideView)
            // Clearing currentModel lets the next fetch pass the equality check even when the same
            // order comes back. After logging in again, the view is therefore shown instead of
            // staying hidden.
            currentModel = null
        }
    }

    /**
     * Holds the last first-model from a fetch, or null. New responses are compared with it through
     * UncompletedOrderModel.equals, which ignores btnStyle and linkUrl.
     */
    private var currentModel: UncompletedOrderModel? = null

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        requestOrder("Add")
        OneLoginFacade.c().a(loginListener)
        OneLoginFacade.c().a(loginOutListener)
    }

    override fun onSaveState(outState: Bundle?) {
        // Each state save triggers a fresh fetch tagged BackHome, and nothing is written to
        // outState.
        requestOrder("BackHome")
    }

    // Resumes the unfinished order if it has an id, otherwise opens the configured link.
    override fun handleIntent(intent: UncompletedIntent) {
        // A click before any model has arrived does nothing, not even tracking.
        currentModel?.let {
            when {
                // The order id wins, and the link opens only when oid is blank. If both are blank,
                // the click is still tracked but nothing opens.
                !it.oid.isNullOrBlank() -> RecoveryDetail().recoverOrder(
                    compParams.businessContext,
                    it.oid,
                    RecoveryOptions(true)
                )
                !it.linkUrl.isNullOrBlank() -> LogicUtils.openWebPage(context, it.linkUrl)
            }
            trackEvent("kf_home_trd_button_ck", it.title, it.btnText, it.oid)
        }
    }

    private fun requestOrder(reason: String) {
        // Nothing is fetched unless LoginFacade.f() is true and LoginFacade.c() returns a
        // non-blank string.
        if (LoginFacade.f() && !LoginFacade.c().isNullOrBlank()) {
            LogUtil.logDebugRemote("UncompletedOrder $reason")
            LorreTroRequest.getUncompletedOrder(context, object: ResponseListener<UncompletedOrderResponse>() {
                override fun onFinish(response: UncompletedOrderResponse?) {
                    // Only the first list entry matters; a null response, null data or an empty
                    // list all yield null.
                    val orderData = response?.data?.modelList?.firstOrNull()
                    // A response equal to the held model emits no state and no show event. For
                    // example, a second response differing only in btnStyle is dropped, and
                    // currentModel keeps the old btnStyle. When both are null, nothing is emitted
                    // either.
                    if (currentModel == orderData) return
                    currentModel = orderData
                    when {
                        // A model with no oid is still stored but hidden, even if it carries a
                        // linkUrl.
                        orderData == null || orderData.oid.isNullOrBlank() -> {
                            emitState(UncompletedState.HideView)
                        }
                        else -> {
                            with(orderData) {
                                emitState(UncompletedState.UpdateUncompletedInfo(title, subtitle, btnText, btnStyle))
                                // The show event fires once per distinct model, right after its
                                // state is emitted.
                                trackEvent("kf_home_trd_sw", title, btnText, oid)
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        // Passes to b the same listener instances that onInit passed to a, which is why they are
        // kept in fields.
        OneLoginFacade.c().b(loginListener)
        OneLoginFacade.c().b(loginOutListener)
    }

    private fun trackEvent(eventId: String, title: String?, btnText: String?, oid: String?) {
        // Any of the three values may be null and goes into the map unchanged.
        val paramMap = mapOf(
            "popup_txt" to title,
            "bt_txt" to btnText,
            "order_id" to oid
        )
        LorreTroOmegaHelper.trackEventWithParams(eventId, paramMap)
    }
}
