/*
 * Shows an invite confirmation panel: a one-line notice strip built in code above an inflated
 * layout that holds a cancel button and a confirm button. setInviteConfirmInfoData fills both
 * parts from KFSFCInviteConfirmViewData. The notice is shown or hidden and the top padding changes
 * with it. Button list entry 0 drives the cancel button and entry 1 the confirm button, and a tap
 * on either passes that entry to the data's listener. setButtonEnable and setButtonNotEnable
 * switch both buttons on or off together.
 */
package com.lorretro.sfcar.business.invite.inviteconfirm.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.dp
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.net.model.KSFCOrderDetailInviteButtonData
import com.lorretro.sfcar.common.util.KFSFCArrayUtils
import com.lorretro.sfcar.common.util.KFSFCDrawableGetUtil
import com.lorretro.sfcar.common.util.KFSFCSafeOperateUtil
import com.lorretro.sfcar.common.widget.KFSFCButton

/**
 *类描述：邀约确认View
 */
class KFSFCInviteConfirmView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val bottomTextView: TextView?
    val cancelButton: KFSFCButton?
    val confirmButton: KFSFCButton?

    init {
        orientation = VERTICAL
        // The top padding of 7dp is only the starting value; setInviteConfirmInfoData sets it to
        // 7dp when the notice is hidden and to 0 when it is shown.
        setPadding(0, 7.dp, 0, 20.dp)

        val container = LinearLayout(context).also { layout ->
            layout.orientation = VERTICAL
            layout.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // The notice strip is added to the container before the layout is inflated, so it sits
        // above the buttons. It has a fixed height of 30dp and stays hidden until some text
        // arrives.
        bottomTextView = TextView(context).apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30.dp2px()).apply {
                setMargins(0, 0, 0, 5.dp2px())
            }
            setBackgroundColor(KFSFCSafeOperateUtil.parseColor("#FDF4E0"))
            gravity = Gravity.CENTER
            textSize = 12f
            setTextColor(KFSFCSafeOperateUtil.parseColor("#60636D"))
            visibility = GONE
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        container.addView(bottomTextView)

        // Inflating with the container as root puts the layout's views into the container after
        // the notice strip.
        inflate(context, R.layout.kf_sfc_invite_confirm_info_view, container)
        addView(container)

        // The buttons are looked up in the container, so this lookup must come after the inflate
        // call.
        cancelButton = container.findViewById(R.id.invite_confirm_cancel_btn)
        confirmButton = container.findViewById(R.id.invite_confirm_confirm_btn)
    }

    /**
     * Both buttons are always switched together, so neither can be tapped while the other is
     * disabled.
     */
    fun setButtonEnable() {
        confirmButton?.isEnabled = true
        cancelButton?.isEnabled = true
    }

    fun setButtonNotEnable() {
        confirmButton?.isEnabled = false
        cancelButton?.isEnabled = false
    }

    /**
     * 设置底部文案和两个邀约按钮的文字、样式及点击回调
     */
    fun setInviteConfirmInfoData(data: KFSFCInviteConfirmViewData?) {

        // A null data object leaves the notice, the padding and the buttons as they were.
        if (data == null) {
            return
        }

        // The literal string "null" is handled like an empty value: a bottomText of "null" hides
        // the strip and does not display the word.
        if (data.bottomText.isNullOrEmpty() || data.bottomText == "null") {
            bottomTextView?.visibility = View.GONE
            // Each branch sets the top padding again, so repeated calls move cleanly between the
            // two states. When visible, the strip uses a top padding of 0 and sits against the top
            // edge.
            setPadding(paddingLeft, 7.dp, paddingRight, paddingBottom)
        } else {
            bottomTextView?.visibility = VISIBLE
            bottomTextView?.text = data.bottomText
            setPadding(paddingLeft, 0, paddingRight, paddingBottom)
        }

        // One gray outline drawable is shared by both buttons: corner radius 25dp, stroke 1dp.
        val grayStrokeBg: GradientDrawable = KFSFCDrawableGetUtil.getRoundRectDrawable(25.dp2px(), KFSFCSafeOperateUtil.parseColor("#777B87"), false, 1.dp2px())
        // The item is used only to check that entry 0 exists; if it is absent, the cancel button
        // is hidden.
        var item: KSFCOrderDetailInviteButtonData? = KFSFCArrayUtils.getItem<KSFCOrderDetailInviteButtonData?>(data.inviteButtonList, 0)
        if (item != null) {
            cancelButton?.visibility = View.VISIBLE
            cancelButton?.setTitle(data.inviteButtonList?.get(0)?.title)
            cancelButton?.setTitleSingleStyle()
            cancelButton?.setOnClickListener {
                // Taps that come too fast in a row are dropped, so the listener fires once.
                if (com.didi.sdk.util.Utils.isFastDoubleClick()) return@setOnClickListener
                // The listener receives the button's own data entry, which tells it which button
                // was pressed.
                data.listener?.onClickButtonCallback(data.inviteButtonList?.get(0))
            }
            cancelButton?.setSubTitle(data.inviteButtonList?.get(0)?.subTitle)
            cancelButton?.setSubTitleStyle(null, null, R.color.kf_sfc_white_color, null)
            // isHighlight 为 0 时使用灰色描边样式
            if (data.inviteButtonList?.get(0)?.isHighlight == 0) {
                cancelButton?.setCustomBackgroundDrawable(grayStrokeBg)
                cancelButton?.setSubTitleStyle(20, null, R.color.kf_sfc_color_60636D, null)
                cancelButton?.setTitleColor(R.color.kf_sfc_color_60636D)
            }
        } else {
            cancelButton?.visibility = View.GONE
        }

        // Entry 1 goes through the same steps for the confirm button.
        item = KFSFCArrayUtils.getItem(data.inviteButtonList, 1)
        if (item != null) {
            confirmButton?.visibility = View.VISIBLE
            confirmButton?.setTitle(data.inviteButtonList?.get(1)?.title)
            confirmButton?.setTitleSingleStyle()
            confirmButton?.setSubTitle(data.inviteButtonList?.get(1)?.subTitle)
            confirmButton?.setSubTitleStyle(null, null, R.color.kf_sfc_white_color, null)
            confirmButton?.setOnClickListener {
                if (com.didi.sdk.util.Utils.isFastDoubleClick()) return@setOnClickListener
                data.listener?.onClickButtonCallback(data.inviteButtonList?.get(1))
            }
            // isHighlight 为 0 时使用灰色描边样式
            if (data.inviteButtonList?.get(1)?.isHighlight == 0) {
                confirmButton?.setCustomBackgroundDrawable(grayStrokeBg)
                confirmButton?.setSubTitleStyle(20, null, R.color.kf_sfc_color_60636D, null)
                confirmButton?.setTitleColor(R.color.kf_sfc_color_60636D)
            }
        } else {
            confirmButton?.visibility = View.GONE
        }

    }

}
