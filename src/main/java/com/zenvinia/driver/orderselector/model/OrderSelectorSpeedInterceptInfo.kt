package com.zenvinia.driver.orderselector.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderSelectorSpeedInterceptInfo(
    @SerializedName(value = "errno")
    var errCode: Int = 0,
    @SerializedName(value = "msg_title")
    var title: String?,
    @SerializedName(value = "msg_text")
    var content: String?,
    @SerializedName(value = "msg_button")
    var btnText: String?,
    @SerializedName(value = "msg_tts")
    var tts: String?
) : Parcelable, Serializable {

    /**
     * Reads in the exact order writeToParcel writes: errCode, title, content, btnText, tts.
     * Changing the order on one side only shifts the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errCode)
        // Null strings are kept as null through writeString and readString.
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(btnText)
        parcel.writeString(tts)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable needs a creator named CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<OrderSelectorSpeedInterceptInfo> {
        override fun createFromParcel(parcel: Parcel): OrderSelectorSpeedInterceptInfo {
            return OrderSelectorSpeedInterceptInfo(parcel)
        }

        override fun newArray(size: Int): Array<OrderSelectorSpeedInterceptInfo?> {
            return arrayOfNulls(size)
        }
    }
}
