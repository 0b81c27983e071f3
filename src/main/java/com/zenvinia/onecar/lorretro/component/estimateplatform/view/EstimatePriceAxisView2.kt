/*
 * Implements a two-thumb price range slider in which the low and high price labels are themselves
 * the thumbs. Each label's left margin in pixels maps to a price through pixelPerStep and
 * priceStep, counted up from minPrice. During a drag the label moves freely and a floating bubble
 * is shown through EstimatePriceAxisBubbleListener. On release the price goes through
 * mUsablePriceCallback, is snapped to the step grid by snapDownPrice or snapUpPrice and
 * repositioned by updateLowPriceLabel or updateHighPriceLabel, after which onPriceChanged reports
 * both prices. Each gesture also records its start and end prices and positions in
 * TwoWayBarTrackUtil, while updateFastBubble toggles a fast-response bubble and a guide arrow on
 * the high label.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.PriceAxisPoint
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.TwoWayBarTrackUtil
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.sdk.util.KotlinUtils
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Starts gray, and the first accepted touch activates it. mSlideRect and mUsablePriceCallback are
 * lateinit, so each must be assigned before the first touch or release reads it, or the read
 * throws.
 */
@SuppressLint("SetTextI18n")
open class EstimatePriceAxisView2 @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val rootView: View
    private val minPriceView: TextView
    private val maxPriceView: TextView
    private val lowPriceView: TextView
    private val highPriceView: TextView
    private val fastPriceView: TextView
    private val fastContainer: LinearLayout
    private val fastIconView: ImageView
    private val fastTextView: TextView
    private val effectiveSectionView: View

    /**
     * Right edge in pixels that the high label must stay inside; its margin is pulled back when
     * the label's end would pass it.
     */
    private var containerWidth: Int = 0

    private var minPrice: Int = 0
    private var maxPrice: Int = 0
    private var lowPrice: Int = 0
    private var highPrice: Int = 0
    /**
     * The fast bubble is only allowed above 0; at the initial -1, updateFastBubble always hides
     * it.
     */
    private var fastGuideLevel: Int = -1
    /**
     * The guide arrow on the high label appears only while highPrice is below this value.
     */
    private var fastLimitPrice: Double = 0.0
    private var priceStep: Int = 0
    /**
     * Pixel width of one priceStep on the track: margins are divided by it to get step counts, and
     * step counts are multiplied by it to get margins.
     */
    private var pixelPerStep: Float = 0f

    /**
     * Receives (lowPrice, highPrice) after each gesture that was accepted on ACTION_DOWN and ended
     * with ACTION_UP.
     */
    var onPriceChanged: ((Int, Int) -> Unit)? = null
    /**
     * Called as (price, isLowThumb, otherThumbPrice) and returns an unsnapped price; the result is
     * snapped down for the low thumb and up for the high thumb.
     */
    lateinit var mUsablePriceCallback: (Int, Boolean, Int) -> Double

    /**
     * Added when a snapped price is turned back into a label margin, and subtracted from the touch
     * x when measuring its distance to the low thumb.
     */
    private var trackStartX: Int = 0
    /**
     * Subtracted from the touch x when measuring its distance to the high thumb on a track tap.
     */
    private var touchOffsetX: Int = 0
    private var fastBubbleThreshold: Double = 0.0
    /**
     * Anchor of the fast bubble: 0 centers it under fastPriceView and 1 aligns it to the parent's
     * end. Constraints are rewritten only when this value changes.
     */
    private var fastBubbleAnchor: Int = 0

    private var priceAxisListener: EstimatePriceAxisBubbleListener? = null
    /**
     * Hit area for taps on the track itself, in this view's coordinates.
     */
    private lateinit var mSlideRect: Rect

    private var isGrayState: Boolean = true
    private var isLowTouched: Boolean = false
    private var isRangeTouched: Boolean = false
    private var isHighTouched: Boolean = false
    private var lastTouchX: Float = 0f
    /**
     * lowX and highX are the labels' left margins in pixels, and maxX is the largest margin the
     * high label may take. Drags and taps keep 0 <= lowX <= highX <= maxX.
     */
    private var lowX: Float = 0f
    private var highX: Float = 0f
    private var maxX: Float = 0f

    /**
     * Set while the high and max labels show a computed price above maxPrice; the next
     * updateLowPriceLabel restores both to maxPrice.
     */
    private var isOverMax: Boolean = false

    private var isFastShown: Boolean = false
    /**
     * Tracks whether highX currently includes the arrow's half-width shift, so the shift is
     * applied or undone only once.
     */
    private var guideArrowShown: Boolean = false

    /**
     * AT_MOST with the largest size a MeasureSpec can encode, so measure() yields a label's
     * wrap-content width outside the layout pass.
     */
    private val unspecifiedSpec =
        MeasureSpec.makeMeasureSpec((1 shl 30) - 1, MeasureSpec.AT_MOST)
    /**
     * Half of an 18 dp arrow in pixels. The pixel count is halved as an Int before conversion, so
     * an odd count loses its half pixel.
     */
    private val arrowHalfWidth = (KotlinUtils.dpToPx(18) / 2).toFloat()

    init {
        rootView = LayoutInflater.from(context).inflate(
            R.layout.layout_estimate_price_axis2, this, true
        )
        minPriceView = rootView.findViewById(R.id.tvMinPrice)
        maxPriceView = rootView.findViewById(R.id.tvMaxPrice)
        lowPriceView = rootView.findViewById(R.id.tvLowPrice)
        highPriceView = rootView.findViewById(R.id.tvHighPrice)
        fastPriceView = rootView.findViewById(R.id.tvFastPrice)
        fastContainer = rootView.findViewById(R.id.bottomFastResContainer)
        fastIconView = rootView.findViewById(R.id.ivFastRes)
        fastTextView = rootView.findViewById(R.id.tvFastText)
        effectiveSectionView = rootView.findViewById(R.id.bg_effective_section)
    }

    /**
     * Places the high label at highX, derives its price and then snaps it; the track-tap path of
     * ACTION_UP uses this.
     */
    private fun setHighMarginAndPrice(isMove: Boolean) {
        ConstantKit.setLeftMargin(highX.toInt(), highPriceView)
        // Rounds the margin to whole steps, e.g. highX 130, pixelPerStep 20, priceStep 5, minPrice
        // 100: 6.5 rounds half-to-even to 6, giving 130.
        highPrice = Math.rint((highX / pixelPerStep).toDouble()).toInt() * priceStep + minPrice
        ConstantKit.setHighlightText(
            highPriceView, "{$highPrice}元", 0, 14, ConstantKit.highlightColor(), false, 48
        )
        // Snaps the raw price and moves the label to the snapped position, replacing the margin
        // set above.
        resetHighPrice()
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchX = event.x
        val touchY = event.y
        event.action
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Child bounds are in this view's coordinates, the same frame as event.x and
                // event.y, so they are tested directly. Both labels and the track can all register
                // at once.
                isRangeTouched = mSlideRect.contains(touchX.toInt(), touchY.toInt())
                isHighTouched = Rect(
                    highPriceView.left, highPriceView.top, highPriceView.right, highPriceView.bottom
                ).contains(touchX.toInt(), touchY.toInt())
                isLowTouched = Rect(
                    lowPriceView.left, lowPriceView.top, lowPriceView.right, lowPriceView.bottom
                ).contains(touchX.toInt(), touchY.toInt())

                if (!isHighTouched && !isLowTouched && !isRangeTouched) {
                    // Returning false for ACTION_DOWN means Android delivers no further events of
                    // this gesture to this view.
                    return false
                }

                if (isGrayState) {
                    setGrayState(false)
                }

                TwoWayBarTrackUtil.barVisible = false
                TwoWayBarTrackUtil.barTitle = System.currentTimeMillis().toString()
                if (isHighTouched) {
                    TwoWayBarTrackUtil.barTrackStart = highPrice.toString()
                    TwoWayBarTrackUtil.barPrefix = "right"
                    TwoWayBarTrackUtil.barWidth = highX
                }
                // If both labels contain the touch, these low values overwrite the high ones
                // written above, yet a drag then moves only the high label.
                if (isLowTouched) {
                    TwoWayBarTrackUtil.barTrackStart = lowPrice.toString()
                    TwoWayBarTrackUtil.barPrefix = "left"
                    TwoWayBarTrackUtil.barWidth = lowX
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val moved = abs(touchX - lastTouchX) > 0f
                TwoWayBarTrackUtil.barVisible = true
                if ((isHighTouched || isLowTouched || isRangeTouched) && moved) {
                    // Stops a scrolling parent from taking the gesture once the finger has
                    // actually moved sideways.
                    parent.requestDisallowInterceptTouchEvent(true)
                }

                if (isHighTouched) {
                    // Movement is applied as a delta from lastTouchX, which is updated after every
                    // event, including ACTION_DOWN.
                    highX += touchX - lastTouchX
                    if (highX < lowX) {
                        highX = lowX
                    } else if (highX > maxX) {
                        highX = maxX
                    }
                    // During a move only the text, margin and bubble change; snapping waits for
                    // ACTION_UP.
                    setHighMarginAndPriceForMove(moved)
                } else if (isLowTouched) {
                    lowX += touchX - lastTouchX
                    if (lowX < 0) {
                        lowX = 0f
                    } else if (lowX > highX) {
                        lowX = highX
                    }
                    setLowMarginAndPriceForMove(moved)
                }
            }

            MotionEvent.ACTION_UP -> {
                if (isHighTouched) {
                    resetHighPrice()
                } else if (isLowTouched) {
                    resetLowPrice()
                } else if (isRangeTouched) {
                    // A tap on the track moves whichever thumb is nearer; the high one wins ties
                    var isMoveLeft = true
                    // Both margins at 0 is the no-selection state left by setNoPriceSelect, and in
                    // that state the high thumb is moved.
                    if (highX == 0f && lowX == 0f) {
                        isMoveLeft = false
                    } else if (abs(highX - (touchX - touchOffsetX)) <= abs(lowX - (touchX - trackStartX))) {
                        isMoveLeft = false
                    }

                    if (isMoveLeft) {
                        TwoWayBarTrackUtil.barTrackStart = lowPrice.toString()
                        TwoWayBarTrackUtil.barPrefix = "left"
                        TwoWayBarTrackUtil.barWidth = lowX
                    } else {
                        TwoWayBarTrackUtil.barTrackStart = highPrice.toString()
                        TwoWayBarTrackUtil.barPrefix = "right"
                        TwoWayBarTrackUtil.barWidth = highX
                    }

                    if (isMoveLeft) {
                        // The chosen thumb jumps to the raw touch x, clamped the same way a drag
                        // is, and is then snapped.
                        lowX = touchX
                        if (lowX < 0) {
                            lowX = 0f
                        } else if (lowX > highX) {
                            lowX = highX
                        }
                        ConstantKit.setLeftMargin(lowX.toInt(), lowPriceView)
                        lowPrice = Math.rint((lowX / pixelPerStep).toDouble()).toInt() * priceStep + minPrice
                        ConstantKit.setHighlightText(
                            lowPriceView, "{$lowPrice}元", 0, 14, ConstantKit.highlightColor(), false, 48
                        )
                        resetLowPrice()
                    } else {
                        highX = touchX
                        if (highX < lowX) {
                            highX = lowX
                        } else if (highX > maxX) {
                            highX = maxX
                        }
                        setHighMarginAndPrice(false)
                    }

                    // Records the snapped end price and margin of whichever thumb the tap moved.
                    if (isMoveLeft) {
                        TwoWayBarTrackUtil.barTrackEnd = lowPrice.toString()
                        TwoWayBarTrackUtil.barHeight = lowX
                    } else {
                        TwoWayBarTrackUtil.barTrackEnd = highPrice.toString()
                        TwoWayBarTrackUtil.barHeight = highX
                    }
                }

                // For drags, the end values are recorded here, after resetHighPrice or
                // resetLowPrice has snapped the price.
                TwoWayBarTrackUtil.barSubtitle = System.currentTimeMillis().toString()
                if (isHighTouched) {
                    TwoWayBarTrackUtil.barTrackEnd = highPrice.toString()
                    TwoWayBarTrackUtil.barHeight = highX
                }
                if (isLowTouched) {
                    TwoWayBarTrackUtil.barTrackEnd = lowPrice.toString()
                    TwoWayBarTrackUtil.barHeight = lowX
                }
                isHighTouched = false
                isLowTouched = false
                isRangeTouched = false

                // Fires on every ACTION_UP that reaches here, even when no thumb moved.
                onPriceChanged?.invoke(lowPrice, highPrice)
                priceAxisListener?.hideBubble()
            }

            else -> {
                // Any other action, such as ACTION_CANCEL, clears the flags and hides the bubble
                // without snapping or reporting prices.
                isHighTouched = false
                isLowTouched = false
                isRangeTouched = false
                priceAxisListener?.hideBubble()
            }
        }

        // Saved for the next move's delta.
        lastTouchX = touchX
        return true
    }

    /**
     * Passes 0.0 as the computed price, so the over-maximum branch of updateHighPriceLabel is
     * never taken from here and isOverMax is cleared.
     */
    fun resetHighPrice() {
        val naturalPrice = mUsablePriceCallback(highPrice, false, lowPrice)
        highPrice = snapUpPrice(naturalPrice)
        updateHighPriceLabel(0.0)
    }

    fun resetLowPrice() {
        val naturalPrice = mUsablePriceCallback(lowPrice, true, highPrice)
        lowPrice = snapDownPrice(naturalPrice)
        updateLowPriceLabel()
    }

    open fun setGrayState(isGray: Boolean) {
        // Repeated calls with the current state change nothing, so the backgrounds are set only on
        // a real transition.
        if (isGray == isGrayState) {
            return
        }
        isGrayState = isGray

        val lowResId = if (isGrayState) {
            R.drawable.kf_bg_estimate_axis_slider_disable
        } else {
            R.drawable.bg_estimate_slider_low_price
        }
        lowPriceView.setBackgroundResource(lowResId)

        val highResId = if (isGrayState) {
            R.drawable.kf_bg_estimate_axis_slider_disable
        } else {
            R.drawable.bg_estimate_slider_high_price
        }
        highPriceView.setBackgroundResource(highResId)
        // GONE removes the highlighted section between the thumbs while the slider is gray.
        effectiveSectionView.visibility = if (isGrayState) View.GONE else View.VISIBLE
    }

    /**
     * Resets both thumbs to margin 0 and to minPrice, grays the slider and updates the fast
     * bubble.
     */
    fun setNoPriceSelect(priceSlideData: PriceAxisPoint?) {
        lowX = 0f
        highX = 0f
        lowPrice = minPrice
        highPrice = minPrice
        ConstantKit.setLeftMargin(0, lowPriceView)
        ConstantKit.setLeftMargin(0, highPriceView)
        ConstantKit.setHighlightText(
            lowPriceView, "{$minPrice}元", 0, 14, ConstantKit.highlightColor(), false, 48
        )
        ConstantKit.setHighlightText(
            highPriceView, "{$minPrice}元", 0, 14, ConstantKit.highlightColor(), false, 48
        )
        // Cleared before updateFastBubble. With the view gray no arrow is wanted, so the states
        // already match and highX is not shifted away from 0.
        guideArrowShown = false
        setGrayState(true)
        updateFastBubble(true, priceSlideData)
    }

    /**
     * Rounds down onto the grid minPrice + k * priceStep, clamped to [minPrice, maxPrice].
     * priceStep must be nonzero, or the modulo throws.
     */
    fun snapDownPrice(naturalPrice: Double): Int {
        if (naturalPrice >= maxPrice) {
            return maxPrice
        }

        val priceFloor2 = floor(naturalPrice).toInt()
        if (priceFloor2 <= minPrice) {
            return minPrice
        }

        val diff = priceFloor2 - minPrice
        if (diff % priceStep == 0) {
            return priceFloor2
        }

        // e.g. minPrice 100, priceStep 20, natural 157.8: floor 157, diff 57, 57 / 20 = 2, giving
        // 140.
        val snappedPrice = minPrice + (diff / priceStep) * priceStep
        return if (snappedPrice < minPrice) {
            minPrice
        } else {
            snappedPrice
        }
    }

    /**
     * Rounds up onto the grid minPrice + k * priceStep, and returns maxPrice once the ceiling
     * reaches it.
     */
    fun snapUpPrice(naturalPrice: Double): Int {
        val priceCeil = ceil(naturalPrice).toInt()

        if (priceCeil >= maxPrice) {
            return maxPrice
        }

        val diff = priceCeil - minPrice
        if (diff % priceStep == 0) {
            return priceCeil
        }

        // e.g. minPrice 100, priceStep 20, natural 157.2: ceil 158, diff 58, 58 / 20 + 1 = 3,
        // giving 160, which is capped at maxPrice.
        val snappedPrice = minPrice + (diff / priceStep + 1) * priceStep
        return if (snappedPrice > maxPrice) {
            maxPrice
        } else {
            snappedPrice
        }
    }

    /**
     * Drag variant: shows the unsnapped price and reports the bubble at the label's horizontal
     * center.
     */
    private fun setHighMarginAndPriceForMove(isMove: Boolean) {
        ConstantKit.setLeftMargin(highX.toInt(), highPriceView)
        val targetPrice = highX / pixelPerStep
        highPrice = Math.rint(targetPrice.toDouble()).toInt() * priceStep + minPrice
        ConstantKit.setHighlightText(
            highPriceView, "{$highPrice}元", 0, 14, ConstantKit.highlightColor(), false, 48
        )
        highPriceView.measure(unspecifiedSpec, unspecifiedSpec)
        // Half the measured width is added to the margin, so the bubble x is the label's center.
        val width = highPriceView.measuredWidth / 2
        priceAxisListener?.showBubble(
            highX.toInt() + width,
            HighlightUtil.highlightWithColor("{$highPrice}元", ConstantKit.highlightColor())
        )
    }

    /**
     * Sets the high and max labels' text and recomputes highX from highPrice. A positive calPrice
     * whose ceiling exceeds maxPrice is shown in place of maxPrice.
     */
    fun updateHighPriceLabel(calPrice: Double) {
        val price = ceil(calPrice).toInt()
        // A calPrice of 0 or below always takes the normal branch.
        if (calPrice <= 0.0 || price <= maxPrice) {
            isOverMax = false
            ConstantKit.setHighlightText(
                highPriceView,
                "{$highPrice}元",
                0,
                14,
                ConstantKit.highlightColor(),
                false,
                48
            )
            ConstantKit.setHighlightText(
                maxPriceView,
                "{$maxPrice}元",
                0,
                12,
                ConstantKit.highlightColor(),
                false,
                48
            )
        } else {
            isOverMax = true
            ConstantKit.setHighlightText(
                highPriceView, "{$price}元", 0, 14, ConstantKit.highlightColor(), false, 48
            )
            ConstantKit.setHighlightText(
                maxPriceView, "{$price}元", 0, 12, ConstantKit.highlightColor(), false, 48
            )
        }

        // At the maximum, the label is pinned to maxX and moved left by half the arrow if the
        // arrow is showing.
        if (highPrice == maxPrice && !isOverMax) {
            highX = maxX
            if (guideArrowShown) {
                highX -= arrowHalfWidth.toFloat()
            }
        } else {
            highPriceView.measure(unspecifiedSpec, unspecifiedSpec)
            val width = highPriceView.measuredWidth
            // (highPrice - minPrice) / priceStep is integer division, so an off-grid price lands
            // on the step below. E.g. min 100, step 20, highPrice 170 gives 3 steps; with
            // pixelPerStep 30, trackStartX 16 and width 40 the margin is 90 + 16 - 20 = 86.
            val newLabelX = (highPrice - minPrice) / priceStep * pixelPerStep + trackStartX - (width / 2)
            highX = newLabelX.toFloat()
            if (newLabelX > maxX) {
                highX = maxX
                if (guideArrowShown) {
                    highX -= arrowHalfWidth.toFloat()
                }
            } else if (highX + width > containerWidth) {
                highX = (containerWidth - width).toFloat()
                if (guideArrowShown) {
                    highX = (containerWidth - width - arrowHalfWidth).toFloat()
                }
            }
        }
        ConstantKit.setLeftMargin(highX.toInt(), highPriceView)
    }

    /**
     * Drag variant for the low thumb; the text is unsnapped, and the bubble x is the label's
     * center.
     */
    private fun setLowMarginAndPriceForMove(isMove: Boolean) {
        ConstantKit.setLeftMargin(lowX.toInt(), lowPriceView)
        val targetPrice = lowX / pixelPerStep
        lowPrice = Math.rint(targetPrice.toDouble()).toInt() * priceStep + minPrice
        ConstantKit.setHighlightText(
            lowPriceView, "{$lowPrice}元", 0, 14, ConstantKit.highlightColor(), false, 48
        )
        lowPriceView.measure(unspecifiedSpec, unspecifiedSpec)
        val width = lowPriceView.measuredWidth / 2
        priceAxisListener?.showBubble(
            lowX.toInt() + width,
            HighlightUtil.highlightWithColor("{$lowPrice}元", ConstantKit.highlightColor())
        )
    }

    /**
     * Sets the low label's text and recomputes lowX from lowPrice using the same integer step math
     * as the high label.
     */
    fun updateLowPriceLabel() {
        ConstantKit.setHighlightText(
            lowPriceView, "{$lowPrice}元", 0, 14, ConstantKit.highlightColor(), false, 48
        )
        // Any over-maximum display left by updateHighPriceLabel is reverted to maxPrice here.
        if (isOverMax) {
            isOverMax = false
            ConstantKit.setHighlightText(
                highPriceView, "{$maxPrice}元", 0, 14, ConstantKit.highlightColor(), false, 48
            )
            ConstantKit.setHighlightText(
                maxPriceView, "{$maxPrice}元", 0, 12, ConstantKit.highlightColor(), false, 48
            )
        }

        lowPriceView.measure(unspecifiedSpec, unspecifiedSpec)
        val width = lowPriceView.measuredWidth / 2
        // Centers the label on its grid point, e.g. lowPrice 140, min 100, step 20, pixelPerStep
        // 30, trackStartX 16, half-width 20: 60 + 16 - 20 = 56. The result is clamped at 0 only.
        lowX = (lowPrice - minPrice) / priceStep * pixelPerStep + trackStartX - width
        if (lowX < 0) {
            lowX = 0f
        }
        ConstantKit.setLeftMargin(lowX.toInt(), lowPriceView)
    }

    /**
     * Toggles the guide arrow on the high label and the fast bubble under the axis. The bubble's
     * icon, text and anchor load only when its visibility flips, so a repeat call while shown
     * keeps the old content.
     */
    fun updateFastBubble(show: Boolean, point: PriceAxisPoint?) {
        var isShow = show
        if (fastGuideLevel <= 0) {
            isShow = false
        }

        val bottomDraw: Int
        val displayArrow: Boolean
        // The arrow requires the bubble to be allowed, highPrice below fastLimitPrice and an
        // active slider.
        if (isShow && highPrice < fastLimitPrice && !isGrayState) {
            bottomDraw = R.drawable.kf_ic_price_axis_right_guide
            displayArrow = true
        } else {
            bottomDraw = 0
            displayArrow = false
        }

        highPriceView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, bottomDraw, 0)
        // Showing the arrow widens the label, so highX moves left by half the arrow and moves back
        // when it hides; the flag check keeps the shift from accumulating.
        if (displayArrow != guideArrowShown) {
            guideArrowShown = displayArrow
            if (guideArrowShown) {
                highX -= arrowHalfWidth
                ConstantKit.setLeftMargin(highX.toInt(), highPriceView)
            } else {
                highX += arrowHalfWidth
                ConstantKit.setLeftMargin(highX.toInt(), highPriceView)
            }
        }

        if (isFastShown != isShow) {
            isFastShown = isShow
            if (isShow) {
                if (!point?.icon.isNullOrBlank()) {
                    ConstantKit.loadImage(context, point?.icon, fastIconView)
                } else {
                    ConstantKit.loadImageRes(
                        point?.defIconDrawable ?: 0, context, fastIconView
                    )
                }
                ConstantKit.setHighlightText(
                    fastTextView, point?.text, ConstantKit.getColor(R.color.color_FF00AA), 10, ConstantKit.highlightColor(), false, 48
                )

                fastContainer.measure(unspecifiedSpec, unspecifiedSpec)
                // Local width of the bubble; it shadows the field only inside this block.
                val containerWidth = fastContainer.measuredWidth
                // Centering under fastPriceView needs the threshold to exceed half the bubble
                // width; otherwise the bubble is aligned to the parent's end.
                if (fastBubbleThreshold > containerWidth / 2.0) {
                    if (fastBubbleAnchor != 0) {
                        fastBubbleAnchor = 0
                        val containerParams = fastContainer.layoutParams as ConstraintLayout.LayoutParams
                        containerParams.topToBottom = fastPriceView.id
                        containerParams.startToStart = fastPriceView.id
                        containerParams.endToEnd = fastPriceView.id
                        fastContainer.layoutParams = containerParams
                    }
                } else if (fastBubbleAnchor != 1) {
                    fastBubbleAnchor = 1
                    val containerParams = fastContainer.layoutParams as ConstraintLayout.LayoutParams
                    containerParams.topToBottom = fastPriceView.id
                    // -1 unsets the start constraint, and 0 is ConstraintLayout's parent id.
                    containerParams.startToStart = -1
                    containerParams.endToEnd = 0
                    fastContainer.layoutParams = containerParams
                }

                fastContainer.visibility = View.VISIBLE
                // The fast price is shown only when the point carries a positive price; otherwise
                // fastPriceView keeps its prior visibility.
                if ((point?.price ?: 0.0) > 0.0) {
                    ConstantKit.setHighlightText(
                        fastPriceView,
                        "{${point?.price}}元",
                        0,
                        12,
                        ConstantKit.highlightColor(),
                        false,
                        48
                    )
                    fastPriceView.visibility = View.VISIBLE
                }
            } else {
                fastPriceView.visibility = View.GONE
                // INVISIBLE keeps the bubble's layout space, while the price view is removed with
                // GONE.
                fastContainer.visibility = View.INVISIBLE
            }

            highPriceView.measure(unspecifiedSpec, unspecifiedSpec)
            val highWidth = highPriceView.measuredWidth
            // Here containerWidth is the field, so the high label's right edge is kept inside the
            // view after the arrow change.
            if (highX + highWidth > containerWidth) {
                highX = (containerWidth - highWidth).toFloat()
                ConstantKit.setLeftMargin(highX.toInt(), highPriceView)
            }
        }
    }

    /**
     * Implemented by the host to show the floating price bubble while a thumb is dragged and to
     * hide it when the gesture ends.
     */
    interface EstimatePriceAxisBubbleListener {
        fun hideBubble()

        /**
         * x is the dragged label's center in this view's pixels, and text is the highlighted
         * price.
         */
        fun showBubble(x: Int, text: CharSequence?)
    }
}
