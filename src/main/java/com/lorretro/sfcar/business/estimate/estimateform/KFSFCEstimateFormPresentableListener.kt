/*
 * User actions the estimate view reports: order click, refresh with a source tag, time and
 * passenger-count pickers, and navigation to a new page.
 */
package com.lorretro.sfcar.business.estimate.estimateform

import com.didi.bird.base.QUPresentableListener

interface KFSFCEstimateFormPresentableListener : QUPresentableListener {

    fun sendOrderClick()

    fun refreshData(sourceFrom: String)

    fun showKFSFCEstimateTimerPickDialog()

    fun showSelectPassengerCountDialog()

    fun toNewPage()
}
