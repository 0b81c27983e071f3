/*
 * Holds a checkbox's title, which Gson reads from the JSON key title.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TaxiCheckbox :Serializable{

    /*
    * 复选框文案
    * */
    @SerializedName("title")
    var title : String? = null

}
