/*
 * Gson model for the hidden sfc car list, its tips text and seat info, plus helpers over the tree
 * that runs from CarBrand.sfcBothCallData to outer models, then inner models, then leaf brands.
 * The helpers push a selected flag down the tree, rebuild a brand's price text from its checked
 * leaves, and clone inner models.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.lorretro.component.waitrspcard.util.getOneDigitsNoZero
import java.io.Serializable

@Keep
class KFEstimateBothHitchCallModel: Serializable {
    /**
     * 隐藏的 sfc 车型列表
     */
    @SerializedName("sfc_car_list")
    val estimateSfcCarModelList: List<KFEstimateBothHitchCarModel>? = null

    /**
     * hidden tips text
     */
    @SerializedName("hidden_tips")
    val hiddenTips: String? = null

    /**
     * +1卡 相关信息
     */
    @SerializedName("passenger_seat_info")
    val passengerSeatModel: KFEstimatePassengerSeatModel? = null
}

/**
 * Each element becomes a new inner model with only title and carList set; carList goes through
 * copyList.
 */
fun List<KFEstimateBothHitchInnerCarModel>.copyBothList(): List<KFEstimateBothHitchInnerCarModel> {
    val list = ArrayList<KFEstimateBothHitchInnerCarModel>()
    this.forEach {
        KFEstimateBothHitchInnerCarModel().apply {
            this.title = it.title
            this.carList = it.carList?.copyList()
        }.also {
            list.add(it)
        }
    }
    return list
}

fun CarBrand.resetEstimateBothCallData() {
    // With no sfc data or no car list, localBothPriceText is left unchanged.
    val innerCarModelList = this.sfcBothCallData?.estimateSfcCarModelList ?: return
    val checkedCarModel = innerCarModelList.asSequence().flatMap { it.sfcInnerCarList?.asSequence() ?: emptySequence() }
        .flatMap { it.carList?.asSequence() ?: emptySequence() }.filter { it.isChecked }.toList()
    // With nothing checked, the text is fixed markup around this brand's own price.
    if (checkedCarModel.isEmpty()) {
        this.localBothPriceText =
            "{color=#000535 font=5 size=14 text=¥}{color=#000535 font=5 size=20 text=$price}{color=#999999 font=5 size=11 text=起}"
        return
    }
    val maxPrice = checkedCarModel.maxOfOrNull { it.price } ?: 0.0
    val minPrice = checkedCarModel.minOfOrNull { it.price } ?: 0.0
    // Example: checked prices 12.0 and 15.5 give a min-to-max range segment, while 12.0 and 12.0
    // give a single segment.
    val localPrice =
        if (minPrice == maxPrice) "{color=#000535 font=5 size=20 text=${minPrice.getOneDigitsNoZero()}}"
        else "{color=#000535 font=5 size=20 text=${minPrice.getOneDigitsNoZero()}}{color=#000535 font=5 size=20 text=~}{color=#000535 font=5 size=20 text=${maxPrice.getOneDigitsNoZero()}}"
    // The price segment replaces the {%s} placeholder in priceText; without priceText, it gets a ¥
    // prefix.
    this.localBothPriceText =
        this.priceText?.replace("{%s}", localPrice) ?: "¥$localPrice"
}

/**
 * Sets selected to 1 or 0 on each outer model and on every brand beneath it.
 */
fun List<KFEstimateBothHitchCarModel>.updateEstimateBothHitchCar(isChecked: Boolean) {
    this.forEach {
        it.selected = if (isChecked) 1 else 0
        it.sfcInnerCarList?.forEach { innerCar ->
            innerCar.carList?.forEach { brand ->
                brand.selected = it.selected
            }
        }
    }
}

/**
 * A distinct JVM name avoids a clash with the extension, which compiles to the same static
 * signature.
 */
@JvmName("updateEstimateBothHitchCarOf")
fun updateEstimateBothHitchCar(list: List<KFEstimateBothHitchCarModel>, isChecked: Boolean) = list.updateEstimateBothHitchCar(isChecked)
