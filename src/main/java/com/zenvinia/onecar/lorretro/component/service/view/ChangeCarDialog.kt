/*
 * Shows a popup built from a CarCancelTrip, with fee messages in the title, an icon, a keep-ride
 * button with an optional tag and a cancel button. initView binds the views, fills them and wires
 * the clicks. Each of the two main buttons reports the choice through the callback (true means
 * cancel), dismisses the popup and logs a tracking event. The close icon only dismisses, without
 * calling back. onStart turns off dismissal by touching outside.
 */
package com.zenvinia.onecar.lorretro.component.service.view

import com.zenvinia.onecar.lorretro.utils.ConstantKit

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.asTrackEvent
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.lorretro.utils.loadImage
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import com.zenvinia.travel.psnger.model.response.CarCancelTrip

class ChangeCarDialog(private val mCarCancelTrip: CarCancelTrip?, private val changeCarCallBack: (cancel: Boolean) -> Unit): SimplePopupBase() {

    private var  titleView: TextView? = null
    private var  iconView: ImageView? = null
    private var leftButton: Button? = null
    private var rightButton: Button? = null
    private var tagView: TextView? = null
    private var closeButton: ImageView? = null

    override fun getLayout(): Int {
        return R.layout.dialog_change_car
    }

    override fun initView() {
        titleView = mRootView.findViewById(R.id.dialog_title)
        iconView = mRootView.findViewById(R.id.dialog_content)
        leftButton = mRootView.findViewById(R.id.dialog_btn_left)
        rightButton = mRootView.findViewById(R.id.dialog_btn_right)
        tagView = mRootView.findViewById(R.id.tag)
        closeButton = mRootView.findViewById(R.id.dialog_close)

        leftButton?.apply {
            visibleOrInvisible(mCarCancelTrip?.cancelButton)
        }

        //标题高亮样式
        titleView?.apply {
            // Each message gets a trailing newline, so ["a","b"] gives "a\nb\n". A null trip or
            // null list gives an empty string.
            val msg = mCarCancelTrip?.feeMsgList?.joinToString(separator = "", transform = { it + "\n" }) ?: ""
            highLight(msg)
        }

        rightButton?.apply {
            visibleOrInvisible(mCarCancelTrip?.unCancelButton)
        }

        tagView?.apply {
            visibleOrInvisible(mCarCancelTrip?.unCancelButtonTag)
        }

        iconView?.apply {
            ConstantKit.loadImage(this.context, mCarCancelTrip?.iconUrl, this)
        }

        // 不取消
        rightButton?.setOnClickListener {
            changeCarCallBack.invoke(false)
            dismissAllowingStateLoss()
            "kf_wait_dl_noselect".asTrackEvent()
        }

        //坚持取消
        leftButton?.setOnClickListener {
            changeCarCallBack.invoke(true)
            dismissAllowingStateLoss()
            "kf_wait_dl_select".asTrackEvent()
        }

        closeButton?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        "kf_wait_detention_popup_sw".asTrackEvent(mapOf("api_scene" to DTSDKOrderDetail.RealChangeScene.LOW_INDUCE.value))
    }


    override fun onStart() {
        super.onStart()
        // Outside taps do not dismiss the dialog, so it is closed through the buttons or the close
        // icon.
        dialog?.setCanceledOnTouchOutside(false)
    }
}
