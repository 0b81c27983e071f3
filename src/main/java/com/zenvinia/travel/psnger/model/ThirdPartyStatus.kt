/*
 * Reads a response whose data object holds two titles and a service list, turning each list entry
 * into a ThirdPartyItem. It counts as usable only when the base check passes and all three are
 * present.
 */
package com.zenvinia.travel.psnger.model

import com.zenvinia.travel.psnger.common.net.base.BaseObject

import org.json.JSONObject

data class ThirdPartyStatus(
    var service_entrance_title: String = "",
    var service_page_title: String = "",
    var service_list: List<ThirdPartyItem>? = null,
) : BaseObject() {

    override fun parse(json: JSONObject?) {
        // With no json or no data object, every field keeps its current value.
        json ?: return
        val data = json.optJSONObject("data") ?: return
        service_entrance_title = data.optString("service_entrance_title")
        service_page_title = data.optString("service_page_title")
        // The titles are already stored when the list is absent, but service_list keeps its
        // earlier value.
        val serviceListJsonArray = data.optJSONArray("service_list") ?: return
        val serviceList = mutableListOf<ThirdPartyItem>()
        for (i in 0 until serviceListJsonArray.length()) {
            val dataServiceList = serviceListJsonArray.optJSONObject(i)
            val item = ThirdPartyItem().fromJson(dataServiceList)
            serviceList.add(item)
        }
        service_list = serviceList
    }

    /**
     * A blank title or an empty or null list makes the status unusable.
     */
    override fun isAvailable(): Boolean {
        val available = super.isAvailable()
                && !service_list.isNullOrEmpty()
                && service_entrance_title.isNotBlank()
                && service_page_title.isNotBlank()
        return available
    }
}
