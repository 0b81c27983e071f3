/*
 * Builds fallback destination results for the search-confirm flow, picks an operation label from
 * an entrance type, and sends two local broadcasts. generateDefaultCommonAddress works in one of
 * two ways. In the drag case it makes a placeholder POI at the given coordinates. Otherwise it
 * rewrites the extend info of the suggested POI in place. Both paths then fill a blank operation
 * and absorb. getOperation is a pure mapping from the entrance type and PoiSelectParam flags to a
 * string. The broadcast helpers post through LocalBroadcastManager on the application context, so
 * only receivers registered with that same in-process manager get them.
 */
package com.sdk.address.address.confirm.search.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.common.map.model.LatLng
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.sdk.address.R
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.common.RpcCommonPoi
import com.sdk.poibase.model.startpoint.StartBottomCardInfo
import com.sdk.poibase.model.startpoint.StartBubbleInfo

object SearchCommonUtil {
    /**
     * 生成兜底地址或者拖动兜底地址
     */
    @JvmStatic
    fun generateDefaultCommonAddress(
        mContext: Context,
        isDrag: Boolean,
        latLng: LatLng,
        coordinateType: Int,
        op: String,
        sugPoi: RpcPoi?,
        bubbleText: String?
    ): CommonAddressResult? {
        // This title is used only in the drag branch, where it serves as the display name,
        // address, full address and result title at once.
        val defaultBubbleTitle =
            mContext.resources.getString(R.string.poi_one_address_confirm_destination_bubble_end_text)

        // Stays null when isDrag is false and sugPoi is null, so the caller must handle a null
        // result.
        var result: CommonAddressResult? = null

        // The drag branch needs no suggestion: it makes a whole POI at latLng with placeholder
        // texts.
        if (isDrag) {
            val baseInfo = RpcPoiBaseInfo().apply {
                displayname = defaultBubbleTitle
                address = defaultBubbleTitle
                addressAll = defaultBubbleTitle
                // City id -1 and the literal poi_id "rgeo_default" set this POI apart from real
                // results. srctag carries op, e.g. op "sug_poi" gives "android_default_sug_poi".
                city_id = -1
                city_name = mContext.resources.getString(R.string.poi_one_address_select_city_default_name)
                poi_id = "rgeo_default"
                srctag = "android_default_$op"
                lat = latLng.latitude
                lng = latLng.longitude
                // Only 0 maps to "wgs84"; every other value, including negatives, is labelled
                // "gcj02".
                coordinate_type = if (coordinateType == 0) "wgs84" else "gcj02"
            }
            val poi = RpcPoi().apply {
                base_info = baseInfo
                extend_info = RpcPoiExtendInfo().apply {
                    dropOffBubbleInfo = StartBubbleInfo().apply {
                        bubbleTop = ContentAndColor()
                    }
                    // A null or empty bubbleText falls back to the destination end-text resource.
                    val title =
                        if (bubbleText.isNullOrEmpty()) mContext.resources.getString(R.string.poi_one_address_select_destination_end_text) else bubbleText
                    dropOffBubbleInfo.bubbleTop.content = title
                    dropOffCardInfo = StartBottomCardInfo().apply {
                        cardTop = ContentAndColor()
                    }
                    dropOffCardInfo.cardTop.content =
                        mContext.resources.getString(R.string.search_drag_failed_top_content)
                }
            }
            result = CommonAddressResult(poi, false, defaultBubbleTitle)
        } else {
            // sugPoi is mutated, not copied: its extend_info is replaced with a fresh object, so
            // any earlier extend fields on it are lost for every holder of that POI.
            if (sugPoi != null) {
                result = CommonAddressResult(sugPoi, false, "")
                sugPoi.extend_info = RpcPoiExtendInfo()
                // base_info is dereferenced without a null check. Its displayname feeds both the
                // bubble top and result.displayName.
                val baseInfo = sugPoi.base_info
                sugPoi.extend_info.dropOffBubbleInfo = StartBubbleInfo()
                sugPoi.extend_info.dropOffBubbleInfo.bubbleTop = ContentAndColor()
                sugPoi.extend_info.dropOffBubbleInfo.bubbleTop.content = baseInfo.displayname
                result.displayName = baseInfo.displayname

                sugPoi.extend_info.dropOffCardInfo = StartBottomCardInfo()
                sugPoi.extend_info.dropOffCardInfo.cardTop = ContentAndColor()
                sugPoi.extend_info.dropOffCardInfo.cardTop.content =
                    mContext.resources.getString(R.string.search_select_failed_top_content)
                // absorb is set explicitly, and reGoResult points back at the same mutated sugPoi.
                result.absorb = "none"
                result.reGoResult = sugPoi
            }
        }
        // Only blank values are filled. op is used when the constructor left operation empty. The
        // absorb default matters only for the drag path, since the other path has already set it.
        result?.run {
            if (TextUtils.isEmpty(operation)) {
                operation = op
            }
            if (TextUtils.isEmpty(absorb)) {
                absorb = "none"
            }
        }

        return result
    }

    @JvmStatic
    fun getOperation(entranceType: String?, mPoiSelectParam: PoiSelectParam<*, *>): String {
        // A null or unrecognised entranceType returns this empty string.
        var operation = ""
        // This flag overrides entranceType entirely.
        if (mPoiSelectParam.is80BubblePageInto) {
            return "tab_poi"
        }
        entranceType?.let {
            when (entranceType) {
                "rec_map_choose_t", "search_confirm_from_guess" -> {
                    operation = "rec_poi"
                }

                "sug_map_choose_t" -> {
                    operation = "sug_poi"
                }

                "sug_bottom_map_choose_t",
                "top_tab_map_choose_t" -> {
                    // With a non-empty end pair, both types give "default". Otherwise
                    // "top_tab_map_choose_t" gives "rec_tab_head" and "sug_bottom_map_choose_t"
                    // gives "sug_list_tail".
                    val pair = mPoiSelectParam.endPoiAddressPair
                    operation =
                        if (pair != null && pair.isRpcPoiNotempty) "default" else (if ("top_tab_map_choose_t".equals(
                                entranceType,
                                ignoreCase = false
                            )
                        ) "rec_tab_head" else "sug_list_tail")
                }

                "home_company_map_choose_t" -> {
                    operation = "default"
                }

                else -> {}
            }
        }
        return operation
    }

    /**
     * 发送广播结束searchActivity
     */
    @JvmStatic
    fun sendFinishSugBroadcastReceiver(mContext: Context) {
        val intent = Intent()
        intent.action = "sdk_address_finish_sug_activity"
        // Using the application context keeps the manager lookup independent of the calling
        // activity's lifetime.
        val broadcast = LocalBroadcastManager.getInstance(mContext.applicationContext)
        broadcast.sendBroadcast(intent)
    }

    /**
     * 通知首页刷新公司和家地址
     */
    @JvmStatic
    fun sendUpdateCompanyAndHomeBroadcast(mContext: Context, type: Int, address: RpcCommonPoi?) {
        // Receivers read the extras "type" and "address"; address may be null.
        val intent = Intent()
        intent.action = "sdk_address_update_company_address"
        intent.putExtra("type", type)
        intent.putExtra("address", address)
        val broadcast = LocalBroadcastManager.getInstance(mContext.applicationContext)
        broadcast.sendBroadcast(intent)
    }
}
