package com.lorretro.sfcar.business.common.drivercard.operationarea

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenvinia.sdk.util.KFSafeOperateUtil
import com.lorretro.sfcar.R

class KFSFCOperationButtonBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val bubbleText: TextView
    private val triangleView: ImageView
    private val rootView: View

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.v_operation_btn_bubble, this)
        bubbleText = rootView.findViewById(R.id.tv_bubble)
        triangleView = rootView.findViewById(R.id.iv_triangle)
    }

    fun setTextAndColor(text: String, colorStr: String?) {
        bubbleText.text = text
        // Width is measured now but applied on a later main-thread pass via post; e.g. 60px of
        // text with 10px left and right padding gives a minWidth of 80.
        val length = bubbleText.paint.measureText(text).toInt()
        post { updateMinWidth(length) }
        if (colorStr != null && colorStr.isNotBlank()){
            // An unparsable color leaves the default text color in place.
            runCatching {
                bubbleText.setTextColor(KFSafeOperateUtil.parseColor(colorStr))
            }
        }
    }

    // Keeps the bubble at least as wide as the measured text plus its padding.
    private fun updateMinWidth(textLength: Int) {
        bubbleText.minWidth = textLength + bubbleText.paddingLeft + bubbleText.paddingRight
    }

    fun setBackgroundColor(colorStr: String?) {
        if (colorStr != null && colorStr.isNotBlank()) {
            // The same color tints the bubble body and its triangle so they match; the tint is
            // skipped for drawables of any other type.
            runCatching {
                val bgColor = KFSafeOperateUtil.parseColor(colorStr)
                (bubbleText.background as? GradientDrawable)?.setColor(bgColor)
                (triangleView.drawable as? VectorDrawable)?.colorFilter =
                    PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_IN)
            }
        }

    }
}
