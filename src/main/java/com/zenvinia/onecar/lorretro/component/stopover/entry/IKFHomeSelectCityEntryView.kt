/*
 * View contract that shows a city name and takes a click callback.
 */
package com.zenvinia.onecar.lorretro.component.stopover.entry

import com.zenvinia.onecar.base.IView

interface IKFHomeSelectCityEntryView: IView {
    fun bindListener(listener: IKFHomeSelectCityEntryViewCallback)

    fun setCityName(name: String)
}
