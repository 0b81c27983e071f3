/*
 * Carries discount badge data parsed by Gson, where icon and discountDesc are settable only inside
 * the class or by reflection. setDiscountBackGround turns bgColor into the badge drawable.
 */
package com.lorretro.sfcar.business.estimate.model

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.didi.sdk.app.initialize.track.DimenUtils
import com.google.gson.annotations.SerializedName
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import java.io.Serializable

class KFSFCDiscountInfo : Serializable {

    @SerializedName("icon")
    var icon: String? = null
        private set

    @SerializedName("discount_desc")
    var discountDesc: String? = null
        private set

    @SerializedName("text_color")
    var textColor: String? = null

    @SerializedName("bg_color")
    var bgColor: String? = null


    companion object {

        fun setDiscountBackGround(disCountInfo: KFSFCDiscountInfo?): Drawable {
            val drawable = GradientDrawable()
            // A fill is set only when bgColor is non-empty and is not the literal text null.
            if (!disCountInfo?.bgColor.isNullOrEmpty() && disCountInfo?.bgColor?.equals("null") == false) {
                drawable.setColor(KotlinUtils.asColorWithDefault(disCountInfo.bgColor,R.color.trans))
            }
            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the right corners are rounded.
            drawable.cornerRadii = floatArrayOf(
                0f,
                0f,
                DimenUtils.dpToPx(4, 0.5f),
                DimenUtils.dpToPx(4, 0.5f),
                DimenUtils.dpToPx(4, 0.5f),
                DimenUtils.dpToPx(4, 0.5f),
                0f,
                0f
            )
            drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            return drawable
        }

    }
}
