/*
 * Shows a tip bar at the top of the address search page, built from TipsBarInfo. setData hides the
 * bar when the info or its content is null. Otherwise it colors and bolds substrings by their
 * offsets, paints a background with rounded top corners, and optionally shows a bordered right
 * button. It then sets the container height from the clickable state and language. For en-US it
 * waits for layout so the real line count can choose the height. Every server color passes through
 * sanitizeColor before it is parsed.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.sdk.address.R
import com.sdk.poibase.model.recsug.TipsBarInfo

class SearchAddressTopTipView : RelativeLayout {
    lateinit var tvTips: TextView
    lateinit var tipsContainer: ViewGroup
    lateinit var tvClick: TextView
    /**
     * Both values are in dp and are converted to pixels at use; they apply only to the right
     * button's border.
     */
    val borderWidth = 0.5f
    val cornerRadius = 8f

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs) {
        initViews()
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.search_address_top_tips_view, this)
        tvTips = findViewById(R.id.tv_tips)
        tipsContainer = findViewById(R.id.tips_container)
        tvClick = findViewById(R.id.tv_click)
    }

    fun setData(tipsBarInfo: TipsBarInfo?, lang: String?, trackListener: ((Boolean) -> Unit), onClickListener: OnClickListener? = null) {
        // en-US text may wrap to two lines, and every other language is held to one line.
        val isEn = TextUtils.equals(lang, "en-US")
        tvTips.maxLines = if (isEn) 2 else 1

        if (tipsBarInfo == null) {
            visibility = View.GONE
        } else {
            // isClickable is only reassigned in this branch, so when content is null the view
            // keeps its previous clickable state for the height logic below.
            tipsBarInfo.content?.let {
                visibility = View.VISIBLE
                tipsBarInfo.contentColor?.apply {
                    tvTips.setTextColor(Color.parseColor(sanitizeColor(this)))
                }
                val s = SpannableString(it)
                tipsBarInfo.tips_attribute?.forEach { attr ->
                    val y = Math.min(s.length, attr.location + attr.length)
                    s.setSpan(ForegroundColorSpan(Color.parseColor(sanitizeColor(attr.color))), attr.location, y, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // A font_type of 0 is drawn normal, and any other value is drawn bold.
                    s.setSpan(StyleSpan(if (attr.font_type == 0) Typeface.NORMAL else Typeface.BOLD), attr.location, y, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvTips.text = s
                tipsBarInfo.background_color?.apply {
                    val drawable = GradientDrawable()
                    drawable.setColor(Color.parseColor(sanitizeColor(this)))
                    drawable.shape = GradientDrawable.RECTANGLE

                    // The radii come in pairs for the top-left, top-right, bottom-right and
                    // bottom-left corners. Only the top corners get 10dp, so the bottom edge stays
                    // square.
                    val radiusIds = floatArrayOf(
                            CommonPoiSelectUtil.dip2px(context, 10f).toFloat(), CommonPoiSelectUtil.dip2px(context, 10f).toFloat(),
                            CommonPoiSelectUtil.dip2px(context, 10f).toFloat(), CommonPoiSelectUtil.dip2px(context, 10f).toFloat(),
                            0f, 0f,
                            0f, 0f
                    )
                    drawable.setCornerRadii(radiusIds)
                    tipsContainer.setBackgroundDrawable(drawable)
                }
                // Only the exact string "1" makes the bar clickable.
                isClickable = TextUtils.equals("1", tipsBarInfo.clickable)
            } ?: run {
                visibility = View.GONE
            }
            // The button is shown only when it has content; a missing button or missing content
            // hides tvClick.
            tipsBarInfo.right_button?.takeIf { it.content != null }?.let { rb ->
                tvClick.paint.isFakeBoldText = rb.font_type != 0
                rb.borderColor?.apply {
                    val btnBg = GradientDrawable()
                    btnBg.setStroke(CommonPoiSelectUtil.dip2px(context, borderWidth), Color.parseColor(sanitizeColor(this)))
                    btnBg.cornerRadius = CommonPoiSelectUtil.dip2px(context, cornerRadius).toFloat()
                    tvClick.background = btnBg
                }
                tvClick.setPadding(CommonPoiSelectUtil.dip2px(context, 8f), 0, CommonPoiSelectUtil.dip2px(context, 8f), 0)
                rb.content?.apply {
                    tvClick.text = this
                }
                rb.content_color?.apply {
                    tvClick.setTextColor(Color.parseColor(sanitizeColor(this)))
                }
                tvClick.visibility = View.VISIBLE
            } ?: run {
                tvClick.visibility = View.GONE
            }
        }

        // A clickable bar is 50dp tall and a non-clickable bar is 40dp. This runs even when the
        // bar was just hidden.
        if (isClickable) {
            tvClick.setOnClickListener(onClickListener)
            if (isEn) {
                // Posted so it runs after layout, when tvTips.lineCount reflects the real
                // wrapping.
                tvTips.post {
                    adjustTipsLayout50(this)
                }
            } else {
                tipsContainer.layoutParams.height = CommonPoiSelectUtil.dip2px(context, 50f)
                tipsContainer.requestLayout()
            }
        } else {
            if (isEn) {
                tvTips.post {
                    adjustTipsLayout40(this)
                }
            } else {
                tipsContainer.layoutParams.height = CommonPoiSelectUtil.dip2px(context, 40f)
                tipsContainer.requestLayout()
            }
        }
        // Tracking fires only for a visible bar and reports whether it was clickable.
        if (visibility == View.VISIBLE) {
            trackListener.invoke(isClickable)
        }
    }

    /**
     * Accepts only strings of the form #RRGGBB or #AARRGGBB by length, so "#FF0000" passes and
     * "red" or "#FFF" becomes white.
     */
    fun sanitizeColor(color: String): String {
        return if (color.startsWith("#") && (color.length == 7 || color.length == 9)) {
            color
        } else {
            "#ffffff"
        }
    }

    /**
     * Called from a posted runnable with this view. Two or more lines give 57dp and one line gives
     * 50dp.
     */
    private fun adjustTipsLayout50(view: SearchAddressTopTipView) {
        if (view.tvTips.lineCount > 1) {
            view.tipsContainer.layoutParams.height = CommonPoiSelectUtil.dip2px(view.context, 57f)
            view.tipsContainer.requestLayout()
        } else {
            view.tipsContainer.layoutParams.height = CommonPoiSelectUtil.dip2px(view.context, 50f)
            view.tipsContainer.requestLayout()
        }
    }

    /**
     * Same as adjustTipsLayout50, but a single line gives 40dp instead of 50dp.
     */
    private fun adjustTipsLayout40(view: SearchAddressTopTipView) {
        if (view.tvTips.lineCount > 1) {
            view.tipsContainer.layoutParams.height = CommonPoiSelectUtil.dip2px(view.context, 57f)
            view.tipsContainer.requestLayout()
        } else {
            view.tipsContainer.layoutParams.height = CommonPoiSelectUtil.dip2px(view.context, 40f)
            view.tipsContainer.requestLayout()
        }
    }

}
