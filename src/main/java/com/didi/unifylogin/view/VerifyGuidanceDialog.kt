/*
 * Shows a modal account-verification prompt with a title, body text, two buttons and a close icon,
 * and reports each tap to an OnClickListener. Texts are given beforehand through newInstance or
 * setAllTexts, which keep a value only when it is non-empty. When the view is created, initView
 * fills any field that is still null from string resources, and initData then writes the fields
 * into the views. Touching outside, cancel and the back key are all disabled, so none of them
 * dismisses the dialog.
 */
package com.didi.unifylogin.view

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.didi.one.unifylogin.login.R
import com.didi.sdk.view.SimplePopupBase
import com.didi.unifylogin.utils.highLight

import kotlin.jvm.JvmStatic

/**
 * 身份识别弹窗
 */
class VerifyGuidanceDialog : SimplePopupBase() {

    /**
     * Each field is null until set by setAllTexts or defaulted in initView.
     */
    private var title: String? = null
    private var content: String? = null
    private var confirmText: String? = null
    private var reRegisterText: String? = null
    /**
     * This listener is optional; with none set, taps on the close icon and the buttons do nothing.
     */
    private var clickListener: VerifyGuidanceDialog.OnClickListener? = null

    override fun getLayout(): Int {
        return R.layout.dialog_verify_guidance
    }

    /**
     * Fills only fields that are still null, so texts supplied earlier through setAllTexts win
     * over the resource defaults. requireContext means this must run while the dialog is attached.
     */
    override fun initView() {
        if (title == null) title = requireContext().getString(R.string.login_account_verification_title)
        if (content == null) content = requireContext().getString(R.string.login_account_verification_content)
        if (confirmText == null) confirmText = requireContext().getString(R.string.login_account_verification_confirm)
        if (reRegisterText == null) reRegisterText = requireContext().getString(R.string.login_account_verification_reregister)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Returning true for the back key consumes it, so back does nothing; other keys are not
        // consumed.
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ivClose: ImageView? = view.findViewById(R.id.verify_iv_close)
        ivClose?.setOnClickListener { clickListener?.onClose(this) }

        val btnConfirm: Button? = view.findViewById(R.id.btn_verify_confirm_account)
        btnConfirm?.setOnClickListener { clickListener?.onConfirmAccount(this) }

        val btnReRegister: Button? = view.findViewById(R.id.btn_verify_re_register)
        btnReRegister?.setOnClickListener { clickListener?.onReRegister(this) }
        // initView must run before initData, so that null fields are replaced by defaults before
        // they are written into the views.
        initView()
        initData(view)
    }

    private fun initData(view: View) {
        val tvTitle = view.findViewById<TextView>(R.id.verify_tv_title)
        val tvContent = view.findViewById<TextView>(R.id.verify_tv_content)
        val btnConfirm = view.findViewById<Button>(R.id.btn_verify_confirm_account)
        val btnReRegister = view.findViewById<Button>(R.id.btn_verify_re_register)
        tvTitle.text = title
        tvContent.highLight(content)
        btnConfirm.text = confirmText
        btnReRegister.text = reRegisterText
    }

    fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    interface OnClickListener {
        fun onConfirmAccount(dialog: VerifyGuidanceDialog)
        fun onReRegister(dialog: VerifyGuidanceDialog)
        fun onClose(dialog: VerifyGuidanceDialog)
    }

    /**
     * The default arguments read the current fields, so omitted arguments keep what is already
     * set. Null or empty arguments are ignored, e.g. setAllTexts(title = "") leaves the title
     * unchanged. Returns this so calls can be chained.
     */
    fun setAllTexts(title: String? = this.title,
                    content: String? = this.content,
                    confirmText: String? = this.confirmText,
                    reRegisterText: String? = this.reRegisterText
    ): VerifyGuidanceDialog {
        if (title != null && title.isNotEmpty()) this.title = title
        if (content != null && content.isNotEmpty()) this.content = content
        if (confirmText != null && confirmText.isNotEmpty()) this.confirmText = confirmText
        if (reRegisterText != null && reRegisterText.isNotEmpty()) this.reRegisterText = reRegisterText
        return this
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String?,
                        content: String?,
                        confirmText: String?,
                        reRegisterText: String?): VerifyGuidanceDialog {
            // Each null or empty argument is left null here for initView to fill from resources.
            return VerifyGuidanceDialog().setAllTexts(title, content, confirmText, reRegisterText)
        }
    }
}
