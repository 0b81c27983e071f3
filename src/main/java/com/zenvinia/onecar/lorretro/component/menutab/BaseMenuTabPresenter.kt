/*
 * Base presenter for a menu tab bar. It takes a tab list, decides whether the bar is shown, and
 * turns a chosen tab into a tab id that other components share. Each tab change writes the id to
 * FormStore.departTime, publishes event_menu_tab_changed and logs a tracking event. Subclasses
 * hook in through bindViewModel and onTabsLoaded. Intents from the view arrive as MenuTabIntent
 * and go through selectTab as clicks.
 */
package com.zenvinia.onecar.lorretro.component.menutab

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.homecard.model.HomeCardViewModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.misconfig.model.TabInfo

open class BaseMenuTabPresenter(compParams: ComponentParams) : StatePresenter<Any, MenuTabState>(compParams) {

    /**
     * Resolved on first use; in this class that is the first notifyTabChanged call.
     */
    private val formStore: FormStore by lazy { FormStore.getInstance() }

    protected var tabList: List<TabInfo>? = null
        private set
    protected var cardViewModel: HomeCardViewModel? = null

    protected fun getActionObserver() = cardViewModel

    protected fun initScopes() = tabList

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        // Without a FragmentActivity context no view model is bound, so cardViewModel stays null
        // and the bgUrl updates below are skipped.
        val activity = context as? FragmentActivity ?: return
        cardViewModel = ViewModelProviders.of(activity).get(HomeCardViewModel::class.java).also {
            cardViewModel = it
            bindViewModel(activity, it)
        }
    }

    override fun handleIntent(componentIntent: Any) {
        val intent = componentIntent as MenuTabIntent
        handleIntent(intent)
    }

    fun setTabList(list: List<TabInfo>?) {
        tabList = list
        // Zero or one tab takes the hidden path: a single tab with id book hides the bar and still
        // selects book. Two or more tabs go to onTabsLoaded.
        if (list.isNullOrEmpty() || list.size == 1) {
            showTabs(list)
        } else {
            onTabsLoaded(list)
        }
    }

    open fun showTabs(list: List<TabInfo>?) {
        emitState(MenuTabState.HideView)
        // A null or empty list falls back to the id now.
        val tabId = list?.getOrNull(0)?.tabId ?: "now"
        notifyTabChanged(tabId)
        cardViewModel?.bgUrl = null
    }

    /**
     * 初始化tab
     */
    open fun bindViewModel(owner: LifecycleOwner, viewModel: HomeCardViewModel) {

    }

    open fun onTabsLoaded(tabList: List<TabInfo>) {

    }

    private fun handleIntent(intent: MenuTabIntent) {
        selectTab(intent.selectedIndex, true)
    }

    open fun selectTab(index: Int, isClick: Boolean) {
        val initScopes = initScopes() ?: return
        // An index at or past the end is ignored: with 3 tabs, index 3 returns without any event.
        if (initScopes.isEmpty() || index >= initScopes.size) {
            return
        }
        val tab = initScopes[index]
        // bgUrl holds the selected tab id, and ConfirmMenuTabPresenter.onTabsLoaded reads it back
        // to restore the selection.
        cardViewModel?.bgUrl = tab.tabId
        notifyTabChanged(tab.tabId)
        LorreTroOmegaHelper.trackEventWithParam("kf_home_reservetab_ck", "bubble_tab", tab.tabId)
    }

    fun updateTab(index: Int, needRefresh: Boolean = false) {
        selectTab(index, needRefresh)
        // Selection runs before the state is emitted. This requires setTabList to have stored a
        // non-null list.
        emitState(MenuTabState.UpdateTab(initScopes()!!, index))
    }

    fun notifyTabChanged(tabId: String) {
        LogUtil.logDebugRemote("MenuTab current $tabId")

        formStore.departTime = tabId

        publishEvent("event_menu_tab_changed", tabId)
        LorreTroOmegaHelper.trackEventWithParam("kf_home_reservetab_sw", "bubble_tab", tabId)
    }
}
