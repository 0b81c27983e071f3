/*
 * Routes the estimate page to four child routers: the estimate form, order creation, map reset and
 * the safety shield. didLoad creates each child by its identifier string and keeps it in a
 * nullable field. The page methods then forward to one child each: loading, data, error,
 * closed-city and bottom-margin calls go to the form, sendOrder goes to order creation, and the
 * reset click listener goes to the reset child. Every forward uses a safe call, so a call made
 * before didLoad, or for a child that was not attached, does nothing.
 */
package com.lorretro.djcar.business.estimate.page

import android.view.View

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.djcar.business.estimate.createorder.KFDJCreateOrderRouting
import com.lorretro.djcar.business.estimate.estimate.KFDJEstimateFormRouting
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel
import com.lorretro.pubmodule.bird.resetMap.KFPubMapResetRouting
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldRouting
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.createAndAttachChildRouter
import com.lorretro.pubmodule.utils.getChildQUItemModelArray

@Keep
internal class KFDJEstimateRouter(
    interactor: KFDJEstimateInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJEstimateDependency
) : QURouter<KFDJEstimateInteractable>(interactor, childBuilders, dependency),
    KFDJEstimateRouting, KFDJEstimateRoutable {

    /**
     * Each child field is null until didLoad runs. Its current value is passed back into
     * createAndAttachChildRouter, and the result replaces it.
     */
    private var estimateFromRouting: KFDJEstimateFormRouting? = null
    private var createOrderRouting: KFDJCreateOrderRouting? = null
    private var resetRouting: KFPubMapResetRouting? = null
    private var safetyShieldRouting: KFPubSafetyShieldRouting? = null


    override fun didLoad() {
        super.didLoad()

        // The form child serves most of the forwarding methods below, so the loading, binding and
        // error display depend on this attach succeeding.
        estimateFromRouting = createAndAttachChildRouter(
            estimateFromRouting,
            "KFDJEstimateFormRouting"
        )

        createOrderRouting = createAndAttachChildRouter(
            createOrderRouting,
            "KFDJCreateOrderRouting"
        )

        resetRouting = createAndAttachChildRouter(
            resetRouting,
            "KFPUBMapResetRouting"
        )

        safetyShieldRouting = createAndAttachChildRouter(
            safetyShieldRouting,
            "KFSFCSafetyShieldRouting"
        )
    }

    /**
     * Only defers to the base class, so the four child fields keep their references after unload.
     */
    override fun didUnload() {
        super.didUnload()
    }


    override fun showLoading() {
        estimateFromRouting?.showLoading()
    }

    override fun bindData(data: EstimatePriceModel.DataInfo?) {
        estimateFromRouting?.bindData(data)
    }

    override fun showLoadingFail(errorMsg: String?, callback: () -> Unit) {
        estimateFromRouting?.showLoadingFail(errorMsg, callback)
    }

    override fun showCloseCity(errorMsg: String?, errorImg: String?) {
        estimateFromRouting?.showCloseCity(errorMsg, errorImg)
    }

    /**
     * Returns null when the form child is absent, so callers must handle a missing parameter map.
     */
    override fun getFromParams(): Map<String, Any?>? {
        return estimateFromRouting?.fromParams
    }

    override fun sendOrder(fromParams: HashMap<String, Any>) {
        createOrderRouting?.sendOrder(fromParams)
    }

    /**
     * Collects the panel item models through the shared router helper rather than from the four
     * fields.
     */
    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return getChildQUItemModelArray()
    }

    override fun updateCarListBottomMargin(bottomMargin: Int) {
        estimateFromRouting?.updateCarListBottomMargin(bottomMargin)
    }

    /**
     * The click listener reaches the map reset child through its setResetClick method.
     */
    override fun setRestClickListener(click: View.OnClickListener) {
        resetRouting?.setResetClick(click)
    }
}
