/*
 * Places a signing-guide bubble beside an anchor view, and runs a signing flow for the order held
 * in OrderStore. addBubbleView pins the bubble to the right edge of a RelativeLayout container,
 * below the anchor's bottom edge. Its close action records the channel in bubbleShown, which lives
 * for the whole process, so that channel's bubble never comes back. doSign needs
 * OrderStore.payParams to be set first. It builds sign parameters from that order, opens
 * SignWithUIFragment, and calls the callback only after a successful signing on the same channel.
 */
package com.kf.universal.pay.onecar

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.didi.payment.sign.constant.KFSignParms
import com.didi.payment.sign.sdk.open.callback.SignResultListener
import com.didi.payment.sign.sdk.open.param.SignParam
import com.didi.payment.sign.sdk.sign.SignWithUIFragment
import com.didi.payment.sign.utils.SignSuccessRewardHelper
import com.kf.universal.base.omega.OrderStore
import com.kf.universal.open.param.UniversalPayParams
import com.kf.universal.pay.onecar.util.DisplayUtil
import com.kf.universal.pay.onecar.view.onecar.PayGuideSignBubbleView
import com.kf.universal.pay.sdk.method.model.SignGuideModel

object SignGuideHelper {
    //已关闭过气泡的渠道
    private val bubbleShown = HashMap<String, Boolean>()

    /**
     * 添加气泡引导
     */
    fun addBubbleView(
        context: Context,
        container: RelativeLayout,
        guideModel: SignGuideModel,
        anchorView: View?,
        bubbleView: PayGuideSignBubbleView,
        show: Boolean
    ) {
        if (anchorView == null) return
        // An entry of true means the user already closed this channel's bubble, so it is not added
        // again while the process lives.
        if (bubbleShown[guideModel.channelId] == true) return
        // The close lambda marks the channel as shown and takes the bubble out of the container.
        bubbleView.showTips(guideModel.tips, show) {
            bubbleShown[guideModel.channelId] = true
            container.removeView(bubbleView)
        }
        // With show true the margin is the anchor's bottom minus 90dp, otherwise minus 16dp. For
        // example, a bottom of 600px at density 2 with show true gives 600 - 180 = 420px.
        val topMargin =
            anchorView.bottom - DisplayUtil.dp2px(context, (if (show) 90 else 16).toFloat())
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.topMargin = topMargin
        layoutParams.rightMargin = DisplayUtil.dp2px(context, 18f)
        // A view may have only one parent, so a reused bubble is detached first; otherwise addView
        // would throw IllegalStateException.
        val parent = bubbleView.parent
        if (parent is ViewGroup) {
            parent.removeView(bubbleView)
        }
        container.addView(bubbleView, layoutParams)
    }

    /**
     * 引导页签约
     */
    fun doSign(context: Context?, guideModel: SignGuideModel?, callback: (Boolean) -> Unit) {
        // Each early return here exits without calling the callback, so the callback is only ever
        // invoked with true.
        if (context == null || guideModel == null) return
        if (guideModel.signed) return
        val orderItem = OrderStore.payParams
        if (orderItem == null) return
        val signParam = SignParam()
        // An empty channelId leaves SignParam's default channel in place, while a non-numeric one
        // aborts signing entirely.
        if (!TextUtils.isEmpty(guideModel.channelId)) {
            try {
                signParam.channelId = guideModel.channelId.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                return
            }
        }
        signParam.bindType = 24
        val sign = buildSignParms(orderItem)
        SignWithUIFragment.show(
            sign,
            context as? FragmentActivity,
            signParam,
            true,
            object : SignResultListener {
                override fun onSignResult(success: Boolean, channelId: Int) {
                    // Channels are compared as strings, so a guide channelId of "150" matches a
                    // result of 150, but "0150" would not.
                    if (success && guideModel.channelId == channelId.toString()) {
                        callback(true)
                        // The reward request reuses the same request map that was built for
                        // signing.
                        SignSuccessRewardHelper.requestSignSucReward(
                            context as? FragmentActivity,
                            sign.requestParams,
                            "end"
                        )
                    }
                }
            }
        )
    }

    /**
     * 设置签约参数
     */
    private fun buildSignParms(orderItem: UniversalPayParams): KFSignParms {
        // The token goes both into the sign object and into the request map, next to the city, app
        // and access-key ids rendered as strings.
        val sign = KFSignParms()
        sign.token = orderItem.outToken
        val params = mutableMapOf<String, String>()
        params["token"] = orderItem.outToken
        params["cityid"] = orderItem.cityId.toString()
        params["appid"] = orderItem.appID.toString()
        params["access_key_id"] = orderItem.accessKeyId.toString()
        sign.requestParams = HashMap<String, Any>(params)
        return sign
    }
}
