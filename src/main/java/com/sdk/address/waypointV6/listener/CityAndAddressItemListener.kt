package com.sdk.address.waypointV6.listener

import android.text.Editable
import com.sdk.address.waypointV6.widget.WayPointCityAndAddressContainerV6

/**
 * city & address view holder listener
 */
interface CityAndAddressItemListener {
    /**
     * 城市输入文本变化
     */
    fun onCityEditChanged(editText: Editable?, editActive: WayPointCityAndAddressContainerV6)
    /**
     * 地址输入文本变化
     */
    fun onAddressEditChanged(editText: Editable?, editActive: WayPointCityAndAddressContainerV6)

    /**
     * 删除当前条目
     */
    fun onDeleteAddressItem(editActive: WayPointCityAndAddressContainerV6)
}
