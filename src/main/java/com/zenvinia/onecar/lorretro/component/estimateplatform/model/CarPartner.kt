package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.travel.psnger.model.response.CarpoolSelectModel
import com.zenvinia.onecar.utils.GsonUtil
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

    /** Compensation info of the card. */
    @SerializedName("compensate_info")
    var compensateInfoModel: KFEstimateCompensateInfoModel? = null

    /** Price text of a merged box with one price; "{%s}" takes the price. */
    @SerializedName("single_merge_price_text")
    var singleMergePriceText: String? = null

    /** Price text of a merged box with a price range; "{%s}" takes the range. */
    @SerializedName("min_max_merge_price_text")
    var minMaxMergePriceText: String? = null

    companion object {
        /** The outer cars of [carPartner] and its fold cars. */
        @JvmStatic
        fun getAllCarBrands(carPartner: CarPartner): List<CarBrand> {
            val result = ArrayList<CarBrand>()
            carPartner.carBrands?.let { result.addAll(it) }
            carPartner.foldCard?.carList?.let { result.addAll(it) }
            return result
        }
    }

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

/** Every car of the partners: outer cars, the group cars of group list cars and the fold cars. */
private fun everyCar(cpList: List<CarPartner>?): List<CarBrand> {
    val result = ArrayList<CarBrand>()
    cpList?.forEach { carPartner ->
        carPartner.carBrands?.forEach { brand ->
            result.add(brand)
            if (brand.isGroupListCar) {
                brand.groupCarList?.let { result.addAll(it) }
            }
        }
        carPartner.foldCard?.carList?.let { result.addAll(it) }
    }
    return result
}

/** All cars, a group list car standing for its group cars. */
fun allCars(cpList: List<CarPartner>?): List<CarBrand> = everyCar(cpList).filter { !it.isGroupListCar }

/** All cars but the fold cars. */
fun allCarsOutFoldCar(cpList: List<CarPartner>?): List<CarBrand> = allCars(cpList).filter { it.foldCar != 1 }

/** The cars as the list shows them: group list cars stay whole, their group cars are left out. */
fun allCarsOutGroupCar(cpList: List<CarPartner>?): List<CarBrand> = everyCar(cpList).filter { !it.groupCar }

/** The outer cars that are neither fold cars nor group list cars. */
fun allCarsOutFoldOutGroupListCar(cpList: List<CarPartner>?): List<CarBrand> =
    everyCar(cpList).filter { !it.groupCar && !it.isGroupListCar && it.foldCar != 1 }

/** The fold cars of all partners. */
fun allFoldCars(cpList: List<CarPartner>?): List<CarBrand> = everyCar(cpList).filter { it.foldCar == 1 }

/** All cars but the guide cars ("以上车型"). */
fun allCarsOutGuideCar(cpList: List<CarPartner>?): List<CarBrand> = allCars(cpList).filter { !it.isGuideType }

/** The checked cars. */
fun selectedCars(cpList: List<CarPartner>?): List<CarBrand> = allCars(cpList).filter { it.isChecked }

@JvmName("selectedCarsOf")
fun List<CarPartner>.selectedCars(): List<CarBrand> = selectedCars(this)

/** The checked cars but the fold cars. */
fun selectedCarsOutFoldCar(cpList: List<CarPartner>?): List<CarBrand> = allCarsOutFoldCar(cpList).filter { it.isChecked }

/** The checked cars that are not authorized. */
fun List<CarPartner>.selectedAndUnAuthCars(): List<CarBrand> = selectedCars(this).filter { it.isAuthorized == false }

/** Checked cars, not counting the both-way hitch (sfc) brands and the boxes. */
fun countCheckedExcludeSfcBox(brands: List<CarBrand>): Int =
    brands.count { it.isChecked && !it.isBothSFCCar && !it.isMergeBoxCarListType }

/** Cars counted with the checked box cars in place of a box; both-way hitch brands are not counted. */
fun countWithBoxListInnerOutBothCar(brands: List<CarBrand>): Int =
    CarBrand.getSelectedCarWithBoxList(brands.filter { !it.isBothSFCCar }).size

/**
 * JSON array of the product categories of [brands]. [onlyUnAuthorized] keeps the cars that are not
 * authorized; [withInner] puts the checked box cars and the checked cars of a both-way hitch brand
 * in place of the brand.
 */
fun getProductCategoryList(brands: List<CarBrand>?, onlyUnAuthorized: Boolean = false, withInner: Boolean = false): String {
    val cars = if (withInner) CarBrand.getSelectedCarWithBoxListBothCarList(brands) else brands ?: emptyList()
    val list = cars.filter { !onlyUnAuthorized || it.isAuthorized == false }.map { it.productCategory }
    return GsonUtil.toJson3(list)
}

@JvmName("getProductCategoryListOf")
fun List<CarBrand>.getProductCategoryList(onlyUnAuthorized: Boolean, withInner: Boolean): String =
    getProductCategoryList(this, onlyUnAuthorized, withInner)

/** Some car can take a multi-route order. */
fun List<CarBrand>.hasMultiRouteProduct(): Boolean = any { it.isMultiRouteProduct == 1 }
