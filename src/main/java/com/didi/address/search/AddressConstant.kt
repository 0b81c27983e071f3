/*
 * Holds string keys and labels for the search page, plus a check that warns when two chosen points
 * are the same place. checkSameWayPoint treats two points as the same when both have non-empty,
 * equal poi_id values, or when both display names equal MY_LOCATION. On a match it shows a short
 * toast built from the given labels and returns true; otherwise it returns false and shows
 * nothing.
 */
package com.didi.address.search

import android.content.Context

import com.didi.sdk.util.ToastHelper
import com.sdk.poibase.model.RpcPoiBaseInfo

/**
 * 记录检索页面使用的一些常量值
 */
class AddressConstant {
    companion object {
        const val MY_LOCATION = "我的位置"
        const val PARAMS_START = "search_params_start"
        const val PARAMS_END = "search_params_end"
        const val PARAMS_WAY_POINT = "search_params_waypoint"

        const val TEXT_START = "起点"
        const val TEXT_END = "终点"
        const val TEXT_WAY_POINT = "途经点"

        /**
         * 检查途经点选择的目的地与另外两个点设置相同
         * 如果相同给出提示
         * @param context 上下文
         * @param firstWayPoint 第一个比对参数
         * @param secondWayPoint 第二个比对参数
         * @param firstText 第一个比对参数文字显示
         * @param secondText 第二个比对参数文字显示，默认无
         * @return true,两者相同，false另外
         */
        fun checkSameWayPoint(
            context: Context, firstWayPoint: RpcPoiBaseInfo?,
            secondWayPoint: RpcPoiBaseInfo?, firstText: String, secondText: String = ""
        ): Boolean {
            val firstId: String? = firstWayPoint?.poi_id
            val secondId: String? = secondWayPoint?.poi_id
            //id 相同，或者“我的位置”相同视为同一地点
            if ((!firstId.isNullOrEmpty() && !secondId.isNullOrEmpty()
                        && firstWayPoint?.poi_id == secondWayPoint?.poi_id)
                || (firstWayPoint?.displayname == MY_LOCATION
                        && secondWayPoint?.displayname ?: "" == MY_LOCATION)
            ) {
                // When secondText keeps its default, the toast names only firstText, such as
                // TEXT_WAY_POINT followed by "不能相同". Otherwise both labels are joined with "与".
                if (secondText.isEmpty()) {
                    ToastHelper.showShortInfoText(context, "$firstText" + "不能相同")
                } else {
                    ToastHelper.showShortInfoText(
                        context,
                        "$firstText" + "与" + "$secondText" + "不能相同"
                    )
                }
                return true
            }
            return false
        }

    }

}
