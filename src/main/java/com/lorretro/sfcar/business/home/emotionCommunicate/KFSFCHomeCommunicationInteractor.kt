/*
 * Drives the home communication card. While it is active, it requests index info for the current
 * city and, when the response is usable, renders it as a dynamic Casper card that it hands to the
 * presenter. Loading runs on activation, on each successful login and on each pin-city change. The
 * login listener is added in didBecomeActive and removed in willResignActive, which also releases
 * the render config created on activation.
 */
package com.lorretro.sfcar.business.home.emotionCommunicate

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.sidebar.hummer.CasperRenderConfig
import com.zenvinia.sdk.util.ApolloUtil
import com.kf.universal.base.log.LogUtil
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import com.lorretro.sfcar.common.map.listener.IKFSFCDepartureChangeListener
import com.lorretro.sfcar.common.net.repository.KFSFCHomeApiRepository
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.util.getContext
import com.lorretro.sfcar.common.util.launch

/**
 * KFSFCHomeCommunication功能块的Interactor
 */
class KFSFCHomeCommunicationInteractor(
    listener: KFSFCHomeCommunicationListener? = null,
    presenter: KFSFCHomeCommunicationPresentable? = null,
    dependency: KFSFCHomeCommunicationDependency? = null
) : QUInteractor<
        KFSFCHomeCommunicationPresentable,
        KFSFCHomeCommunicationRoutable,
        KFSFCHomeCommunicationListener,
        KFSFCHomeCommunicationDependency>(listener, presenter, dependency),
    KFSFCHomeCommunicationInteractable,
    QUListener,
    KFSFCHomeCommunicationPresentableListener,
    IKFSFCDepartureChangeListener {

    /**
     * Created on activation and released on resignation, so it is null before the first
     * activation, which is why the call in willResignActive is safe-called.
     */
    private var casperRenderConfig: CasperRenderConfig? = null
    private val homeApiRepository = KFSFCHomeApiRepository()

    /**
     * Kept in a field so the same instance can be removed later. A successful login reloads the
     * card, and a cancelled login does nothing.
     */
    private val loginListener = object : LoginListeners.LoginListener {
        override fun onSuccess(activity: Activity, info: String?) {
            loadEmotionData()
        }
        override fun onCancel() {}
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        OneLoginFacade.getFunction().addLoginListener(loginListener)
        loadEmotionData()
        casperRenderConfig = CasperRenderConfig()
    }

    override fun getHomeCommunicationView(): View? {
        return presentable?.getHomeCommunicationView()
    }

    /**
     * Wraps the presenter's view, which is null when there is no presentable, as a full-width,
     * content-height panel item at the Communicate position.
     */
    override fun achieveItemModel(): PanelItemModel? {
        return PanelItemModel("KFSFCCardIdHomeCommunication", PanelItemPositionState.Communicate, getHomeCommunicationView()).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun loadEmotionData() {
        // Each call sends a new request. A result is used only when the call succeeded, the body
        // and its data map are non-null, and isAvailable returns true; otherwise nothing changes.
        launch {
            val flow = homeApiRepository.getIndexInfo(
                hashMapOf("city_id" to ReverseLocationStore.getsInstance().cityId)
            )
            flow.collect { result ->
                if (result.isSuccess) {
                    val indexInfo = result.getOrNull()
                    val resultMap = indexInfo?.data
                    if (indexInfo != null && resultMap != null && indexInfo.isAvailable()) {
                        addHummerEmotionView(resultMap)
                    }
                }
            }
        }
    }

    /**
     * 添加首页的情绪价值卡片
     */
    private suspend fun addHummerEmotionView(map: Map<String, Any>) {
        // Any exception while setting up the render is logged and swallowed rather than passed to
        // the caller.
        try {
            val manager = CasperRenderHelper.createCasperManager(getContext())
            val casperUrl = ApolloUtil.getApolloExperimentStringValue(
                "kf_sfc_home_communicate_casper",
                "url",
                ""
            )
            val casperCallback = object : CasperRenderCallback {
                override fun onFail() {
                    LogUtil.d("RenderCasper fail")
                }

                // Only a successful render reaches the presenter; a failed render is only logged.
                override fun onSucceed(view: View) {
                    LogUtil.d( "RenderCasper is the same")
                    presentable?.setDynamicView(view)
                }
            }
            val cardID = "kf_sfc_home_communication"
            CasperRenderHelper.createCasperCard(cardID, manager, casperUrl, map, casperCallback)
        } catch (e: Exception) {
            LogUtil.d("RenderCasper Catch:", e.message)
        }
    }

    /**
     * The listener is removed before super runs, so a login callback cannot start a reload once
     * resignation has begun.
     */
    override fun willResignActive() {
        OneLoginFacade.getFunction().removeLoginListener(loginListener)
        super.willResignActive()
        casperRenderConfig?.remove()
    }

    /**
     * The new city takes effect because the request reads the city id when it is made.
     */
    override fun onPinCityChanged(departureAddress: DepartureAddress?) {
        loadEmotionData()
    }
}
