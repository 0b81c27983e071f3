/*
 * Holds a carpool choice that Gson fills from the JSON keys in @SerializedName. It has one product
 * for the unselected state and one for the selected state, and each has a seat list. The
 * isSelected flag decides which product the two helpers read: getDefaultIndex gives the product
 * index and getDefaultSeatNum gives a seat count.
 */
package com.zenvinia.travel.psnger.model.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CarpoolSelectModel : Serializable {

    var title: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    @SerializedName("is_selected")
    var isSelected = false

    @SerializedName("not_selected")
    var notSelect: CarpoolModel? = null

    @SerializedName("selected")
    var select: CarpoolModel? = null

    fun getDefaultIndex(): Int {
        // Example: isSelected true with select null gives 0. The value computed here is returned
        // only when isSelected is true.
        val index = if (isSelected) select?.index ?: 0 else 0
        return if (!isSelected) (notSelect?.index ?: 0) else index
    }

    /**
     * Seat count of the first selected seat, falling back to the last seat when none is selected.
     */
    fun getDefaultSeatNum(): Int {
        if (isSelected) {
            // Returns 0 when isSelected is false or when the selected product or its seat list is
            // null. The local select declared below shadows the property of the same name.
            select?.seatList?.let { list ->
                var select: CarpoolSeatModel? = null
                for (seat in list) {
                    if (seat.isSelected) {
                        select = seat
                        break
                    }
                }
                select = select ?: list.last()
                select?.let {
                    return it.num
                }

            }
        }
        return 0
    }

    class CarpoolModel : Serializable {

        @SerializedName("product_index")
        var index: Int = 0

        var text: String? = null

        @SerializedName("seat_select_title")
        var seatSelectTitle: String? = null

        var icon: String? = null

        @SerializedName("seat_list")
        var seatList: MutableList<CarpoolSeatModel>? = null

    }

    class CarpoolSeatModel : Serializable {
        var text: String? = null

        var num: Int = 0

        @SerializedName("is_selected")
        var selected: Int = 0

        /**
         * Only a flag of exactly 1 counts as selected, so 0, 2 or any other value reads false.
         */
        val isSelected: Boolean
            get() = selected == 1

    }

}
