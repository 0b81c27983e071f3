/*
 * Calls the estimate-form interactor accepts: it supplies common estimate parameters, takes a
 * bundle, re-estimates, binds price data, and shows loading, failure or city-closed states. It
 * also acts as a panel item data delegate.
 */
package com.lorretro.sfcar.business.estimate.estimateform

import android.os.Bundle
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCEstimateFormInteractable : QUInteractable, KFPanelItemDataDelegate {

    fun getEstimateCommonParam(): HashMap<String, Any?>

    fun setBundle(bundle: Bundle?)

    fun reEstimate()

    fun bindData(data: EstimatePriceModel.DataInfo)

    fun requestFail(errMsg: String?, errorUrl: String?)

    fun showCityCloseTip(errMsg: String?, errorUrl: String?)

    fun showLoading()
}
