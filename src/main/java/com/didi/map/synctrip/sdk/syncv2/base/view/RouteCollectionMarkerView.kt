/*
 * Inflates a speech-bubble marker layout into this frame and fills it on request. Every
 * constructor funnels into initView, which inflates the layout, caches the bubble container, the
 * two text views and the icon view, and makes the first text look heavier. setDescription writes
 * into those cached views.
 */
package com.didi.map.synctrip.sdk.syncv2.base.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.didi.map.synctrip.sdk.R

class RouteCollectionMarkerView : FrameLayout {
    private lateinit var bubbleContentLayout: View
    private lateinit var tips1: TextView
    private lateinit var tips2: TextView
    private lateinit var collectIcon: ImageView

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.collection_bubble_marker, this)
        bubbleContentLayout = findViewById(R.id.bubble_content_layout)
        tips1 = findViewById(R.id.tips1)
        // Drawing a 0.5 px stroke together with the fill thickens each glyph slightly, so the main
        // title looks semi-bold without a change of typeface.
        tips1.paint?.apply {
            strokeWidth = 0.5f
            style= Paint.Style.FILL_AND_STROKE
        }
        tips2 = findViewById(R.id.tips2)
        collectIcon = findViewById(R.id.ic_collect)
    }

    /**
     * 设置气泡信息及icon
     * tips1: 气泡主标题
     * tips2： 气泡提示信息
     * @param resId 气泡背景图
     * @param iconId 气泡icon背景图
     */
    fun setDescription(
        @DrawableRes resId: Int,
        tips1Msg: String?,
        tips2Msg: String?,
        @DrawableRes iconId: Int?
    ) {
        // The background is replaced on every call, but the texts and the icon change only when
        // their argument is non-null, so passing null keeps whatever an earlier call set.
        bubbleContentLayout.setBackgroundResource(resId)
        if (tips1Msg != null) {
            tips1.text = tips1Msg
        }
        if (tips2Msg != null) {
            tips2.text = tips2Msg
        }
        if (iconId != null) {
            collectIcon.setBackgroundResource(iconId)
        }
    }
}
