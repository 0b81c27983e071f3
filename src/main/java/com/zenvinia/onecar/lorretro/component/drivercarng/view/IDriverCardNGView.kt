/*
 * Contract for the driver card: fill in driver data for an order status, then show, refresh or
 * hide the urge button.
 */
package com.zenvinia.onecar.lorretro.component.drivercarng.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.travel.psnger.core.model.DTSDKDriverModel

interface IDriverCardNGView: IView {
    fun setDriverData(carDriver: DTSDKDriverModel, orderStatus: Int)
    fun showUrgeBtn(onUrgeDriver: ((trimZeroOrder: Boolean, card: String, carColor: String, source: String) -> Unit)?)
    fun updateUrgeBtn()
    fun hindUrgeBtn()
}
