/*
 * The view calls sendOrder; the interactor then assembles order parameters.
 */
package com.lorretro.djcar.business.estimate.estimate

import com.didi.bird.base.QUPresentableListener

interface KFDJEstimateFormPresentableListener : QUPresentableListener {
    fun sendOrder()
}
