/*
 * Keeps the menu tabs in step with the home card view model's tab LiveData and decides which tab
 * is selected. The observer set up in bindViewModel applies a new list at once while isResumed is
 * true, and otherwise parks it in pendingUpdate. onRefresh clears isResumed and onSaveState sets
 * it again, then either applies the parked list or moves the selection to the tab whose id equals
 * cardViewModel's bgUrl. onTabsLoaded picks an index by priority, emits UpdateTab and notifies the
 * tab change. Listeners subscribed in onInit and removed in onPreDestroy switch to the "book" tab
 * on booking diversion events.
 */
package com.zenvinia.onecar.lorretro.component.menutab

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.formaddress.RouteSugParams
import com.zenvinia.onecar.lorretro.component.homecard.model.HomeCardViewModel
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.listsEqual
import com.zenvinia.sdk.misconfig.model.TabInfo

open class MenuTabPresenter(compParams: ComponentParams) : BaseMenuTabPresenter(compParams) {

    /**
     * Kept so that onPreDestroy can remove the same observer instance from the LiveData.
     */
    private var tabObserver: Observer<List<TabInfo>>? = null

    /**
     * Set by a booking diversion event so that the next onTabsLoaded prefers the "book" tab;
     * onTabsLoaded clears it again.
     */
    private var forceSelectBook: Boolean = false

    /**
     * The index last emitted in UpdateTab; onSaveState compares against it so that an unchanged
     * selection is not emitted again.
     */
    private var selectedIndex = 0

    private val formStore by lazy { FormStore.getInstance() }

    /**
     * While this is false, each incoming tab list is deferred to pendingUpdate instead of being
     * applied.
     */
    private var isResumed = true

    /**
     * The first value tells whether a deferred list exists. Only the latest deferred list is kept,
     * because each new one overwrites the previous one.
     */
    private var pendingUpdate: Pair<Boolean, List<TabInfo>?> = false to null

    override fun bindViewModel(owner: LifecycleOwner, viewModel: HomeCardViewModel) {
        super.bindViewModel(owner, viewModel)
        tabObserver = object : Observer<List<TabInfo>> {
            override fun onChanged(tabList: List<TabInfo>) {
                handleTabs(tabList)
            }

            private fun handleTabs(tabList: List<TabInfo>) {
                LogUtil.logDebug("MenuTab observer $tabList, ${this@MenuTabPresenter}")
                if (isResumed) {
                    // An identical list delivered again causes no setTabList call.
                    if (!listsEqual(this@MenuTabPresenter.tabList, tabList)) {
                        setTabList(tabList)
                    }
                } else {
                    pendingUpdate = true to tabList
                }
            }
        }.also {
            viewModel.tabListLiveData.observe(owner, it)
        }
    }

    override fun showTabs(tabList: List<TabInfo>?) {
        super.showTabs(tabList)
        selectedIndex = 0
    }

    override fun onTabsLoaded(tabList: List<TabInfo>) {
        // Priority: "book" when forced, then the tab whose tabId equals bgUrl, then the first tab
        // with isSelected == 1, then 0. For example, with tabs [now, book, airport] and bgUrl
        // "airport" the result is 2; with bgUrl null and book flagged the result is 1.
        var selectedIndex = if (forceSelectBook) {
            tabList.indexOfFirst {
                it.tabId == "book"
            }
        } else if (cardViewModel?.bgUrl != null) {
            tabList.indexOfFirst {
                it.tabId == cardViewModel?.bgUrl
            }
        } else {
            -1
        }
        if (selectedIndex < 0) {
            selectedIndex = tabList.indexOfFirst { it.isSelected == 1 }
        }
        if (selectedIndex < 0) {
            selectedIndex = 0
        }

        // The force flag is used once and is cleared whichever tab was chosen.
        forceSelectBook = false
        this.selectedIndex = selectedIndex
        emitState(MenuTabState.UpdateTab(tabList, selectedIndex))
        // Requires a non-empty list, since the fallback index 0 must exist.
        notifyTabChanged(tabList[selectedIndex].tabId)
    }

    override fun onRefresh() {
        super.onRefresh()
        // From now until onSaveState, observed tab lists are deferred.
        isResumed = false
    }

    override fun onSaveState(savedInstanceState: Bundle?) {
        super.onSaveState(savedInstanceState)
        isResumed = true
        val (hasPendingUpdate, pendingTabList) = pendingUpdate
        // Cleared before the branches so that the pending slot is empty whichever path follows.
        pendingUpdate = false to null
        // A deferred list equal to the current one is dropped, and the code falls through to the
        // bgUrl realignment.
        if (hasPendingUpdate && !listsEqual(tabList, pendingTabList)) {
            setTabList(pendingTabList)
            pendingUpdate = false to null
            return
        }

        if (tabList.isNullOrEmpty()) return
        // indexOfFirst gives -1 when no tab id matches bgUrl, and the next check turns that into
        // no change.
        val index = tabList!!.indexOfFirst { it.tabId == cardViewModel?.bgUrl }
        if (index < 0 || index >= tabList!!.size) return
        // Emits and notifies only when the bgUrl tab differs from the recorded selection.
        if (selectedIndex != index) {
            selectedIndex = index
            emitState(MenuTabState.UpdateTab(tabList!!, index))
            notifyTabChanged(tabList!![index].tabId)
        }
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        tabObserver?.also {
            // Nothing is removed when no observer was registered or no view model is bound.
            cardViewModel?.tabListLiveData?.removeObserver(it)
        }
        unsubscribeEvents()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        subscribeEvents()
    }

    /**
     * Selects the "book" tab when a booking diversion event arrives; if the tabs are not
     * loaded yet, the selection is applied once they are.
     */
    private val bookingDiversionListener =
        BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> { key, value ->
            forceSelectBook = true
            // When no tabs are loaded yet, the flag stays true so that onTabsLoaded selects "book"
            // later.
            if (tabList.isNullOrEmpty()) return@OnEventListener
            val pos = tabList?.indexOfFirst {
                it.tabId == "book"
            } ?: -1
            // On success the flag stays set, so the next onTabsLoaded also prefers "book".
            // Otherwise it is cleared below.
            if (pos >= 0 && tabList!![pos].tabId != formStore.departTime) {
                selectTab(pos, false)
                return@OnEventListener
            }
            forceSelectBook = false
        }

    private val routeSugEndListener =
        BaseEventPublisher.OnEventListener<RouteSugParams> { _, value ->
            if (value.isNewUser) {
                val pos = tabList?.indexOfFirst {
                    it.tabId == "book"
                } ?: -1
                if (pos >= 0 && tabList!![pos].tabId != formStore.departTime) {
                    selectTab(pos, false)
                }
            }
        }

    private fun subscribeEvents() {
        // The key must match the one published by MenuTabSchemeProcessor.
        BaseEventPublisher.getInstance().subscribe(
            "event_booking_diversion",
            bookingDiversionListener
        )
        subscribeEvent(
            "event_route_to_sug_end",
            routeSugEndListener
        )
    }

    private fun unsubscribeEvents() {
        BaseEventPublisher.getInstance().unsubscribe(
            "event_booking_diversion"
        )
        unsubscribeEvent(
            "event_route_to_sug_end",
            routeSugEndListener
        )
    }

}
