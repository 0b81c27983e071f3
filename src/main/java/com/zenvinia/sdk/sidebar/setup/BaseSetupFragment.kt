/*
 * Base for settings-list screens that builds a list of setting entries, shows them in a ListView
 * through SettingListAdapter, and wires the title bar and logout button. onCreateView only binds
 * the views. onViewCreated then builds a fresh SettingConfig from fixed entries, entries gated by
 * remote toggles and optional JSON-defined entries, and attaches an adapter that reports
 * operations back to this fragment. Subclasses supply the title through getTitleText.
 * updateSettingItem later patches one entry and refreshes the list. businessContext must be set
 * before onViewCreated, which dereferences it with !!.
 */
package com.zenvinia.sdk.sidebar.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.util.TextUtil
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.omega.tracker.AutoTracker
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.app.IComponent
import com.zenvinia.sdk.sidebar.setup.adapter.SettingListAdapter
import com.zenvinia.sdk.sidebar.setup.store.SetupStore
import com.zenvinia.sdk.widget.TitleBar
import com.kf.universal.base.utils.JsonUtil

abstract class BaseSetupFragment : Fragment(), IComponent,
    SettingListAdapter.OnSettingListOperationListener {
    companion object {
        @JvmField
        val logger: Logger = LoggerFactory.a("BaseSetupFragment", "main")
    }
    /**
     * Stays null until onViewCreated, so updateSettingItem does nothing before then.
     */
    var adapter: SettingListAdapter? = null
    @JvmField
    var businessContext: BusinessContext? = null
    /**
     * The lateinit views are assigned in onCreateView; reading them earlier throws.
     */
    lateinit var descView: TextView
    /**
     * The same list object as the config's itemList, shared with the adapter.
     */
    var items: ArrayList<SettingItem>? = null
    lateinit var listView: ListView
    lateinit var logoutButton: TextView
    lateinit var titleBar: TitleBar

    /**
     * Updates only the first entry whose cmdId matches. For example, with two entries sharing a
     * command, only the earlier one changes. The desc is replaced only when TextUtil.b(str) is
     * false, while checked is always set to z. notifyDataSetChanged runs even when nothing
     * matched.
     */
    fun updateSettingItem(settingCommand: SettingCommand, str: String?, z: Boolean) {
        // Skipped when the fragment is detached, so late async results cannot touch a dead view.
        if (activity != null && isAdded) {
            val mAdaper = adapter
            if (mAdaper != null) {
                val itemList: ArrayList<SettingItem>? = mAdaper.dataList
                if (itemList != null) {
                    for (it in itemList) {
                        if (it == null || it.cmdId != settingCommand) {
                            continue
                        }
                        if (!TextUtil.b(str)) {
                            it.desc = str
                        }
                        it.checked = z
                        break
                    }
                    mAdaper.notifyDataSetChanged()
                }
            }
        }
    }

    final override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val inflate = layoutInflater.inflate(R.layout.f_normal_list, null as ViewGroup?)
        listView = inflate.findViewById(R.id.list_view)
        titleBar = inflate.findViewById(R.id.title_bar)
        logoutButton = inflate.findViewById(R.id.logout_button)
        descView = inflate.findViewById(R.id.desc)
        return inflate
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // A new config is built each time the view is created.
        val settingConfig = SettingConfig()
        val context = businessContext!!.context
        val configItems = settingConfig.itemList
        // Cleared first so the list holds only the entries added below.
        configItems.clear()
        with(settingConfig) {
            // Toggle-gated entries are added only when that toggle's a() returns true; the others
            // are always added, some built from the context.
            addItem(SettingConfigGet1)
            if(Apollo.a.b("kf_sign_entrance").a()) addItem(SettingConfigGet2_1)
            if(Apollo.a.b("kf_setting_notification").a()) addItem(SettingConfigGet3_1)
            addItem(SettingConfigGet4)
            addItem(SettingConfigGet5(context))
            addItem(SettingConfigGet6(context))
            addItem(SettingConfigGet7)
            // The same toggle object is passed to the entry it gates.
            val ruleToggle = Apollo.a.b("webapp_kf_setting_passenger_rule")
            if(ruleToggle.a()) addItem(SettingConfigGet8_1(ruleToggle))
            if(Apollo.a.b("kf_setting_feedback").a()) addItem(SettingConfigGet9_1)
            addItem(SettingConfigGet10)
            addItem(SettingConfigGet11)
            addItem(SettingConfigGet12)
            addItem(SettingConfigGet13(context))

            // Remote entries are appended after all fixed ones. A null or blank string, an empty
            // parsed list, or a parse exception leaves the list as it was.
            val doubleCheckToggle = Apollo.a.b("kf_passenger_setting_double_check_list")
            if(doubleCheckToggle.a()){
                doubleCheckToggle.b().h("rule_entrance_list", "")?.takeIf { it.isNotBlank() }?.let {
                    try {
                        JsonUtil.jsonToList(it, SettingItem::class.java)?.takeIf { it.isNotEmpty() }?.let {
                            configItems.addAll(it)
                        }
                    } catch (e: Exception) {
                        // Malformed remote entries are ignored.
                    }
                }
            }
        }
        items = configItems
        // The adapter receives the shared items list and reports operations to this fragment
        // through the listener interface.
        adapter = SettingListAdapter(items, activity, 8).apply {
                operationListener = this@BaseSetupFragment
            }
        listView.setAdapter(adapter)
        titleBar.setTitle(getTitleText())
        titleBar.setOnBackClickListener { businessContext?.navigation?.popBackStack() }
        // Logout delegates the confirmation dialog to the SetupStore singleton, passing the
        // business context.
        logoutButton.setOnClickListener { SetupStore.getInstance().showExitDialog(businessContext) }
        // Attaches the logout click event name to the button for automatic tracking.
        AutoTracker.a(logoutButton, "kf_setting_logOut_ck")
    }

    abstract fun getTitleText(): String?

    final override fun setBusinessContext(businessContext: BusinessContext?) {
        // Must run before onViewCreated, which reads businessContext!!.context.
        this.businessContext = businessContext
    }
}
