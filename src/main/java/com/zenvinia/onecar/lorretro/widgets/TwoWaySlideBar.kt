/*
 * Two-thumb price range slider. setupSlideBar fixes the price range, step and track geometry, and
 * must run before any touch or setRecommendPrice, because it assigns the lateinit rect and
 * callbacks and the step distance. Thumbs are placed by setRecommendPrice or by touch, and each
 * ACTION_UP reports the low/high pair through scrollCallback. Pixel offsets (lowX/highX) and
 * prices (lowPrice/highPrice) are kept in step: drags derive prices from pixels by rounding to the
 * nearest step, and releases snap a callback-adjusted price to the step grid and recompute pixels.
 * A gray state marks the bar inactive until first touch, and a fast-response marker at fastRateX
 * shows while the high thumb stays left of it.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.CubicBezierInterpolator
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.round

/**
 * View holding two draggable thumbs (flLow, flHigh) over one track, plus price labels, a drag
 * bubble and a fast-response marker that animates the first time it appears.
 */
@SuppressLint("SetTextI18n")
class TwoWaySlideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? =null, defStyleAttr: Int = 0):
    RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Result of inflate with attachToRoot = true, so it is the root passed in (this view); every
     * child lookup goes through it.
     */
    private val slideView: View
    /**
     * Touch area of the track in this view's coordinates, inset by mHalfBarWidth on both sides; a
     * tap inside it moves the nearer thumb.
     */
    private lateinit var mSlideRect: Rect

    /**
     * 最小，最大价格
     */
    private var minPrice = 0
    /**
     * Range ends set by setupSlideBar; every snapped price lies in [minPrice, maxPrice].
     */
    private var maxPrice = 0

    /**
     * 低价, 高价
     */
    private var lowPrice = 0
    /**
     * Current thumb prices; drag and clamp logic keep lowPrice <= highPrice, since lowX can never
     * pass highX.
     */
    private var highPrice = 0

    /**
     * 快速响应速率对应的位移
     */
    private var fastRateX:Int = 0

    /**
     * Starts true without calling setGrayState, so the first reset() call returns early and the
     * views keep their layout look until a touch turns gray off.
     */
    private var grayState = false

    //手指down时，是否在高价，低价滑块上
    private var isTouchHighPrice = false
    private var isTouchLowPrice = false
    /**
     * Set on ACTION_DOWN when the point falls inside mSlideRect; read on ACTION_UP to decide a
     * tap-to-move.
     */
    private var isTouchSlide = false

    /**
     * 低价, 高价滑块的位移
     */
    private var lowX = 0f
    /**
     * Pixel offsets of each thumb from the track start, kept within 0..maxMarginStart with lowX <=
     * highX by clampLowX/clampHighX.
     */
    private var highX = 0f

    //最大可操作的位移
    private var maxMarginStart = 0f

    //判断快速响应是否播放过动画
    private var fastRateAnimated =false

    private lateinit var mFastResponseText: String

    /**
     * Last value applied by setFastRateVisible; used so repeated calls with the same value do
     * nothing.
     */
    private var fastRateVisible = false

    /**
     * Price units per step; prices change only in multiples of it above minPrice.
     */
    private var priceStep = 0

    private var lastTouchX = 0f
    /**
     * Previous event coordinates, updated after every event including ACTION_DOWN, so the first
     * MOVE delta is measured from the down point.
     */
    private var lastTouchY = 0f

    /**
     * Set only by startFastRateAnimation; hiding the marker cancels it if present.
     */
    private var animatorSet: AnimatorSet? = null

    //高价超过最高价时的标志
    private var highExceedsMax = false

    //拖动滑块时, 触发价格变化时回调
    private var scrollCallback:((low:Int, high:Int, isHighReduceRate:Boolean) -> Unit)? = null

    /**
     * Pixels per price step, e.g. a 600 px track over 20 steps gives 30 px.
     */
    private var stepDistance = 0f

    // 触摸抬起后将滑块速率转换为可用速率
    private lateinit var mUsablePriceCallback:(rate:Int, useFloor:Boolean, targetRate:Int) -> Double

    /**
     * (1 shl 30) - 1 is the largest size a MeasureSpec can carry; with AT_MOST it lets
     * bg_slide_view measure to its wanted size, which is only logged.
     */
    private val mMeasureSpec by lazy {
        View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
    }

    private val mHeight by lazy {
        ResourcesHelper.getDimensionPixelSize(context, R.dimen.price_slide_bar_46dp)
    }

    private val mHalfBarWidth by lazy {
        ResourcesHelper.getDimensionPixelSize(context, R.dimen.price_slide_bar_23dp)
    }

    private val mMarginTop by lazy {
        ResourcesHelper.getDimensionPixelSize(context, R.dimen.slide_bar_height)
    }

    private val mBezierInterpolator by lazy {
        CubicBezierInterpolator(0.33,0.00,0.67,1.00)
    }

    init {
        slideView = LayoutInflater.from(context).inflate(R.layout.layout_slide_bar, this, true)
        grayState = true

        slideView.findViewById<TextView>(R.id.tvMinPrice).typeface = ConstantKit.getBarlowFont2()
        slideView.findViewById<TextView>(R.id.tvMaxPrice).typeface = ConstantKit.getBarlowFont2()
        slideView.findViewById<TextView>(R.id.tvLowPrice).typeface = ConstantKit.getBarlowFont2()
        slideView.findViewById<TextView>(R.id.tvHighPrice).typeface = ConstantKit.getBarlowFont2()
        slideView.findViewById<TextView>(R.id.tv_price_bubble).typeface = ConstantKit.getBarlowFont2()
    }

    /**
     * Stores range, step and callbacks, derives track geometry, then reset() puts both thumbs at
     * minPrice. Example: width 700, mHalfBarWidth 50 gives maxMarginStart 600 and a rect from 50
     * to 650; min 10, max 110, step 5 gives 20 steps and stepDistance 30.
     */
    fun setupSlideBar(
            slideBarWidth: Int, minPrice: Int, maxPrice: Int, priceStep: Int,
            fastRate: Int, fastResponseText: String,
            scrollCallback: ((low: Int, high: Int, isHighReduceRate: Boolean) -> Unit), //拖动滑块时, 触发价格变化时回调
            usablePriceCallback:(rate:Int, useFloor:Boolean, targetRate:Int) -> Double
    ) {
        this.minPrice = minPrice
        this.maxPrice = maxPrice
        this.priceStep = priceStep
        this.scrollCallback = scrollCallback
        mUsablePriceCallback = usablePriceCallback
        mFastResponseText = fastResponseText

        slideView.findViewById<TextView>(R.id.tvMinPrice).text = "￥$minPrice"
        slideView.findViewById<TextView>(R.id.tvMaxPrice).text = "￥$maxPrice"
        slideView.findViewById<View>(R.id.bg_slide_view).measure(mMeasureSpec, mMeasureSpec)
        LogUtil.logDebug("TwoWaySlideBar ${slideView.findViewById<View>(R.id.bg_slide_view).width}, ${slideView.findViewById<View>(R.id.bg_slide_view).height}")

        // Widest start offset a thumb may take; it equals the track rect width, so price maxPrice
        // maps to this offset.
        maxMarginStart = slideBarWidth - mHalfBarWidth * 2f
        mSlideRect = Rect(mHalfBarWidth, mMarginTop, slideBarWidth - mHalfBarWidth, mMarginTop + mHeight)
        LogUtil.logDebug("TwoWaySlideBar mSlideRect=$mSlideRect, mMaxMarginStart=$maxMarginStart")
        // Integer division: the step count is whole steps between min and max.
        val step = (maxPrice - minPrice) / priceStep
        stepDistance = (mSlideRect.right - mSlideRect.left) * 1f / step
        LogUtil.logDebug("TwoWaySlideBar step=$step, mStepDistance=$stepDistance")

        // The marker is dropped when fastRate <= minPrice or fastRate >= maxPrice; fastRateX = 0
        // then also turns off the arrive check on ACTION_UP.
        if (minPrice + 1 > fastRate || maxPrice <= fastRate) {
            fastRateX = 0
            setFastRateVisible(false)
        } else {
            val actualFastPrice = clampFastPrice(fastRate)
            // With the example above and fastRate 90: clamp gives 90, (90 - 10) / 5 = 16 steps, 16
            // * 30 = 480 px.
            fastRateX = ((actualFastPrice - minPrice) / this.priceStep * stepDistance).toInt()
            LogUtil.logDebug("TwoWaySlideBar actualFastPrice=$actualFastPrice, mFastRateX=$fastRateX")
        }
        reset()
    }

    /**
     * Keeps the marker between 50% and 80% of the range. With min 10, max 110 the bounds are 60
     * and 90, so 40 becomes 60, 95 becomes 90 and 75 stays 75.
     */
    private fun clampFastPrice(fastRate: Int): Float {
        val lowerBound = minPrice + (maxPrice - minPrice) * 0.50f
        val upperBound = minPrice + (maxPrice - minPrice) * 0.80f
        return when {
            fastRate <= lowerBound -> lowerBound
            fastRate >= upperBound -> upperBound
            else -> fastRate.toFloat()
        }
    }

    /**
     * 外部告诉控件需要设置的最高，最低价格
     */
    fun setRecommendPrice(recommendLow: Double, recommendHigh: Double) {
        // Low rounds down and high rounds up, so the shown range covers the recommended one, e.g.
        // step 5 from 10: 23.7 and 23.2 become 20 and 25.
        lowPrice = snapToStepFloor(recommendLow)
        highPrice = snapToStepCeil(recommendHigh)
        LogUtil.logDebug("TwoWaySlideBar setRecommendPrice $recommendLow, $recommendHigh >>> $lowPrice, $highPrice")

        // Only the first matching branch runs; it keeps the high thumb off minPrice or the low
        // thumb off maxPrice so the two do not collapse at an end.
        when {
            highPrice <= minPrice -> highPrice = minPrice + priceStep
            lowPrice >= maxPrice -> lowPrice = maxPrice - priceStep
        }
        LogUtil.logDebug("TwoWaySlideBar setRecommendPrice init $lowPrice, $highPrice")
        // Low is updated first because updateLowPrice clears highExceedsMax; updateHighPrice then
        // sets it again from the raw recommendHigh.
        updateLowPrice()
        updateHighPrice(recommendHigh)

        // While gray, the marker stays hidden; otherwise it shows only while the high thumb is
        // left of fastRateX.
        if (!grayState) {
            if (highX >= 0f && highX < fastRateX) {
                setFastRateVisible(true)
            } else {
                setFastRateVisible(false)
            }
        }
    }

    /*更新低价滑块，并恢复超过最大值的显示*/
    private fun updateLowPrice() {
        // Offset from price: steps above minPrice times stepDistance, e.g. (25 - 10) / 5 * 30 = 90
        // px. The Int division is exact because lowPrice sits on the step grid.
        lowX = (lowPrice - minPrice) / priceStep * stepDistance

        ConstantKit.setMarginStart(slideView.findViewById(R.id.flLow), lowX.toInt())
        slideView.findViewById<TextView>(R.id.tvLowPrice).text = "￥$lowPrice"

        // Restores the max labels after an over-max display, so they go back to maxPrice once the
        // low thumb is set.
        if (highExceedsMax) {
            highExceedsMax = false
            slideView.findViewById<TextView>(R.id.tvHighPrice).text = "￥$maxPrice"
            slideView.findViewById<TextView>(R.id.tvMaxPrice).text = "￥$maxPrice"
        }
    }

    /*更新超过最大值边框*/
    private fun updateHighPrice(price: Double = 0.0) {
        // Same price-to-offset mapping as updateLowPrice, applied to the high thumb.
        highX = (highPrice - minPrice) / priceStep * stepDistance

        ConstantKit.setMarginStart(slideView.findViewById(R.id.flHigh), highX.toInt())
        // Only setRecommendPrice passes a price. If its ceiling exceeds maxPrice the thumb sits at
        // max but both labels show it, e.g. max 110 and 123.4 show 124. The default 0.0 always
        // takes the else branch.
        val displayHighPrice = ceil(price).toInt()
        if (price > 0 && displayHighPrice > maxPrice) {
            highExceedsMax = true
            slideView.findViewById<TextView>(R.id.tvHighPrice).text = "￥$displayHighPrice"
            slideView.findViewById<TextView>(R.id.tvMaxPrice).text = "￥$displayHighPrice"
        } else {
            highExceedsMax = false
            slideView.findViewById<TextView>(R.id.tvHighPrice).text = "￥$highPrice"
            slideView.findViewById<TextView>(R.id.tvMaxPrice).text = "￥$maxPrice"
        }
    }

    /**
     * Consumes every event (returns true) so it keeps getting the rest of a gesture even when the
     * down missed both thumbs.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        LogUtil.logDebug("TwoWaySlideBar ${event.action}：{$x, $y}")
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isTouchSlide = mSlideRect.contains(x.toInt(), y.toInt())

                // Hit boxes come from each thumb's current layout bounds, so they follow the
                // thumbs as their margins change.
                val rectHigh = slideView.findViewById<FrameLayout>(R.id.flHigh)
                val rightH = rectHigh.right
                val topH = rectHigh.top
                val bottomH = rectHigh.bottom
                val leftH = rectHigh.left
                val rectPriceH = Rect(leftH, topH, rightH, bottomH)
                isTouchHighPrice = rectPriceH.contains(x.toInt(), y.toInt())

                val rectLow = slideView.findViewById<FrameLayout>(R.id.flLow)
                val rightL = rectLow.right
                val topL = rectLow.top
                val bottomL = rectLow.bottom
                val leftL = rectLow.left
                val rectPriceL = Rect(leftL, topL, rightL, bottomL)
                isTouchLowPrice = rectPriceL.contains(x.toInt(), y.toInt())

                LogUtil.logDebug("TwoWaySlideBar isTouchHighPrice=$isTouchHighPrice, isTouchLowPrice=$isTouchLowPrice, isTouchSlide=$isTouchSlide")
                // The first touch on a thumb or the track leaves gray state.
                if ((isTouchHighPrice || isTouchLowPrice || isTouchSlide) && grayState) {
                    setGrayState(false)
                }
            }
            MotionEvent.ACTION_UP -> {
                // The high check comes first, so where the boxes overlap the high thumb moves.
                // After reset both sit at 0, and clampLowX would pin the low thumb to highX there.
                when {
                    isTouchHighPrice -> onHighPriceReleased()
                    isTouchLowPrice -> onLowPriceReleased()
                    isTouchSlide -> {
                        // Moves whichever thumb is nearer the tap; a tie picks high. Example: lowX
                        // 100, highX 400, tap offset 250 gives 150 vs 150, so the high thumb
                        // moves.
                        val useLow = abs(highX - (x - mHalfBarWidth)) > abs(lowX - (x - mHalfBarWidth))
                        if (useLow) {
                            lowX = x - mHalfBarWidth
                            clampLowX()
                            // Called without isHorizontalMove, so it runs the release snapping at
                            // once.
                            setLowMarginAndPrice()
                        } else {
                            highX = x - mHalfBarWidth
                            clampHighX()
                            setHighMarginAndPrice()
                        }
                    }
                }
                isTouchHighPrice = false
                isTouchLowPrice = false
                isTouchSlide = false

                // 高价滑过快速响应位置时隐藏快速响应标签
                val arriveFastRate = if (fastRateX > 0) {
                    (highX >= fastRateX).also { setFastRateVisible(!it) }
                } else false
                scrollCallback?.invoke(lowPrice, highPrice, arriveFastRate)
                slideView.findViewById<TextView>(R.id.tv_price_bubble).visibility = INVISIBLE
            }
            MotionEvent.ACTION_MOVE -> {
                // Compares this step's movement on each axis; only horizontal drags of a thumb
                // stop the parent from intercepting, leaving vertical scrolls to it.
                val isHorizontalMove = abs(x - lastTouchX) > abs(y - lastTouchY)
                if ((isTouchHighPrice || isTouchLowPrice) && isHorizontalMove) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                if (isTouchHighPrice) {
                    // Offsets grow by the finger delta since the last event, then are clamped into
                    // range.
                    highX += x - lastTouchX
                    LogUtil.logDebug("TwoWaySlideBar mSlideHighX=$highX")
                    clampHighX()
                    // A step that is not mainly horizontal runs the release snapping right away
                    // and leaves the bubble as it was.
                    setHighMarginAndPrice(isHorizontalMove)
                } else if (isTouchLowPrice) {
                    lowX += x - lastTouchX
                    clampLowX()
                    setLowMarginAndPrice(isHorizontalMove)
                }
            }
            else -> {
                // Other actions, such as cancel, drop the touch flags and bubble without calling
                // scrollCallback.
                isTouchHighPrice = false
                isTouchLowPrice = false
                isTouchSlide = false
                slideView.findViewById<TextView>(R.id.tv_price_bubble).visibility = INVISIBLE
            }
        }
        lastTouchX = x
        lastTouchY = y
        return true
    }

    /**
     * Passes the dragged price, a flag, and the high price to mUsablePriceCallback, then floors
     * the result onto the grid and repositions the thumb.
     */
    private fun onLowPriceReleased() {
        val lowPrice = mUsablePriceCallback(lowPrice, true, highPrice)
        this.lowPrice = snapToStepFloor(lowPrice)
        LogUtil.logDebug("TwoWaySlideBar ACTION_UP_<LOW> $lowPrice, ${this.lowPrice}")
        updateLowPrice()
    }

    /**
     * Like onLowPriceReleased, but it passes the low price and rounds the result up onto the grid.
     */
    private fun onHighPriceReleased() {
        val highPrice = mUsablePriceCallback(highPrice, false, lowPrice)
        this.highPrice = snapToStepCeil(highPrice)
        LogUtil.logDebug("TwoWaySlideBar ACTION_UP_^HIGH^ $highPrice, ${this.highPrice}")
        updateHighPrice()
    }

    /**
     * Clamps to [minPrice, maxPrice] and otherwise rounds down to the grid. Example: min 10, step
     * 5, 23.7 -> 23, delta 13, 13 % 5 = 3, so 2 * 5 + 10 = 20.
     */
    private fun snapToStepFloor(value: Double): Int {
        if (value >= maxPrice) return maxPrice
        val roundedBelow = floor(value).toInt()
        if (roundedBelow <= minPrice) return minPrice
        val delta = roundedBelow - minPrice
        return if (delta % priceStep == 0) roundedBelow
        else ((delta / priceStep) * priceStep + minPrice).let { if (it < minPrice) minPrice else it }
    }

    /**
     * Rounds up to the grid, capped at maxPrice. Example: 23.2 -> 24, delta 14, so (2 + 1) * 5 +
     * 10 = 25, and 108 with max 110 gives 110.
     */
    private fun snapToStepCeil(value: Double): Int {
        val rounded = ceil(value).toInt()
        if (rounded >= maxPrice) return maxPrice
        val delta = rounded - minPrice
        return if (delta % priceStep == 0) rounded
        else (((delta / priceStep) + 1) * priceStep + minPrice).let { if (it > maxPrice) maxPrice else it }
    }

    /**
     * Keeps the low thumb between the track start and the high thumb.
     */
    private fun clampLowX() {
        if (lowX < 0f) lowX = 0f
        else if (lowX > highX) lowX = highX
    }

    /**
     * Keeps the high thumb between the low thumb and maxMarginStart.
     */
    private fun clampHighX() {
        if (highX < lowX) highX = lowX
        else if (highX > maxMarginStart) highX = maxMarginStart
    }

    private fun setHighMarginAndPrice(isHorizontalMove: Boolean = false) {
        ConstantKit.setMarginStart(slideView.findViewById(R.id.flHigh), highX.toInt())
        // Offset to price by nearest step, e.g. 400 / 30 = 13.33 -> 13, so 13 * 5 + 10 = 75.
        highPrice = round(highX / stepDistance).toInt() * priceStep + minPrice
        slideView.findViewById<TextView>(R.id.tvHighPrice).text = "￥$highPrice"
        // While dragging horizontally the bubble follows the thumb with the live price; otherwise
        // the price is snapped through the release path.
        if (isHorizontalMove) {
            slideView.findViewById<TextView>(R.id.tv_price_bubble).also {
                it.visibility = VISIBLE
                ConstantKit.setMarginStart(it, highX.toInt())
                it.text = "￥$highPrice"
            }
        } else {
            onHighPriceReleased()
        }
    }

    private fun setLowMarginAndPrice(isHorizontalMove: Boolean = false) {
        ConstantKit.setMarginStart(slideView.findViewById(R.id.flLow), lowX.toInt())
        // Same nearest-step mapping as the high thumb; clampLowX keeps the result <= highPrice.
        lowPrice = round(lowX / stepDistance).toInt() * priceStep + minPrice
        slideView.findViewById<TextView>(R.id.tvLowPrice).text = "￥$lowPrice"
        if (isHorizontalMove) {
            slideView.findViewById<TextView>(R.id.tv_price_bubble).also {
                it.visibility = VISIBLE
                ConstantKit.setMarginStart(it, lowX.toInt())
                it.text = "￥$lowPrice"
            }
        } else {
            onLowPriceReleased()
        }
    }

    /**
     * Does nothing when the state is unchanged. Gray swaps both flags and labels to the disabled
     * look, hides the effective section and the marker; leaving gray re-shows the marker if the
     * high thumb is left of fastRateX.
     */
    fun setGrayState(stat: Boolean) {
        if (stat == grayState) {
            return
        }
        grayState = stat
        slideView.findViewById<View>(R.id.flagLow).setBackgroundColor(ResourcesHelper.getColorById(context, if (stat) R.color.color_cccccc else R.color.color_7F00FF))
        slideView.findViewById<View>(R.id.flagHigh).setBackgroundColor(ResourcesHelper.getColorById(context, if (stat) R.color.color_cccccc else R.color.color_FE01A2))
        slideView.findViewById<TextView>(R.id.tvLowPrice).setBackgroundResource(if (stat) R.drawable.bg_disable_bar else R.drawable.bg_left_bar)
        slideView.findViewById<TextView>(R.id.tvHighPrice).setBackgroundResource(if (stat) R.drawable.bg_disable_bar else R.drawable.bg_right_bar)
        slideView.findViewById<View>(R.id.bg_effective_section).visibility = if (stat) View.GONE else View.VISIBLE
        if (stat) {
            setFastRateVisible(false)
        } else {
            if (highX >= 0f && highX < fastRateX) {
                setFastRateVisible(true)
            }
        }
    }

    /**
     * Puts both thumbs at offset 0 with price minPrice, clears the over-max label and turns gray
     * on; setupSlideBar calls it after the geometry is set.
     */
    fun reset() {
        lowX = 0f
        highX = 0f
        lowPrice = minPrice
        highPrice = minPrice
        ConstantKit.setMarginStart(slideView.findViewById(R.id.flLow), 0)
        ConstantKit.setMarginStart(slideView.findViewById(R.id.flHigh), 0)
        slideView.findViewById<TextView>(R.id.tvLowPrice).text = "￥$minPrice"
        slideView.findViewById<TextView>(R.id.tvHighPrice).text = "￥$minPrice"
        highExceedsMax = false
        slideView.findViewById<TextView>(R.id.tvMaxPrice).text = "￥$maxPrice"
        setGrayState(true)
    }

    /**
     * Only the first show in this instance plays the animation. Later shows set the bottom label
     * to full opacity at once, because fastRateAnimated is never cleared.
     */
    private fun setFastRateVisible(visible: Boolean) {
        if (fastRateVisible == visible) return
        fastRateVisible = visible
        if (visible) {
            if (fastRateAnimated) {
                Glide.with(context).load(R.drawable.kf_anim_fast_flash).into(slideView.findViewById<ImageView>(R.id.ivFastRes))
                slideView.findViewById<TextView>(R.id.tvFastText).text = mFastResponseText

                ConstantKit.setMarginStart(slideView.findViewById(R.id.fast_indicator), fastRateX)
                slideView.findViewById<View>(R.id.fast_indicator).visibility = View.VISIBLE
                slideView.findViewById<LinearLayout>(R.id.bottomFastResContainer).visibility = View.VISIBLE
                slideView.findViewById<LinearLayout>(R.id.bottomFastResContainer).alpha = 1f
            } else {
                startFastRateAnimation()
                fastRateAnimated = true
            }
        } else {
            // Cancelling the set stops any pending pop-up stages; the top pop-up is hidden only if
            // an animation was created.
            animatorSet?.let {
                it.cancel()
                slideView.findViewById<LinearLayout>(R.id.topFastResContainer).visibility = View.GONE
            }
            slideView.findViewById<View>(R.id.fast_indicator).visibility = View.GONE
            slideView.findViewById<LinearLayout>(R.id.bottomFastResContainer).visibility = View.GONE
            slideView.findViewById<ImageView>(R.id.fast_ripple_img).visibility = View.GONE
        }
    }

    /**
     * Builds three stages. animatorHide and appendAnimator both wait for animatorSlide to end,
     * then apply their own delays. With the pop-up ending at 834 ms, the shrink runs 2834 to 3568
     * ms and the bottom label fades in from 3568 ms, as the pop-up reaches scale 0.
     */
    private fun startFastRateAnimation() {
        // Keyframes overshoot to 1.32, settle at 0.96 and end at 1 for a pop-in.
        val animatorSlide = ValueAnimator.ofFloat(0f, 1.32f, 0.96f, 1f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                slideView.findViewById<LinearLayout>(R.id.topFastResContainer).scaleX = value
                slideView.findViewById<LinearLayout>(R.id.topFastResContainer).scaleY = value
            }
            addListener(object : AnimatorListenerAdapter() {
                // Sets scale 0 before the first frame so the pop-up does not flash at full size
                // during the 100 ms delay, and shows the marker and ripple at fastRateX.
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    slideView.findViewById<LinearLayout>(R.id.topFastResContainer).scaleX = 0f
                    slideView.findViewById<LinearLayout>(R.id.topFastResContainer).scaleY = 0f

                    slideView.findViewById<View>(R.id.fast_indicator).apply {
                        ConstantKit.setMarginStart(this, fastRateX)
                        visibility = View.VISIBLE
                    }

                    slideView.findViewById<ImageView>(R.id.fast_ripple_img).apply {
                        Glide.with(this@TwoWaySlideBar.context).load(R.drawable.kf_anim_fast_ripple).into(this)
                        visibility = View.VISIBLE
                    }

                    Glide.with(context).load(R.drawable.kf_anim_fast_flash).into(slideView.findViewById<ImageView>(R.id.ivFastTop))
                    slideView.findViewById<TextView>(R.id.tvFastTop).text = mFastResponseText
                }
            })
            interpolator = mBezierInterpolator
            duration = 734
            startDelay = 100
        }

        // Mirror of the pop-in keyframes, ending at scale 0 so the top pop-up disappears.
        val animatorHide = ValueAnimator.ofFloat(1f, 0.96f, 1.32f, 0.00f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                slideView.findViewById<LinearLayout>(R.id.topFastResContainer).scaleX = value
                slideView.findViewById<LinearLayout>(R.id.topFastResContainer).scaleY = value
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    slideView.findViewById<ImageView>(R.id.fast_ripple_img).visibility = View.GONE
                }
            })
            interpolator = mBezierInterpolator
            duration = 734
            startDelay = 2000
        }

        // Fades the bottom label from 0 to 1 over 500 ms; its start listener makes it visible at
        // alpha 0 and fills its icon and text first.
        val appendAnimator = ObjectAnimator.ofFloat(slideView.findViewById<LinearLayout>(R.id.bottomFastResContainer), View.ALPHA, 0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    slideView.findViewById<LinearLayout>(R.id.bottomFastResContainer).alpha = 0f
                    slideView.findViewById<LinearLayout>(R.id.bottomFastResContainer).visibility = View.VISIBLE

                    Glide.with(context).load(R.drawable.kf_anim_fast_flash)
                            .into(slideView.findViewById<ImageView>(R.id.ivFastRes))
                    slideView.findViewById<TextView>(R.id.tvFastText).text = mFastResponseText
                }
            })
            interpolator = LinearInterpolator()
            // Set so that, added to the 834 ms pop-up stage, the fade starts just as the 2000 +
            // 734 ms shrink ends.
            startDelay = 2734
            duration = 500
        }
        animatorSet = AnimatorSet().apply {
            // Both before() calls hang on animatorSlide's builder, so animatorHide and
            // appendAnimator start after it, not after each other.
            play(animatorSlide).before(animatorHide).before(appendAnimator)
            start()
        }
    }
}
