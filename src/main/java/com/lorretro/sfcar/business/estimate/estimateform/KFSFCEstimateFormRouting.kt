/*
 * Contract the estimate form's parent uses to drive it: pushing estimate data, loading and error
 * states, a bundle and re-estimates, reading its request parameters, and supplying panel items
 * through KFPanelItemDataDelegate.
 */
package com.lorretro.sfcar.business.estimate.estimateform

import android.os.Bundle

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCEstimateFormRouting : QURouting, KFPanelItemDataDelegate {

    /**
     * 外部配置值
     */
    val fromParams: HashMap<String, Any?>

    /**
     * 重新请求
     */
    fun reEstimate()

    /**
     * 绑定
     */
    fun setBundle(bundle: Bundle?)

    /**
     * 请求失败
     */
    fun requestFail(errMsg: String?, errorUrl: String?)

    /**
     * 城市关闭下单
     */
    fun showCityCloseTip(errMsg: String?, errorUrl: String?)

    /**
     * 绑定预估数据
     */
    fun bindData(data: EstimatePriceModel.DataInfo)

    /**
     * 展示加载中
     */
    fun showLoading()

}
