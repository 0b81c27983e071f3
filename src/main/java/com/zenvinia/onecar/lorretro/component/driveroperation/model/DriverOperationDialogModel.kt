/*
 * Holds a dialog's id, title, subtitle and buttons, parsed from the extra_info object nested under
 * data; it is available only when the base check passes and the title is non-empty.
 */
package com.zenvinia.onecar.lorretro.component.driveroperation.model

import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import org.json.JSONObject

class DriverOperationDialogModel : BaseObject() {
    var id:Int=0
    var title=""
    var subTitle=""
    var buttons=DTSDKOrderDetail.OperationButton()

    override fun isAvailable(): Boolean {
        return super.isAvailable() && title.isNotEmpty()
    }

    override fun parse(obj: JSONObject?) {
        super.parse(obj)
        val objData = obj?.optJSONObject("data")
        val extraInfo=objData?.optJSONObject("extra_info")
        // If data or extra_info is missing, every field keeps its default (id 0, empty strings),
        // so isAvailable is false.
        extraInfo?.let { info->
            id=info.optInt("id")
            title=info.optString("title")
            subTitle=info.optString("sub_title")
            buttons.parse(info)
        }
    }

}
