/*
 * Represents one selectable car brand in an estimate, filled either by Gson through the
 * SerializedName keys or by parse() from an org.json object, and copied with clone() for working
 * lists. A brand counts as selected when selectedStatus is 1. The companion's setDiscountDesc
 * renders a brand's discount onto a text view and an icon, preferring the plain discountDesc text
 * over the richer disCountInfo badge.
 */
package com.lorretro.sfcar.business.estimate.model

import android.widget.ImageView
import android.widget.TextView
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.core.view.isVisible
import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.dp2px
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.util.KFGsonUtil
import com.lorretro.sfcar.common.util.KFSFCSafeOperateUtil
import com.lorretro.sfcar.common.util.PropertyConfig
import com.lorretro.sfcar.common.util.getMultiPropertySpan
import com.lorretro.sfcar.foundation.network.model.KFSFCParseJsonStruct
import org.json.JSONObject

@Keep
class KFSFCCarBrand : KFSFCParseJsonStruct,Cloneable {
    /**
     * 品牌名称
     */
    @SerializedName(value ="brand_name")
    var brandName: String? = null

    /**
     * 品牌logo
     */
    @SerializedName(value ="icon")
    var icon: String? = null

    // 标签文案，比如：一口价
    @SerializedName(value = "estimate_fee_desc")
    var estimateFeeDesc: String? = null

    // 预估价格-最高价
    @SerializedName(value = "estimate_fee_max")
    var estimateFeeMax = 0.0

    // 预估价格-最低价
    @SerializedName(value = "estimate_fee_min")
    var estimateFeeMin: Double? = null
    @SerializedName(value = "product_category")
    var productCategory: Int? = null

    @SerializedName(value = "estimate_id")
    var estimateId: String? = null

    @SerializedName(value = "discount_desc")
    var discountDesc: String? = null  // 商户优惠文案

    //商户优惠
    @SerializedName("discount_desc_info")
    var disCountInfo: KFSFCDiscountInfo? = null

    //文案选中状态
    @SerializedName(value = "selected_status")
    var selectedStatus: Int? = null

    @SerializedName("suggest_tag")  // 推荐tag
    var suggestTag: String? = null

    //本地代码设置的标识位
    var isBlock = false

    /** Property form of isChecked() for callers that read it as a property. */
    @get:JvmName("checkedFlag")
    val isChecked: Boolean
        get() = isChecked()

    /**
     * A null or any value other than 1 means unchecked.
     */
    fun isChecked(): Boolean {
        return selectedStatus == 1
    }

    /**
     * Null input leaves every field as it was. optString and optInt return empty text and 0 for
     * missing keys instead of null, so an absent selected_status reads as unchecked. The
     * estimate_fee_max and estimate_fee_min values and isBlock are not touched here.
     */
    override fun parse(dataObj: JSONObject?) {
        if (dataObj == null) return
        brandName = dataObj.optString("brand_name")
        icon = dataObj.optString("icon")
        productCategory = dataObj.optInt("product_category")
        estimateId = dataObj.optString("estimate_id")
        estimateFeeDesc = dataObj.optString("estimate_fee_desc")
        discountDesc = dataObj.optString("discount_desc")
        selectedStatus = dataObj.optInt("selected_status")
        suggestTag = dataObj.optString("suggest_tag")
        // The discount object is parsed with Gson only when present, so otherwise disCountInfo
        // keeps its previous value.
        dataObj.optJSONObject("discount_desc_info")?.apply {
            disCountInfo = KFGsonUtil.fromJson(this.toString(), KFSFCDiscountInfo::class.java)
        }
    }

    /**
     * If super.clone() throws, a new brand with default fields is returned instead. Callers
     * therefore always get an instance, though it may hold none of the source's values.
     */
    public override fun clone(): KFSFCCarBrand {
        var carBrand: KFSFCCarBrand
        try {
            carBrand = super.clone() as KFSFCCarBrand
        } catch (e: CloneNotSupportedException) {
            carBrand = KFSFCCarBrand()
        }
        return carBrand
    }

    companion object {

        fun setDiscountDesc(carBrand: KFSFCCarBrand?, brandDiscountDesc: TextView, brandDiscountDescIcon: ImageView) {
            // Both views are reset first, so visibility, background, padding and bold from a brand
            // previously bound to them don't carry over.
            brandDiscountDesc.isVisible = false
            brandDiscountDescIcon.isVisible = false
            brandDiscountDesc.background = null
            brandDiscountDesc.setPadding(0, 0, 0, 0)
            brandDiscountDesc.paint.isFakeBoldText = false
            // Plain discountDesc wins: it is shown in #FF00AA, and the function returns with the
            // icon still hidden.
            if (!TextUtils.isEmpty(carBrand?.discountDesc)) {
                brandDiscountDesc.visibleOrGone(carBrand?.discountDesc.getMultiPropertySpan(
                    PropertyConfig().apply {
                        color = "#FF00AA"
                    })
                )
                return
            }
            // Otherwise the badge form shows the icon from disCountInfo.icon, 4/1/4/0 dp padding
            // and highlighted bold text. With neither source, both views stay hidden.
            if (carBrand?.disCountInfo != null) {
                brandDiscountDescIcon.isVisible = true
                brandDiscountDescIcon.context?.apply {
                    ConstantKit.loadImage(this, carBrand.disCountInfo?.icon, brandDiscountDescIcon)
                }
                brandDiscountDesc.isVisible = true
                brandDiscountDesc.setPadding(dp2px(4), dp2px(1), dp2px(4), dp2px(0))
                ConstantKit.highLight(
                    brandDiscountDesc, carBrand.disCountInfo?.discountDesc, ConstantKit.getColor(R.color.color_FF009D)
                )
                brandDiscountDesc.paint.isFakeBoldText = true
                // If the server colour can't be parsed or the background can't be built, the
                // exception is swallowed. The highlight colour and the reset background then stay.
                try {
                    brandDiscountDesc.setTextColor(KFSFCSafeOperateUtil.parseColor(carBrand.disCountInfo?.textColor))
                    brandDiscountDesc.background = KFSFCDiscountInfo.setDiscountBackGround(carBrand.disCountInfo)
                } catch (e: Exception) {
                }
            }
        }

    }
}
