/*
 * Binds wait-compensation data into a card with a countdown progress bar, a title, an explain icon
 * and a right image. setCarClaimData either hides the card or picks finished or unfinished image
 * content and wires click handlers that open dialogs after login. It starts a
 * CarClaimCountDownTimer only when none is held. The timer updates progressBar and rightImage, and
 * cancel() must run before a new timer can start.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.KFOvertimeCompensationDialog
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KFLoginController
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

class KFWaitCarClaimView: ConstraintLayout {
    /**
     * Held so that later setCarClaimData calls can see a timer is already running; only cancel()
     * clears it.
     */
    var countDownTimer: CountDownTimer? = null

    val progressBar: KFCarClaimCountdownProgressBar
    val leftIcon: ImageView
    val titleText: TextView
    val explainIcon: ImageView
    val rightImage: KFWaitCarClaimRightImageView?

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.c_wait_car_claim_card, this)

        progressBar = findViewById(R.id.wait_car_claim_count_down_progressbar)
        leftIcon = findViewById(R.id.wait_car_claim_left_icon_iv)
        titleText = findViewById(R.id.wait_car_claim_title_tv)
        explainIcon = findViewById(R.id.wait_car_claim_explain_icon_iv)
        rightImage = findViewById(R.id.wait_car_claim_right_image_layout)
    }

    /**
     * Stops the ticks and the swing; setting the field to null lets the next setCarClaimData start
     * a fresh timer.
     */
    fun cancel() {
        countDownTimer?.cancel()
        countDownTimer = null
        rightImage?.cancelSwingAnimation()
    }

    fun setCarClaimData(compensateInfoData: PredictManageInfo.KFWaitCompensateInfoData?, context: Context) {
        // The error text is toasted before the show check, so it appears even when the card is
        // then hidden.
        if (!TextUtils.isEmpty(compensateInfoData?.errText)) {
            ToastHelper.showShortInfo(context, compensateInfoData?.errText)
        }
        // Null data, or an isShow that is false or null, hides the card and skips all binding and
        // the timer.
        if (compensateInfoData?.isShow != true) {
            setVisibility(View.GONE)
            return
        }
        setVisibility(View.VISIBLE)

        rightImage?.setInit(compensateInfoData.compensationType)

        //倒计时为0 切换为已完成
        if (compensateInfoData.countDown <= 0) {
            progressBar.setVisibility(View.GONE)
            rightImage?.setFinishData(compensateInfoData.finishImgUrl, compensateInfoData.fee)
        } else {
            progressBar.setVisibility(View.VISIBLE)
            rightImage?.setUnFinishData(compensateInfoData.unFinishImgUrl, compensateInfoData.fee)

        }

        ConstantKit.loadImage(context, compensateInfoData.leftIcon, leftIcon)
        val showTitle = compensateInfoData.showTitle
        val colorGrounded = ConstantKit.asColor(R.color.color_FF00AA)
        ConstantKit.highLight(titleText, showTitle, colorGrounded)

        // Both listeners are replaced on every call, so they use the newest compensateInfoData,
        // and they run only inside the login controller's block.
        explainIcon.setOnClickListener { view ->
            KFLoginController.requestLoginWithBlock(context, null, {
                showOvertimeCompensationDialog(context, compensateInfoData.compensateRuleList)
                LorreTroOmegaHelper.trackOrderEventWithParams("kf_tech_compensatebackdrop_question_ck", null)
                null
            })
        }

        titleText.setOnClickListener { view ->
            KFLoginController.requestLoginWithBlock(context, null, {
                val rootView = LayoutInflater.from(context).inflate(R.layout.dlg_overtime_compensation_dialog, null)
                // For example, fee 500 and scale 0.5 give 5.0 / 0.5 = 10, which is passed to the
                // dialog.
                var maxCount = ((compensateInfoData.fee / 100.0) / compensateInfoData.scale).toInt()
                val dialog = KFWaitRspCompensationDialog(context, rootView, maxCount)
                dialog.show()
                LorreTroOmegaHelper.trackOrderEventWithParams("kf_tech_match_compensatedescription_ck", null)
                null
            })
        }

        //启动计时器
        if (countDownTimer == null) {
            rightImage?.startSwingAnimation()
            val layoutParams = progressBar.getLayoutParams() as? ViewGroup.MarginLayoutParams
            layoutParams?.marginEnd =  if (compensateInfoData.compensationType == 2) (KotlinUtils.getDp(33)) else (KotlinUtils.getDp(28))
            progressBar.setLayoutParams(layoutParams)
            // Both fields are seconds: totalCount 120 and countDown 90 give a 120000 ms bar and a
            // 90000 ms timer. With countDown 0 the timer finishes at once, which fills the bar and
            // triggers a refresh.
            val countDown = compensateInfoData.totalCount * 1000L
            val elapsed = compensateInfoData.countDown * 1000L
            progressBar.setTotalTime(countDown)
            countDownTimer =  CarClaimCountDownTimer(elapsed, countDown, this)
            countDownTimer?.start()
        }
    }

    companion object {
        /**
         * Returns without showing anything when the rule list is null or the context is not a
         * FragmentActivity.
         */
        fun showOvertimeCompensationDialog(context: Context, list: MutableList<PredictManageInfo.KFWaitCompensateInfoData.KFWaitCompensateInfoRule>?) {
            val fragmentActivity = context as? FragmentActivity
            if (list == null || fragmentActivity == null) {
                return
            }
            val fragmentManager = fragmentActivity.supportFragmentManager
            val lifecycle = fragmentActivity.lifecycle
            KFOvertimeCompensationDialog(list, lifecycle = lifecycle).show(fragmentManager, "WaitRspOvertimeCompensationRulerDialog")
        }
    }
}
