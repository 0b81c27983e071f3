/*
 * Shows a diversion page built from the DiversionData passed in the intent, then opens a mini-app
 * route either when the button is tapped or when the countdown ends. onCreate fills the views and
 * starts a DiversionCountDownTimer, which writes tick text into countDownView and calls
 * onCountDownFinished at the end. onStart and onStop keep isForeground current so the automatic
 * open happens only while the page is visible, and onDestroy cancels the timer.
 */
package com.zenvinia.sdk.net.crashdiversion

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.drouter.api.DRouter
import com.didi.payment.sign.utils.ConstantKit
import com.didichuxing.omega.sdk.Omega
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.net.crashdiversion.model.DiversionData

class DiversionActivity : Activity() {

    companion object {
        // 默认标识符
        const val defaultFlag = 0
    }

    private var diversionImage: ImageView? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var actionButton: Button? = null
    /**
     * Left public because the timer writes each tick's text into it.
     */
    var countDownView: TextView? = null
    private var countDownTimer: DiversionCountDownTimer? = null
    var data: DiversionData? = null
    var isForeground = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.diversion_view)
        // A missing or wrong-typed extra leaves data null, so the block below is skipped: views
        // stay blank and no timer starts.
        data = intent.getSerializableExtra("data") as? DiversionData
        diversionImage = findViewById(R.id.diversion_img)
        titleView = findViewById(R.id.diversion_title)
        contentView = findViewById(R.id.diversion_content)
        actionButton = findViewById(R.id.diversion_button)
        countDownView = findViewById(R.id.diversion_count_down_msg)
        findViewById<ImageView>(R.id.diversion_back_icon)?.setOnClickListener(
            View.OnClickListener { finish() }
        )

        Omega.trackEvent("kf_crash_diversion_didi_pg_sw")

        data?.let {
            diversionImage?.apply {
                ConstantKit.loadImage(this@DiversionActivity, it.imgUrl,
                    R.drawable.empty_page, this)
            }
            titleView?.text = it.title
            contentView?.text = it.content
            actionButton?.text = it.button
            actionButton?.setOnClickListener {
                Omega.trackEvent("kf_crash_diversion_didi_ck")
                // Cancelling first keeps the timer's finish from opening the page a second time.
                countDownTimer?.cancel()
                openDiversionPage()
            }
            // Initial text before the first tick, e.g. countDown 5 and countDownMsg "s" give "5s".
            countDownView?.text = "${it.countDown}${it.countDownMsg}"
            // Seconds to milliseconds: 5 becomes 5000.
            countDownTimer = DiversionCountDownTimer(this, it,
                it.countDown * 1000L
            )
            countDownTimer?.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer from calling back into this activity after it is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onStart() {
        super.onStart()
        isForeground = true
    }

    override fun onStop() {
        super.onStop()
        isForeground = false
    }

    fun onCountDownFinished() {
        countDownView?.text = data?.countDownEndMsg
        // If the page is stopped, only the end message is shown; onStart does not reopen it later.
        if (isForeground) {
            openDiversionPage()
        }
    }

    private fun openDiversionPage() {
        // A null url or channel is inserted as the text null.
        DRouter.build("kfhxztravel://king_flower/openMiniApp?appId=YOUR_MINI_PROGRAM_APP_ID&path=" +
                "${data?.url}?channel=${data?.channel}&programType=0&extData=helpage_home_entrance")
            .start(this)
    }
}
