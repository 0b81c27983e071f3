/*
 * Gson-mapped model for a box-detail estimate response. The payload holds the index of the active
 * tab and a list of tab models. Each tab carries display text, images, an inner car list, rule
 * text and links, and button data. convertExpensiveModel turns a tab into a KFExpensiveExtraData,
 * carrying over only its name, title, rule list, button info and confirm text.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EstimateBoxDetailResponse : BaseResponse<EstimateBoxDetailResponse.EstimateBoxDetailModel>() {

    class EstimateBoxDetailModel : Serializable {
        //当前选中的TAB
        @SerializedName("tab_active_idx")
        var tabActiveIdx = 0

        /**
         * Nullable, so a missing key leaves it null while tabActiveIdx still defaults to 0; check
         * the list before indexing it with that value.
         */
        @SerializedName("tab_list")
        var boxDetailTabList: MutableList<BoxDetailTabModel>? = null
    }

    class BoxDetailTabModel : Serializable {

        @SerializedName("tab_type")
        var tabType = 0

        //TAB标签名称
        @SerializedName("tab_name")
        var tabName: String? = null

        //TAB标题
        @SerializedName("title")
        var title: String? = null

        /**
         * subTitle, icon and backgroundUrl are read-only in Kotlin, so their values come only from
         * deserialization.
         */
        @SerializedName("sub_title")
        val subTitle: String? = null

        //TAB icon
        @SerializedName("icon")
        val icon: String? = null

        //TAB 背景图
        @SerializedName("background_url")
        val backgroundUrl: String? = null

        @SerializedName("desc")
        var topDesc: String? = null//顶部描述

        //内部车企列表
        @SerializedName("inner_car_list")
        var innerCarList: List<CarBrand>? = null

        @SerializedName("inner_cp_title")
        var innerCpTitle: String? = null

        @SerializedName("compare_info")
        var compareInfo: CpExtraInfo.CompareInfo? = null

        //规则列表
        @SerializedName("rule_info")
        var ruleInfo: MutableList<String>? = null

        //规则文案
        @SerializedName("tips")
        var bottomTips: String? = null

        //规则链接
        @SerializedName("rule_url")
        var ruleUrl: String? = null

        //行程卡版本
        @SerializedName("version")
        var version: String? = null

        @SerializedName("button_info")
        var buttonInfo: ExpensiveButtonInfo? = null

        @SerializedName("confirm_button")
        var confirmButton: String? = null

        //转换高价页TAB信息
        fun convertExpensiveModel(): KFExpensiveExtraData {
            // Builds a new object on each call; subTitle, icon, backgroundUrl, topDesc,
            // innerCarList and ruleUrl are not set on it.
            val expensiveTabModel = KFExpensiveExtraData()
            expensiveTabModel.tabName = tabName
            expensiveTabModel.title = title
            expensiveTabModel.ruleInfo = ruleInfo
            expensiveTabModel.buttonInfo = buttonInfo
            expensiveTabModel.confirmButton = confirmButton
            return expensiveTabModel
        }
    }
}
