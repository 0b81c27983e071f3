/*
 * Describes the compensation popup payload that Gson fills from the JSON keys named by
 * @SerializedName. Each of the three optional sections feeds one dialog: upgrade drives
 * KFGratisDispatchDialog, no_car_claim drives KFCarCompensateDialog and fix_claim_upgrade drives
 * KFCompensateDispatchDialog. A key missing from the JSON leaves its field null, and the shown
 * dialogs turn those nulls into empty text or skipped steps. @Keep stops shrinking from removing
 * or renaming these classes, which Gson reaches by reflection.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.dispatch

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

    // 赔付弹窗数据
    @Keep
    class KFCompensateDialogueData {
        // 升级弹窗数据
        @SerializedName("upgrade")
        var upgradeInfo: KFUpgradeData? = null

        // 赔付弹窗数据
        @SerializedName("no_car_claim")
        var carCompensateData: KFCarCompensateData? = null

        // 一口价赔付弹窗数据
        @SerializedName("fix_claim_upgrade")
        var claimUpgradeInfo: KFClaimUpgradeData? = null

        /**
         * Read by KFGratisDispatchDialog: iconList goes to the overlapping icon row only when
         * non-null, and highPrice is rendered through getMultiPropertySpan.
         */
        @Keep
        class KFUpgradeData {
            // 车型图标
            @SerializedName("icon_list")
            var iconList: List<String>? = null

            // 选中车文案
            @SerializedName("selected_car_title")
            var selectedCarTitle: String? = null

            // 背景图地址
            @SerializedName("back_ground_url")
            var backGroundUrl: String? = null

            // 选中车价格
            @SerializedName("high_price")
            var highPrice: String? = null

            // 按钮文案
            @SerializedName("button")
            var button: String? = null
        }

        /**
         * Read by KFCarCompensateDialog: a non-null discountFee switches on the coupon amount, and
         * an empty content makes validity fill the content line instead.
         */
        @Keep
        class KFCarCompensateData {
            // 赔付券金额
            @SerializedName("discount_fee")
            var discountFee: String? = null

            // 有效期
            @SerializedName("validity")
            var validity: String? = null

            // 按钮文案
            @SerializedName("button")
            var button: String? = null

            // 背景图地址
            @SerializedName("back_ground_url")
            var backGroundUrl: String? = null

            // 文案
            @SerializedName("content")
            var content: String? = null

            // 标题
            @SerializedName("title")
            var title: String? = null

            // 副标题
            @SerializedName("sub_title")
            var subTitle: String? = null
        }

        // 一口价赔付弹窗数据
        @Keep
        class KFClaimUpgradeData {
            // 赔付券金额
            @SerializedName("discount_fee")
            var discountFee: String? = null

            // 按钮文案
            @SerializedName("button")
            var button: String? = null

            // 背景图地址
            @SerializedName("back_ground_url")
            var backGroundUrl: String? = null

            // 有效期
            @SerializedName("validity")
            var validity: String? = null
        }
    }
