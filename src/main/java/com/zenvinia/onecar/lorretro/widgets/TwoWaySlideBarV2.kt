/*
 * A slide bar variant that marks one selected TractionInfo on the price bar. updateTraction stores
 * the info and the interaction position, then runs three steps in order. It fills or hides the
 * name, price and icon views, places or hides the ripple according to position, and sets the
 * indicator's left margin from the fee's place between mMinPrice and mMaxPrice. A posted check
 * then runs after layout and hides the indicator group when it sits too near the min or max price
 * labels. The other hooks inherited from TwoWaySlideBarV1 are left empty here.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.TractionInfo
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.getDensity
import com.zenvinia.rider.R
import kotlin.math.abs
import kotlin.math.min

class TwoWaySlideBarV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : TwoWaySlideBarV1(context, attrs, defStyleAttr) {

    /**
     * These are the ripple states: 0 hides the ripple, 1 pins it between flHigh and the indicator,
     * and 2 pins it between flHigh and the bar's right edge.
     */
    companion object {
        const val POSITION_BAR = 0
        const val POSITION_TRACTION = 1
        const val POSITION_BAR_RIGHT = 2
    }

    /**
     * 当前所选的运力商对象
     */
    private var tractionInfo: TractionInfo? = null

    /**
     * 当前交互所处的状态
     */
    private var position: Int? = null

    /**
     * 与滑动条起点的偏移位置
     */
    private var indicatorOffset: Int = 0


    /**
     * The order matters. updateTractionViews makes the ripple visible for non-empty info, and only
     * then does updateRippleState hide or re-anchor it. A null position counts as POSITION_BAR.
     * Null info is not "empty", so the views are still shown, with a null name and a fee of 0.
     */
    override fun updateTraction(position: Int?, info: TractionInfo?) {
        this.tractionInfo = info
        this.position = position
        updateTractionViews(tractionInfo)
        updateRippleState(position?:0)
        updateTractionIndicator(this.tractionInfo?.estimateFee?:0f)
    }

    /**
     * 根据滑动条当前状态更新水滴的位置
     */
    private fun updateRippleState(state: Int) {
        // Any state other than the three constants leaves the ripple's visibility as
        // updateTractionViews set it.
        when(state) {
            POSITION_BAR -> {
                mSlideView.findViewById<ImageView>(R.id.horizontalRipple).visibility = View.GONE
            }
            POSITION_TRACTION -> {
                mSlideView.findViewById<ImageView>(R.id.horizontalRipple).visibility = View.VISIBLE
                layoutRippleToTraction()
            }
            POSITION_BAR_RIGHT -> {
                mSlideView.findViewById<ImageView>(R.id.horizontalRipple).visibility = View.VISIBLE
                layoutRippleToBar()
            }
        }

    }

    /**
     * 将水滴约束在滚动条最右侧
     */
    private fun layoutRippleToBar() {
        val constraintLayout = mSlideView.findViewById<ConstraintLayout>(R.id.slide_view)
        // Cloning the current constraints keeps every other view in place; only the ripple's
        // start, end and bottom anchors are replaced.
        val set = ConstraintSet().apply {
            clone(constraintLayout)
            connect(R.id.horizontalRipple, ConstraintSet.START, R.id.flHigh, ConstraintSet.END)
            connect(R.id.horizontalRipple, ConstraintSet.END, R.id.bg_slide_view, ConstraintSet.END)
            connect(R.id.horizontalRipple, ConstraintSet.BOTTOM, R.id.bg_slide_view, ConstraintSet.BOTTOM)
        }
        set.applyTo(constraintLayout)
    }

    /**
     * 将水滴约束在指示器左侧
     */
    private fun layoutRippleToTraction() {
        val constraintLayout = mSlideView.findViewById<ConstraintLayout>(R.id.slide_view)
        val set = ConstraintSet().apply {
            clone(constraintLayout)
            connect(R.id.horizontalRipple, ConstraintSet.START, R.id.flHigh, ConstraintSet.END)
            connect(R.id.horizontalRipple, ConstraintSet.END, R.id.tractionIndicator, ConstraintSet.START)
            connect(R.id.horizontalRipple, ConstraintSet.BOTTOM, R.id.bg_slide_view, ConstraintSet.BOTTOM)
        }
        set.applyTo(constraintLayout)
    }

    /**
     * 更新运力商费用信息显示
     */
    @SuppressLint("SetTextI18n")
    private fun updateTractionViews(info: TractionInfo?) {
        // Only non-null info that reports isEmpty() hides the group. Null info falls through to
        // the visible branch.
        if (info?.isEmpty() == true) {
            mSlideView.findViewById<TextView>(R.id.tvTractionPrice).visibility = View.INVISIBLE
            mSlideView.findViewById<LinearLayout>(R.id.tractionContainer).visibility = View.INVISIBLE
            mSlideView.findViewById<View>(R.id.tractionIndicator).visibility = View.INVISIBLE
            mSlideView.findViewById<ImageView>(R.id.horizontalRipple).visibility = View.INVISIBLE
            return
        }

        mSlideView.findViewById<TextView>(R.id.tvTractionPrice).visibility = View.VISIBLE
        mSlideView.findViewById<LinearLayout>(R.id.tractionContainer).visibility = View.VISIBLE
        mSlideView.findViewById<View>(R.id.tractionIndicator).visibility = View.VISIBLE
        mSlideView.findViewById<ImageView>(R.id.horizontalRipple).visibility = View.VISIBLE

        mSlideView.findViewById<TextView>(R.id.tvTractionName).text = info?.cpName
        mSlideView.findViewById<TextView>(R.id.tvTractionPrice).text = "\uffe5${info?.estimateFee?:0}"
        context?.let {
            ConstantKit.loadImage(it, info?.cpIcon, mSlideView.findViewById(R.id.ivTraction))
        }

        // The event is tracked on every update with non-empty info, repeated calls included.
        ConstantKit.trackEvent("kf_dd_anchor_point_sw")
    }

    /**
     * 更新当前所选择运力商指示器显示
     */
    private fun updateTractionIndicator(fee: Float) {
        // Both bounds are strict, so a fee equal to mMinPrice or mMaxPrice hides the indicator.
        // Example: min 10, max 50, step 5, stepDistance 20, fee 30 gives (30-10)/5*20 = 80, a left
        // margin of 80 px, truncated by toInt.
        if (fee > mMinPrice && fee < mMaxPrice) {
            mSlideView.findViewById<View>(R.id.tractionIndicator)?.visibility = View.VISIBLE
            mSlideView.findViewById<LinearLayout>(R.id.tractionContainer)?.visibility = View.VISIBLE
            val offset = ((min(fee, mMaxPrice) - mMinPrice) / mStepPrice * mStepDistance).toInt()
            indicatorOffset = offset
            ConstantKit.setLeftMargin(mSlideView.findViewById(R.id.tractionIndicator), offset)
            mSlideView.findViewById<ImageView>(R.id.horizontalRipple).apply {

                // The ripple drawable is reloaded and centred on every in-range update.
                ConstantKit.loadDrawable(context, R.drawable.anim_all_rippleview, this)
                scaleType = ImageView.ScaleType.CENTER

            }
        } else {
            mSlideView.findViewById<View>(R.id.tractionIndicator)?.visibility = View.GONE
            mSlideView.findViewById<LinearLayout>(R.id.tractionContainer)?.visibility = View.GONE
        }
        // Runs in both branches; it may override the visibility set above only for non-empty info
        // with an in-range fee.
        checkTractionVisibility()
    }


    /**
     * 指示器离最高价或最低价文字过近时隐藏运力商信息
     */
    private fun checkTractionVisibility() {

        // Posting defers the check until after pending layout, so the x positions of tvMaxPrice
        // and tvMinPrice are measured. The distance limit is 25 dp, rounded and truncated: at
        // density 3 this gives 75.5, which becomes 75 px. tractionInfo is read when the block
        // runs, not when it was posted.
        post {
            val fee = tractionInfo?.estimateFee ?: 0f
            // Empty info or an out-of-range fee keeps the visibility that updateTractionViews and
            // updateTractionIndicator already chose.
            if (tractionInfo?.isEmpty() == true || !(fee > mMinPrice && fee < mMaxPrice)) {
                return@post
            }
            if (abs(indicatorOffset - mSlideView.findViewById<TextView>(R.id.tvMaxPrice).x) < (25f * getDensity() + 0.5f).toInt() ||
                    abs(indicatorOffset - mSlideView.findViewById<TextView>(R.id.tvMinPrice).x) < (25f * getDensity() + 0.5f).toInt()) {
                mSlideView.findViewById<View>(R.id.tractionIndicator)?.visibility = View.GONE
                mSlideView.findViewById<LinearLayout>(R.id.tractionContainer).visibility = View.GONE
                mSlideView.findViewById<TextView>(R.id.tvTractionPrice)?.visibility = View.GONE
                return@post
            }
            mSlideView.findViewById<LinearLayout>(R.id.tractionContainer).visibility = View.VISIBLE
            mSlideView.findViewById<View>(R.id.tractionIndicator)?.visibility = View.VISIBLE
            mSlideView.findViewById<TextView>(R.id.tvTractionPrice)?.visibility = View.VISIBLE
        }
    }

    /**
     * A gray bar, or POSITION_BAR, hides the ripple but keeps its layout space. A null position is
     * not POSITION_BAR, so the ripple is shown in that case.
     */
    override fun setGrayState(gray: Boolean) {
        super.setGrayState(gray)
        if (gray || position == POSITION_BAR) {
            mSlideView.findViewById<ImageView>(R.id.horizontalRipple)?.visibility = View.INVISIBLE
        } else {
            mSlideView.findViewById<ImageView>(R.id.horizontalRipple).visibility = View.VISIBLE
        }
    }

    /**
     * The reset, clear, progress, view-change and fast-response hooks do nothing in this variant.
     */
    override fun resetState() {
    }

    override fun clearState() {
    }

    override fun onProgress(progress: Int) {
    }

    override fun onViewChanged(view: View?) {
    }

    override fun onFastResponse(fastResponseText: String) {
    }

    /**
     * The inflated layout must contain every view id looked up in this class.
     */
    override fun getLayoutResId(): Int = R.layout.layout_slide_bar_v2
}
