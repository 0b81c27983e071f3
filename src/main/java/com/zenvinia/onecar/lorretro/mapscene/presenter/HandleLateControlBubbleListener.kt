/*
 * Handles a late-control bubble in two steps: it sets message-bar data on the presenter's view
 * model, then shows the bubble on the map, which still happens when the view model is null.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel

internal class HandleLateControlBubbleListener(private val presenter: OnServiceMapScenePresenterNG) : (MapAndPriceViewModel.Companion.MapBubbleData, MapAndPriceViewModel.Companion.MsgBarBgStatus) -> Unit {

    public override operator fun invoke(data: MapAndPriceViewModel.Companion.MapBubbleData,
                                        state: MapAndPriceViewModel.Companion.MsgBarBgStatus) {
        presenter.viewModel?.apply {
            // Bar data keeps the bubble's top text and right-icon flag plus the given status, and
            // fixes the other two fields to null and false.
            setMsgBarMapData(MapAndPriceViewModel.Companion.MsgBarMapData(data.topText,
                                                               null,
                                                               false,
                                                               state,
                                                               data.showRightIcon))
        }
        presenter.showMapBubble(data)
    }
}
