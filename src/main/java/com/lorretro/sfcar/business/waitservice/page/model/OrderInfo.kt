/*
 * Parses an order summary: id and texts, tags, brand entries and the trip's start and end names.
 */
package com.lorretro.sfcar.business.waitservice.page.model

import androidx.annotation.Keep
import com.zenvinia.sdk.sidebar.web.helper.JSONHelper
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.foundation.network.model.KFSFCParseJsonStruct
import org.json.JSONObject

@Keep
class OrderInfo : KFSFCParseJsonStruct {
    var statusImg: String? = null
    var title: String? = null
    var subTitle: String? = null
    var oid: String? = null
    var tagList: ArrayList<String>? = null
    var tagInfos: ArrayList<Tag>? = null
    var brandInfos: ArrayList<Brand>? = null
    var fromName: String? = null
    var toName: String? = null
    override fun parse(dataObj: JSONObject?) {
        dataObj ?: return
        oid = dataObj.optString("oid")
        title = dataObj.optString("title")
        subTitle = dataObj.optString("sub_title")
        statusImg = dataObj.optString("status_img")
        // Both tagList and tagInfos are read from the same "tag_infos" array, once as plain
        // strings and once as parsed Tag objects.
        tagList = JSONHelper.parseJSONArrayString(dataObj.optJSONArray("tag_infos"))
        dataObj.optJSONArray("tag_infos")?.let {
            tagInfos = ArrayList()
            KotlinUtils.forEach(it) { value ->
                val t = Tag()
                t.parse(value)
                tagInfos?.add(t)
            }
        }
        // Each brand element goes through Brand.parse; brandInfos is left untouched when
        // "brand_infos" is not an array.
        dataObj.optJSONArray("brand_infos")?.let {
            brandInfos = ArrayList()
            KotlinUtils.forEach(it) { value ->
                val b = Brand()
                b.parse(value)
                brandInfos?.add(b)
            }
        }
        // optString yields an empty string, not null, for a missing name.
        fromName = dataObj.optString("from_name")
        toName = dataObj.optString("to_name")
    }

}
