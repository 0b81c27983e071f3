/*
 * Forwards the guide estimate interactor's calls to two child routers found in didLoad. The
 * estimate form child handles loading, data, errors, params and the bundle, and the create-order
 * child handles sending. Every forward uses a safe call, so a call made before didLoad, or when a
 * child is missing, is silently skipped, and getFromParams then returns null.
 */
package com.lorretro.sfcar.business.estimate.guidepage

import android.os.Bundle
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.didi.casper.core.business.model.CACasperCardModel
import com.zenvinia.onecar.base.BaseEventPublisher
import com.lorretro.sfcar.business.estimate.createorder.KFSFCCreateOrderRouting
import com.lorretro.sfcar.business.estimate.estimateform.KFSFCEstimateFormRouting
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.util.childItemModelArray
import com.lorretro.sfcar.common.util.getChildRouter

@Keep
class KFSFCGuideEstimateRouter(
    interactor: KFSFCGuideEstimateInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>, dependency: KFSFCGuideEstimateDependency
) : QURouter<KFSFCGuideEstimateInteractable>(interactor, childBuilders, dependency),
    KFSFCGuideEstimateRoutable, KFSFCGuideEstimateRouting {
    private var estimateFormRouting: KFSFCEstimateFormRouting? = null
    private var createOrderRouting: KFSFCCreateOrderRouting? = null
    override fun didLoad() {
        super.didLoad()
        // Looked up by name once when this router loads; later calls reuse these references.
        estimateFormRouting = getChildRouter(this, estimateFormRouting, "KFSFCEstimateFormRouting")
        createOrderRouting = getChildRouter(this, createOrderRouting, "KFSFCCreateOrderRouting")
    }

    override fun requestFail(errMsg: String?, errorUrl: String?) {
        estimateFormRouting?.requestFail(errMsg, errorUrl)
    }

    override fun showCityCloseTip(errMsg: String?, errorUrl: String?) {
        estimateFormRouting?.showCityCloseTip(errMsg, errorUrl)
    }

    override fun getFromParams(): HashMap<String, Any?>? {
        return estimateFormRouting?.fromParams
    }

    override fun showLoading() {
        estimateFormRouting?.showLoading()
    }

    override fun bindData(data: EstimatePriceModel.DataInfo) {
        // Sets dialogStyle on the caller's object itself, so the interactor's stored estimate
        // model carries it too.
        data.dialogStyle = 1
        estimateFormRouting?.bindData(data)
    }

    override fun customizedRenderItem(oldModel: CACasperCardModel?): CACasperCardModel? {
        // Always null, whatever model is passed in.
        return null
    }

    override fun reEstimate(sendOrderFlag: Boolean) {
        // A send-order launch publishes sfc_guide_re_estimate to event listeners instead of asking
        // the form child to re-estimate.
        if (sendOrderFlag) {
            BaseEventPublisher.getPublisher().publish(null, "sfc_guide_re_estimate")
        } else {
            estimateFormRouting?.reEstimate()
        }
    }

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        // Gathers item models from this router's children.
        return childItemModelArray(this)
    }

    override fun sendOrder(estimateParam: HashMap<String, Any?>) {
        createOrderRouting?.sendOrder(estimateParam as HashMap<String, Any>)
    }

    override fun setBundle(bundle: Bundle?) {
        estimateFormRouting?.setBundle(bundle)
    }
}
