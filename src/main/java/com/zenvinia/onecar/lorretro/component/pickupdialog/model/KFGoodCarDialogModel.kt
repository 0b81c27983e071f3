/*
 * Gson-mapped popup data for the good-car dialog. It also carries a bitmap loaded separately and a
 * countdown length that falls back to five seconds.
 */
package com.zenvinia.onecar.lorretro.component.pickupdialog.model

import android.graphics.Bitmap

import com.google.gson.annotations.SerializedName

data class KFGoodCarDialogModel(
    @SerializedName("dialogue_id")
    val dialogueId: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("button_text")
    val buttonText: String?,
    @SerializedName("force_display_time")
    val forceDisplayTime: Int?
) {

    /**
     * For example, force_display_time 8 gives 8, while null, 0 or -3 gives 5.
     */
    fun getCountDownSeconds(): Int {
        return if ((forceDisplayTime ?: 0) > 0) {
            // 返回带有实质意义的时间了，则展示实际值
            forceDisplayTime ?: 0
        } else {
            // 没有大于0的展示时间，默认5s
            5
        }
    }

    /**
     * Declared outside the constructor, so it is left out of the data class's equals, hashCode,
     * copy and toString.
     */
    var loadedBitmap: Bitmap? = null
}
