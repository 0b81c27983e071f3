/*
 * Callbacks to the parent: re-estimate, submit order parameters, toggle panel background
 * transparency.
 */
package com.lorretro.djcar.business.estimate.estimate

import com.didi.bird.base.QUListener

interface KFDJEstimateFormListener : QUListener {
    fun reEstimate()//标准价格卡重新预估
    fun sendOrder(fromParams: HashMap<String, Any?>)//组装好的参数
    fun setKfPanelOffsetBackground(isOffsetTransParent: Boolean)
}
