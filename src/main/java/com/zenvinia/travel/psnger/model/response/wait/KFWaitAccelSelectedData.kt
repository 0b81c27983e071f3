/*
 * Already-selected part of the acceleration data: titles, a title icon, an advance info string and
 * a mutable list of per-brand items. showAccelArrowIcon checks whether that list is null. Each
 * item can be copied through clone.
 */
package com.zenvinia.travel.psnger.model.response.wait

import com.google.gson.annotations.SerializedName

class KFWaitAccelSelectedData {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    @SerializedName("title_icon")
    var titleIcon: String? = null

    @SerializedName("advance_cp_info")
    var advanceCpInfo: String? = null

    @SerializedName("cp_items")
    var cpItems: MutableList<CpItemData>? = null

    class CpItemData : Cloneable {
        @SerializedName("icon")
        var icon: String? = null

        @SerializedName("redpacket_icon")
        var redPacketIcon: String? = null

        @SerializedName("brand_name")
        var brandName: String? = null

        @SerializedName("estimate_fee_desc")
        var estimateFeeDesc: String? = null

        @SerializedName("advance_fee_desc")
        var advanceFeeDesc: String? = null

        @SerializedName("desc_icon")
        var descIcon: String? = null

        /**
         * Shallow copy through Object.clone. All fields are Strings, so the copy shares only
         * immutable values. The class implements Cloneable, so the call succeeds; the catch would
         * return a blank item.
         */
        public override fun clone(): CpItemData {
            return try {
                super.clone() as CpItemData
            } catch (e: CloneNotSupportedException) {
                CpItemData()
            }
        }
    }
}
