package com.sdk.address.waypointV6.listener

import android.widget.EditText
import com.sdk.poibase.PoiSelectParam

/**
 * 途径点header相关监听
 */
interface WayPointHeaderListener {
    /**
     *添加途经点
     */
    fun onWayPointViewAdd()
    /**
     *删除途经点
     */
    fun onWayPointViewDeleted()
    /**
     * 城市输入框焦点变化
     */
    fun onCityEditGetFocus(hasFocus: Boolean, editText: EditText)

    /**
     * 在城市输入框输入发生变化
     */
    fun onQueryCity(index: Int, text: String?)
    /**
     * 发生输入变化
     */
    fun onQueryAddress(index: Int, activeParam: PoiSelectParam<*, *>, text: String?)
    /**
     * 展示地址选择view
     */
    fun onHideCityAndShowAddress()
    /**
     * 展示城市选择view
     */
    fun onShowCityAndHideAddress()
}
