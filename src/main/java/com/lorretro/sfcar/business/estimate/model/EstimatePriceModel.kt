/*
 * Describes the estimate response that Gson fills from JSON, plus helpers that copy it or read
 * selection out of it. EstimatePriceModel wraps DataInfo, which carries the form settings and two
 * partner lists: cp_list_v2 as CarPartner with flat brand lists, and cp_list_v3 as CarBothPartner
 * holding SFCBothInnerCar groups of brands. Selection lives on each KFSFCCarBrand as
 * selectedStatus 1. The extension functions walk these trees to collect or detect checked brands.
 * copyBothList builds new group and list objects, with brands passed through clone(), for a
 * working copy.
 */
package com.lorretro.sfcar.business.estimate.model

import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel.CarBothPartner
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel.CarPartner
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel.SFCBothInnerCar
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.zenvinia.sdk.util.isNotNullOrEmpty
import com.lorretro.sfcar.common.util.KFGsonUtil
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject
import java.io.Serializable

/**
 * Gives a new SFCBothInnerCar for each entry, sharing the title reference and replacing carList
 * with copyList(). A null carList stays null, and an empty receiver gives an empty list.
 */
fun List<SFCBothInnerCar>.copyBothList(): List<SFCBothInnerCar> {
   val list = ArrayList<SFCBothInnerCar>()
   this.forEach {
       val bothInnerCar = SFCBothInnerCar()
       bothInnerCar.title = it.title
       bothInnerCar.carList = it.carList?.copyList()
       list.add(bothInnerCar)
   }
   return list
}

/**
 * Keeps order. Thanks to the fallback in KFSFCCarBrand.clone, no slot is null even when cloning
 * fails.
 */
fun List<KFSFCCarBrand>.copyList(): List<KFSFCCarBrand> {
    val list = ArrayList<KFSFCCarBrand>()
    this.forEach {
        list.add(it.clone())
    }
    return list
}

/**
 * 超管模式下获取已选择的车品牌集合
 */
fun List<CarPartner>?.getSelAllCarBrand(): List<KFSFCCarBrand> {
   // A null or empty receiver gives an empty list, and a partner with a null carList adds nothing.
   // Checked brands are appended partner by partner without de-duplication. Example: partners [b1
   // checked, b2 unchecked] and [b3 checked] give [b1, b3].
   val selCarBrandList = ArrayList<KFSFCCarBrand>()
   this?.forEach {
       selCarBrandList.addAll(it.carList?.filter {
           it.isChecked()
       } ?: listOf())
   }
   return selCarBrandList
}

/**
 * 混合模式下获取已选择的车品牌集合
 */
fun List<CarBothPartner>?.getBothPartnerSelAllCarBrand(): List<KFSFCCarBrand> {
   // Same walk one level deeper. Only each brand's status is read, never the partner's own
   // selectedStatus. A null group carList makes filter yield null, which the apply block turns
   // into an empty add.
   val selCarBrandList = ArrayList<KFSFCCarBrand>()
   this?.forEach {
       it.bothInnerCarList?.forEach { bothInnercar ->
           bothInnercar.carList?.filter {
               it.isChecked()
           }.apply {
               selCarBrandList.addAll(this ?: listOf())
           }
       }
   }
   return selCarBrandList
}



/**
 * 判断混合模式下车品牌是否存在已选的
 */
fun List<CarBothPartner>?.isExistCheckedBothPartner(): Boolean {
   // The return inside the inline forEach leaves the whole function at the first checked brand. A
   // null receiver, null inner lists or no brand with status 1 all end in false.
   this?.forEach {
       it.bothInnerCarList?.forEach { bothInnercar ->
           bothInnercar.carList?.forEach {
                if (it.isChecked())
                    return true
           }
       }
   }
   return false
}

@Keep
class EstimatePriceModel : KFSFCBaseObject() {

    @SerializedName("data")
    val data: DataInfo? = null

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Because isBothMergeType() returns true, any non-null data counts as valid. The non-empty
     * cp_list_v2 check is reached only when that method returns false.
     */
    fun isValid(): Boolean {
        if (data == null) {
            return false
        }
        if (data.isBothMergeType()) {
            return true
        } else if (data.cpList.isNotNullOrEmpty()) {
            return true
        }
        return false
    }

    @Keep
    data class DataInfo(
        @SerializedName("form_version")
        val formVersion: Int? = null, // 0：只展示一口价 1：竞价 2：一体化
        @SerializedName("passenger_seat_info")
        val passengerSeatInfo: PassengerSeatInfo?,
        @SerializedName("time_select_conf")
        val timeSelectConf: TimeSelectConf?,// 一体化样式时间状态区
        @SerializedName("package_data")
        val packageData: Any?, // 一体化样式的弹窗
        @SerializedName("select_service_provider")
        val selectServiceProvider: SelectServiceProvider?, //司机服务类型
        @SerializedName("estimate_trace_id")
        val estimateTraceId: String?,
        @SerializedName("use_guide_estimate")
        val useGuideEstimate: Int = 0,
        @SerializedName("cp_list_v2")
        val cpList: List<CarPartner>?,
        @SerializedName("cp_list_v3")
        val cpListV3: List<CarBothPartner>?,
        @SerializedName("error_url")
        val errorUrl: String? = null,
    ) {
        /** 1 when the form is shown inside the guide page's estimate dialog. */
        var dialogStyle: Int = 0

        /**
         * 按需把 packageData 转换为 PackageData
         */
        fun getNativePackageData(): PackageData? {
            // Round-trips the untyped packageData through JSON into a typed PackageData. Each call
            // parses afresh, so setting close on a returned object does not carry into the next
            // call.
            val json = KFGsonUtil.toJson(packageData)
            return KFGsonUtil.fromJson(json, PackageData::class.java)
        }

        /** Property form of isBothMergeType() for callers that read it as a property. */
        @get:JvmName("bothMergeTypeFlag")
        val isBothMergeType: Boolean
            get() = isBothMergeType()

        /**
         * 是否是一体化样式，目前固定为是
         */
        fun isBothMergeType(): Boolean {
            // This fixed true is what makes isValid accept any data. The property above needs its
            // JvmName because a Boolean val named isBothMergeType would otherwise compile to a
            // getter with this function's JVM signature.
            return true
        }
    }

    @Keep
    class CarPartner : KFSFCSuperCarPartner() {
        @SerializedName("car_list")
        val carList: List<KFSFCCarBrand>? = null

        @SerializedName("title")
        val title: String? = null
    }

    /**
     * One cp_list_v3 partner with its display texts and its groups of brands. Its own selection
     * comes from selectedStatus, apart from the brand-level selection inside the groups.
     */
    @Keep
    class CarBothPartner : KFSFCSuperCarPartner() {
        @SerializedName("name")
        val name: String? = null

        @SerializedName("icon")
        var icon: String? = null

        /**
         * 虚机列表
         */
        @SerializedName("sfc_inner_car_list")
        var bothInnerCarList: List<SFCBothInnerCar>? = null

        @SerializedName("selected_status")
        var selectedStatus: Int? = null // 行程是否满足该虚机， 1代表可选中

        @SerializedName("desc")
        var brandDesc: String? = null

        @SerializedName("estimate_fee_desc")
        var estimateFeeDesc: String? = null

        @SerializedName("discount_desc_info")
        var disCountInfo: KFSFCDiscountInfo? = null

        @SerializedName("sfc_icon_list")
        var sfcIconList: List<String>? = null

        /**
         * Whether the inner car dialog keeps its confirm off while no brand is checked (true unless
         * the server says otherwise).
         */
        @SerializedName("disable_empty_status")
        var disableEmptyStatus: Boolean = true

        /** Property form of isChecked() for callers that read it as a property. */
        @get:JvmName("checkedFlag")
        val isChecked: Boolean
            get() = isChecked()

        /**
         * 是否选中
         */
        fun isChecked(): Boolean {
            // Only exactly 1 counts, so null or any other number reads as not selected.
            if (selectedStatus != null && selectedStatus == 1) {
                return true
            }
            return false
        }

        var localEstimateFeeDesc: String? = null
        var localBrandDesc: String? = null
    }

    /**
     * A titled group of brands inside a CarBothPartner, whose checked state is derived from its
     * brands rather than stored.
     */
    @Keep
    class SFCBothInnerCar : Serializable, Cloneable {
        /**
         * 虚机列表
         */
        @SerializedName("car_list")
        var carList: List<KFSFCCarBrand>? = null

        /**
         * 虚机品牌主title
         */
        @SerializedName("title")
        var title: String? = null

        /** True while any brand of the group is checked; setting it checks or unchecks them all. */
        var isChecked: Boolean
            get() = carList?.any { it.isChecked() } == true
            set(value) {
                // Writes one status to every brand: true gives 1 and false gives 0. Example:
                // brands [1, 0] read as checked, and setting false makes them [0, 0]. With a null
                // or empty carList the setter does nothing and the getter stays false.
                carList?.forEach { it.selectedStatus = if (value) 1 else 0 }
            }


        @Throws(CloneNotSupportedException::class)
        public override fun clone(): Any {
            // Object.clone copy, so the new group shares the same carList object. copyBothList is
            // the path that also copies the brands.
            return super.clone()
        }
    }

    @Keep
    data class PassengerSeatInfo(
        @SerializedName("title")
        val title: String?, //标题左侧栏
        @SerializedName("sub_title")
        val subTitle: String?, //子标题
        @SerializedName("total_num")
        var totalNum: Int?, //可选座位的总数
        @SerializedName("max_seat_num")
        val maxSeatNum: Int?, //在座位面板中每一行显示的最多座位数
        @SerializedName("button_text")
        val buttonText: String? //方案文本
    )

    @Keep
    data class Button(
        val text: String?,//标题
        var selected: Int?,//是否选中 1.选中 0.未选中
        val value: Int?//服务者选择类型
    )

    @Keep
    data class SelectServiceProvider(
        @SerializedName("sub_title")
        val subTitle: String?,//司机服务者类型标题
        @SerializedName("button_list")
        val buttonList: List<Button>?,
    )

    @Keep
    data class TimeSelectConf(
        @SerializedName("max_appointment_day")
        val maxAppointmentDay: Int = 0,
        @SerializedName("between_minutes")
        var betweenMinutes: Int = 5,
        @SerializedName("willing_wait_time")
        var willingWaitTime: Int = 15,
        @SerializedName("willing_wait_text")
        val willingWaitText: String?,
        @SerializedName("from_time")
        val fromTime: Int = 4,
        @SerializedName("to_time")
        val toTime: Int = 1,
        @SerializedName("title")
        val title: String?,
        @SerializedName("sub_title")
        val subTitle: String?,
        @SerializedName("tips")
        val tips: String?,
        @SerializedName("earliest_delta")
        val earliestDelta: Int = 10,
        @SerializedName("min_wait_time")
        val minWaitTime: Int = 0,
        @SerializedName("max_wait_time")
        val maxWaitTime: Int = 180,
        @SerializedName("slice_time")
        val sliceTime: Int = 0,
        @SerializedName("need_add_wait_time")
        val needAddWaitTime: Int = 0,
    )

    @Keep
    data class PackageData(
        val title: String?,
        @SerializedName("title_image_url")
        val titleImageUrl: String?,
        @SerializedName("sub_title")
        val subTitle: String?,
        @SerializedName("text_color_scheme")
        val textColorScheme: Int?,
        @SerializedName("bg_url")
        val bgUrl: String?,
        @SerializedName("button_text")
        val buttonText: String?,
        @SerializedName("un_button_text")
        val unButtonText: String?,
        @SerializedName("link_url")
        val linkUrl: String?,
        @SerializedName("emotion_communicate_info")
        val emotionCommunicateInfo: EmotionCommunicateInfo?,
        // 是否收起
        var close: Boolean = false,
    )

    @Keep
    data class EmotionCommunicateInfo(
        @SerializedName("activity_url")
        val activityUrl: String?,
        @SerializedName("discount_icon")
        val discountIcon: String?,
        @SerializedName("marketing_icon")
        val marketingIcon: String?,
        @SerializedName("button_text")
        val buttonText: String?,
        @SerializedName("button_url")
        val buttonUrl: String?,
        @SerializedName("link_type")
        val linkType: String?,
        @SerializedName("bg_url")
        val bgUrl: String?,
        @SerializedName("content")
        val content: String?,
        @SerializedName("text_color_scheme")
        val textColorScheme: Int?,
    )
}
