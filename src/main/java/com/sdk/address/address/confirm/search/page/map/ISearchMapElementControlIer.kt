package com.sdk.address.address.confirm.search.page.map

import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.LatLng
import com.sdk.poibase.model.WalkLine

/**
 * 地址搜索页面地图控制的主要接口
 */
interface ISearchMapElementControlIer {

    /**
     * 添加地址搜索标牌
     * @param addresses 地址搜索数据列表
     */
    fun addSearchListMarkers(addresses: List<SearchPoiDataPair>, multiCity: Boolean)

    /**
     * 重置地址列表
     */
    fun resetSearchList()

    /**
     * 显示选中的地址
     * @param isGoneOtherMarkers 是否隐藏其他Marker
     * @param searchPoiDataPair
     */
    fun showSelectMarker(isGoneOtherMarkers: Boolean, searchPoiDataPair: SearchPoiDataPair)

    /**
     * 设置状态选中
     */
    fun setCurrentIsSelected(isSelect: Boolean)

    /**
     * 设置对应的语言
     */
    fun setLang(lang: String?)

    /**
     * 设置底部边距
     */
    fun setCurrentBottomPadding(bottomPadding: Int)

    /**
     * 设置顶部边距
     */
    fun setCurrentTopPadding(topPadding: Int)

    /**
     * 设置相对于底部导航的上边距
     */
    fun setCurrentBottomTopMargin(bottomTopMargin: Int)

    /**
     * 获取当前选中的Marker列表
     */
    fun getCurrentSelectedMarkers(): List<IMapElement>?

    /**
     * 添加两点间的Marker
     * @param start 第一个点
     * @param end 第二个点
     */
    fun addMarkerLine(start: LatLng, end: LatLng)

    /**
     * 移除两点间的Marker
     */
    fun removeMarkerLine()

    /**
     * 根据WalkLine配置信息在地图上添加路线
     * @return true：成功添加，false添加失败
     */
    fun addWalkLine(walkLine: WalkLine?): Boolean

    /*
    * 移除地图上所有的WalkLine
    * */
    fun removeWalkLine()

}
