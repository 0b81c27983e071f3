/*
 * Renders a floating right-side entry from a JSON string. onCreateView inflates the layout and
 * caches its child views. onLoad then parses the string into a KFHomeRightCommonModel, sets the
 * badge, the icon and the timed text, and attaches a click action. The countdown timer is the only
 * state that lives on between loads: onLoad cancels any earlier timer before it may start a new
 * one, and onDestroy cancels it. onCreateView must run before onLoad, because onLoad reaches the
 * views only through the cached fields, and calls on null fields do nothing.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.payment.sign.utils.ConstantKit
import com.didi.sdk.foundation.bronzedoor.template.AbsTemplate
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.bronzedoor.action.ActionClickListener
import com.zenvinia.onecar.lorretro.bronzedoor.action.KFBaseActionPDataExecutor
import com.zenvinia.onecar.lorretro.component.homerightcommon.model.KFHomeRightCommonModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit as KFConstantKit
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.getMultiPropertySpan

class KFHomeRightCommonTemplate : AbsTemplate<String>() {

    var rootView: View? = null
    var redIconView: ImageView? = null
    var redNumView: TextView? = null
    var redBgView: ImageView? = null
    var iconView: ImageView? = null
    var contentView: TextView? = null
    var countDownTimer: CountDownTimer? = null

    override fun onCreateView(context: Context): View {
        rootView = LayoutInflater.from(context).inflate(R.layout.kf_layout_home_right_common, null)
        redIconView = rootView?.findViewById(R.id.home_right_common_red_icon_iv)
        redNumView = rootView?.findViewById(R.id.home_right_common_red_num)
        redBgView = rootView?.findViewById(R.id.home_right_common_red_bg)
        iconView = rootView?.findViewById(R.id.home_right_common_icon_iv)
        contentView = rootView?.findViewById(R.id.home_right_common_content_tv)
        // inflate returns the root view, so the non-null assertion holds once the inflation
        // succeeds.
        return rootView!!
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onLoad(dataString: String?) {
        // A null or empty string returns before the timer is cancelled, so the views and any timer
        // from the previous load keep running unchanged.
        if (TextUtils.isEmpty(dataString)) {
            return
        }
        // Cancelling first keeps two timers from toggling the same text view when onLoad runs
        // again.
        countDownTimer?.cancel()
        countDownTimer = null
        //悬浮icon曝光埋点
        trackShowEvent("kf_home_common_icon_sw", null)
        LogUtil.logDebugRemote("BDTemplate onCreate KFHomeRightCommonTemplate" + dataString)
        val model = GsonUtil.fromJson(dataString, KFHomeRightCommonModel::class.java)
        setRedStateStyle(model)

        // The icon shows whenever icon is non-null, so an empty string still counts as present and
        // is passed to loadImage.
        iconView?.run {
            if (model?.icon != null) {
                visibility = View.VISIBLE
                KFConstantKit.loadImage(context, model.icon, this)
            } else {
                visibility = View.GONE
            }
        }

        // The text appears only when content, beginShowTime and popupEndTime are all non-empty.
        // Otherwise the text stays hidden and no timer is started.
        if (TextUtils.isEmpty(model?.content) || TextUtils.isEmpty(model?.beginShowTime) || TextUtils.isEmpty(
                model?.popupEndTime
            )
        ) {
            contentView?.visibility = View.GONE
        } else {
            contentView?.text = model?.content?.getMultiPropertySpan()
            // Both fields are read as seconds and multiplied by 1000. The timer runs for endTime
            // itself, and startTime acts as a threshold on the remaining time. For example, with
            // beginShowTime "30" and popupEndTime "60", the timer runs for 60 s, the text turns
            // visible once less than 30 s remain, and it is hidden when the timer finishes.
            val startTime = KFSafeOperateUtil.parseLongSafely(model!!.beginShowTime!!) * 1000
            val endTime = KFSafeOperateUtil.parseLongSafely(model.popupEndTime!!) * 1000
            countDownTimer = object : CountDownTimer(endTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    LogUtil.logDebugRemote(" KFHomeRightCommonTemplate CountDownTimer time :$millisUntilFinished")
                    // millisUntilFinished counts down, so the text becomes visible in the late
                    // part of the countdown, not the early part.
                    if (millisUntilFinished < startTime) {
                        contentView?.visibility = View.VISIBLE
                    }
                }

                override fun onFinish() {
                    contentView?.visibility = View.GONE
                }

            }
            countDownTimer?.start()
        }
        // The listener is replaced on each non-empty load and carries the parsed model, which may
        // be null if parsing yields nothing.
        rootView?.setOnClickListener(
            ActionClickListener.createClickAction(
                KFBaseActionPDataExecutor.ACTION_PASSENGER_WEB_FLOAT_LAYER,
                this@KFHomeRightCommonTemplate,
                model
            )
        )
    }

    /**
     * A non-empty couponNum switches to the number badge over the couponNumBg image. Otherwise
     * both badge views are hidden and the plain dot depends on redDotIcon.
     */
    private fun setRedStateStyle(model: KFHomeRightCommonModel?) {
        if (ConstantKit.isNotNullOrEmpty(model?.couponNum)) {
            // 有 couponNum 时隐藏红点，展示数量角标
            redIconView?.visibility = View.GONE
            redBgView?.run {
                visibility = View.VISIBLE
                KFConstantKit.loadImage(context, model?.couponNumBg, this)
            }
            redNumView?.run {
                visibility = View.VISIBLE
                text = model?.couponNum
            }
        } else {
            redBgView?.visibility = View.GONE
            redNumView?.visibility = View.GONE
            // 无 couponNum 时由 redDotIcon 决定是否展示红点
            redIconView?.visibility =
                if (TextUtils.equals(model?.redDotIcon, "1")) View.VISIBLE else View.GONE
        }
    }
}
