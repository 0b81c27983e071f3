/*
 * A rounded button with a two-colour gradient background, white 16sp text and no state-list
 * animator, whose label is set from outside. The background, text style and animator are all set
 * once, in the initializer.
 */
package com.lorretro.sfcar.business.inservice.starttrip

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.zenvinia.onecar.lorretro.utils.density
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.util.SFCShapeBuilder

class KFSFCTripConfirmAreaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) : AppCompatButton(context, attrs){

    init {
        // The corner radius is 22 times density plus 0.5f. For example, a density of 2 gives 44.5.
        background = SFCShapeBuilder.obtain()
            .corner(22 * density + 0.5f, false)
            .setGrad(SFCShapeBuilder.SFCGradientBuilder().colorsRes(R.color.color_FF00AA,R.color.color_9500FF))
            .build()
        textSize = 16f
        setTextColor(Color.WHITE)
        // Setting this to null removes the framework's default press and elevation animation for
        // the button.
        stateListAnimator = null
    }

    /**
     * Only replaces the label. The background and text styling stay as the initializer set them.
     */
    fun bindData(btnText:String){
        text = btnText
    }
}
