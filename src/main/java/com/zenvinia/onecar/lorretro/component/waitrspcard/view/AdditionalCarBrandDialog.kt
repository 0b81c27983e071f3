/*
 * Builds a popup from a FloatingLayer: it loads background and icon images, shows the title, name
 * and price, and shows either a single time line or three overtime rule lines. It then styles two
 * buttons from the first two entries of buttons. The first button can show a per-second countdown
 * driven by the CountDownTimer kept in timer. When the countdown ends, the dialog dismisses itself
 * and logs a tracking event. onDismiss cancels that timer, so closing early through either button
 * stops the ticking, and onStart stops outside taps from closing the dialog.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.marginBottom
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.marginTop
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.ConstantKit.highLight
import com.zenvinia.onecar.lorretro.utils.ConstantKit.setMargin
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.density
import com.zenvinia.onecar.lorretro.utils.dp2px
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.travel.psnger.model.response.wait.FloatingLayer

/**
 * All shown text, images and button styling come from data.
 */
class AdditionalCarBrandDialog(
    val data: FloatingLayer,
    val callback: (List<CarBrand>)->Unit
) : SimplePopupBase() {

    companion object {
        const val TAG = "AdditionalCarBrandDialog"
    }
    /**
     * Kept as a field so onDismiss can cancel it, and so any earlier countdown is cancelled before
     * a new one is assigned.
     */
    private var timer: CountDownTimer? = null

    override fun getLayout(): Int {
        return R.layout.dialog_waitrsp_additional_carbrand
    }

    override fun initView() {
        // Inside run, bgUrl, title, content and buttons refer to data's fields.
        data.run {
            ConstantKit.loadImage(context, bgUrl, mRootView.findViewById<ImageView>(R.id.iv_bg))
            mRootView.findViewById<TextView>(R.id.tv_title).visibleOrGone(title)
            ConstantKit.loadImage(context, content?.icon, mRootView.findViewById<ImageView>(R.id.iv_icon))
            mRootView.findViewById<TextView>(R.id.tv_name).visibleOrGone(content?.name)
            val tvPrice = mRootView.findViewById<TextView>(R.id.tv_price)
            val tvTime = mRootView.findViewById<TextView>(R.id.tv_time)
            val llRules = mRootView.findViewById<LinearLayout>(R.id.ll_overtime_ruler)
            val tvRuleFirst = mRootView.findViewById<TextView>(R.id.tv_time_desc)
            val tvRuleSecond = mRootView.findViewById<TextView>(R.id.tv_discount_desc)
            val tvRuleThird = mRootView.findViewById<TextView>(R.id.tv_rule_desc)

            // A hitPriceRange of 1 uses highLight's default size. Any other value, including a
            // null content, moves the price up by 2 dp and passes 16 as the size.
            if (content?.hitPriceRange == 1) {
                tvPrice.highLight(
                    content?.priceDesc,
                    ConstantKit.asColor(R.color.color_000D33),
                    bold = true
                )
            } else {
                // The shift is relative to the current top margin, so running this branch again on
                // the same view moves it up another 2 dp.
                tvPrice.setMargin(
                    tvPrice.marginStart,
                    tvPrice.marginTop - 2.dp2px(),
                    tvPrice.marginEnd,
                    tvPrice.marginBottom
                )
                tvPrice.highLight(
                    content?.priceDesc,
                    ConstantKit.asColor(R.color.color_000D33),
                    16,
                    bold = true
                )
            }
            val overtimeCompensation = content?.overtimeCompensation
            val timeDesc = overtimeCompensation?.timeDesc
            val discountDesc = overtimeCompensation?.discountDesc
            val ruleDesc = overtimeCompensation?.ruleDesc
            // The three rule lines show only when all three descriptions are non-empty. Otherwise
            // the single time line is shown at size 26, using content.timeDesc rather than the
            // compensation's timeDesc.
            if (timeDesc.isNullOrEmpty() || discountDesc.isNullOrEmpty() || ruleDesc.isNullOrEmpty()) {
                llRules.visibility = View.GONE
                tvTime.visibility = View.VISIBLE
                tvTime.highLight(
                    content?.timeDesc,
                    ConstantKit.asColor(R.color.color_000D33),
                    26,
                    bold = true
                )
            } else {
                tvTime.visibility = View.GONE
                llRules.visibility = View.VISIBLE
                tvRuleFirst.text = timeDesc
                tvRuleSecond.text = discountDesc
                tvRuleThird.text = ruleDesc
            }
            val tvAdditional = mRootView.findViewById<TextView>(R.id.tv_additional)
            // Both buttons only dismiss the dialog here; onDismiss then stops any running
            // countdown.
            tvAdditional.setOnClickListener {
                dismissAllowingStateLoss()
            }
            val tvCancel = mRootView.findViewById<TextView>(R.id.tv_cancel)
            tvCancel.setOnClickListener {
                dismissAllowingStateLoss()
            }

            // The first entry configures the confirm button: its label, its countdown and its
            // colors.
            buttons?.get(0)?.run {
                // The default format base is the immediate_addition string plus the seconds
                // suffix. A non-blank desc replaces both the static label and this base.
                var btnText = ConstantKit.asString(R.string.immediate_addition) + "（%d秒）"
                desc?.takeIf { it.isNotBlank() }?.let {
                    tvAdditional.text = it
                    // For example, a desc of "50%" becomes "50%%", which String.format prints back
                    // as "50%".
                    btnText = it.replace("%", "%%") + "（%d秒）"
                }
                // The format string holds one %d, filled with secondsLeft; a "%" in desc is escaped.
                // With countdown 5 the timer runs 5000 ms and ticks every 1000 ms, lowering the shown
                // number each tick.
                // A countdown of zero or less starts no timer.
                var secondsLeft = countdown
                if (secondsLeft > 0) {
                    val s = String.format(btnText, secondsLeft)
                    tvAdditional.text = s
                    timer?.cancel()
                    // Counts the confirm button down once per second; on finish the dialog closes on its own
                    timer = object : CountDownTimer((secondsLeft * 1000L), 1000) {
                        // The tracking event reports the cancel button's current text under
                        // bt_txt.
                        override fun onFinish() {
                            dismissAllowingStateLoss()
                            KotlinKit.asTrackEvent(
                                "kf_quick_box_popup_ck", mapOf(
                                    "bt_txt" to tvCancel.text
                                )
                            )
                        }

                        override fun onTick(p0: Long) {
                            secondsLeft--
                            val tickText = String.format(btnText, secondsLeft)
                            tvAdditional.text = tickText
                        }
                    }
                    timer?.start()
                }
                // Any parse error from textColor or a bgColors entry is swallowed. Because one
                // block holds both, a bad textColor also skips the background.
                runCatching {
                    var gradientDrawable = GradientDrawable()
                    tvAdditional.setTextColor(Color.parseColor(textColor))
                    // A null or empty bgColors leaves the button's layout background in place.
                    bgColors?.takeIf { it.isNotEmpty() }?.let {
                        gradientDrawable.colors = mutableListOf<Int>().apply {
                            it.forEach {
                                add(Color.parseColor(it))
                            }
                        }.toIntArray()
                        tvAdditional.background = gradientDrawable
                    }
                }
            }

            // getOrNull lets a one-entry list through, leaving the cancel button with its layout
            // text and style.
            buttons?.getOrNull(1)?.run {
                desc?.takeIf { it.isNotBlank() }?.run {
                    tvCancel.text = desc
                }
                runCatching {
                    var gradientDrawable = GradientDrawable()
                    tvCancel.setTextColor(Color.parseColor(textColor))
                    // The stroke is 1 dp in pixels, rounded by adding 0.5 before truncating;
                    // density 2.75 gives 3.25, which becomes 3. The stroke is only seen when
                    // bgColors is non-empty, since the drawable is assigned only there.
                    gradientDrawable.setStroke((1 * density + 0.5f).toInt(), ConstantKit.asColor(R.color.color_DA))
                    bgColors?.takeIf { it.isNotEmpty() }?.let {
                        gradientDrawable.colors = mutableListOf<Int>().apply {
                            it.forEach {
                                add(Color.parseColor(it))
                            }
                        }.toIntArray()
                        tvCancel.background = gradientDrawable
                    }
                }
            }
        }
    }

    /**
     * Cancelling first prevents a later onFinish from dismissing again or sending the tracking
     * event after closing.
     */
    override fun onDismiss(p0: DialogInterface) {
        timer?.cancel()
        super.onDismiss(p0)
    }

    /**
     * This call only blocks outside taps; it does not change how the back key behaves.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
    }
}
