/*
 * Holds a Gson-mapped record made of an int state, a header, a time block, a fence block, a tips
 * string and an advantages block, and lets it travel between Android components as a Parcelable.
 * Each nested block is its own Parcelable and Serializable class, and the outer writeToParcel
 * nests them with writeParcelable. The time and fence blocks can be flattened by serialize() into
 * the common AvailableInfoItem shape. Every Parcel constructor must read values in exactly the
 * order its matching writeToParcel writes them, or fields shift and read the wrong data.
 */
package com.zenvinia.driver.orderselector.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The primary constructor is private, so code outside the class builds instances only through the
 * Parcel constructor (via CREATOR) or through Gson, which fills the fields by reflection using the
 * SerializedName keys.
 */
data class OrderSelectorDisableInfo private constructor(
    @SerializedName("open_type")
    private var openState: Int,
    @SerializedName("main_title")
    private var headInfo: HeaderInfo?,
    @SerializedName("open_time")
    private var timeInfo: AvailableTimeInfo?,
    @SerializedName("open_fence")
    private var fenceInfo: AvailableFenceInfo?,
    @SerializedName("safety_tips")
    private var tips: String?,
    @SerializedName("advantage_desc")
    private var advantageInfo: AdvantageInfo?
) : Parcelable {
    data class HeaderInfo(
        @SerializedName("head")
        var title: String?,
        @SerializedName("second_head")
        var subTitleSuffix: String?,
        @SerializedName("nearest_begin_time")
        var openTimePointInSeconds: Long
    ): Parcelable, Serializable {
        /**
         * The read order title, subTitleSuffix, then a long must match writeToParcel below.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readLong()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(subTitleSuffix)
            // openTimePointInSeconds is a non-null Long, so it is written as a raw long with no
            // null marker.
            parcel.writeLong(openTimePointInSeconds)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HeaderInfo> {
            override fun createFromParcel(parcel: Parcel): HeaderInfo {
                return HeaderInfo(parcel)
            }

            override fun newArray(size: Int): Array<HeaderInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class AvailableTimeInfo(
        @SerializedName("title")
        var title: String?,
        @SerializedName("period")
        var periodDesc: String?,
        @SerializedName("times")
        var periods: List<String?>?,
        @SerializedName("allow")
        var allowState: Int = 0,
    ) : Parcelable, Serializable {

        /**
         * createStringArrayList returns null when writeStringList was given a null list, so a null
         * periods value survives the round trip.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(periodDesc)
            parcel.writeStringList(periods)
            parcel.writeInt(allowState)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AvailableTimeInfo> {
            override fun createFromParcel(parcel: Parcel): AvailableTimeInfo {
                return AvailableTimeInfo(parcel)
            }

            override fun newArray(size: Int): Array<AvailableTimeInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Flattens this block for display. A null title becomes an empty string.
         */
        fun serialize(): AvailableInfoItem {
            val title = this.title ?: ""
            // The content is periodDesc followed by each period on its own line. For example,
            // "Daily" with ["08-10", "18-20"] gives "Daily\n08-10\n18-20". A null list adds
            // nothing, but an empty list still adds the "\n" prefix, and a null element prints as
            // "null".
            val content = (this.periodDesc ?: "") + (this.periods?.joinToString(prefix = "\n", separator = "\n") ?: "")

            // Only allowState 1 counts as allowed. The default 0 and any other value give false.
            return AvailableInfoItem(title = title, content = content, isAllow = this.allowState == 1)
        }
    }

    data class AvailableFenceInfo(
        @SerializedName("title")
        var title: String?,
        @SerializedName("text")
        var text: String?,
        @SerializedName("fence_info")
        var jumpUrl: String?,
        @SerializedName("allow")
        var allowState: Int = 0
    ) : Parcelable, Serializable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(text)
            parcel.writeString(jumpUrl)
            parcel.writeInt(allowState)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AvailableFenceInfo> {
            override fun createFromParcel(parcel: Parcel): AvailableFenceInfo {
                return AvailableFenceInfo(parcel)
            }

            override fun newArray(size: Int): Array<AvailableFenceInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Unlike AvailableInfoItem's default of null, a missing jumpUrl becomes an empty string
         * here, so items from this path never carry a null jumpUrl.
         */
        fun serialize(): AvailableInfoItem {
            return AvailableInfoItem(title = this.title ?: "", content = this.text ?: "", isAllow = this.allowState == 1, jumpUrl = this.jumpUrl ?: "")
        }
    }

    /**
     * A display shape that is Serializable but not Parcelable and has no Gson names. In this file
     * it is built only by the two serialize() methods.
     */
    data class AvailableInfoItem(
        val title: String = "",
        val content: String = "",
        val isAllow: Boolean = false,
        val jumpUrl: String? = null
    ) : Serializable

    data class AdvantageInfo(
        @SerializedName("title")
        var title: String?,
        @SerializedName("advantages")
        var advantages: List<Item>?
    ): Parcelable, Serializable {
        /**
         * createTypedArrayList takes Item's companion CREATOR to rebuild each entry. A null list
         * written by writeTypedList reads back as null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.createTypedArrayList(Item)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeTypedList(advantages)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AdvantageInfo> {
            override fun createFromParcel(parcel: Parcel): AdvantageInfo {
                return AdvantageInfo(parcel)
            }

            override fun newArray(size: Int): Array<AdvantageInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * jumpUrl defaults to null when Gson or a caller leaves it out.
         */
        data class Item(
            @SerializedName("desc")
            var desc: String?,
            @SerializedName("icon_url")
            var iconUrl: String?,
            @SerializedName("url")
            var jumpUrl: String? = null
        ) : Parcelable, Serializable {
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(desc)
                parcel.writeString(iconUrl)
                parcel.writeString(jumpUrl)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Item> {
                override fun createFromParcel(parcel: Parcel): Item {
                    return Item(parcel)
                }

                override fun newArray(size: Int): Array<Item?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Reads the six values in the order writeToParcel writes them. Each nested block is loaded
     * with its own class's loader, and a null written by writeParcelable reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(HeaderInfo::class.java.classLoader),
        parcel.readParcelable(AvailableTimeInfo::class.java.classLoader),
        parcel.readParcelable(AvailableFenceInfo::class.java.classLoader),
        parcel.readString(),
        parcel.readParcelable(AdvantageInfo::class.java.classLoader),
    )

    /**
     * This order must stay in step with the Parcel constructor above. Adding or moving a field
     * means changing both places together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(openState)
        parcel.writeParcelable(headInfo, flags)
        parcel.writeParcelable(timeInfo, flags)
        parcel.writeParcelable(fenceInfo, flags)
        parcel.writeString(tips)
        parcel.writeParcelable(advantageInfo, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OrderSelectorDisableInfo> {
        override fun createFromParcel(parcel: Parcel): OrderSelectorDisableInfo {
            return OrderSelectorDisableInfo(parcel)
        }

        override fun newArray(size: Int): Array<OrderSelectorDisableInfo?> {
            return arrayOfNulls(size)
        }
    }
}
