/*
 * Sends analytics events for the AI search entry and for the drop-off map page, each tagged with
 * the current AI search trace id. Pages that show the tab report through a bit flag they own, so
 * each tab type is sent once per flag. The back-click event reads the shared status field, so
 * callers set it before the user leaves.
 */
package com.sdk.address.address

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.didichuxing.omega.sdk.Omega
import com.sdk.address.address.confirm.search.page.listpage.SearchListStatus
import com.sdk.poibase.util.AiSearchHelper

object AiSearchTrackUtil {

    const val ENTRANCE_TYPE_SUG_LIST = "suglist"
    const val ENTRANCE_TYPE_NO_RESULT = "no_result"
    const val ENTRANCE_TYPE_FEEDBACK = "feedback"
    const val ENTRANCE_TYPE_UGC_POPUP = "ugc_popup"

    const val TAB_TYPE_COMPOSITE = "composite"
    const val TAB_TYPE_AI = "ai"

    /**
     * Keys are held strongly until unRegistryRecord is called, and a second registry of the same
     * owner resets its value to 0.
     */
    private val recordMap: LinkedHashMap<LifecycleOwner, Int> = LinkedHashMap()

    var aiResultStatus = SearchListStatus.DEFAULT

    fun registryRecord(context: LifecycleOwner?) {
        context?.run {
            recordMap[context] = 0
        }
    }

    fun unRegistryRecord(context: LifecycleOwner?) {
        context?.run {
            recordMap.remove(context)
        }
    }

    fun trackMapWycSugAiSearchButtonCk(entranceType: String) {
        val map = HashMap<String, Any>()
        map["entrance_type"] = entranceType
        map["trace_id"] = AiSearchHelper.getInstance().getTraceID()
        Omega.trackEvent("map_wyc_sug_ai_search_button_ck", map)
    }

    fun trackMapWycSugAiButtonSW(
        context: Context,
        entranceType: String,
        addressType: Int?,
        buttonPoiPosition: String
    ) {

    }

    /**
     * For example, "ai" gives index 1 and bit 2. With flag 0 the event is sent and 2 is returned,
     * and a later call with 2 returns 2 without sending. Any other tab type shares bit 8.
     */
    fun trackMapWycSelectDropoffMapPageAiSearchSw(tabType: String, flag: Int): Int {
        val itemIndex = when (tabType) {
            TAB_TYPE_COMPOSITE -> 0
            TAB_TYPE_AI -> 1
            else -> 3
        }
        // The caller must keep the returned flag and pass it back in.
        val condition = 1 shl itemIndex
        if (flag.and(condition) != 0) return flag
        val map = HashMap<String, Any>()
        map["tab_type"] = tabType
        map["trace_id"] = AiSearchHelper.getInstance().getTraceID()
        Omega.trackEvent("map_wyc_select_dropoff_map_page_ai_search_sw", map)
        return flag or condition
    }

    fun trackMapWycSelectDropoffMapPageBackCk() {
        val map = HashMap<String, Any>()
        val aiStatus = when (aiResultStatus) {
            SearchListStatus.RESULT -> "poi_available"
            SearchListStatus.NO_RESULT -> "poi_empty"
            SearchListStatus.ERROR -> "unusual"
            SearchListStatus.THINKING -> "thinking"
            else -> ""
        }
        map["ai_status"] = aiStatus
        map["trace_id"] = AiSearchHelper.getInstance().getTraceID()
        Omega.trackEvent("map_wyc_select_dropoff_map_page_back_ck", map)
    }
}
