/*
 * A dialog fragment that cannot be cancelled and shows an optional title, an optional message and
 * up to two buttons. Its right button can stay disabled while a countdown runs. Callers store
 * content through bindData into a CountDownBuilder. onCreateView reads that builder to fill and
 * reveal the views, attach the click listeners and start a RightCountDownTimer, which relabels the
 * right button and later enables it again. The builder and btnRight are internal so the listener
 * and timer classes can reach them, and onDestroy cancels the timer.
 */
package com.didi.sdk.view.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.sdk.base.privatelib.R
import com.didi.sdk.view.BaseDialogFragment
import com.kwad.components.ad.splashscreen.monitor.d

class KFCountDownDialog : BaseDialogFragment() {

    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var leftBtnView: TextView? = null
    /**
     * Internal so RightCountDownTimer can change its label and enabled state on each tick and on
     * finish.
     */
    internal var btnRight: TextView? = null
    private var btnLineView: View? = null

    /**
     * Shared state. onCreateView reads it once to build the views, while the click listeners and
     * the timer read it again at click or tick time.
     */
    internal var builder = CountDownBuilder()
    private var countDownTimer: RightCountDownTimer? = null

    /**
     * Every parameter overwrites its builder field, including defaulted nulls, so a second call
     * clears any value it does not pass.
     */
    fun bindData(title: String?,
                 message: String? = null,
                 leftBtnTitle: String? = null,
                 leftListener: View.OnClickListener? = null,
                 rightBtnTitle: String? = null,
                 rightListener: View.OnClickListener? = null,
                 rightCountDown: Int? = null) {
        builder
            .setTitle(title)
            .setMessage(message)
            .setLeftBtnTitle(leftBtnTitle)
            .setLeftListener(leftListener)
            .setRightBtnTitle(rightBtnTitle)
            .setRightListener(rightListener)
            .setRightCountDown(rightCountDown)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this off, back presses and outside touches do nothing, so the dialog closes only
        // through a button or calling code.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.let { d.n(it, 0) }

        val view = inflater.inflate(R.layout.kf_count_down_dialog, container)

        view.findViewById<LinearLayout>(R.id.count_down_dialog_layout)

        titleView = view.findViewById(R.id.count_down_title)
        messageView = view.findViewById(R.id.count_down_message)

        leftBtnView = view.findViewById(R.id.count_down_left_btn)
        btnRight = view.findViewById(R.id.count_down_right_btn)
        btnLineView = view.findViewById(R.id.count_down_btn_line)

        // A view is made visible only when its text is non-empty, otherwise it keeps the
        // visibility set by the layout.
        if (!TextUtils.isEmpty(builder.title)) {
            titleView?.text = builder.title
            titleView?.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(builder.message)) {
            messageView?.text = builder.message
            messageView?.visibility = View.VISIBLE
        }

        if (!TextUtils.isEmpty(builder.leftBtnTitle)) {
            leftBtnView?.text = builder.leftBtnTitle
            leftBtnView?.visibility = View.VISIBLE
        }
        // A right button title also reveals the divider line between the buttons.
        if (!TextUtils.isEmpty(builder.rightBtnTitle)) {
            btnRight?.text = builder.rightBtnTitle
            btnRight?.visibility = View.VISIBLE
            btnLineView?.visibility = View.VISIBLE
        }

        // Listeners are attached even when a button stays hidden.
        leftBtnView?.setOnClickListener(LeftClickListener(this@KFCountDownDialog))
        btnRight?.setOnClickListener(RightClickListener(this@KFCountDownDialog))

        // A null or non-positive count leaves the right button enabled with no timer. With a count
        // of 5 the timer runs 6000 ms, and its first tick, just under 6000, shows "(5S)".
        builder.rightCountDown?.let {
            if (it > 0) {
                btnRight?.isEnabled = false
                // one extra second so the first tick still shows the full count
                countDownTimer = RightCountDownTimer(it * 1000L + 1000, this)
                countDownTimer?.start()
            }
        }

        return view
    }

    /**
     * Cancelling stops later ticks from writing to btnRight after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * A mutable holder whose setters return this for chaining.
     */
    class CountDownBuilder {
        var title: String? = null
        var message: String? = null
        var leftBtnTitle: String? = null
        var leftListener: View.OnClickListener? = null
        var rightBtnTitle: String? = null
        var rightListener: View.OnClickListener? = null
        var rightCountDown: Int? = null

        fun setTitle(title: String?): CountDownBuilder {
            this.title = title
            return this
        }

        fun setMessage(message: String?): CountDownBuilder {
            this.message = message
            return this
        }

        fun setLeftBtnTitle(btnTitle: String?): CountDownBuilder {
            this.leftBtnTitle = btnTitle
            return this
        }

        fun setLeftListener(listener: View.OnClickListener?): CountDownBuilder {
            this.leftListener = listener
            return this
        }

        fun setRightBtnTitle(btnTitle: String?): CountDownBuilder {
            this.rightBtnTitle = btnTitle
            return this
        }

        fun setRightListener(listener: View.OnClickListener?): CountDownBuilder {
            this.rightListener = listener
            return this
        }

        fun setRightCountDown(countDown: Int?): CountDownBuilder {
            this.rightCountDown = countDown
            return this
        }
    }
}
