/*
 * Drives the home king-kong area. setDiversionData emits the diversion list first. It then either
 * emits a king-kong state with no view, or renders a Casper dynamic card from a remotely
 * configured script URL and emits the card's view on success. The card's JS calls for resource
 * clicks and exposures are routed into WebxUtils. Timing for the kf_home_main_card key is logged
 * around the render, and every early exit or render failure goes through
 * handleHomePerformanceExceptionCase. handleIntent is empty, so every state comes from
 * setDiversionData.
 */
package com.zenvinia.onecar.lorretro.component.kingkongDiversion

import android.text.TextUtils
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.hummer.context.HummerContext
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.ComponentIntent
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.lorretro.component.kingkongDiversion.KingKongDiversionState.ShowDiversionView
import com.zenvinia.onecar.lorretro.component.kingkongDiversion.KingKongDiversionState.ShowKingKongView
import com.zenvinia.onecar.lorretro.hummer.manager.CasperRenderCallbackImpl
import com.zenvinia.onecar.lorretro.hummer.manager.CasperRenderHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.analytics.KFOnePerformanceAnalytics
import com.zenvinia.sdk.analytics.bean.KFAnalyticsConfig
import com.zenvinia.sdk.analytics.bean.KFAnalyticsLogData
import com.zenvinia.sdk.util.webx.WebxUtils
import kotlinx.coroutines.launch

class KingKongDiversionPresenter(val params: ComponentParams) : StatePresenter<ComponentIntent, KingKongDiversionState>(params) {

    companion object {

        /**
         * Writes the remote debug log every time. It clears the kf_home_main_card timing and
         * tracks the abnormal event with its type only when a timing value exists.
         */
        fun handleHomePerformanceExceptionCase(from: String, type: Int) {
            val value = KFOnePerformanceAnalytics.getAnalyticsMapValue("kf_home_main_card")
            LogUtil.logDebugRemote("homeKingKong exception from=$from type=$type value=${value != null}")
            value ?: return
            KFOnePerformanceAnalytics.deleteTime("kf_home_main_card")
            LorreTroOmegaHelper.trackEvent("tech_kf_home_kingkong_abnormal", "type", type)
        }
    }

    /**
     * Reads resname, link and an optional index from the first JS argument. The click is forwarded
     * only when both strings are non-empty, and any exception is swallowed.
     */
    private fun handleResOnClick(maps: Map<*, *>?) {
        maps ?: return

        try {
            val resName = maps["resname"]?.toString() ?: ""
            val link = maps["link"]?.toString() ?: ""
            // index is null when it is absent or not a Number. A JS value of 2.0 becomes 2.
            val index = (maps["index"] as? Number)?.toInt()

            if (!TextUtils.isEmpty(resName) && !TextUtils.isEmpty(link)) {
                WebxUtils.clickOperator(resName, link, index, context)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Exposure needs only a non-empty resname; link and index are ignored here.
     */
    private fun handleResOnShow(maps: Map<*, *>?) {
        maps ?: return

        try {
            val resName = maps["resname"]?.toString() ?: ""
            if (!TextUtils.isEmpty(resName)) {
                WebxUtils.operatorExpose(resName)
            }
        } catch (e: Exception) {
        }
    }

    override fun handleIntent(intent: ComponentIntent) {

    }

    /**
     * The diversion state is emitted before any check, so the diversion part appears even when the
     * card is never rendered.
     */
    fun setDiversionData(diversionModel: MutableMap<String, Any?>) {
        val qwDiversionPositionList = diversionModel["diversion_position_list"] as? MutableList<MutableMap<*, *>>
        val kingKongPositionList = diversionModel["king_kong_position_list"] as? MutableList<Any>
        // True only for exactly two diversion entries; a null list or any other count gives false.
        val containsDiversion = qwDiversionPositionList?.size == 2
        val showDiversionModel = ShowDiversionView(qwDiversionPositionList)
        emitState(showDiversionModel)
        // An empty URL, which is also the default, means there is no script to render.
        val jsUrl = ApolloUtil.getApolloExperimentStringValue("kf_sfc_home_kingkong_casper", "url", "")

        // The view-less fallback state is shared by both early exits below.
        val showDiversionState = ShowKingKongView(null, containsDiversion)
        if (TextUtils.isEmpty(jsUrl)) {
            emitState(showDiversionState)
            handleHomePerformanceExceptionCase("jsUrlEmpty", 7)
            return
        }

        if (kingKongPositionList.isNullOrEmpty()) {
            emitState(showDiversionState)
            handleHomePerformanceExceptionCase("kingKongDataEmpty", 8)
            return
        }


        // If the Casper context is not a HummerContext, no JS functions are registered.
        val casperManger = CasperRenderHelper.createCasperManager(context) { m ->
            val context = m as? HummerContext ?: return@createCasperManager
            // Only the first JS argument is used, and only when it is a map.
            context.registerJSFunction("__GLOBAL__.resOnClick") {
                try {
                    handleResOnClick(it?.getOrNull(0) as? Map<*, *>)
                } catch (e: Exception) {
                }
            }

            context.registerJSFunction("__GLOBAL__.resOnShow") {
                try {
                    handleResOnShow(it?.getOrNull(0) as? Map<*, *>)
                } catch (e: Exception) {
                }
            }
        }
        // These are the arguments for the card script: the king-kong items, the style as a string,
        // and whether a divider is needed.
        val map = mutableMapOf<String, Any?>("p_nav_new" to kingKongPositionList, "isNewStyle" to diversionModel["style"]?.toString(), "showDivider" to containsDiversion)
        uiScope.launch {
            KFOnePerformanceAnalytics.timeLog("kf_home_main_card", KFAnalyticsLogData(info = "casper_render_start"))
            CasperRenderHelper.createDynamicCard("kf_home_nav_icon_v2", casperManger, jsUrl, map, object : CasperRenderCallbackImpl() {
                // On failure no ShowKingKongView is emitted at all; only the earlier diversion
                // state stands.
                override fun onFail() {
                    super.onFail()
                    handleHomePerformanceExceptionCase("CasperRenderFail", 9)
                }

                // Emits the card's view, logs an end mark referencing the start mark, closes the
                // timing, and only then fires the displayed event to the card.
                override fun onSucceed(cardModel: CACasperCardModel) {
                    val kingKongPart = ShowKingKongView(cardModel.view, containsDiversion)
                    emitState(kingKongPart)
                    KFOnePerformanceAnalytics.timeLog("kf_home_main_card", KFAnalyticsLogData(info = "casper_render_end", refInfo = "casper_render_start"))
                    KFOnePerformanceAnalytics.timeEnd("kf_home_main_card", KFAnalyticsConfig())
                    casperManger.fireGlobalEvent(cardModel, "displayStatusDidChange", mapOf("onDisplay" to true))
                }
            })

        }

    }
}
