package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.travel.psnger.model.response.CarpoolSelectModel
import java.io.Serializable

/**
 * One card in the estimate list, holding its card type and the car brands shown under it.
 */
class CarPartner : Serializable {
    @SerializedName("card_type")
    var cardType: String? = null

    @SerializedName("cp_type")
    var cpType: String? = null

    @SerializedName("car_list")
    var carBrands: List<CarBrand>? = null

    @SerializedName("bottom_hint")
    var bottomHint: String? = null

    @SerializedName("carpool_select_component")
    var carpoolComp: CarpoolSelectModel? = null

    @SerializedName("is_show_title")
    var isShowTitle = 0

    var title: String? = null

    /** Cars folded behind one row. */
    @SerializedName("fold_card")
    var foldCard: FoldCar? = null

    /** Claim offered when no car answers. */
    @SerializedName("no_car_claim")
    var noCarClaim: NoCarClaimModel? = null

    /**
     * The copy always gets a new list that is never null, and is empty when carBrands is null or
     * empty. The CarBrand objects and carpoolComp inside are shared with the source.
     */
    fun copy(): CarPartner {
        val carPartner = CarPartner()
        carPartner.cardType = cardType
        carPartner.cpType = cpType
        carPartner.title = title
        val list: ArrayList<CarBrand> = ArrayList()
        if (!carBrands.isNullOrEmpty()) {
            list.addAll(carBrands as ArrayList<CarBrand>)
        }
        carPartner.carBrands = list
        carPartner.carpoolComp = carpoolComp
        carPartner.isShowTitle = isShowTitle
        return carPartner

    }
}
