/*
 * Reports analytics events for the destination map-selection page and the suggestion tips bar
 * through Omega.trackEvent. Each function builds a fresh HashMap and sends exactly one event, with
 * no state kept between calls. Most string fields replace null with "", so the key is still sent.
 * Passenger id comes from param.getUserInfoCallback and becomes "" when the callback or its uid is
 * null. The two page-type constants are meant as dropoff_map_page_type values.
 */
package com.sdk.address.address.confirm.search.util

import android.text.TextUtils
import com.didichuxing.omega.sdk.Omega
import com.sdk.address.address.confirm.search.page.listpage.SearchTabType
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.util.AiSearchHelper
import java.util.HashMap

class SearchConfirmTrack {

    companion object {

        //落地页类型-落点
        val DROPOFF_MAP_PAGE_TYPE_POINT = 2

        //落地页类型-拖拽
        val DROPOFF_MAP_PAGE_TYPE_DRAG = 3

        //GW上Tag展示曝光
        fun track_dropoff_tag_show_sw(tagType: String?, srcTag: String?) {
            val args = HashMap<String, Any>()
            //标签类型
            args["tag"] = tagType ?: ""
            //点位对应的商户点展示层
            args["choose_t_srctag"] = srcTag ?: ""
            // Both keys are always present, since null tag or srctag become "".
            Omega.trackEvent("map_dropoff_tag_show_sw", args)
        }

        /**
         * 地图选点落地页_确认上车点
         */
        fun track_map_wyc_select_dropoff_map_page_dropoff_confirm_ck(
            param: PoiSelectParam<*, *>,
            dropoff_map_page_type: Int,    //落地页类型
            poi_id: String?,
            poi_name: String?,
            dropoff_id: String,     //	落点上车点id
            dropoff_name: String,    //	落点上车点名称
            searchid: String?,
            tagType: String?,
            srcTag: String?
        ) {
            val args = HashMap<String, Any>()
            // The same passenger-id fallback is repeated in each map-page event.
            args["passenger_id"] = param.getUserInfoCallback?.uid ?: ""
            args["dropoff_map_page_type"] = dropoff_map_page_type
            args["poi_id"] = poi_id ?: ""
            args["poi_name"] = poi_name ?: ""
            // dropoff_id and dropoff_name are non-null parameters, so they are sent as given with
            // no default.
            args["dropoff_id"] = dropoff_id
            args["dropoff_name"] = dropoff_name
            args["searchid"] = searchid ?: ""
            //标签类型
            args["tag"] = tagType ?: ""
            //点位对应的商户点展示层
            args["choose_t_srctag"] = srcTag ?: ""
            Omega.trackEvent("map_wyc_select_dropoff_map_page_dropoff_confirm_ck", args)
        }

        /**
         * 地图选点落地页_上车点拖拽上岛点击
         */
        fun track_map_wyc_select_dropoff_map_page_dropoff_move_ck(
            param: PoiSelectParam<*, *>,
            pin_current_dropoff_id: String?,//	中心pin的落点上车点id
            pin_current_dropoff_name: String?,//	中心pin的落点上车点名称
            current_card_opt_num: String?,//当前卡片位置
            move_reason: String?,
            absorb_type: String?,
            searchid: String?
        ) {
            val args = HashMap<String, Any>()
            args["passenger_id"] = param.getUserInfoCallback?.uid ?: ""
            // Among these events, only the move event also reports caller_id.
            args["caller_id"] = param.callerId ?: ""
            args["pin_current_dropoff_id"] = pin_current_dropoff_id ?: ""
            args["pin_current_dropoff_name"] = pin_current_dropoff_name ?: ""
            args["current_card_opt_num"] = current_card_opt_num ?: ""
            args["move_reason"] = move_reason ?: ""
            args["absorb_type"] = absorb_type ?: ""
            args["searchid"] = searchid ?: ""
            Omega.trackEvent("map_wyc_select_dropoff_map_page_dropoff_move_ck", args)
        }

        /**
         * 地图选点落地页_入口
         */
        fun track_map_wyc_select_dropoff_map_page_en(param: PoiSelectParam<*, *>) {
            val args = HashMap<String, Any>()
            args["passenger_id"] = param.getUserInfoCallback?.uid ?: ""
            Omega.trackEvent("map_wyc_select_dropoff_map_page_en", args)
        }

        /**
         * 地图选点落地页_展示退出(时长)
         * 时长，单位:秒
         */
        fun track_map_wyc_select_dropoff_map_page_ex(
            param: PoiSelectParam<*, *>,
            pub_page_duration: Long
        ) {
            val args = HashMap<String, Any>()
            args["passenger_id"] = param.getUserInfoCallback?.uid ?: ""
            // The argument is read as milliseconds and sent as float seconds, e.g. 2500 becomes
            // 2.5f.
            args["pub_page_duration"] = (pub_page_duration / 1000f)
            Omega.trackEvent("map_wyc_select_dropoff_map_page_ex", args)
        }

        /**
         * 地图选点落地页_点击退出
         */
        fun track_map_wyc_select_dropoff_map_page_poi_ck(
            param: PoiSelectParam<*, *>,
            dropoff_map_page_type: Int,
            click_type: Int,
            poi_id: String?,
            poi_name: String?,
            query: String?,
            searchid: String?,
            tabType: SearchTabType?,
            poi_rank: Int,
            city_rank: Int?
        ) {
            val args = HashMap<String, Any>()
            args["passenger_id"] = param.getUserInfoCallback?.uid ?: ""
            args["dropoff_map_page_type"] = dropoff_map_page_type // 落地页类型：落点2 拖拽3
            args["click_type"] = click_type
            args["poi_id"] = poi_id ?: ""
            args["poi_name"] = poi_name ?: ""
            args["query"] = query ?: ""
            args["searchid"] = searchid ?: ""
            // A null tab type, or any value other than STANDARD or AI, is sent as "".
            args["tab_type"] = when (tabType) {
                SearchTabType.STANDARD -> "composite"
                SearchTabType.AI -> "ai"
                else -> ""
            }
            args["poi_rank"] = poi_rank
            // A null city_rank is sent as 0, while poi_rank is always sent as given.
            args["city_rank"] = city_rank ?: 0

            // Unlike the other fields, trace_id is left out entirely when empty rather than sent
            // as "".
            if (!TextUtils.isEmpty(AiSearchHelper.getInstance().getTraceID())) {
                args["trace_id"] = AiSearchHelper.getInstance().getTraceID()
            }
            Omega.trackEvent("map_wyc_select_dropoff_map_page_poi_ck", args)
        }

        /**
         * 搜索列表 - 提示条点击
         * @param searchId 	String 	搜索id
         */
        fun track_map_wyc_sug_tipsbar_ck(
            param: PoiSelectParam<*, *>,
            searchId: String?
        ) {
            val args = HashMap<String, Any>()
            // addressType 1, 2 and 5 map to page ids. Any other value leaves page_id out of the
            // event.
            when (param.addressType) {
                1 -> {
                    args["page_id"] = "indvpickup"
                }
                2 -> {
                    args["page_id"] = "indvdestination"
                }
                5 -> {
                    args["page_id"] = "waypoint"
                }
                else -> {
                }
            }
            args["entrance_page_id"] = param.entrancePageId ?: ""
            // The key here is spelled "passager_id", unlike the "passenger_id" of the map-page
            // events, so queries must use this name.
            args["passager_id"] = param.getUserInfoCallback?.uid ?: ""
            args["searchid"] = searchId ?: ""
            Omega.trackEvent("map_wyc_sug_tipsbar_ck", args)
        }

        /**
         * 搜索列表 - 提示条展示
         * @param searchId 	String 	搜索id
         */
        fun track_map_wyc_sug_tipsbar_sw(
            param: PoiSelectParam<*, *>,
            searchId: String?,
            is_have_search_button: Boolean
        ) {
            val args = HashMap<String, Any>()
            // This uses the same addressType-to-page_id mapping as the tips-bar click event, so
            // any change must be made in both places.
            when (param.addressType) {
                1 -> {
                    args["page_id"] = "indvpickup"
                }
                2 -> {
                    args["page_id"] = "indvdestination"
                }
                5 -> {
                    args["page_id"] = "waypoint"
                }
                else -> {
                }
            }
            args["entrance_page_id"] = param.entrancePageId ?: ""
            // The Boolean is sent as an int, 1 when the search button is present and 0 when
            // absent.
            val is_have_search_button_val = if (is_have_search_button) {
                1//存在
            } else {
                0//不存在
            }
            args["passager_id"] = param.getUserInfoCallback?.uid ?: ""
            args["is_have_search_button"] = is_have_search_button_val
            args["searchid"] = searchId ?: ""
            Omega.trackEvent("map_wyc_sug_tipsbar_sw", args)
        }

    }
}
