/*
 * Holds the carpool card server response, whose data payload stays untyped until it is read. Each
 * accessor serializes data back to JSON and parses it as DataInfo, so every call repeats that
 * round trip, and a null parse result turns into null or false. RoutePoint turns its type code
 * into a map type and a car in or out marker drawable.
 */
package com.lorretro.sfcar.business.inservice.carpoolcard.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.util.KFGsonUtil
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseModel

@Keep
class KFSFCCarPoolCardModel : KFSFCBaseModel() {
    /**
     * Gson fills an Any field with generic maps and lists, which is why the accessors re-serialize
     * it before reading DataInfo.
     */
    var data: Any? = null

    @Keep
    data class DataInfo(
        @SerializedName("title")
        var title:String?=null,
        @SerializedName("sub_title")
        var subTitle:String?=null,
        @SerializedName("sub_title_icon")
        var subTitleIcon:String?=null,
        @SerializedName("background")
        var background:String?=null,
        @SerializedName("route_list")
        var routeList: List<Route>?=null,
        @SerializedName("route_point_list")
        var routePointList:List<RoutePoint>,
        @SerializedName("is_show_route_point")
        var isShowPoint: Int = 0 //是否展示当前所有车上乘客的上下车点(0-不展示 1-展示)
    )

    @Keep
    data class Route(
        @SerializedName("nick_name")
        var nickName:String?=null,
        @SerializedName("carpool_info")
        var carpoolInfo:String?=null,
        @SerializedName("from_name")
        var fromName:String?=null,
        @SerializedName("to_name")
        var toName:String?=null,
    )

    @Keep
    data class RoutePoint(
        @SerializedName("point_name")
        val pointName:String?,//上车点/下车点
        @SerializedName("nick_name")
        val nickName:String?,//乘客标注昵称如“我/乘客的昵称”
        @SerializedName("point_status")
        val pointStatus:Int?, //上下车状态（未上车/已上车未下车）
        @SerializedName("passenger_status_content")
        val passengerStatusContent:String?, //未上车/已上车未下车
        @SerializedName("lat")
        val lat:Double?,//纬度
        @SerializedName("lon")
        val lon:Double?, //经度
        @SerializedName("type")
        val type:Int?, //地图邮票类型
        @SerializedName("is_show_display_name")
        val isShowDisplayName:Boolean =false  //是否启用下车点名称
    ) {
        // Type 1 maps to 0 and type 2 maps to 1. A null or any other code also gives 0, the same
        // as type 1.
        fun getMapType():Int {
            return when(type){
                1-> 0
                2-> 1
                else -> 0
            }
        }

        // Unlike getMapType, an unknown or null type yields no drawable rather than falling back
        // to type 1's marker.
        fun getResId():Int? {
            return when(type) {
                1-> R.drawable.kf_sfc_inservice_map_car_in
                2-> R.drawable.kf_sfc_inservice_map_car_out
                else -> null
            }
        }
    }

    companion object {
        const val OTHER_START_ADDRESS = 1
        const val OTHER_END_ADDRESS =2
        const val CUL_START_ADDRESS = 3
        const val CUL_END_ADDRESS = 4
    }

    fun getRoutePoint(): List<RoutePoint>? {
        return KFGsonUtil.fromJson(KFGsonUtil.toJson(data), DataInfo::class.java)?.routePointList
    }

    fun isShowPoint():Boolean {
        // Only a value of exactly 1 counts as shown. A value of 0, any other number or a null
        // parse result gives false.
        return KFGsonUtil.fromJson(KFGsonUtil.toJson(data), DataInfo::class.java)?.isShowPoint == 1
    }
}
