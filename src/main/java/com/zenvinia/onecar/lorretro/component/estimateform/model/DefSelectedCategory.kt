/*
 * Reads the default category selection: the selected tag, a recommend flag and, when present, a
 * nested ForceGuide.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.model

import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.model.response.EstimateModel.ForceGuide
import org.json.JSONObject

class DefSelectedCategory : BaseObject() {

    var selectedTag: String ?= null

    var recommend: Boolean ?= null

    var recommendInfo: ForceGuide ?= null

    public override fun parse(obj: JSONObject) {
        super.parse(obj)
        selectedTag = obj.optString("selected_tag")
        // The flag is read from the athena_recommend key.
        recommend = obj.optBoolean("athena_recommend")

        // If recommend_info is missing, the elvis return ends parse early, which leaves
        // recommendInfo at its earlier value and not null.
        val recommendObj = obj.optJSONObject("recommend_info")?.let {
            ForceGuide().also { baseObj ->
                baseObj.parse(it)
            }
        } ?: return
        recommendInfo = recommendObj
    }
}
