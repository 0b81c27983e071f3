/*
 * Receives a top bar tap together with the message bar data, which may be null.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.topbar.view

import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel

interface KFServiceNGTopBarListener {

    fun onTopBarClick(data: MapAndPriceViewModel.Companion.MsgBarMapData?)
}
