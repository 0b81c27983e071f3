/*
 * Keeps the privacy agreement flag and the visitor flag in default shared preferences, and builds
 * the bottom privacy dialog. The dialog's agree button commits the agreement flag before calling
 * the caller's callback. The reject button writes nothing itself, so callers mark visitor mode
 * through onEnterVisitorHome. Both flags read as false until they are written.
 */
package com.zenvinia.sdk.app.launch.manager

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.util.ApplicationCompat
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.app.launch.MaxHeightScrollView
import com.zenvinia.sdk.app.launch.PolicyWebActivity
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.widget.KFreeDialog

object PrivacyHandler {

    /**
     * Returns true once onEnterVisitorHome has stored the visitor flag in the same preferences.
     */
    fun isVisitor(context: Context): Boolean {
        val sharedPreferences = SystemUtils.getDefaultSharedPreferences(context)
        return sharedPreferences.getBoolean("privacy_policy_visitor_v2", false)
    }

    /**
     * Reads the flag written by agreePrivacyPolicy. It logs the preferences object and the
     * main-process check before the read and the result after it.
     */
    fun isAgreePrivacyPolicy(context: Context): Boolean {
        val isMainProcess = ApplicationCompat.isMainProcess(context)
        val sharedPreferences = SystemUtils.getDefaultSharedPreferences(context)
        SystemUtils.log(
            Log.INFO,
            "PrivacyHandler",
            "isAgreePrivacyPolicy() getPrivacySP $sharedPreferences, isMain=$isMainProcess",
            null
        )
        val isAgree = sharedPreferences.getBoolean("privacy_policy_ok", false)
        SystemUtils.log(Log.INFO, "PrivacyHandler", "isAgreePrivacyPolicy() return isAgree=$isAgree", null)
        return isAgree
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    fun showPrivacyPolicyDialog(
        context: Context,
        cancelAble: Boolean,
        rejectClick: () -> Unit,
        agreeClick: () -> Unit
    ): DialogFragment {
        // The view is inflated with no parent view and is later handed to KFreeDialog as the
        // dialog's content.
        val dialogCustomView = LayoutInflater.from(context).inflate(R.layout.dialog_law_pop_bottom, null)
        val maxHeightScrollView =
            dialogCustomView.findViewById<MaxHeightScrollView>(R.id.content_scroll_view)
        maxHeightScrollView.setMaxHeight(180.dp2px())
        val contentView = dialogCustomView.findViewById<TextView>(R.id.tv_legal_content)
        contentView.text = Html.fromHtml(context.getString(R.string.privacy_policy_content))
        val linkView = dialogCustomView.findViewById<TextView>(R.id.privacy_policy_link_tv)
        linkView.setOnClickListener { PolicyWebActivity.start(context, context.getString(R.string.privacy_policy_law_link_url), "", "", "") }
        val dialog = KFreeDialog.createPrivacyDialog(context, dialogCustomView, intArrayOf(16, 16, 0, 0))
        val leftBtn = dialogCustomView.findViewById<TextView>(R.id.privacy_policy_btn_left)
        // Reject dismisses the dialog and then runs the callback, without touching the agreement
        // flag.
        leftBtn.setOnClickListener { dialog.dismiss(); rejectClick() }
        val rightBtn = dialogCustomView.findViewById<TextView>(R.id.privacy_policy_btn_right)
        // The agreement is committed before the callback runs, so code in agreeClick already sees
        // isAgreePrivacyPolicy return true.
        rightBtn.setOnClickListener { agreePrivacyPolicy(context); dialog.dismiss(); agreeClick() }
        // When false, back presses and outside taps leave the dialog open.
        dialog.isCancelable = cancelAble
        return dialog
    }

    @JvmStatic
    fun onEnterVisitorHome(context: Context) {
        // commit writes synchronously, so the flag is on disk when this call returns.
        SystemUtils.getDefaultSharedPreferences(context).edit()
            .putBoolean("privacy_policy_visitor_v2", true)
            .commit()
        SystemUtils.log(Log.INFO, "PrivacyHandler", "enter visitor home", null)
    }

    @JvmStatic
    fun agreePrivacyPolicy(context: Context) {
        SystemUtils.getDefaultSharedPreferences(context).edit()
            .putBoolean("privacy_policy_ok", true)
            .commit()
        SystemUtils.log(Log.INFO, "PrivacyHandler", "agree privacy policy", null)
    }
}
