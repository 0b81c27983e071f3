package com.zenvinia.onecar.lorretro.component.imentrance.presenter

import android.os.Bundle
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.drivercard.IMManager
import com.zenvinia.onecar.lorretro.component.imentrance.view.IIMEntranceView

/**
 * Stands in for the missing presenter of the "im_entrance" component: shows the driver chat's
 * unread count on the entrance and opens the chat when it is tapped.
 */
class IMEntrancePresenter(private val params: ComponentParams) :
    IPresenter<IIMEntranceView>(params.activity), IIMEntranceView.OnIMEntranceClickedListener {

    private var imManager: IMManager? = null

    override fun onInit(args: Bundle?) {
        super.onInit(args)
        val order = CarOrderHelper.getCurrentOrder() ?: return
        imManager = IMManager(context, params.fragment, order, 0).also {
            it.startMessageListener { count -> view?.setMessageCount(count) }
        }
    }

    override fun onEntranceClicked() {
        imManager?.openIM(CarOrderHelper.getCurrentOrder())
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        imManager?.release()
    }
}
