/*
 * Callbacks the estimate form raises to its parent, each carrying a parameter map: sending an
 * order, refreshing the estimate with a source tag, and address parameters.
 */
package com.lorretro.sfcar.business.estimate.estimateform

import com.didi.bird.base.QUListener

interface KFSFCEstimateFormListener : QUListener {

    fun sendOrderClick(param: HashMap<String, Any?>)

    fun updateEstimateData(sourceFrom: String, param: HashMap<String, Any?>)

    fun getAddressCommonParams(params: HashMap<String, Any?>)
}
