/*
 * Builds the ordered entry list for the sidebar settings screen. Entries are added in display
 * order through addItem, several only when b() on their Apollo.a handle returns true. Titles,
 * links and version text come from resources, experiment params, LawPopDialogManager and
 * SidebarComponentConfig. Entries parsed from a JSON param are appended last.
 */
package com.zenvinia.sdk.sidebar.setup

import android.content.Context
import com.didi.sdk.util.SystemUtil
import com.didichuxing.apollo.sdk.Apollo
import com.zenvinia.rider.R
import com.zenvinia.sdk.business.lawpop.LawPopDialogManager
import com.zenvinia.sdk.sidebar.account.SidebarComponentConfig
import com.kf.universal.base.utils.JsonUtil

class SettingConfig {

    /**
     * Reused across calls and returned directly, so each call to getSettingItems clears and
     * refills the same list an earlier caller received.
     */
    private val items: MutableList<SettingItem> = mutableListOf()

    /**
     * Creates a fresh SettingItem, lets the block set its fields, then appends it, so the order of
     * calls is the display order.
     */
    private inline fun addItem(build: (SettingItem) -> Unit) {
        items.add(SettingItem().apply(build))
    }

    fun getSettingItems(context: Context): List<SettingItem> {
        // Cleared first so that a second call does not append a second copy of every entry.
        items.clear()
        addItem {
            it.title = "账号安全"
            it.cmdId = SettingCommand.ACCOUNT
        }
        val kf_sign_entrance = Apollo.a("kf_sign_entrance")
        if (kf_sign_entrance.b()) {
            addItem {
                it.title = "支付设置"
                it.cmdId = SettingCommand.PAYMENT_SIGN
            }
        }
        val kf_setting_notification = Apollo.a("kf_setting_notification")
        if (kf_setting_notification.b()) {
            addItem {
                it.title = "新消息通知设置"
                it.cmdId = SettingCommand.NOTIFICATION
            }
        }
        addItem {
            it.title = "常用地址"
            it.cmdId = SettingCommand.ADDRESS
        }
        addItem {
            it.title = context.getString(R.string.law_policy_link_text)
            it.cmdId = SettingCommand.LAW
            val legalH5Url = LawPopDialogManager.getLegalH5Url()
            // A non-blank legal URL from LawPopDialogManager wins, and the privacy entry below
            // uses that same URL; a null or blank one falls back to the h5_legacy config URL.
            it.link = if (legalH5Url.isNullOrBlank()) SidebarComponentConfig.getUrl("h5_legacy") else legalH5Url
        }
        addItem {
            it.title = context.getString(R.string.privacy_policy_setting_link_text)
            it.cmdId = SettingCommand.PRIVACY
            val legalH5Url = LawPopDialogManager.getLegalH5Url()
            it.link = if (legalH5Url.isNullOrBlank()) SidebarComponentConfig.getUrl("h5_privacy") else legalH5Url
        }
        addItem {
            it.title = "计价规则"
            it.cmdId = SettingCommand.PRICE_RULE
            it.link = SidebarComponentConfig.getUrl("h5_price_rule")
        }

        val kfSettingFeedback = Apollo.a("webapp_kf_setting_passenger_rule")
        if (kfSettingFeedback.b()) {
            addItem {
                // Title and link come from experiment params, and a missing title falls back to
                // the default empty string.
                it.title = kfSettingFeedback.experiment.getParam("passenger_rule_title", "") as String
                it.cmdId = SettingCommand.PASSENGER_RULE
                it.link = kfSettingFeedback.experiment.getParam("passenger_rule_jumpurl", "") as String?
            }
        }

        val kf_setting_feedback = Apollo.a("kf_setting_feedback")
        if (kf_setting_feedback.b()) {
            addItem {
                it.title = "我要反馈"
                it.cmdId = SettingCommand.FEEDBACK
            }
        }
        addItem {
            it.title = "权限管理"
            it.cmdId = SettingCommand.PERMISSION_SETTING
        }
        addItem {
            it.title = "关于软件"
            it.cmdId = SettingCommand.ABOUT
        }
        addItem {
            it.title = "版本更新"
            it.cmdId = SettingCommand.UPDATE
            var versionInfo = "V" + com.didi.sdk.util.Utils.getVersionName(context) + "_" +SystemUtil.getVersionCode()
            val channel = com.didi.sdk.util.Utils.getChannelId(context)
            // Example: version name 5.1.0, code 120 and channel abc give V5.1.0_120_abc; a blank
            // channel or the literal text null leaves V5.1.0_120.
            versionInfo = if (channel.isNullOrBlank() || channel == "null") {
                versionInfo
            } else {
                versionInfo + "_" + com.didi.sdk.util.Utils.getChannelId(context)
            }
            it.desc = versionInfo
        }

        // Runs after all fixed entries, so entries from the JSON list always come last.
        addRuleEntranceItems(items)
        return items
    }

    // Appends extra entries delivered as a JSON list in the toggle's experiment params.
    private fun addRuleEntranceItems(list: MutableList<SettingItem>) {
        val toggle = Apollo.a("kf_passenger_setting_double_check_list")
        if (!toggle.b()) {
            return
        }

        val listStr = toggle.experiment.getParam("rule_entrance_list", "") as String?
        if (listStr.isNullOrBlank()) {
            return
        }
        // A parse failure is printed and swallowed, and the fixed entries are still returned.
        try {
            val ruleList = JsonUtil.jsonToList(listStr, SettingItem::class.java)
            if (!ruleList.isNullOrEmpty()) {
                list.addAll(ruleList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
