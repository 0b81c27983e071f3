package com.zenvinia.sdk.app.launch.legal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.util.WindowUtil
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam
import com.didichuxing.apollo.sdk.Apollo
import com.zenvinia.rider.R
import com.zenvinia.sdk.app.launch.MaxHeightScrollView
import com.zenvinia.sdk.app.launch.PolicyWebActivity
import com.zenvinia.sdk.business.lawpop.view.HighlightUtil
import com.zenvinia.sdk.widget.KFreeDialog

import kotlin.jvm.JvmStatic

/**
 * 特殊条款内容协议二次确认弹窗
 */
object LegalCheckDialog {
    // 是否临时禁用，一个进程内生效
    private var suppressed = false

    /**
     * 临时禁止弹窗
     */
    @JvmStatic
    fun suppress() {
        suppressed = true
    }

    /**
     * 根据apollo配置文件
     */
    @JvmStatic
    fun show2(activity: FragmentActivity) {
        val toggle = Apollo.a("kf_passenger_legal_config")
        if (toggle.b()) {
            val localVersion = SystemUtils.getSharedPreferences(activity).getInt("key_legal_double_check", 0)
            val version = toggle.c().a("version",0)
            if (suppressed) return
            if (version > localVersion) {
                val title = toggle.c().a("title","")
                val content = toggle.c().a("content", "")
                val link = toggle.c().a("link", "")
                val childLink = toggle.c().a("child_link", "")
                val updateMsg = toggle.c().a("update_msg", "")
                show(activity, title, content, link, childLink, updateMsg, version)
            }
        }
    }

    private fun show(
        activity: FragmentActivity,
        title: String,
        content: String,
        link: String,
        childLink: String,
        updateMsg: String,
        version: Int
    ) {
        val layout = LayoutInflater.from(activity).inflate(R.layout.layout_kf_legal_check, null)
        layout.findViewById<MaxHeightScrollView>(R.id.content_scroll_view)
            .setMaxHeight(WindowUtil.c(activity) / 3)
        layout.findViewById<TextView>(R.id.tv_update_msg).text = updateMsg
        layout.findViewById<TextView>(R.id.tv_legal_title).text = title
        val replaceContent = content.replace("", "\n")
        layout.findViewById<TextView>(R.id.tv_legal_content).text =
            HighlightUtil.highlight(replaceContent)
        // 第一个用户协议
        layout.findViewById<TextView>(R.id.privacy_policy_link_tv)
            .setOnClickListener {PolicyWebActivity.start(activity,link, "","","")}
        // 拆分出来的链接
        layout.findViewById<TextView>(R.id.privacy_policy_link_tv_2)
            .setOnClickListener { PolicyWebActivity.start(activity,childLink, "","","")}
        val agree = activity.getString(R.string.privacy_policy_agree)
        val dialog =
            KFreeDialog.create(activity, layout, activity.getString(R.string.privacy_policy_disagree),
                FreeDialogParam.OnClickListener {
                    _, _ -> activity.finish()
                }, agree,FreeDialogParam.OnClickListener { freeDialog: FreeDialog, _: View ->
                    saveVersion(activity, version)
                    freeDialog.dismiss()
                })
        dialog.show(activity.supportFragmentManager, "")
    }

    private fun saveVersion(context: Context, version: Int) {
        SystemUtils.getSharedPreferences(context).edit().putInt("key_legal_double_check", version).apply()
    }
}
