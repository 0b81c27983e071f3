/*
 * Router operations the guide estimate interactor uses: loading, results, errors, re-estimation,
 * order sending and bundle hand-off, each forwarded by the router to a child router.
 */
package com.lorretro.sfcar.business.estimate.guidepage

import android.os.Bundle
import com.didi.bird.base.QURoutable
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.common.panel.KFPanelDelegate

interface KFSFCGuideEstimateRoutable : QURoutable, KFPanelDelegate {
    fun requestFail(errMsg: String?, errorUrl: String?)
    fun showCityCloseTip(errMsg: String?, errorUrl: String?)
    fun showLoading()
    fun bindData(data: EstimatePriceModel.DataInfo)
    fun reEstimate(sendOrderFlag: Boolean)
    /**
     * May return null; the interactor then merges nothing into its cached params.
     */
    fun getFromParams(): HashMap<String, Any?>?
    fun sendOrder(estimateParam: HashMap<String, Any?>)
    fun setBundle(bundle: Bundle?)
}
