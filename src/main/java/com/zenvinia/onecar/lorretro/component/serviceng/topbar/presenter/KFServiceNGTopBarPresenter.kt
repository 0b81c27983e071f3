/*
 * Feeds the top bar from a MapAndPriceViewModel scoped to the host fragment and pushes each
 * message-bar map value to the view while the fragment's view lifecycle is active. It also exposes
 * topBarMarginTopListener to its presenter group by name, so other presenters can shift the bar.
 * onPreDestroy removes the registration made in onInit.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.topbar.presenter

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel
import com.zenvinia.onecar.lorretro.component.serviceng.topbar.view.IKFServiceNGTopBarView
import com.zenvinia.onecar.lorretro.component.serviceng.topbar.view.KFServiceNGTopBarListener
import java.util.Objects

class KFServiceNGTopBarPresenter(val componentParams: ComponentParams, val presenterGroup: PresenterGroup<*>) :
    IPresenter<IKFServiceNGTopBarView>(componentParams.activity), KFServiceNGTopBarListener {

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)

        // Without a fragment nothing is observed, and the view gets no card data from here.
        componentParams.fragment?.let { fragment ->
            ViewModelProvider(fragment).get(MapAndPriceViewModel::class.java)
                .mMsgBarMapData.observe(fragment.viewLifecycleOwner) { data ->
                    Objects.toString(data)
                    view?.setCardData(data)
                }
        }

        // Callers look the method up under this name, and removeMethod uses the same string.
        presenterGroup.registerMethod("topBarMarginTopListener", ::topBarMarginTopListener, "KFServiceNGTopBarPresenter")
    }

    private fun topBarMarginTopListener(margin: Float) {
        view.topBarMarginTopListener(margin)
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        presenterGroup.removeMethod("topBarMarginTopListener")
    }

    /**
     * Top bar taps arrive here but are not acted on.
     */
    override fun onTopBarClick(data: MapAndPriceViewModel.Companion.MsgBarMapData?) {

    }

}
