/*
 * Contract for the NPS card container: a view with lifecycle hooks and a question list. It also
 * defines callbacks for the host card, for a dialog, and for per-item actions passed down to the
 * question pages.
 */
package com.zenvinia.onecar.lorretro.component.nps.view.container

import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel

interface INpsComponentContainer : IView {

    fun onCreate()
    fun onDestroy()
    fun setData(data: List<NpsModel.NpsQuestion>)
    fun setCallback(callback: NpsCardCallback)

    interface NpsCardCallback {
        fun onRefresh()
        fun onClose()
    }

    interface NpsDialogListener {
        fun onCloseDialog()
        fun onSubmitSuccess()
    }

    interface NpsActionListener {
        fun onClickAnswer(answer: NpsModel.NpsAnswer?, reasonTxt: String?, reasonList: List<NpsModel.NpsReason>?)
        fun onSubmitSuccess()
    }
}
