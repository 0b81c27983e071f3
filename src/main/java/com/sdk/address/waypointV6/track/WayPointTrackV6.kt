/*
 * Builds analytics payloads for the waypoint address-selection page and sends each one with
 * Omega.trackEvent. Every function is a standalone, stateless call. Most of them return early when
 * the PoiSelectParam is null, fill a fresh HashMap with entry context (entrance page id, caller
 * id), a fixed page_id and fields for that event, then fire exactly one event. No state is shared
 * between calls and no call order is required; the caller picks the function that matches the UI
 * action. The two list-click trackers also log the finished map at INFO level right before sending
 * it.
 */
package com.sdk.address.waypointV6.track

import android.text.TextUtils
import android.util.Log
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.util.collection.CollectionUtil
import com.didichuxing.omega.sdk.Omega
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.WayPointDataPair
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.city.RpcCity
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.util.AiSearchHelper
import kotlin.jvm.JvmStatic

object WayPointTrackV6 {
    /**
     * Page-show event. is_oversea is added only for transnational selections and enter_dchn only
     * when it is non-empty, so otherwise those keys are absent rather than sent as empty values.
     */
    fun trackRecSugPageEnter(param: PoiSelectParam<*, *>?) {
        if (param == null)
            return

        val map = hashMapOf<String, Any?>()
        map["entrance_page_id"] = param.entrancePageId
        map["caller_id"] = param.callerId
        map["product_id"] = param.productid
        map["user_id"] = param.uid
        map["page_id"] = "waypoint"
        if (param.is_transnational) {
            map["is_oversea"] = "1"
        }
        if (!TextUtils.isEmpty(param.enter_dchn)) {
            map["enter_dchn"] = param.enter_dchn
        }
        Omega.trackEvent("didisix_destconfirm_sw", map)
    }

    /**
     * Exit event. Each coordinate pair is written only when its poi is non-null and
     * isBaseInforNotEmpty, so a missing start or end leaves out that pair's keys. The query comes
     * from param.query, not from an argument.
     */
    fun trackRecSugPageExit(
        param: PoiSelectParam<*, *>?,
        startAddress: RpcPoi?,
        endAddress: RpcPoi?
    ) {
        if (param == null) return

        val map = hashMapOf<String, Any?>()
        map["entrance_page_id"] = param.entrancePageId
        map["caller_id"] = param.callerId

        startAddress?.let {
            if (it.isBaseInforNotEmpty) {
                map["from_lat"] = it.base_info.lat
                map["from_lng"] = it.base_info.lng
            }
        }

        endAddress?.let {
            if (it.isBaseInforNotEmpty) {
                map["to_lat"] = it.base_info.lat
                map["to_lng"] = it.base_info.lng
            }
        }

        // Reads the query held on the param, so it reflects whatever text the param carries when
        // the page is left.
        map["query"] = param.query
        map["page_id"] = "waypoint"
        Omega.trackEvent("didisix_destconfirm_quit", map)
    }

    /**
     * Differs from trackRecSugCompanyClick only in display_name and event name. A null commonPoi
     * still sends the event, just without address or coordinate fields.
     */
    fun trackRecSugHomeClick(param: PoiSelectParam<*, *>?, commonPoi: RpcCommonPoi?) {
        if (param == null) return

        val map = hashMapOf<String, Any?>()
        map["entrance_page_id"] = param.entrancePageId
        map["caller_id"] = param.callerId
        map["display_name"] = "home"

        commonPoi?.let {
            map["display_address"] = it.address
            map["poi_id"] = it.poi_id
            map["poi_lng"] = it.longitude
            map["poi_lat"] = it.latitude
        }
        map["page_id"] = "waypoint"
        Omega.trackEvent("didisix_destconfirm_tohmaddr_ck", map)
    }

    fun trackRecSugCompanyClick(param: PoiSelectParam<*, *>?, commonPoi: RpcCommonPoi?) {
        if (param == null) return

        val map = hashMapOf<String, Any?>()
        map["entrance_page_id"] = param.entrancePageId
        map["caller_id"] = param.callerId
        map["display_name"] = "company"

        commonPoi?.let {
            map["display_address"] = it.address
            map["poi_id"] = it.poi_id
            map["poi_lng"] = it.longitude
            map["poi_lat"] = it.latitude
        }
        map["page_id"] = "waypoint"
        Omega.trackEvent("didisix_destconfirm_towkaddr_ck", map)
    }

    fun trackRecSugCityQuery(param: PoiSelectParam<*, *>?, query: String?) {
        if (param == null) return

        val map = hashMapOf<String, Any?>()
        map["entrance_page_id"] = param.entrancePageId
        map["caller_id"] = param.callerId
        // A null query is sent as an empty string, so the key is always present.
        map["query"] = query ?: ""
        map["page_id"] = "waypoint"
        // location_type collapses addressType: 2 maps to 0 and every other value maps to 1; for
        // example addressType 1 gives 1 and addressType 2 gives 0.
        map["location_type"] = if (param.addressType == 2) 0 else 1

        Omega.trackEvent("didisix_destconfirm_toqrycity_ck", map)
    }

    fun trackRecSugCancelClick(param: PoiSelectParam<*, *>?) {
        if (param == null) return

        val map = hashMapOf<String, Any?>()
        map["entrance_page_id"] = param.entrancePageId
        map["caller_id"] = param.callerId
        map["page_id"] = "waypoint"

        Omega.trackEvent("didisix_destconfirm_toback_ck", map)
    }

    /**
     * Unlike the other waypoint trackers, this one reports page_id "indvdestination" under a
     * map_-prefixed event name.
     */
    fun trackRecSugBackClick(param: PoiSelectParam<*, *>?) {
        if (param == null) return

        val map = hashMapOf<String, Any?>()
        map["caller_id"] = param.callerId
        map["page_id"] = "indvdestination"
        map["entrance_page_id"] = param.entrancePageId

        Omega.trackEvent("map_destconfirm_back_ck", map)
    }

    @JvmStatic
    fun trackSugAddressQueryClick(param: PoiSelectParam<*, *>?, query: String, searchid: String?) {
        if (param == null) return

        val map = hashMapOf<String, Any?>()
        map["entrance_page_id"] = param.entrancePageId
        map["caller_id"] = param.callerId
        map["query"] = query
        map["searchid"] = searchid
        map["page_id"] = "waypoint"
        map["location_type"] = if (param.addressType == 2) 0 else 1

        if (param.is_transnational) {
            map["is_oversea"] = "1"
        }

        Omega.trackEvent("didisix_destconfirm_toqryinput_ck", map)
    }

    fun trackSfcRecCardCk(type: Int, userLng: Double, userLat: Double, is_order: Int= 0) {
        val map = hashMapOf<String, Any?>()
        map["card_type"] = type
        // The text puts latitude before longitude, the reverse of the parameter order; userLng
        // 116.4 and userLat 39.9 give "{39.9, 116.4}".
        map["sw_position"] = "{${userLat}, ${userLng}}"
        map["is_order"] = is_order
        Omega.trackEvent("beat_p_rec_card_ck", map)
    }

    /**
     * Same payload as trackSfcRecCardCk, sent under the show event instead of the click event;
     * is_order defaults to 0 here too.
     */
    fun trackSfcRecCardSw(type: Int, userLng: Double, userLat: Double, is_order: Int= 0) {
        val map = hashMapOf<String, Any?>()
        map["card_type"] = type
        map["sw_position"] = "{${userLat}, ${userLng}}"
        map["is_order"] = is_order
        Omega.trackEvent("beat_p_rec_card_sw", map)
    }

    fun trackAddressClearClick(param: PoiSelectParam<*, *>?, query: String?) {
        if (param == null) return

        val map = hashMapOf<String, Any?>()
        map["entrance_page_id"] = param.entrancePageId
        map["caller_id"] = param.callerId
        map["page_id"] = "waypoint"
        map["location_type"] = if (param.addressType == 2) 0 else 1

        Omega.trackEvent("didisix_destconfirm_toclear_ck", map)
    }

    /**
     * cityName is reported as display_name, and a null query becomes "".
     */
    fun trackCityListClick(param: PoiSelectParam<*, *>?, cityName: String, query: String?) {
        if (param == null) return

        val map = hashMapOf<String, Any?>()
        map["entrance_page_id"] = param.entrancePageId
        map["caller_id"] = param.callerId
        map["display_name"] = cityName
        map["query"] = query ?: ""
        map["page_id"] = "waypoint"

        Omega.trackEvent("didisix_destconfirm_tolistcity_ck", map)
    }

    fun trackRecSugCityCk(param: PoiSelectParam<*, *>?, rpcCity: RpcCity?) {
        if (param == null) return

        val map = hashMapOf<String, Any?>()
        map["entrance_page_id"] = param.entrancePageId
        map["caller_id"] = param.callerId

        // A null rpcCity leaves out city_id and city_name but still sends the event.
        rpcCity?.let {
            map["city_id"] = it.cityId
            map["city_name"] = it.name
        }
        map["page_id"] = "waypoint"

        Omega.trackEvent("didisix_destconfirm_toswtcity_ck", map)
    }

    fun trackRecAddressListCk(
        param: PoiSelectParam<*, *>?,
        rank: Int,
        time: Long,
        addressPoi: RpcPoi?
    ) {
        if (param == null) return

        val map = hashMapOf<String, Any?>()
        map["entrance_page_id"] = param.entrancePageId
        map["caller_id"] = param.callerId

        // The display fields need both a non-null base_info and isBaseInforNotEmpty. extend_info
        // is read inside the base_info block, so is_dropoff_confirm is sent only when base_info
        // exists.
        addressPoi?.let {
            it.base_info?.let {base ->
                if (it.isBaseInforNotEmpty) {
                    map["display_name"] = base.displayname
                    map["display_address"] = base.address
                    map["poi_id"] = base.poi_id
                    map["poi_lat"] = base.lat
                    map["poi_lng"] = base.lng
                    map["searchid"] = it.searchId
                    // Only the first tag's name is reported, and only when the tag list is
                    // non-empty, so indexing [0] cannot go out of range.
                    if (!CollectionUtil.isEmpty(it.base_info.poi_tag)) {
                        map["tag_name"] = it.base_info.poi_tag[0].name
                    }
                }

                it.extend_info?.let { extend_info ->
                    map["is_dropoff_confirm"] = extend_info.enableEnterConfirmDropOffPage
                }
            }
        }
        map["rank"] = rank
        map["choose_time"] = time
        // srctag "ud_recent" marks a pick from the recommended list; trackSugAddressListCk uses
        // "autocomplete" for suggestion picks.
        map["srctag"] = "ud_recent"
        map["page_id"] = "waypoint"
        map["location_type"] = if (param.addressType == 2) 0 else 1

        // Logs the finished map just before sending, so the log line shows the same payload Omega
        // receives.
        SystemUtils.log(
            Log.INFO,
            "WayPointTrackV6",
            "didisix_destconfirm_torecomlst_ck: $map",
            null
        )

        Omega.trackEvent("didisix_destconfirm_torecomlst_ck", map)
    }

    fun trackSugAddressListCk(
        param: PoiSelectParam<*, *>?,
        rank: Int,
        subrank: Int,
        time: Long,
        query: String?,
        selectAddress: RpcPoi?
    ) {
        if (param == null) return

        val map = hashMapOf<String, Any?>()
        map["entrance_page_id"] = param.entrancePageId
        map["caller_id"] = param.callerId

        selectAddress?.let {
            if (it.isBaseInforNotEmpty) {
                map["display_name"] = it.base_info.displayname
                map["display_address"] = it.base_info.address
                map["poi_id"] = it.base_info.poi_id
                map["poi_lat"] = it.base_info.lat
                map["poi_lng"] = it.base_info.lng
                map["searchid"] = it.searchId
                if (!CollectionUtil.isEmpty(it.base_info.poi_tag)) {
                    map["tag_name"] = it.base_info.poi_tag[0].name
                }
            }
            // Here extend_info is checked independently of the base-info test, so
            // is_dropoff_confirm can be sent even when the poi fields are left out.
            it.extend_info?.let { extend_info ->
                map["is_dropoff_confirm"] = extend_info.enableEnterConfirmDropOffPage
            }
        }
        // A null or empty query is normalised to "".
        map["query"] = if (TextUtils.isEmpty(query)) "" else query
        map["rank"] = rank
        // rank_sub carries the second-level position next to rank.
        map["rank_sub"] = subrank
        map["srctag"] = "autocomplete"
        map["choose_time"] = time
        map["page_id"] = "waypoint"
        map["location_type"] = if (param.addressType == 2) 0 else 1

        SystemUtils.log(
            Log.INFO,
            "WayPointTrackV6",
            "didisix_destconfirm_tosuglst_ck: $map",
            null
        )

        Omega.trackEvent("didisix_destconfirm_tosuglst_ck", map)
    }

    /**
     * Guide popup events send an empty payload.
     */
    fun trackWayPointGuideCk() {
        val param = hashMapOf<String, Any?>()
        Omega.trackEvent("wyc_sug_halfway_leadpopupclose_ck", param)
    }

    fun trackWayPointGuideSw() {
        val param = hashMapOf<String, Any?>()
        Omega.trackEvent("wyc_sug_halfway_leadpopup_sw", param)
    }

    fun trackWayPointAddCk(poiSelectParam: PoiSelectParam<*, *>?) {
        val param = hashMapOf<String, Any?>()
        // A null param still sends the event, with product_id 0 and user_id "" in place of the
        // missing values.
        param["product_id"] = poiSelectParam?.productid ?: 0
        param["user_id"] = poiSelectParam?.uid ?: ""
        Omega.trackEvent("wyc_sug_halfway_entrance_ck", param)
    }

    fun trackWayPointCompleteCk(dataPairs: ArrayList<WayPointDataPair>?, poiSelectParam: PoiSelectParam<*, *>?) {
        val sb = StringBuffer()
        var i = 0
        // The null check is repeated on each pass, so a null list skips the loop and halfway_list
        // is sent as an empty string.
        while (dataPairs != null && i < dataPairs.size) {
            // Entries without base_info are skipped, but i keeps counting, so the 1-based index
            // keeps list positions. With valid entries at positions 0 and 2 the result is
            // "1,name,lat,lng;3,name,lat,lng;".
            if (dataPairs[i].rpcPoi?.base_info != null) {
                sb.append(i + 1).append(",").append(dataPairs[i].rpcPoi.base_info.displayname)
                    .append(",").append(dataPairs[i].rpcPoi.base_info.lat)
                    .append(",").append(dataPairs[i].rpcPoi.base_info.lng).append(";")
            }
            i++
        }
        val param = hashMapOf<String, Any?>()
        param["halfway_list"] = sb.toString()
        param["product_id"] = poiSelectParam?.productid ?: 0
        param["user_id"] = poiSelectParam?.uid ?: ""
        Omega.trackEvent("wyc_sug_halfway_finish_ck", param)
    }

    /**
     * Returns without tracking when the param is null; otherwise the payload holds only page_id.
     */
    fun trackMapTabEntranceSw(poiSelectParam: PoiSelectParam<*, *>?) {
        if (poiSelectParam == null) return

        val param = hashMapOf<String, Any?>()
        param["page_id"] = "waypoint"
        Omega.trackEvent("map_didisix_destconfirm_icon_sw", param)
    }

    fun trackMapTabEntranceCk(poiSelectParam: PoiSelectParam<*, *>?) {
        if (poiSelectParam == null) return

        val param = hashMapOf<String, Any?>()

        // passenger_id is added only when a user-info callback is set, using its getUid() value.
        poiSelectParam.getUserInfoCallback?.let { param["passenger_id"] = it.getUid() }
        param["page_id"] = "waypoint"
        Omega.trackEvent("map_didisix_destconfirm_icon_ck", param)
    }

    fun trackSugBottomEntranceSw(poiSelectParam: PoiSelectParam<*, *>?, content: String) {
        if (poiSelectParam == null) return

        val param = hashMapOf<String, Any?>()

        poiSelectParam.getUserInfoCallback?.let { param["passenger_id"] = it.getUid() }
        param["page_id"] = "waypoint"
        param["content"] = content
        // trace_id comes from the AiSearchHelper singleton and is sent only with the show event,
        // not with the matching click event.
        param["trace_id"] = AiSearchHelper.getInstance().getTraceID()
        Omega.trackEvent("map_didisix_dropoff_confirm_bottom_pickdest_sw", param)
    }

    fun trackSugBottomEntranceCk(poiSelectParam: PoiSelectParam<*, *>?, content: String) {
        if (poiSelectParam == null) return

        val param = hashMapOf<String, Any?>()

        poiSelectParam.getUserInfoCallback?.let { param["passenger_id"] = it.getUid() }
        param["page_id"] = "waypoint"
        param["content"] = content
        Omega.trackEvent("map_didisix_dropoff_confirm_bottom_pickdest_ck", param)
    }

    /**
     * Share-related show and click events carry no fields.
     */
    fun trackRecSharePoiSw() {
        Omega.trackEvent("map_rec_together_sw", hashMapOf())
    }

    fun trackRecSharePoiCk() {
        Omega.trackEvent("map_rec_together_ck", hashMapOf())
    }

    fun trackRecListShareToastSw() {
        Omega.trackEvent("map_reclist_sharetoast_sw", hashMapOf())
    }

    fun trackRecListShareToastCk() {
        Omega.trackEvent("map_reclist_sharecoast_ck", hashMapOf())
    }

    /**
     * Only entrance_page_id is reported for this share click.
     */
    fun trackRecListSharePoiCk(param: PoiSelectParam<*, *>?) {
        if (param == null) return

        val map = hashMapOf<String, Any?>()
        map["entrance_page_id"] = param.entrancePageId

        Omega.trackEvent("map_reclist_share_ck", map)
    }

    /**
     * isRec picks between the recommended-list and suggestion-list event names; both carry the
     * same search_id payload, which may be null.
     */
    fun trackRecListDetailSw(searchId: String?, isRec: Boolean) {
        val map = hashMapOf<String, Any?>()
        map["search_id"] = searchId

        if (isRec) {
            Omega.trackEvent("map_recpoi_list_detail_sw", map)
        } else {
            Omega.trackEvent("map_sugpoi_list_detail_sw", map)
        }
    }

    /**
     * Same event split as trackRecListDetailSw, with the clicked poi, its rank and the button text
     * added.
     */
    fun trackRecListDetailCk(
        searchId: String?,
        poiId: String,
        rank: Int,
        text: String,
        isRec: Boolean
    ) {
        val map = hashMapOf<String, Any?>()
        map["search_id"] = searchId
        map["poi_id"] = poiId
        map["rank"] = rank
        map["button_text"] = text
        if (isRec) {
            Omega.trackEvent("map_recpoi_list_detail_ck", map)
        } else {
            Omega.trackEvent("map_sugpoi_list_detail_ck", map)
        }

    }
}
