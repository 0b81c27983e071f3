/*
 * A FrameLayout that shows a walking time inside a bubble. Every constructor inflates the bubble
 * layout into the view itself and keeps references to the time text and the two extra text views.
 * The setters then change the text, the visibility and the background.
 */
package com.didi.sdk.walktime

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.didi.sdk.walknavigationline.R

/**
 * desc  : 步行时间气泡
 */
class WalkTimeBubbleView : FrameLayout {

    /**
     * 气泡根布局
     */
    var contentView: View? = null

    /**
     * 时间
     */
    var timeView: TextView? = null

    /**
     * 多个字
     */
    var moreView: TextView? = null

    /**
     * 少个字
     */
    var lessView: TextView? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Runs from every constructor, so the view fields are set before any setter is called. If an
     * id is missing from the layout its field stays null, and the matching setter does nothing.
     */
    fun initView() {
        // Inflating with this as the root attaches the layout to this view and returns this view.
        // So contentView is the bubble itself, and the lookups below search its children.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_walk_time_bubble, this)
        timeView = contentView?.findViewById(R.id.tv_time)
        moreView = contentView?.findViewById(R.id.tv_more)
        lessView = contentView?.findViewById(R.id.tv_less)
        // Loading the font from assets can throw. The exception is caught and ignored, so the time
        // keeps the default typeface.
        try {
            val typeFace: Typeface? = Typeface.createFromAsset(context.assets, "fonts/BarlowSemiCondensedMedium.ttf")
            if (typeFace != null) {
                timeView?.typeface = typeFace
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 设置背景
     */
    fun setBgResId(@DrawableRes resId: Int) {
        // The background is applied to this view, which is also contentView.
        setBackgroundResource(resId)
    }

    /**
     * 是否显示少个字
     */
    fun setLessTvVisible(isVisible: Boolean) {
        // GONE is used rather than INVISIBLE, so hidden text takes no space and the bubble shrinks
        // to fit.
        lessView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 是否显示多个字
     */
    fun setMoreTvVisible(isVisible: Boolean) {
        moreView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 设置步行时间
     */
    fun setTime(time: String) {
        timeView?.text = time
    }
}
