/*
 * Shows a popup with the model's preloaded image and a button whose label counts down. The popup
 * closes on a close tap, a button tap or when the countdown ends. initView logs a show event and
 * starts the timer, and every close path cancels the timer before dismissing. onDismiss reports to
 * the caller unless the dialog was closed through forceDismiss.
 */
package com.zenvinia.onecar.lorretro.component.pickupdialog.view

import android.content.DialogInterface
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.pickupdialog.model.KFGoodCarDialogModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog

class KFGoodCarDialog(
    val model: KFGoodCarDialogModel,
    fragmentLifecycle: Lifecycle,
    val onDismissCallback: () -> Unit
) : KFBaseLifeCycleDialog(fragmentLifecycle, false) {

    private var countDownTimer: CountDownTimer? = null

    override fun getLayout(): Int {
        return R.layout.dialog_good_car
    }

    /**
     * Set only by forceDismiss, so onDismiss can skip the caller's callback.
     */
    private var forceDismissed = false

    /**
     * Closes the dialog from outside without firing onDismissCallback, and sets the flag first so
     * it is already true when onDismiss runs.
     */
    fun forceDismiss() {
        forceDismissed = true
        countDownTimer?.cancel()
        dismissAllowingStateLoss()
    }

    // Stops the countdown before dismissing
    private fun dismissSafely() {
        countDownTimer?.cancel()
        dismissAllowingStateLoss()
    }

    override fun initView() {
        val ivClose = mRootView.findViewById<ImageView>(R.id.iv_good_car_close)
        val ivImage = mRootView.findViewById<ImageView>(R.id.iv_good_car_image)
        val tvButton = mRootView.findViewById<TextView>(R.id.tv_good_car_button)

        // Uses the bitmap loaded before showing, and if it is null the image view is left empty.
        ivImage.setImageBitmap(model.loadedBitmap)

        LorreTroOmegaHelper.trackOrderEventWithParams(
            "kf_common_nicecar_popup_sw",
            mapOf("popup_type" to model.dialogueId)
        )

        ivClose.setOnClickListener {
            dismissSafely()
        }

        tvButton.setOnClickListener {
            dismissSafely()
        }

        // Total time is getCountDownSeconds in milliseconds with one-second ticks, so for example
        // 5 gives 5000 ms.
        countDownTimer = object : CountDownTimer(model.getCountDownSeconds() * 1000L, 1000L) {
            override fun onFinish() {
                dismissSafely()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the remaining time, so the +1 rounds up: 4300 ms left
                // shows 5 and 300 ms shows 1.
                val left = ((millisUntilFinished  / 1000).toInt() + 1)
                // Puts the seconds into every %s in the text, and a null button text leaves the
                // label empty.
                tvButton.text = model.buttonText?.replace("%s", left.toString()).orEmpty()
            }

        }.also {
            it.start()
        }
    }

    override fun onDestroyView() {
        // Also cancelled here so the timer cannot keep updating a destroyed view.
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!forceDismissed) {
            onDismissCallback.invoke()
        }
    }
}
