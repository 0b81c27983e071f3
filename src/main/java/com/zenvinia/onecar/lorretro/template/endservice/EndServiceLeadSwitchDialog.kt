/*
 * Builds and shows a two-button prompt from a server message. It inflates the layout, logs an
 * exposure event, and fills the icon, title, subtitle and button labels, with default labels for
 * the buttons. It then reports through the optional callback which button closed the dialog.
 */
package com.zenvinia.onecar.lorretro.template.endservice

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.view.dialog.FreeDialog
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.template.endservice.model.LeadMsgSwitchResponse
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.sdk.widget.KFreeDialog

object EndServiceLeadSwitchDialog {
    @JvmStatic
    fun create(context: Context, msg: LeadMsgSwitchResponse.EndPopDialog?, dismissCallBack:((pressPositive:Boolean) -> Unit)? = null) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_end_lead_switch, null)
        val tvTitle = view.findViewById<TextView>(R.id.title)
        val ivIcon = view.findViewById<ImageView>(R.id.iv_header_bg)
        val tvSubTitle = view.findViewById<TextView>(R.id.sub_title)
        val tvSwitchCancel = view.findViewById<TextView>(R.id.button_left)
        val tvSwitchGoTo = view.findViewById<TextView>(R.id.button_right)
        LorreTroOmegaHelper.trackEvent("kf_message_push_popup_sw", mapOf("popup_type" to 1))

        //添加弹框icon
        if (!TextUtils.isEmpty(msg?.icon)) {
            ivIcon.visibility = View.VISIBLE
            ConstantKit.loadImage(context, msg?.icon, ivIcon)
        } else {
            ivIcon.visibility = View.GONE
        }
        tvTitle.text = msg?.title
        tvSubTitle.text = msg?.content
        tvSwitchCancel.setTextOrDefault(msg?.leftBtn, "残忍拒绝")
        tvSwitchGoTo.setTextOrDefault(msg?.rightBtn, "去开启")
        // The callback is invoked only from the two listeners below: the right button reports true
        // and the left reports false, each after dismissing.
        val dialog: FreeDialog = KFreeDialog.create(context, view, null, null, null, null)
        tvSwitchCancel.setOnClickListener {
            dialog.dismiss()
            dismissCallBack?.invoke(false)
        }
        tvSwitchGoTo.setOnClickListener {
            dialog.dismiss()
            dismissCallBack?.invoke(true)
        }
        // The cast requires context to be a FragmentActivity; any other Context throws here, after
        // the event has already been logged.
        dialog.show((context as FragmentActivity).supportFragmentManager, "")
    }
}
