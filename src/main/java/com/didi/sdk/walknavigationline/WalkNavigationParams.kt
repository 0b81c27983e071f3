/*
 * Holds the settings for one walking guide line, such as the start and end points, identity
 * fields, drawing limits, style and callback. Constructor arguments carry per-request values with
 * defaults, and body properties are defaults that callers change after construction. It is
 * Serializable, and toString prints most fields for logging.
 */
package com.didi.sdk.walknavigationline

import com.didi.common.map.model.LatLng
import com.didi.map.sdk.proto.passenger.WalkScene
import com.didi.sdk.walktime.WalkingGuideInfo

import java.io.Serializable

/**
 * Every constructor argument has a default, so an empty call gives null points, empty-string ids
 * and a bizType of -1.
 */
class WalkNavigationParams(
    var startPoint : LatLng? = null,
    var endPoint : LatLng? = null,
    var token : String? = "",
    var userId : String? = "",
    var bizType : Int = -1,     //业务线
    var orderID : String? ="",
    var zIndex: Int = 4,
    var phoneNum: String? = "",
    var walkCallback: WalkNavigationLineCallback? = null,
    var isAllowDrawStraitLine: Boolean = false,  //是否允许画直线
    var callerId: String? = ""                   //接入方信息
): Serializable {
    var maxDistance = 400 //步行引导线距离默认范围为400
    var minDistance = 20 //默认最小距离为20
    var isUseRealWalNavi = true  //是否实景导航
    var walkScene = WalkScene.START   //行程场景
    var lineWidth = 24.0 //步行引导线宽度
    var notCheckStation = false
    var onlyCallback = false

    var customImageNameInAssets: String? = null  //assets中的自定义图片名称
    var customNightImageNameInAssets: String? = null //assets中的黑夜模式自定义图片名称

    var walkingGudieInfo : WalkingGuideInfo? = null
    var refreshWalkLine : Boolean = false
    var banRefreshWhenSucceed : Boolean = false
    /**
     * Kept separate from bizType, and both default to -1.
     */
    var mapBizType: Int = -1     //地图业务线


    override fun toString(): String {
        return "WalkNavigationParams(startPoint=$startPoint, endPoint=$endPoint, token=$token, userId=$userId, bizType=$bizType, mapBizType=$mapBizType orderID=$orderID, zIndex=$zIndex, phoneNum=$phoneNum, walkCallback=$walkCallback, isAllowDrawStraitLine=$isAllowDrawStraitLine, maxDistance=$maxDistance, minDistance=$minDistance, isUseRealWalNavi=$isUseRealWalNavi, walkScene=$walkScene, banRefresh=$banRefreshWhenSucceed), callerId=$callerId, notCheckStation=$notCheckStation"
    }
}
