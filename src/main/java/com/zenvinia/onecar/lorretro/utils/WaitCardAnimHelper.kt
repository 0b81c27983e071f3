/*
 * Runs two kinds of view animation for the waiting card. startAnim enlarges, wobbles and shrinks a
 * source TextView, then flies a temporary copy of its text along a quadratic Bezier curve to a
 * target view. It does this with PointFTypeEvaluator and MoveTextView inside an AnimatorSet. The
 * price helpers count a displayed price down from an original value to the current one. On each
 * frame they rebuild the text segment between braces and pass it to ConstantKit.highLightText. On
 * success, each path calls its callback before the final render.
 */
package com.zenvinia.onecar.lorretro.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.waitrspcard.util.formatDoubleOneDecimal
import com.zenvinia.onecar.lorretro.component.waitrspcard.util.formatDoubleTwoDecimals
import com.zenvinia.onecar.lorretro.component.waitrspcard.util.formatFloatOneDecimal
import com.zenvinia.onecar.lorretro.component.waitrspcard.util.formatPrice
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.wait.SelectedCp

class WaitCardAnimHelper {
    /**
     * Maps an animation fraction t to a point on the quadratic Bezier curve from startValue to
     * endValue, bent toward the fixed control point.
     */
    class PointFTypeEvaluator(private val control: PointF) : TypeEvaluator<Any?> {
        override fun evaluate(t: Float, startValue: Any?, endValue: Any?): Any {
            return interpolate(t, startValue as PointF, endValue as PointF)
        }

        private fun interpolate(t: Float, startValue: PointF, endValue: PointF): PointF {
            return computeBezier(startValue, endValue, control, t)
        }

        /**
         * A single PointF is reused and returned for every frame, so callers see the same object
         * mutated rather than a new point each time.
         */
        private val point = PointF()

        // 二阶贝塞尔曲线取点
        private fun computeBezier(
            start: PointF, end: PointF, control: PointF, t: Float
        ): PointF {
            // B(t) = (1-t)²·start + 2t(1-t)·control + t²·end; e.g. start (100,500), end (300,50),
            // control (200,-200) at t=0.5 gives (200, 37.5).
            point.x = ((1 - t) * (1 - t) * start.x + 2 * t * (1 - t) * control.x
                    + t * t * end.x)
            point.y = ((1 - t) * (1 - t) * start.y + 2 * t * (1 - t) * control.y
                    + t * t * end.y)
            return point
        }
    }

    class MoveTextView(context: Context) : AppCompatTextView(context) {
        init {
            // -2 is WRAP_CONTENT for both width and height, so the copy sizes itself to the text
            // it holds.
            layoutParams = LinearLayout.LayoutParams(-2, -2)
        }

        /**
         * ObjectAnimator reaches this method by reflection through the property name "mPointF",
         * moving the view to each evaluated curve point.
         */
        fun setMPointF(pointF: PointF) {
            x = pointF.x
            y = pointF.y
        }
    }

    companion object {
        /**
         * 起始控件放大、旋转、缩小后，复制的文字沿贝塞尔曲线飞向目标控件
         */
        @JvmStatic
        fun startAnim(
            startView: TextView,
            endView: View,
            container: ViewGroup,
            onAnimationEndCallBack: () -> Unit
        ) {
            // All positions are window coordinates, and each is turned into container-relative
            // offsets by subtracting parentLocation. This works because MoveTextView.x/y are
            // relative to the container it is added to.
            val startLocation = IntArray(2)
            val parentLocation = IntArray(2)
            val endLocation = IntArray(2)
            startView.getLocationInWindow(startLocation)
            container.getLocationInWindow(parentLocation)
            endView.getLocationInWindow(endLocation)
            val moveTextView = MoveTextView(startView.context)
            moveTextView.text = startView.text
            moveTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, startView.textSize)
            moveTextView.setTextColor(startView.currentTextColor)
            moveTextView.x = (startLocation[0] - parentLocation[0]).toFloat()
            moveTextView.y = (startLocation[1] - parentLocation[1]).toFloat()
            // The copy is added before the animation so it has a parent, but it stays hidden until
            // the flight starts so it doesn't overlap the scaling source.
            container.addView(moveTextView)
            moveTextView.visibility = View.INVISIBLE
            val start = PointF()
            val end = PointF()
            val controlPointF = PointF()
            start.x = (startLocation[0] - parentLocation[0]).toFloat()
            start.y = (startLocation[1] - parentLocation[1]).toFloat()
            // The curve ends at the horizontal centre of endView and at its top edge.
            end.x = (endLocation[0] - parentLocation[0]).toFloat() + endView.width / 2
            end.y = (endLocation[1] - parentLocation[1]).toFloat()
            controlPointF.x = (end.x + start.x) / 2
            // A fixed control y of -200 lies above the container's top, so the path arcs upward
            // between start and end.
            controlPointF.y = -200f

            // 放大动效
            val scaleUp = ObjectAnimator()
            scaleUp.setFloatValues(1f, 1.5f)
            scaleUp.duration = 133
            scaleUp.addUpdateListener { it ->
                startView.scaleX = it.animatedValue as Float
                startView.scaleY = it.animatedValue as Float
            }

            // 旋转动效
            val translation2: Animator = ObjectAnimator.ofFloat(
                startView, "rotation",
                0f, -15f, 15f, -15f, 15f, 0f
            )
            translation2.duration = 335
            val scaleDown = ObjectAnimator()
            scaleDown.setFloatValues(1.5f, 1f)
            scaleDown.duration = 133
            scaleDown.addUpdateListener { it ->
                startView.scaleX = it.animatedValue as Float
                startView.scaleY = it.animatedValue as Float
            }

            // 贝塞尔曲线动效
            val moveLocation = ObjectAnimator.ofObject(
                moveTextView, "mPointF",
                PointFTypeEvaluator(controlPointF),
                start, end
            )
            moveLocation.duration = 867
            moveLocation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    moveTextView.visibility = View.VISIBLE
                }
            })
            // Fades the copy linearly only while the fraction is between 0.8 and 0.95; e.g. 0.875
            // gives alpha 0.5. Frames outside that window leave alpha at its last value.
            moveLocation.addUpdateListener { valueAnimator ->
                val fraction = valueAnimator.animatedFraction
                if (fraction > 0.8f && fraction < 0.95f) {
                    val alpha = 1 - (fraction - 0.8f) / 0.15f
                    moveTextView.alpha = alpha
                }
            }
            val animSet = AnimatorSet()
            // The chained play/after calls form the sequence scaleUp (133 ms) → rotation (335 ms)
            // → scaleDown (133 ms) → flight (867 ms), about 1468 ms in total.
            animSet
                .play(moveLocation)
                .after(scaleDown)
            animSet
                .play(scaleDown)
                .after(translation2)
            animSet
                .play(translation2)
                .after(scaleUp)
            // When the whole set ends, the temporary copy is removed from the container before the
            // caller is notified.
            animSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    container.removeView(moveTextView)
                    onAnimationEndCallBack.invoke()
                }
            })
            animSet.start()
        }

        /**
         * 刷新价格，从原价动画过渡到现价
         */
        @SuppressLint("SetTextI18n")
        fun updateWaitCardPrice(
            tvPrice: TextView,
            selectedData: SelectedCp,
            animatorFinishedCallBack: () -> Unit
        ) {
            // The range bounds come from the minimum and maximum of each fee list. If either list
            // is null or empty, nothing is drawn and the callback is never invoked.
            val priceList = selectedData.estimateFees
            val originPriceList = selectedData.estimateOriginFees
            if (priceList.isNullOrEmpty() || originPriceList.isNullOrEmpty()) {
                return
            }
            val curPrice = priceList.minOrNull()
            val curPriceTo = priceList.maxOrNull()
            val oriPrice = originPriceList.minOrNull()
            val oriPriceTo = originPriceList.maxOrNull()
            if (curPrice != null && oriPrice != null) {
                startWaitCardPriceAnimation(
                    tvPrice, oriPrice, oriPriceTo, curPrice, curPriceTo,
                    selectedData, animatorFinishedCallBack
                )
            }
        }

        private fun startWaitCardPriceAnimation(
            view: TextView,
            oriPrice: Double,
            oriPriceTo: Double?,
            curPrice: Double,
            curPriceTo: Double?,
            cp: SelectedCp,
            function: () -> Unit
        ) {
            // The animation runs from 0 to the drop oriPrice - curPrice, e.g. 30 → 25 gives diff
            // 5. If either price is not positive, diff is 0 and the price text doesn't move.
            val diff = if (curPrice > 0 && oriPrice > 0) {
                (oriPrice - curPrice).toFloat()
            } else {
                0.0f
            }
            val animator: ValueAnimator = ValueAnimator.ofFloat(0f, diff)
            animator.addUpdateListener {
                applyWaitCardPriceText(
                    view, cp.estimateFeeDesc, oriPrice, oriPriceTo, curPrice, curPriceTo, it
                )
            }
            animator.duration = 1000
            animator.addListener(object : AnimatorListenerAdapter() {
                // The callback runs first, then the unmodified estimateFeeDesc is rendered. This
                // replaces the last animated frame with the server text.
                override fun onAnimationEnd(animation: Animator) {
                    function()
                    ConstantKit.highLightText(
                        view,
                        view.text.toString(),
                        cp.estimateFeeDesc,
                        ResourcesHelper.getColor(view.context, R.color.color_FF009D)
                    )
                }
            })
            animator.start()
        }

        /**
         * Builds one frame of the range text. Each shown bound is its original value minus the
         * current animated drop, so at drop 2.5 an original 30~40 shows 27.5~37.5.
         */
        private fun applyWaitCardPriceText(
            view: TextView,
            content: String?,
            oriPrice: Double,
            oriPriceTo: Double?,
            curPrice: Double,
            curPriceTo: Double?,
            updateAnimator: ValueAnimator
        ) {
            // 保留价格区间前后的文案，中间替换为动画中的价格
            val firstPointToMarkOri =
                content?.substringBefore("{${curPrice.formatDoubleTwoDecimals()}", "")
            val lastPointToMarkOri =
                content?.substringAfter("${curPriceTo?.formatDoubleTwoDecimals()}}", "")
            var newPrice: String? = null
            // A non-positive original price leaves newPrice null, which forces the raw-content
            // branch below.
            if (oriPrice > 0) {
                newPrice = oriPrice.minus(updateAnimator.animatedValue as Float).formatPrice()
            }
            var newPriceTo: String? = null
            // An upper bound is shown only when the original range has two distinct ends. A null
            // oriPriceTo that differs becomes "", giving the single-value form.
            if (oriPriceTo != oriPrice) {
                newPriceTo = oriPriceTo?.minus(updateAnimator.animatedValue as Float)?.formatPrice() ?: ""
            }

            var updateContent: String? = null
            // If both surrounding pieces are blank (markers absent, or the range is the entire
            // text), or newPrice is blank, updateContent stays null and the original content is
            // shown unchanged.
            if (!firstPointToMarkOri.isNullOrBlank() || !lastPointToMarkOri.isNullOrBlank()) {
                if (!newPrice.isNullOrBlank()) {
                    updateContent = if (newPriceTo.isNullOrBlank()) {
                        "$firstPointToMarkOri{$newPrice}$lastPointToMarkOri"
                    } else {
                        "$firstPointToMarkOri{$newPrice~$newPriceTo}$lastPointToMarkOri"
                    }
                }
            }

            if (!updateContent.isNullOrBlank()) {
                ConstantKit.highLightText(
                    view, view.text.toString(), updateContent,
                    ResourcesHelper.getColor(view.context, R.color.color_FF009D)
                )
            } else {
                ConstantKit.highLightText(
                    view, view.text.toString(), content,
                    ResourcesHelper.getColor(view.context, R.color.color_FF009D)
                )
            }
        }

        /**
         * 刷新车型品牌价格
         */
        fun showCardItemPrice(
            tvPrice: TextView,
            carBrand: CarBrand,
            animatorFinishedCallBack: () -> Unit
        ) {
            val content = carBrand.priceText
            startCardItemPriceAnimation(tvPrice, carBrand, content, animatorFinishedCallBack)
        }

        private fun startCardItemPriceAnimation(
            view: TextView,
            carBrand: CarBrand,
            content: String?,
            function: () -> Unit
        ) {
            // When the current price is not below the original, the text is rendered once without
            // animation. In that case the callback is not invoked.
            if (carBrand.price >= carBrand.originPrice) {
                ConstantKit.highLightText(
                    view, view.text.toString(), content,
                    ConstantKit.getColor(R.color.color_000535), 23
                )
                return
            }
            // The animation counts down from originPrice to price over 1000 ms, e.g. 22 → 18.5
            // passes 20.25 halfway.
            val animator: ValueAnimator = ValueAnimator.ofFloat(
                carBrand.originPrice.toFloat(), carBrand.price.toFloat()
            )
            animator.addUpdateListener { updateCardItemPrice(it, carBrand, content, view) }
            animator.duration = 1000
            animator.addListener(object : AnimatorListenerAdapter() {
                // As with the wait card, the callback fires before the final render of the raw
                // priceText.
                override fun onAnimationEnd(animation: Animator) {
                    function()
                    ConstantKit.highLightText(
                        view, view.text.toString(), content,
                        ConstantKit.getColor(R.color.color_000535), 23
                    )
                }
            })
            animator.start()
        }

        private fun updateCardItemPrice(
            updateAnimator: ValueAnimator,
            carBrand: CarBrand,
            content: String?,
            view: TextView
        ) {
            val newPrice = updateAnimator.animatedValue as Float
            // The marker is the final price in one-decimal form inside braces. It must appear in
            // priceText for the animated value to be substituted.
            val mark = "{${carBrand.price.formatDoubleOneDecimal()}}"
            // 保留价格标记前后的文案，中间替换为动画中的价格
            val firstPointToMarkOri = content?.substringBefore(mark, "")
            val lastPointToMarkOri = content?.substringAfter(mark, "")
            // Both pieces are blank when the marker is missing, or when the content consists only
            // of the marker. In either case the raw content is drawn for this frame.
            if (firstPointToMarkOri.isNullOrBlank() && lastPointToMarkOri.isNullOrBlank()) {
                ConstantKit.highLightText(
                    view, view.text.toString(), content,
                    ConstantKit.getColor(R.color.color_000535), 23
                )
                return
            }
            // The braces around the interpolated value are kept so each frame has the same shape
            // as the original marker.
            val updateContent =
                "$firstPointToMarkOri{${newPrice.formatFloatOneDecimal()}}$lastPointToMarkOri"
            ConstantKit.highLightText(
                view, view.text.toString(), updateContent,
                ConstantKit.getColor(R.color.color_000535), 23
            )
        }
    }
}
