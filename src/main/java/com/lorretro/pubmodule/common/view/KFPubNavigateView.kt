/*
 * A title bar that inflates its own layout and shows either a lone back icon or a back icon beside
 * a title text, switching the visibility of all three views together; one back-click listener
 * serves both icons.
 */
package com.lorretro.pubmodule.common.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenvinia.sdk.dp2px
import com.lorretro.pubmodule.R
import com.lorretro.pubmodule.utils.KFPubDrawableGetUtil
import com.lorretro.pubmodule.utils.KFPubSafeOperateUtil


class KFPubNavigateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    @JvmField
    val singleBackIcon: ImageView?
    @JvmField
    val groupBackIcon: ImageView?
    @JvmField
    val groupTitleText: TextView?

    init {
        View.inflate(context, R.layout.kf_pub_navigate_titlebar, this)

        singleBackIcon = findViewById(R.id.pub_navigate_single_back_ic)
        groupBackIcon = findViewById(R.id.pub_navigate_group_back_ic)
        groupTitleText = findViewById(R.id.pub_navigate_group_title_tv)
    }

    /**
     * Initializers and init blocks run in declaration order, so this lookup runs after init has
     * inflated the layout; placed above init, it would find nothing and stay null.
     */
    @JvmField
    val rightBtnContainer: LinearLayout? = findViewById(R.id.pub_navigate_group_btn_right)

    /**
     * Appends the view to rightBtnContainer at wrap-content size; if the container was not found,
     * the call does nothing.
     */
    fun addRightBtnCustomView(view: View) {
        rightBtnContainer?.addView(view, LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Both back icons get the listener because which one is visible depends on the title mode.
     */
    fun setBackBtnClick(listener: OnClickListener) {
        groupBackIcon?.setOnClickListener { listener.onClick(it) }
        singleBackIcon?.setOnClickListener { listener.onClick(it) }
    }

    /**
     * Parses the color string with KFPubSafeOperateUtil.parseColor, builds a drawable with zero
     * corner radius, and replaces any earlier background.
     */
    fun setNavigateBackGround(color: String) {
        background = KFPubDrawableGetUtil.getRoundRectDrawable(dp2px(0),
            KFPubSafeOperateUtil.parseColor(color), true, DEFAULT_MODE)
    }

    /**
     * A null or empty title picks the lone-icon mode and leaves the old text in place; any other
     * title shows the grouped icon and the new text.
     */
    fun setTitleData(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            singleBackIcon?.visibility = View.GONE
            groupBackIcon?.visibility = View.VISIBLE
            groupTitleText?.visibility = View.VISIBLE
            groupTitleText?.text = title
        } else {
            singleBackIcon?.visibility = View.VISIBLE
            groupBackIcon?.visibility = View.GONE
            groupTitleText?.visibility = View.GONE
        }
    }

    fun setHideTitle() {
        singleBackIcon?.visibility = View.VISIBLE
        groupBackIcon?.visibility = View.GONE
        groupTitleText?.visibility = View.GONE
    }

    /**
     * Shows whatever text groupTitleText already holds, because no text is set here.
     */
    fun setShowTitle() {
        singleBackIcon?.visibility = View.GONE
        groupBackIcon?.visibility = View.VISIBLE
        groupTitleText?.visibility = View.VISIBLE
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
