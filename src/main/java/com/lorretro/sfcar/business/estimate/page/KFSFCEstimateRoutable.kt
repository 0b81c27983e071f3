/*
 * Declares what the estimate interactor asks of its router: supply the entry parameters for the
 * first request, bind a valid estimate, send an order, re-estimate, and show loading, failure,
 * city-closed and map-bubble states.
 */
package com.lorretro.sfcar.business.estimate.page

import android.os.Bundle

import com.didi.bird.base.QURoutable
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.common.panel.KFPanelDelegate

/**
 * 预估页routable
 */
interface KFSFCEstimateRoutable : QURoutable, KFPanelDelegate {

    fun bindData(data: EstimatePriceModel.DataInfo)

    fun getFromParams(): HashMap<String, Any?>?

    fun sendOrder(param: HashMap<String, Any>)

    fun setBundle(bundle: Bundle?)

    fun reEstimate()

    fun showLoading()

    fun requestFail(errMsg: String?, errorUrl: String?)

    fun showCityCloseTip(errMsg: String?, errorUrl: String?)

    fun showStartAndEndMapBubble()
}
