/*
 * Inflates a bubble layout with an image and a text, and fills both from one diversion entry map:
 * the image comes from "bubble_pic" and the text from "bubble_text", which is shortened when it is
 * long.
 */
package com.zenvinia.onecar.lorretro.component.kingkongDiversion.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.didi.payment.sign.utils.ConstantKit
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.visibleOrGone

class DiversionBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val rootView: View = inflate(context, R.layout.c_diversion_bubbble_view, this)
    private val bubbleText: TextView = findViewById(R.id.bubble_text)
    private val bubbleImage: ImageView = findViewById(R.id.bubble_image)

    fun setDiversionBubbleData(model: MutableMap<*, *>?) {
        //展示引流icon
        ConstantKit.loadImage(
            context, model?.get("bubble_pic") as? String, bubbleImage
        )

        // Text longer than 5 characters keeps its first 5 characters plus "...", so a 7-character
        // text shows as 5 characters and "...". A missing or non-string value counts as length 0
        // and takes the else branch.
        if ((model?.get("bubble_text") as? String)?.length?:0>5){
            //展示引流文案
            bubbleText.visibleOrGone(
                StringBuilder().append(
                    (model?.get("bubble_text") as? String)?.substring(0, 5)
                ).append("...").toString()
            )
        }else{
            bubbleText.visibleOrGone(model?.get("bubble_text") as? String)
        }
    }
}
