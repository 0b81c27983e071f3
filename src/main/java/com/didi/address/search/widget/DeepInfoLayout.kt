/*
 * Builds one row of tags for a search result from a list of ContentAndColor entries: text and
 * price labels, star ratings, charging speed badges, grouped tag strips and transit badges.
 * setInDepthInfo clears the row, sets its top margin, then walks the list in order, calling
 * addLabelView for text-like tags and building the others inline. Before most tags are added, the
 * new view and the row are measured and, when together they would pass maxWidth, the walk stops,
 * so the row keeps only the leading tags that fit.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.address.R
import com.didi.address.search.cornerRadius
import com.didi.address.search.isGreaterThanZero
import com.didi.address.search.setLabelBackground
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.UiUtils
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.RpcPoi

class DeepInfoLayout : LinearLayout {
    /**
     * Corner radius for tag backgrounds; it is public and mutable, so a caller must set it before
     * setInDepthInfo for it to take effect.
     */
    var mTagCorner = cornerRadius(context)

    /**
     * In pixels; subtracted from the screen width to get the row's width limit unless isNoLine is
     * set, and also used as the right margin of single-line ellipsized labels.
     */
    var mInDepthInfoRightMargin = UiUtils.dip2px(context, 78f)
    /**
     * Reused for every "average" label, so it is cleared of text and spans before each use.
     */
    private val spanBuilder = SpannableStringBuilder()

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    companion object {
        private val logTag = "DeepInfoLayout"
    }

    /**
     * Inflates one TextView label for content and adds it to container, returning true without
     * adding it when lineBreakMode is 0 and the row would grow past maxWidth. isSingle picks a
     * fully rounded standalone tag with a right margin; otherwise location picks which corners of
     * a grouped tag are rounded.
     */
    private fun addLabelView(container: LinearLayout, content: ContentAndColor, widthMeasureSpec: Int,
                             heightMeasureSpec: Int, maxWidth: Int, isSingle: Boolean,
                             location: String = "default"): Boolean{

        //文案
        val label = LayoutInflater.from(context)
                .inflate(R.layout.address_saerch_indepth_info_view, null) as TextView
        // Price labels get a 9dp currency sign followed by the value at 12dp; for content "45" the
        // text is "¥45" with spans over 0..1 and 1..3.
        if (content.type == "average") {
            spanBuilder.clear()
            spanBuilder.clearSpans()
            spanBuilder.append("¥")
            spanBuilder.setSpan(AbsoluteSizeSpan(DisplayUtils.dip2px(context, 9f)), 0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spanBuilder.append(content.content)
            spanBuilder.setSpan(AbsoluteSizeSpan(DisplayUtils.dip2px(context, 12f)), 1, content.content.length + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            label.text = spanBuilder
        } else {
            label.text = content.content
        }

        // An unparseable color is logged and the label keeps its inflated text color.
        try {
            if (!TextUtils.isEmpty(content.contentColor)) {
                label.setTextColor(Color.parseColor(content.contentColor))
            }
        } catch (e: Exception) {
            PoiBaseLog.e(logTag, "Exception:".plus(e))
        }

        // The width measured is this row with the tags added so far, not container, so for grouped
        // tags the check compares the row width plus the label against maxWidth.
        label.measure(widthMeasureSpec, heightMeasureSpec)
        measure(widthMeasureSpec, heightMeasureSpec)

        if (content.lineBreakMode == 0) {
            if (maxWidth < measuredWidth + label.measuredWidth) {
                return true
            }
        }

        //背景
        val gx = try {
            if (TextUtils.isEmpty(content.backgroundColorLeft)
                    || TextUtils.isEmpty(content.backgroundColor))
                GradientDrawable()
            else
                GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(Color.parseColor(content.backgroundColorLeft),
                                Color.parseColor(content.backgroundColor)))
        } catch (e: Exception) {
            PoiBaseLog.e(logTag, "Exception:".plus(e))
            GradientDrawable()
        }
        // Holds backgroundColor only when backgroundColorLeft is empty, and null when a gradient
        // start color is given.
        val labelBackground = if (TextUtils.isEmpty(content.backgroundColorLeft)) content.backgroundColor else null
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,
                DisplayUtils.dip2px(context, 15f))
        if (isSingle) {
            //单独的
            gx.cornerRadius = mTagCorner
            // Standalone tags with a visible border get a 4dp gap on the right instead of 6dp.
            if (isGreaterThanZero(content.borderWidth) && !content.borderColor.isNullOrEmpty()) {
                layoutParams.setMargins(0, 0, DisplayUtils.dip2px(context, 4f), 0)
            } else {
                layoutParams.setMargins(0, 0, DisplayUtils.dip2px(context, 6f), 0)
            }
        } else {
            //组合tag
            when (location) {
                "left" -> gx.cornerRadii = floatArrayOf(mTagCorner, mTagCorner, 0f, 0f, 0f, 0f, mTagCorner, mTagCorner)
                "middle" -> gx.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                "right" -> gx.cornerRadii = floatArrayOf(0f, 0f, mTagCorner, mTagCorner, mTagCorner, mTagCorner, 0f, 0f)
                else -> gx.cornerRadii = floatArrayOf(mTagCorner, mTagCorner, mTagCorner, mTagCorner, mTagCorner,
                        mTagCorner, mTagCorner, mTagCorner)
            }
        }

        try {
            setLabelBackground(context, content.borderWidth, content.borderColor, labelBackground, content.minWidth, label, gx)
        } catch (e: Exception) {
            PoiBaseLog.e(logTag, "Exception:".plus(e))
        }
        // Mode 1 forces one ellipsized line and reserves mInDepthInfoRightMargin on the right;
        // this mode skips the width check above.
        if (content.lineBreakMode == 1) {
            // 省略号，强制类型
            label.ellipsize = TextUtils.TruncateAt.END
            label.setSingleLine()
            layoutParams.rightMargin = mInDepthInfoRightMargin
        }

        layoutParams.gravity = Gravity.CENTER_VERTICAL
        label.layoutParams = layoutParams
        // content.padding is in dp and applied to left and right only; zero or less means no
        // padding.
        val labelPaddingInt = if (isGreaterThanZero(content.padding)) {
            DisplayUtils.dip2px(context, content.padding)
        } else 0
        label.setPadding(labelPaddingInt, 0, labelPaddingInt, 0)
        container.addView(label)
        // false tells the caller the label was added and the walk may go on.
        return false
    }

    /**
     * 设置搜索地址深度信息
     */
    fun setInDepthInfo( poiInfo: RpcPoi, isNoLine:Boolean, inDepthInfoList: List<ContentAndColor>?, screenWidth: Int,
                        marginLeft: Int, marginRight:Int, isSubDeepInfo:Boolean = false) {
        // Rebuilds the row from scratch on each call, so views from an earlier result do not
        // remain.
        this.removeAllViews()
        // Width limit in pixels; for example screenWidth 1080, marginLeft 48 and a 234px
        // mInDepthInfoRightMargin give 798.
        val maxWidth = screenWidth - marginLeft - if (isNoLine) marginRight else mInDepthInfoRightMargin
        // (1 shl 30) - 1 is the largest size a MeasureSpec can carry, so with AT_MOST children
        // report their natural width.
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec((1 shl 30) - 1, MeasureSpec.AT_MOST)
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 shl 30) - 1, MeasureSpec.AT_MOST)

        // A null or empty list hides the row and leaves its margins untouched.
        if (inDepthInfoList.isNullOrEmpty()) {
            visibility = View.GONE
            return
        } else {
            //有内容时
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            // The cast above needs this view to sit in a ConstraintLayout. The top margin is 4.5dp
            // only when both address and business district are empty, and 20dp otherwise.
            if (poiInfo.base_info?.address.isNullOrEmpty()) {
                if (poiInfo.extend_info?.business_district.isNullOrEmpty()) {
                    layoutParams.topMargin = DisplayUtils.dip2px(context, 4.5f)
                } else {
                    layoutParams.topMargin = DisplayUtils.dip2px(context, 20f)
                }
            } else {
                layoutParams.topMargin = DisplayUtils.dip2px(context, 20f)
            }

            // A sub row sits 2dp below, overriding either value.
            if(isSubDeepInfo){
                layoutParams.topMargin = DisplayUtils.dip2px(context,2f)
            }
            setLayoutParams(layoutParams)
        }

        for (content in inDepthInfoList) {
            // Entries without a type are skipped; unknown types fall to the empty else branch.
            if (content.type == null) {
                continue
            }
            when (content.type) {
                "text", "average" -> {
                    // true means the label did not fit, so the row is shown as is and later
                    // entries are dropped.
                    if (addLabelView(container = this, content = content, widthMeasureSpec = widthMeasureSpec,
                                    heightMeasureSpec = heightMeasureSpec, maxWidth = maxWidth, isSingle = true)) {
                        visibility = View.VISIBLE
                        return
                    }
                }
                "star" -> {
                    // Star entries are added without a width check, and content must parse as a
                    // float.
                    val starBar = StarBar(context)
                    starBar.setStar(content.content.toFloat())
                    addView(starBar)
                }
                "slow", "fast" -> {
                    // The type is set before the text; a null content leaves the inflated
                    // description text.
                    val chargingStationView = ChargingStationView(context).apply {
                        setStyleByType(content.type)
                    }
                    content.content?.let {
                        chargingStationView.setText(it)
                    }
                    try {
                        if (!content.contentColor.isNullOrEmpty()) {
                            chargingStationView.setTextColor(Color.parseColor(content.contentColor))
                        }
                    } catch (e: Exception) {
                        PoiBaseLog.e(logTag, "Exception:".plus(e))
                    }
                    chargingStationView.measure(widthMeasureSpec, heightMeasureSpec)
                    measure(widthMeasureSpec, heightMeasureSpec)
                    // Unlike the other types this check does not depend on lineBreakMode, and
                    // break reaches the final VISIBLE just as a return would.
                    if (maxWidth < measuredWidth + chargingStationView.measuredWidth) {
                        //如果超出了父容器范围，则结束
                        break
                    }
                    addView(chargingStationView)
                }
                "chain_tag" -> {
                    //总停车容器, 总停车位
                    if (content.items.isNullOrEmpty()) continue
                    //停车Layout
                    val parent = LayoutInflater.from(context)
                            .inflate(R.layout.address_search_car_parking, null,false) as LinearLayout

                    // The group strip follows the same gradient-or-plain rule as single labels,
                    // with border and fill applied directly here.
                    val gd = try {
                        if (TextUtils.isEmpty(content.backgroundColorLeft)
                                || TextUtils.isEmpty(content.backgroundColor))
                            GradientDrawable()
                        else
                            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                                    intArrayOf(Color.parseColor(content.backgroundColorLeft),
                                            Color.parseColor(content.backgroundColor)))
                    } catch (e: Exception) {
                        PoiBaseLog.e(logTag, "Exception:".plus(e))
                        GradientDrawable()
                    }
                    val backgroundStr = if (TextUtils.isEmpty(content.backgroundColorLeft))
                        content.backgroundColor else null
                    gd.cornerRadius = mTagCorner

                    try {
                        // borderWidth is in dp; a parse failure skips the remaining border and
                        // fill settings but keeps the drawable.
                        if (isGreaterThanZero(content.borderWidth) && !content.borderColor.isNullOrEmpty()) {
                            gd.setStroke(DisplayUtils.dip2px(context, content.borderWidth),
                                    Color.parseColor(content.borderColor))
                        }
                        if (!backgroundStr.isNullOrEmpty()) {
                            gd.setColor(Color.parseColor(backgroundStr));
                        }
                    } catch (e: Exception) {
                        PoiBaseLog.e(logTag, "Exception:".plus(e))
                    }
                    parent.background = gd

                    //添加每一个标签
                    val last = content.items.size - 1
                    content.items?.let {
                        it.forEachIndexed { index, contentItem ->
                            val location = when (index) {
                                // The when checks 0 first, so a single-item group is "left" and
                                // rounds only its left corners; with three items the order is
                                // left, middle, right.
                                0 -> "left"
                                last -> "right"
                                else -> "middle"
                            }
                            // The result of each item is not consulted; the fit of the whole group
                            // is checked after all items are added.
                            addLabelView(container = parent, content = contentItem, widthMeasureSpec = widthMeasureSpec,
                                    heightMeasureSpec = heightMeasureSpec, maxWidth = maxWidth, isSingle = false, location = location)
                        }
                    }

                    parent.measure(widthMeasureSpec, heightMeasureSpec)
                    measure(widthMeasureSpec, heightMeasureSpec)

                    // Only mode 0 checks fit; a group that does not fit ends the walk, keeping the
                    // tags added before it.
                    if (content.lineBreakMode == 0) {
                        if (maxWidth < measuredWidth + parent.measuredWidth) {
                            visibility = View.VISIBLE
                            return
                        }
                    }
                    //Display
                    val layoutP = LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT)
                    layoutP.rightMargin = DisplayUtils.dip2px(context, 4f)
                    parent.layoutParams = layoutP
                    addView(parent)
                }
                "transit" -> {
                    // Inflated without a parent, so it has no layout params until addView gives it
                    // this row's defaults.
                    val transit = LayoutInflater.from(context)
                            .inflate(R.layout.address_search_transit, null, false) as RelativeLayout
                    val transitName = transit.findViewById<TextView>(R.id.transit_name)
                    val underLine = transit.findViewById<View>(R.id.under_line)
                    transitName.text = content.content

                    try {
                        if (!TextUtils.isEmpty(content.contentColor)) {
                            transitName.setTextColor(Color.parseColor(content.contentColor))
                        }
                    }catch (e: Exception) {
                        PoiBaseLog.e(logTag, "contentColor is unValid... ".plus(content.contentColor))
                    }

                    // mutate() keeps the color and stroke changes to this badge from reaching
                    // other views sharing the same drawable state.
                    val transitGd = transitName.background.mutate() as GradientDrawable
                    try {
                        if (!TextUtils.isEmpty(content.backgroundColor)) {
                            transitGd.setColor(Color.parseColor(content.backgroundColor))
                        }
                    } catch (e: Exception) {
                        PoiBaseLog.e(logTag, "backgroundColor is unValid... ".plus(content.backgroundColor))
                    }

                    try {
                        if(!TextUtils.isEmpty(content.borderColor)){
                            // Stroke width is 1 pixel, not dp.
                            transitGd.setStroke(1, Color.parseColor(content.borderColor))
                        }
                    } catch (e: Exception) {
                        PoiBaseLog.e(logTag,"borderColor is unValid... ".plus(content.borderColor))
                    }

                    try {
                        //设置下划线
                        if (!TextUtils.isEmpty(content.underLineColor)) {
                            val underLineGd = underLine.background.mutate() as GradientDrawable
                            underLineGd.setColor(Color.parseColor(content.underLineColor))
                        }
                    } catch (e: Exception) {
                        PoiBaseLog.e(logTag,"underLineColor is unValid... ".plus(content.underLineColor))
                    }

                    //是否换行
                    transit.measure(widthMeasureSpec, heightMeasureSpec)
                    measure(widthMeasureSpec, heightMeasureSpec)

                    // Mode 0 checks fit before adding; otherwise the badge is added even if it
                    // overflows.
                    if (content.lineBreakMode == 0) {
                        if (maxWidth < measuredWidth + transit.measuredWidth) {
                            visibility = View.VISIBLE
                            return
                        }
                    }

                    addView(transit)
                    //设置右边距
                    val layoutParams = transit.layoutParams as LinearLayout.LayoutParams
                    layoutParams.rightMargin = DisplayUtils.dip2px(this.context, 4f)
                    transit.layoutParams = layoutParams
                }
                else -> {
                    //nothing to do
                }
            }
        }
        // Reached when every entry was handled or a charging badge overflowed.
        visibility = View.VISIBLE
    }
}
