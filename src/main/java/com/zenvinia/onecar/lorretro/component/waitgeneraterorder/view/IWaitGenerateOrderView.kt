/*
 * Declares the contract for the wait-for-order view, covering loading, visibility, messages, stage
 * lists and a timed progress run, plus two callbacks through which the view reports back.
 */
package com.zenvinia.onecar.lorretro.component.waitgeneraterorder.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.travel.psnger.model.response.StageData

interface IWaitGenerateOrderView : IView {
    fun setLoading(visible: Boolean)
    fun setVisible(visible: Boolean)
    fun showMessage(message: String?)
    fun dismiss()
    fun setListener(listener: WaitGenerateOrderListener)
    fun showStages(stageGroup: List<StageData>)
    fun startProgress(second: Double, listener: ProcessFinishedListener)
    fun hideLoading()

    /**
     * The component's bind step registers its presenter as this listener.
     */
    interface WaitGenerateOrderListener {
        fun onTimeout()
    }

    interface ProcessFinishedListener {
        fun progressFinish()
    }
}
