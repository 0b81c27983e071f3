/*
 * Acts as the estimate page's router, handing the page's calls to child routers instead of doing
 * work itself. When the page loads it attaches the map reset, estimate form, create order and
 * safety shield children. Most form-related calls (bind data, loading, errors, bundle,
 * re-estimate, from-params) go to the estimate form child, and sendOrder goes to the create order
 * child. The map bubble child is attached only on first use.
 */
package com.lorretro.sfcar.business.estimate.page

import android.os.Bundle
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldRouter
import com.lorretro.sfcar.business.estimate.createorder.KFSFCCreateOrderRouting
import com.lorretro.sfcar.business.estimate.estimateform.KFSFCEstimateFormRouting
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.common.mapbubble.KFSFCMapBubbleRouting
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetRouting
import com.lorretro.sfcar.common.util.createAndAttachChildRouter
import com.lorretro.sfcar.common.util.getChildQUItemModelArray

@Keep
class KFSFCEstimateRouter(
        interactor: KFSFCEstimateInteractable,
        childBuilders: List<Class<out QUBuilder<*, *, *>>>,
        dependency: KFSFCEstimateDependency
) : QURouter<KFSFCEstimateInteractable>(interactor, childBuilders, dependency), KFSFCEstimateRouting, KFSFCEstimateRoutable {

    /**
     * Every child field stays null until it is attached, so each forwarding method below uses ?.
     * and does nothing (or returns null) if called before didLoad.
     */
    private var mapResetRouting: KFSFCMapResetRouting? = null
    private var estimateFormRouting: KFSFCEstimateFormRouting? = null
    private var createOrderRouting: KFSFCCreateOrderRouting? = null
    private var safeRouter: KFSFCSafetyShieldRouter? = null
    /**
     * Not attached in didLoad; showStartAndEndMapBubble creates it on demand.
     */
    private var mapBubbleRouting:KFSFCMapBubbleRouting? = null

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return getChildQUItemModelArray(this)
    }

    override fun bindData(data: EstimatePriceModel.DataInfo) {
        estimateFormRouting?.bindData(data)
    }

    override fun didLoad() {
        super.didLoad()
        // Each call passes the current field value (null on first load) and an identifier string
        // to the shared helper, and stores whatever router it returns back into the field.
        mapResetRouting = createAndAttachChildRouter(this, mapResetRouting, "KFSFCMapResetRouting")
        estimateFormRouting = createAndAttachChildRouter(this, estimateFormRouting, "KFSFCEstimateFormRouting")
        createOrderRouting = createAndAttachChildRouter(this, createOrderRouting, "KFSFCCreateOrderRouting")
        safeRouter = createAndAttachChildRouter(this, safeRouter, "KFSFCSafetyShieldRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun getFromParams(): HashMap<String, Any?>? {
        return estimateFormRouting?.fromParams
    }

    override fun reEstimate() {
        // Loading is shown first so the form is already in its loading state while the re-estimate
        // runs.
        estimateFormRouting?.showLoading()
        estimateFormRouting?.reEstimate()
    }

    override fun requestFail(errMsg: String?, errorUrl: String?) {
        estimateFormRouting?.requestFail(errMsg, errorUrl)
    }

    override fun sendOrder(param: HashMap<String, Any>) {
        createOrderRouting?.sendOrder(param)
    }

    override fun setBundle(bundle: Bundle?) {
        estimateFormRouting?.setBundle(bundle)
    }

    override fun showCityCloseTip(errMsg: String?, errorUrl: String?) {
        estimateFormRouting?.showCityCloseTip(errMsg, errorUrl)
    }

    override fun showLoading() {
        estimateFormRouting?.showLoading()
    }

    override fun showStartAndEndMapBubble() {
        // The null check means the bubble child is attached at most once, and later calls reuse
        // the same router.
        if(this.mapBubbleRouting == null){
            this.mapBubbleRouting=createAndAttachChildRouter(this,mapBubbleRouting,"KFSFCMapBubbleRouting")
        }
        this.mapBubbleRouting?.showStartAndEndMapBubble()
    }
}
