/*
 * Gson-mapped wait-page acceleration data, holding display texts, icons, colors and a Lottie URL.
 * It also holds a selectable car block and a block of items already selected. The companion
 * helpers read only those two nested blocks. One decides whether the arrow icon shows. The other
 * flattens the selectable cars into a JSON list of request entries.
 */
package com.zenvinia.travel.psnger.model.response.wait

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.utils.GsonUtil
import java.io.Serializable

/**
 * 文件说明：等待页提前接单模型
 */
@Keep
class KFWaitAccelData : Serializable {

    //bg_url
    @SerializedName("bg_url")
    var bgUrl: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("accel_title")
    var accelTitle: String? = null

    @SerializedName("accel_name_icon")
    var accelNameIcon: String? = null

    @SerializedName("accel_arrow_icon")
    var accelArrowIcon: String? = null

    @SerializedName("accel_lottie_url")
    var accelLottieUrl: String? = null

    @SerializedName("accel_button_title")
    var accelButtonTitle: String? = null

    @SerializedName("accel_button_bg_color")
    var accelButtonBgColor: String? = null

    @SerializedName("dialog_title")
    var dialogTitle: String? = null

    @SerializedName("dialog_button")
    var dialogButton: String? = null

    @SerializedName("dialog_acceled_button_title")
    var dialogAcceledButtonTitle: String? = null

    @SerializedName("outer_acceled_button_title")
    var outerAcceledButtonTitle: String? = null

    /**
     * Keeps 1 when the JSON has no advance_flag, because Gson leaves the initializer's value in
     * place.
     */
    @SerializedName("advance_flag")
    var advanceFlag = 1

    @SerializedName("advance_selectable_cp")
    var accelSelectableCp: KFWaitAccelSelectableData? = null

    @SerializedName("advance_selected_cp")
    var accelSelectedCp: KFWaitAccelSelectedData? = null

    companion object {

        /**
         * Keys of every map that getMultiSelectedJsonStr builds.
         */
        private const val ACCEL_PARAM_ESTIMATE_ID = "estimate_id"
        private const val ACCEL_PARAM_PRODUCT_CATEGORY = "product_category"
        private const val ACCEL_PARAM_ADVANCE_CAR_TYPE = "advance_car_type"

        /**
         * True when either carList or cpItems is non-null, even when that list is empty. A null
         * accelData gives false.
         */
        fun showAccelArrowIcon(accelData: KFWaitAccelData?): Boolean {
            return !(accelData?.accelSelectableCp?.carList == null && accelData?.accelSelectedCp?.cpItems == null)
        }

        /**
         * Builds one map per car to request. A brand without inner cars adds itself, and a brand
         * with inner cars adds each inner car instead of itself. Example: carList [A (no inner), B
         * (inner B1, B2)] yields three maps, for A, B1 and B2. Every map carries advance_car_type
         * "1". A null accelData, block or carList yields an empty list.
         */
        @JvmStatic
        fun getMultiSelectedJsonStr(accelData: KFWaitAccelData?): String {
            val list = mutableListOf<Map<*, *>>()
            accelData?.accelSelectableCp?.run {
                carList?.forEach { data ->
                    if (data?.innerCarList.isNullOrEmpty()) {
                        list.add(
                            mapOf(
                                ACCEL_PARAM_ESTIMATE_ID to data?.estimateId,
                                ACCEL_PARAM_PRODUCT_CATEGORY to data?.productCategory,
                                ACCEL_PARAM_ADVANCE_CAR_TYPE to "1"
                            )
                        )
                    } else {
                        data?.innerCarList?.forEach {
                            list.add(
                                mapOf(
                                    ACCEL_PARAM_ESTIMATE_ID to it.estimateId,
                                    ACCEL_PARAM_PRODUCT_CATEGORY to it.productCategory,
                                    ACCEL_PARAM_ADVANCE_CAR_TYPE to "1"
                                )
                            )
                        }
                    }
                }
            }
            return GsonUtil.toJson3(list)
        }
    }
}
