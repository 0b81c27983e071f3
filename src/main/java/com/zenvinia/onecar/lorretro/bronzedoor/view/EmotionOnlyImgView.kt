/*
 * A bare clickable View whose height is fixed by HomeOnlyImageTemplate while its width follows the
 * parent; loadData only wires up the click callback.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.HomeOnlyImageTemplate
import com.zenvinia.onecar.lorretro.bronzedoor.template.home.model.EmotionOnlyImageModel

class EmotionOnlyImgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = defaultOffset
) : View(context, attrs, defStyleAttr) {

    companion object {
        const val defaultOffset = 0
    }

    fun loadData(data: EmotionOnlyImageModel?, clickCallback: () -> Unit) {
        setOnClickListener {
            clickCallback()
        }
    }

    /**
     * Takes the spec size as the width whatever the mode and ignores heightMeasureSpec, so every
     * instance gets the same height from HomeOnlyImageTemplate.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, HomeOnlyImageTemplate.getOnlyImgViewEmotionHeight())
    }
}
