/*
 * Runs the estimate page: when it becomes active it takes the confirm map scene from the page
 * fragment, and it requests a price estimate through the API repository, passing the outcome to
 * the router as bound data, a city-closed tip or a failure. requestParams holds the map sent by
 * the latest request, so map updates and a return to the foreground resend those same parameters.
 * The app state listener is added in viewDidLoad and removed in destroy. Every map call is a safe
 * call on mapScene, so it does nothing until didBecomeActive has found a page fragment.
 */
package com.lorretro.sfcar.business.estimate.page

import com.didi.bird.base.QUContext
import android.os.Bundle

import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.carroute.MRoute
import com.didi.map.flow.scene.global.IMultiRouteInfoExchanger
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.util.ToastHelper
import com.didichuxing.omega.sdk.Omega
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.util.ContextUtils
import com.zenvinia.sdk.util.getDp
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldListener
import com.lorretro.sfcar.business.const_.KFSFCPageId
import com.lorretro.sfcar.business.const_.KFSFCPageOmegaName
import com.lorretro.sfcar.business.estimate.createorder.KFSFCCreateOrderListener
import com.lorretro.sfcar.business.estimate.estimateform.KFSFCEstimateFormListener
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.map.KFSFCMapSceneFactory
import com.lorretro.sfcar.common.map.util.SFCAddressUtils
import com.lorretro.sfcar.common.map.util.convertToRpcPoi
import com.lorretro.sfcar.common.map.wrapper.KFSFCConfirmMapSceneListenerWrapper
import com.lorretro.sfcar.common.mapbubble.KFSFCMapBubbleListener
import com.lorretro.sfcar.common.net.repository.KFSFCEstimateApiRepository
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetListener
import com.lorretro.sfcar.common.util.launch
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.KFSFCOmegaHelper
import com.kwad.components.ad.splashscreen.monitor.d

/**
 * 预估页interactor
 */
class KFSFCEstimateInteractor(listener: KFSFCEstimateListener? = null,
                              presenter: KFSFCEstimatePresentable? = null,
                              dependency: KFSFCEstimateDependency? = null) :
    QUInteractor<KFSFCEstimatePresentable, KFSFCEstimateRoutable, KFSFCEstimateListener, KFSFCEstimateDependency>(
        listener, presenter, dependency),
    KFSFCEstimateInteractable,
    QUListener,
    KFSFCEstimatePresentableListener,
    KFSFCEstimateFormListener, KFSFCMapBubbleListener, KFSFCMapResetListener,
    KFSFCCreateOrderListener, KFSFCSafetyShieldListener {
    override fun injectParams(quContext: QUContext?) {
        super<QUInteractor>.injectParams(quContext)
    }


    override val pageId: KFSFCPageId get() {
        return KFSFCPageId.Estimate
    }

    /**
     * Used only by requestPageData for the estimate call.
     */
    private val apiRepository = KFSFCEstimateApiRepository()

    /**
     * Replaced by the map passed to each requestPageData call rather than merged, so a later
     * refresh resends exactly what the last request sent, guide_id and address keys included.
     */
    private var requestParams = hashMapOf<String, Any?>()

    /**
     * Set only by a response that is both available and valid, so a failed or city-closed response
     * keeps the previous estimate.
     */
    private var priceModel: EstimatePriceModel? = null

    /**
     * Stays null until didBecomeActive runs with a page fragment present.
     */
    private var mapScene: KFSFCMapSceneAdapter? = null

    /**
     * Left, top and right are given in dp and converted, and bottom starts at 0.
     * setMapBottomPadding changes this same object, so getPagePadding afterwards reports the new
     * bottom.
     */
    private val pagePadding = Padding(10.getDp(), 88.getDp(), 10.getDp(), 0)

    /**
     * Builds a new wrapper on each call, with an empty Padding and callbacks that do nothing: the
     * route exchanger reports 0 routes and ignores route and id updates, and both car descriptor
     * methods end up returning null.
     */
    private fun createConfirmMapSceneWrapper(): KFSFCConfirmMapSceneListenerWrapper {
        return KFSFCConfirmMapSceneListenerWrapper(
            Padding(),
            com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter { _, _ -> },
            object : IMultiRouteInfoExchanger {
                override fun getRouteCount(): Int {
                    return 0
                }

                override fun setRoutes(routes: MutableList<MRoute>?) {

                }

                override fun setRouteId(index: Long) {

                }
            },
            object : ICarBitmapDescriptor {
                override fun a(): BitmapDescriptor? {
                    return b()
                }

                override fun b(): BitmapDescriptor? {
                    return null
                }
            }
        )
    }

    /**
     * Returns null whenever there is no page fragment, even if mapScene was set earlier.
     */
    override fun getMapScene(): KFSFCMapSceneAdapter? {
        val curPage = getPageFragment()
        if (curPage == null) {
            return null
        }
        return mapScene
    }

    override fun getPagePadding(): Padding {
        return pagePadding
    }

    /**
     * For example, passing 300 makes the shared padding (10dp, 88dp, 10dp, 300), and the best view
     * is fitted inside it.
     */
    override fun setMapBottomPadding(paddingBottom: Int) {
        val padding = pagePadding
        padding.bottom = paddingBottom
        mapScene?.confirmMapScene?.doBestView(padding)
    }

    /**
     * Reinstalls a fresh wrapper and fits the view without padding, then requests again with the
     * stored parameters, tagged "updateMapScene".
     */
    override fun updateMapScene() {
        mapScene?.confirmMapScene?.switchConfirmScene(createConfirmMapSceneWrapper())
        mapScene?.confirmMapScene?.doBestView(null)
        requestPageData("updateMapScene", requestParams)
    }

    /**
     * When the app returns to the foreground, the estimate is requested again with the last
     * parameters, tagged "background".
     */
    private val appStateListener = ActivityLifecycleManager.AppStateListener { state ->
        if (state == ActivityLifecycleManager.AppStateListener.STATE_FOREGROUND) requestPageData("background", requestParams)
    }

    /**
     * The map scene is fetched before the super call. With no page fragment the previous mapScene,
     * or null, is kept.
     */
    override fun didBecomeActive() {
        getPageFragment()?.let {
            mapScene = KFSFCMapSceneFactory.getConfirmMapScene(it)
            mapScene?.confirmMapScene?.switchConfirmScene(createConfirmMapSceneWrapper())
        }
        super.didBecomeActive()
        KFSFCOmegaHelper.putGlobalPage(KFSFCPageOmegaName.Estimate.value)
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener)
    }

    /**
     * Removes the bubble_id global set by a successful estimate, so it is not reported after the
     * page loses focus.
     */
    override fun willResignActive() {
        super.willResignActive()
        KFSFCOmegaHelper.resetGlobalPage()
        Omega.removeGlobalKV("bubble_id")
    }

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return (router as KFSFCEstimateRoutable).allItemModelArray()
    }

    override fun customizedRenderItem(
        model: CACasperCardModel?
    ): CACasperCardModel? {
        return super<KFSFCEstimatePresentableListener>.customizedRenderItem(model)
    }

    /**
     * Undoes the registration made in viewDidLoad.
     */
    override fun destroy(isManualRemoveView: Boolean) {
        super.destroy(isManualRemoveView)
        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener)
    }

    /**
     * Entry parameters from the router overwrite any same-named keys already stored before the
     * first request.
     */
    override fun firstRequest() {
        val fromParams = router.getFromParams()
        fromParams?.let {
            requestParams.putAll(it)
        }
        requestPageData("firstRequest", requestParams)
    }

    /**
     * The address keys are written into the caller's map in place, so the router receives that
     * same map with the start and end added.
     */
    override fun sendOrderClick(param: HashMap<String, Any?>) {
        // 补充起终点地址参数
        getAddressCommonParams(param)
        // 发单
        router.sendOrder(param as HashMap<String, Any>)
    }

    override fun showStartAndEndMapBubble() {
        (router as KFSFCEstimateRoutable).showStartAndEndMapBubble()
    }

    /**
     * Shows loading and adds the current start and end address to params. It keeps params as
     * requestParams by reference, so the guide_id written next is kept for later refreshes too.
     * The request itself runs in a coroutine.
     */
    override fun requestPageData(sourceFrom: String, params: HashMap<String, Any?>) {
        router.showLoading()
        KFSFCLogUtil.i("KFSFCEstimateInteractor", "sfc estimate request page data from $sourceFrom")
        d.s(params, "estimate_from", sourceFrom, 8207, "require_level")
        getAddressCommonParams(params)
        requestParams = params
        params["guide_id"] = KFSFCEstimateFragment.guideId
        launch {
            val model = apiRepository.pMultiEstimatePrice(params)
            // A valid response binds its data, records the trace id as bubble_id and tracks a
            // card-shown event. A city-closed response shows the tip instead. Both paths return
            // early.
            model?.let {
                if (it.isAvailable() && it.isValid()) {
                    priceModel = it
                    (router as KFSFCEstimateRoutable).bindData(priceModel?.data!!)
                    KFSFCOmegaHelper.putGlobal("bubble_id", priceModel?.data?.estimateTraceId)
                    OmegaUtils.trackEvent("kf_sfc_bubble_bubblecard_sw", mapOf("guide_id" to KFSFCEstimateFragment.guideId))
                    return@launch
                } else if(it.isCityClose()) {
                    (router as KFSFCEstimateRoutable).showCityCloseTip(it.errMsg, it.data?.errorUrl)
                    return@launch
                }
            }
            // Reached when the model is null or is neither valid nor city-closed. A toast appears
            // only if there is a full message, but requestFail is always called, possibly with
            // null message and URL.
            model?.fullErrorMsg?.let {
                ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), it)
            }
            (router as KFSFCEstimateRoutable).requestFail(model?.errMsg, model?.data?.errorUrl)
        }
    }

    /**
     * Just forwards to requestPageData, so the same stored parameters and outcomes apply.
     */
    override fun updateEstimateData(sourceFrom: String, param: HashMap<String, Any?>) {
        requestPageData(sourceFrom, param)
    }

    override fun setBundle(bundle: Bundle?) {
        router.setBundle(bundle)
    }

    /**
     * Resets the map the same way updateMapScene does, but redraws the start and end bubbles
     * instead of requesting again.
     */
    override fun onBackToCurFragment() {
        mapScene?.confirmMapScene?.switchConfirmScene(createConfirmMapSceneWrapper())
        mapScene?.confirmMapScene?.doBestView(null)
        showStartAndEndMapBubble()
    }

    override fun reEstimate() {
        (router as KFSFCEstimateRoutable).reEstimate()
    }

    /**
     * Reads the from and to addresses from the shared ExpressShareStore and writes them into
     * params in place, so the start and end always reflect the store at call time.
     */
    override fun getAddressCommonParams(params: HashMap<String, Any?>) {
        val startRpcPoi = convertToRpcPoi(ExpressShareStore.getInstance().fromAddress)
        val endRpcPoi = convertToRpcPoi(ExpressShareStore.getInstance().toAddress)
        SFCAddressUtils.rpcPoiConvertToParams(params, startRpcPoi, endRpcPoi)
    }

    override fun createOrderFinish() {

    }

    companion object
}
