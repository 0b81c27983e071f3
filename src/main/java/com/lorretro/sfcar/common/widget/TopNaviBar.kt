/*
 * Builds a title bar with a back icon, a bold title and a right-side button inflated from
 * kf_home_im_view that carries an unread count. Every constructor inflates the same layout through
 * initViews. Clicks on the back icon and on the right button are forwarded to listeners stored
 * later, so the setters can be called at any time after construction. Style constants choose
 * between hidden, transparent and white presets for the bar and, separately, for the status bar.
 */
package com.lorretro.sfcar.common.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.lorretro.sfcar.R

class TopNaviBar : FrameLayout {
    /**
     * The lateinit views are all assigned in initViews, which each constructor calls, so they are
     * set before any public method runs.
     */
    lateinit var mLayout: View
    lateinit var mBackIcon: View
    lateinit var mTitleTv: TextView
    lateinit var mTitleBarRightBtnContainer: LinearLayout
    var naviBarContainer: View? = null
    private var backClickListener: OnClickListener? = null
    private var imClickListener: OnClickListener? = null

    private var unreadCountView: TextView? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        mLayout = LayoutInflater.from(context).inflate(R.layout.v_top_navi_bar, this, true)
        naviBarContainer = mLayout.findViewById(R.id.navi_bar_container)
        mBackIcon = mLayout.findViewById(R.id.back_icon)
        mTitleTv = mLayout.findViewById(R.id.title_tv)
        mTitleTv.apply {
            textSize = 16f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.BLACK)
        }

        mTitleBarRightBtnContainer = mLayout.findViewById(R.id.title_bar_customer_img_btn_right)
        mBackIcon.contentDescription = this.context.getString(R.string.content_description_back)

        // backClickListener is read at click time, so a null or later replaced listener takes
        // effect without rewiring.
        mBackIcon!!.setOnClickListener {
                if (backClickListener != null) {
                    backClickListener!!.onClick(it)
                }
        }

        // Inflated without a parent, so it carries no layout params; the explicit WRAP_CONTENT
        // params on the next line supply them.
        var rightBtn = inflate(this.context, R.layout.kf_home_im_view, null)
        mTitleBarRightBtnContainer.addView(rightBtn, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        rightBtn?.setOnClickListener {
            if (imClickListener != null) {
                imClickListener!!.onClick(it)
            }
        }

        // Kept for updateUnreadCnt, and stays null if the inflated layout has no home_im_count
        // view.
        unreadCountView = rightBtn.findViewById(R.id.home_im_count)

    }

    fun setNaviBarStyle(style: Int) {
        when (style) {
            // Hides only the container and leaves the title's visibility as it was; unknown style
            // values change nothing.
            STYLE_GONE -> {
                naviBarContainer?.visibility = View.GONE
            }
            STYLE_TRANSPARENT -> {
                naviBarContainer?.visibility = View.VISIBLE
                naviBarContainer?.setBackgroundColor(Color.TRANSPARENT)
                mTitleTv.visibility = View.GONE
            }
            STYLE_SFC_NORMAL -> {
                naviBarContainer?.visibility = View.VISIBLE
                naviBarContainer?.setBackgroundColor(Color.WHITE)

                mTitleTv.visibility = View.VISIBLE
            }
            else -> {}
        }
    }


    fun setOnBackClickListener(listener: OnClickListener?) {
        backClickListener = listener
    }

    fun setOnImClickListener(listener: OnClickListener) {
        imClickListener = listener
    }

    fun setStatusBarStyle(style: Int, activity: Activity?) {
        // STYLE_GONE and any other value leave the status bar untouched.
        when (style) {
            STYLE_TRANSPARENT -> StatusBarLightingCompat.setStatusBarBgLightning(
                activity,
                true, Color.TRANSPARENT)
            STYLE_SFC_NORMAL -> StatusBarLightingCompat.setStatusBarBgLightning(
                activity,
                true, Color.WHITE)

            else -> {}
        }
    }

    fun setTitle(title: String?, color: String? = null) {
        mTitleTv.text = title
        try{
            // A null or unparsable color makes parseColor throw, so the title falls back to black.
            mTitleTv.setTextColor(Color.parseColor(color))
        } catch (e: Exception) {
            mTitleTv.setTextColor(Color.BLACK)
        }
    }

    fun updateUnreadCnt(unreadCount: String?) {
        unreadCountView?.let {
            it.visibleOrGone(unreadCount)
        }
    }

    companion object {
        const val STYLE_GONE = -1
        const val STYLE_TRANSPARENT = 1
        const val STYLE_SFC_NORMAL = 2
    }
}
