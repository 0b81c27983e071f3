/*
 * Groups a titled list of CarBrand entries inside an estimate car model, filled from JSON by Gson.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFEstimateBothHitchInnerCarModel : Serializable, Cloneable {

    @SerializedName("title")
    var title: String? = null

    @SerializedName("car_list")
    var carList: List<CarBrand>? = null

    /**
     * super.clone makes a shallow copy, so the clone shares the same carList instance.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
