/*
 * Builds the cash-back card from the c_cash_back layout and implements ICashBackView by writing
 * each value straight into a child view. The root stays hidden until setVisible(true). Taps on the
 * root and on the button go to the listener set through setViewListener, as onCardClick and
 * initScopes. Image urls load through Glide. Empty text fields become invisible rather than gone,
 * so they still take up their space.
 */
package com.zenvinia.onecar.lorretro.component.cashback.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.didi.sdk.util.TextUtil
import com.zenvinia.rider.R

class CashBackCardView(private val context: Context) : ICashBackView {
    /**
     * Inflated without a parent, so this class never attaches the card anywhere; callers get it
     * through getView().
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.c_cash_back, null)
    private val inProgressContainer: ConstraintLayout = rootView.findViewById(R.id.in_progress_container)
    private val bgImage: ImageView = rootView.findViewById(R.id.img_bg)
    private val bgGifImage: ImageView = rootView.findViewById(R.id.img_bg_gif)
    private val remindTimeText: TextView = rootView.findViewById(R.id.remind_time_text)
    private val countdownText: TextView = rootView.findViewById(R.id.countdown_text)
    private val curCashText: TextView = rootView.findViewById(R.id.cur_cash_text)
    private val totalCashText: TextView = rootView.findViewById(R.id.total_cash_text)
    private val shareButton: TextView = rootView.findViewById(R.id.button_share)
    private val progressBar: SeekBar = rootView.findViewById(R.id.seekbar)
    private val cashBackIcon: ImageView = rootView.findViewById(R.id.cash_back_icon)

    /**
     * Readable from outside but set only through setViewListener; while it is null, both taps do
     * nothing.
     */
    var viewListener: ICashBackView.CashBackViewListener? = null
        private set
    private var visibleChangedListener: ICashBackView.ViewVisibleChangedListener? = null

    init {
        rootView.visibility = View.GONE
        // The whole card reports onCardClick. The button has its own click listener, so a tap on
        // it calls initScopes instead.
        rootView.setOnClickListener { viewListener?.onCardClick() }
        shareButton.setOnClickListener { viewListener?.initScopes() }
    }

    /**
     * The listener hears about the change before the visibility is applied, and on every call,
     * even when the state does not change.
     */
    override fun setVisible(visible: Boolean) {
        visibleChangedListener?.onVisibleChanged(visible)
        rootView.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun setBackgroundImage(url: String?) {
        // When TextUtil.a reports true, the call returns early and any image loaded earlier stays
        // in place.
        if (TextUtil.a(url)) {
            return
        }
        // The same card drawable shows while loading and on failure; the gif and icon loads have
        // no fallback.
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.kf_bg_cashback_card)
            .error(R.drawable.kf_bg_cashback_card)
            .into(bgImage)
    }

    override fun setBackgroundGif(url: String?) {
        if (TextUtil.a(url)) {
            return
        }

        Glide.with(context)
            .load(url)
            .into(bgGifImage)
    }

    override fun setIconUrl(url: String?) {
        if (TextUtil.a(url)) {
            return
        }

        Glide.with(context)
            .load(url)
            .into(cashBackIcon)
    }

    override fun setCountDownText(countDownText: CharSequence) {
        this.countdownText.text = countDownText
    }

    override fun setCountDownVisible(visible: Boolean) {
        countdownText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setRemindTimeText(text: String?) {
        // Null or empty text makes the field INVISIBLE, keeping its space; null is stored as an
        // empty string.
        remindTimeText.visibility = if (TextUtils.isEmpty(text)) View.INVISIBLE else View.VISIBLE
        remindTimeText.text = text ?: ""
    }

    override fun setCashText(text: String?) {
        curCashText.visibility = if (TextUtils.isEmpty(text)) View.INVISIBLE else View.VISIBLE
        curCashText.text = text ?: ""
    }

    override fun setTotalCashText(text: String?) {
        totalCashText.visibility = if (TextUtils.isEmpty(text)) View.INVISIBLE else View.VISIBLE
        totalCashText.text = text ?: ""
    }

    override fun setButton(text: String?, isGrey: Boolean) {
        // Only an empty string hides the button. Null keeps it visible with the
        // cashback_button_text label.
        shareButton.visibility = if (text != null && text.isEmpty()) View.INVISIBLE else View.VISIBLE
        shareButton.text = text ?: context.getString(R.string.cashback_button_text)
        // isGrey only picks the dimmed colour and the disabled background; the click listener
        // stays attached either way.
        if (isGrey) {
            shareButton.setTextColor(context.resources.getColor(R.color.color_66333333))
            shareButton.background = context.getDrawable(R.drawable.kf_bg_button_cashback_disable)
        } else {
            shareButton.setTextColor(context.resources.getColor(R.color.black))
            shareButton.background = context.getDrawable(R.drawable.kf_bg_button_cashback)
        }
    }

    override fun setCashBackProgress(current: Double, max: Double) {
        progressBar.visibility = if (max > 0) View.VISIBLE else View.GONE
        // Both values are scaled by 100 and truncated. For example, current 12.345 of max 50 gives
        // progress 1234 of 5000. A max of zero or less hides the bar.
        progressBar.max = (max * 100).toInt()
        progressBar.progress = (current * 100).toInt()
    }

    override fun setViewListener(listener: ICashBackView.CashBackViewListener?) {
        viewListener = listener
    }

    override fun setVisibleChangedListener(listener: ICashBackView.ViewVisibleChangedListener) {
        visibleChangedListener = listener
    }

    override fun getView(): View? {
        return rootView
    }
}
