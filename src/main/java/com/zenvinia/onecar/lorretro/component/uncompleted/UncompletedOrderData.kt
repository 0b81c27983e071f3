/*
 * Gson maps the JSON "index" array onto modelList, and the presenter reads only its first element.
 */
package com.zenvinia.onecar.lorretro.component.uncompleted

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UncompletedOrderData : Serializable {
    @SerializedName("index")
    var modelList: List<UncompletedOrderModel>? = null
}
