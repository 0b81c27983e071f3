/*
 * Runs a fare estimate page: it requests prices for the from and to addresses held in
 * ExpressShareStore and has the router show prices, a closed-city view or a retry prompt. A
 * request starts when the page becomes active, when the app returns to the foreground, when either
 * address is picked on another screen and when a retry is asked for. A sequence number drops
 * answers from superseded requests. The map helper is created lazily and re-pointed to the
 * estimate scene when the page regains focus or an address changes.
 */
package com.lorretro.djcar.business.estimate.page

import com.didi.bird.base.QUContext
import android.content.Intent
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.sdk.app.ActivityLifecycleManager
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.business.common.map.helper.KFDJEstimateMapHelper
import com.lorretro.djcar.business.common.map.util.convertToRpcPoi
import com.lorretro.djcar.business.common.map.util.convertToTheOneAddress
import com.lorretro.djcar.business.common.map.util.SFCAddressUtils
import com.lorretro.djcar.business.common.util.KFDJOrderHelper
import com.lorretro.djcar.business.estimate.createorder.KFDJCreateOrderListener
import com.lorretro.djcar.business.estimate.estimate.KFDJEstimateFormListener
import com.lorretro.djcar.business.estimate.estimate.util.PriceDetailUtil
import com.lorretro.djcar.common.net.repository.KFDJEstimateApiRepository
import com.lorretro.djcar.common.net.repository.KFDJEstimateApiRepository.EstimateScene
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldListener
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId
import com.lorretro.pubmodule.bird.safety.util.SafetyConfig
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.launch
import com.sdk.address.address.AddressResult

class KFDJEstimateInteractor(
    listener: KFDJEstimateListener? = null,
    presentable: KFDJEstimatePresentable? = null,
    dependency: KFDJEstimateDependency? = null
) : QUInteractor<KFDJEstimatePresentable, KFDJEstimateRoutable, KFDJEstimateListener, KFDJEstimateDependency>(
    listener, presentable, dependency
), KFDJEstimateInteractable, QUListener,
    KFDJEstimatePresentableListener, KFDJEstimateFormListener,
    KFDJCreateOrderListener, KFPubSafetyShieldListener {
    override fun injectParams(quContext: QUContext?) {
        super<QUInteractor>.injectParams(quContext)
    }

    /**
     * Null until refreshMapHelper finds the page fragment; callers use ?. so map actions are
     * skipped until then.
     */
    private var mapHelper: KFDJEstimateMapHelper? = null
    /**
     * Added in didBecomeActive and removed in willResignActive, so foreground returns re-request
     * prices only while this page is active.
     */
    private val appStateListener = ActivityLifecycleManager.AppStateListener { state ->
        if (state == ActivityLifecycleManager.AppStateListener.STATE_FOREGROUND) requestPage(EstimateScene.SCENE_BACKGROUND)
    }
    /**
     * Last value from setMapBottomPadding, kept so the reset button recenters with the same
     * padding.
     */
    private var mapBottomPadding = 0
    /**
     * Incremented on every request; callbacks whose captured value differs belong to an older
     * request and are ignored.
     */
    private var requestSeq = 0

    fun requestPage(scene: EstimateScene) {
        router.showLoading()
        // Example: the first request takes seq 1; if an address change starts seq 2 before it
        // returns, the late answer for 1 fails the check and cannot overwrite newer state.
        val seq = ++requestSeq
        val params = HashMap<String, Any?>().apply {
            put("estimate_from", scene.scene)
            putAll(buildAddressParams())
        }
        launch {
            KFDJEstimateApiRepository.pMultiEstimatePrice(params).onSuccess {
                if (seq != requestSeq) return@onSuccess
                // A valid answer binds prices, a closed-city answer shows its error page, and
                // anything else, including a null body, shows a failure view whose callback
                // retries.
                if (it?.isValid == true) {
                    PriceDetailUtil.estimateFeeDetailUrl = it?.data?.estimateFeeDetailUrl
                    router.bindData(it?.data)
                    // The trace id is set as global tracking data before the exposure event is
                    // sent.
                    KFDJOmegaHelper.putGlobal("bubble_id", it?.data?.estimateTraceId)
                    KFDJOmegaHelper.trackEvent("kf_dj_bubble_bubblecard_sw")
                    LogUtil.fi("pMultiEstimatePrice onSuccess isValid true with: obj =[$KFDJLogUtil]")
                } else if (it?.isCloseCity == true) {
                    router.showCloseCity(it?.errMsg, it?.data?.errorUrl)
                    LogUtil.fi("pMultiEstimatePrice onSuccess showCloseCity with: obj =[$KFDJLogUtil]")
                } else {
                    router.showLoadingFail(it?.errMsg) {
                        requestPage(EstimateScene.SCENE_RETRY)
                        LogUtil.fi("pMultiEstimatePrice onSuccess showLoadingFail with: obj =[$KFDJLogUtil]")
                    }

                }
            }.onFailure {
                // Network failures get the same stale check, then a failure view with no message
                // whose callback retries.
                if (seq != requestSeq) return@onFailure
                LogUtil.fi("pMultiEstimatePrice onFailure $Unit with: obj =[$KFDJLogUtil]")
                router.showLoadingFail(callback = {
                    requestPage(EstimateScene.SCENE_RETRY)
                })
            }
        }
    }

    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        return super<KFDJEstimatePresentableListener>.customizedRenderItem(model)
    }

    fun refreshMapHelper() {
        // Created once; if the fragment is not yet available the helper stays null and the scene
        // switch does nothing.
        if (getPageFragment() != null && mapHelper == null) {
            mapHelper = KFDJEstimateMapHelper(getPageFragment()!!)
        }
        mapHelper?.switchEstimateMapScene()
    }

    override fun allItemModelArray(): ArrayList<PanelItemModel> = router.allItemModelArray()

    override fun didBecomeActive() {
        super.didBecomeActive()
        requestPage(EstimateScene.SCENE_FIRST_REQUEST)
        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener)
        refreshMapHelper()
    }


    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
        // The click reads mapHelper and mapBottomPadding when it fires, so it uses the values
        // current at that time.
        router.setRestClickListener(android.view.View.OnClickListener { mapHelper?.resetToBestView(mapBottomPadding) })
    }

    override fun getPageId(): KFPubPageId? = KFPubPageId.Estimate

    override fun getSageConfig(): SafetyConfig {
        return SafetyConfig().apply {
            // Falls back to 430 when no current order info is available.
            businessId = KFDJOrderHelper.getCurOrderInfo()?.businessId ?: 430
            trafficId = "king_flower_valet"
            oid = KFDJOrderService.currentPsgDetailModel()?.data?.basicData?.orderInfo?.oid
        }
    }

    companion object {
        /**
         * Reads both addresses from ExpressShareStore at call time and lets SFCAddressUtils write
         * them into a fresh map; used by estimate requests and order sending.
         */
        fun buildAddressParams(): HashMap<String, Any?> {
            val params = HashMap<String, Any?>()
            SFCAddressUtils.rpcPoiConvertToParams(
                params,
                ExpressShareStore.getInstance().fromAddress.convertToRpcPoi(),
                ExpressShareStore.getInstance().toAddress.convertToRpcPoi()
            )
            return params
        }
    }

    override fun setKfPanelOffsetBackground(isOffsetTransParent: Boolean) {
        presentable?.setKfPanelOffsetBackground(isOffsetTransParent)
    }

    override fun onBackToCurFragment() {
        refreshMapHelper()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without result data nothing is stored and no request is sent.
        data ?: return
        // Code 1 sets the from address, 2 the to address; other codes are ignored. If the extra is
        // missing or not an AddressResult, the stored address becomes null.
        when (requestCode) {
            1 -> {
                val addressResult =
                    data.getSerializableExtra("ExtraAddressResult") as? AddressResult
                val address = addressResult?.address?.convertToTheOneAddress()
                ExpressShareStore.getInstance().fromAddress = address
                refreshMapHelper()
                requestPage(EstimateScene.SCENE_UPDATE_ADDRESS)
            }

            2 -> {
                val addressResult =
                    data.getSerializableExtra("ExtraAddressResult") as? AddressResult
                val address = addressResult?.address?.convertToTheOneAddress()
                ExpressShareStore.getInstance().toAddress = address
                refreshMapHelper()
                requestPage(EstimateScene.SCENE_UPDATE_ADDRESS)
            }
        }
    }

    override fun reEstimate() {
        requestPage(EstimateScene.SCENE_RETRY)
    }

    @Suppress("UNCHECKED_CAST")
    override fun sendOrder(fromParams: HashMap<String, Any?>) {
        fromParams.putAll(buildAddressParams())
        // Address keys are merged into the caller's map, replacing any same keys, then the map is
        // cast to non-null values without checking its entries.
        router.sendOrder(fromParams as HashMap<String, Any>)
    }

    override fun updateCarListBottomMargin(bottomMargin: Int) {
        router.updateCarListBottomMargin(bottomMargin)
    }

    override fun setMapBottomPadding(bottomPadding: Int) {
        mapBottomPadding = bottomPadding
        // Recenters at once when the helper exists; the value is kept either way for the reset
        // button.
        mapHelper?.resetToBestView(bottomPadding)
    }

    override fun willResignActive() {
        super.willResignActive()
        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener)
        KFDJOmegaHelper.resetGlobalPage()
    }
}
