/*
 * Selectable part of the acceleration data: titles, a title icon and the car list.
 * getMultiSelectedJsonStr flattens that list, and showAccelArrowIcon tests it for null.
 */
package com.zenvinia.travel.psnger.model.response.wait

import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

class KFWaitAccelSelectableData {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    @SerializedName("title_icon")
    var titleIcon: String? = null

    @SerializedName("car_list")
    var carList: List<CarBrand>? = null
}
