/*
 * Confirm-page variant of the tab presenter. When bound, it reads the tab list already held in the
 * shared HomeCardViewModel and restores the previously chosen tab. It then reacts to three events.
 * A book guide event shows a guide over an unselected book tab, and a tab select or forced guide
 * event switches tabs through updateTab. A selection made as a click also requests a fresh
 * estimate.
 */
package com.zenvinia.onecar.lorretro.component.menutab

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.lorretro.component.homecard.model.HomeCardViewModel
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.sdk.misconfig.model.TabInfo
import com.zenvinia.travel.psnger.model.response.EstimateModel
import com.zenvinia.travel.psnger.model.response.EstimateTabGuide

class ConfirmMenuTabPresenter(compParam: ComponentParams) : BaseMenuTabPresenter(compParam) {

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        // These subscriptions are made after super.onInit, so the initial tab list from
        // bindViewModel is already in place.
        subscribeEvent("event_menu_tab_book_guide", bookGuideListener).autoRelease()
        subscribeEvent("event_menu_tab_select", tabSelectListener).autoRelease()
        subscribeEvent("event_menu_tab_book_force_guide_v2", forceGuideListener).autoRelease()
    }

    override fun bindViewModel(owner: LifecycleOwner, viewModel: HomeCardViewModel) {
        super.bindViewModel(owner, viewModel)
        // Only the current value is read, once; later changes to tabListLiveData are not observed
        // here.
        setTabList(viewModel.tabListLiveData.value)
    }

    override fun onTabsLoaded(tabList: List<TabInfo>) {
        super.onTabsLoaded(tabList)
        //没有指定当前tab/指定完之后没有该tab
        var currentIndex = tabList.indexOfFirst { it.tabId == getActionObserver()?.bgUrl }
        // Example: bgUrl holds book but the tabs are now and later, so indexOfFirst gives -1. The
        // tab flagged isSelected == 1 is then used, or index 0 if none is flagged.
        if (currentIndex < 0 || currentIndex >= tabList.size) {
            currentIndex = tabList.indexOfFirst { it.isSelected == 1 }
            if (currentIndex < 0) {
                currentIndex = 0
            }
        }
        emitState(MenuTabState.UpdateTab(tabList, currentIndex))
        // onTabsLoaded is reached only with two or more tabs, so index 0 is always valid here.
        notifyTabChanged(tabList[currentIndex].tabId)
    }

    private val bookGuideListener = object : BaseEventPublisher.OnEventListener<EstimateTabGuide.TabGuideInfo> {
        override fun onEvent(event: String, data: EstimateTabGuide.TabGuideInfo?) {
            //预约tab未选中时才展示引导
            val targetIndex = initScopes()?.indexOfFirst {
                it.tabId == "book" && it.isSelected == 0
            }
            if (targetIndex != null && targetIndex >= 0) {
                // This event must carry non-null data.
                emitState(MenuTabState.BookTabGuide(targetIndex, data!!))
            }
        }
    }

    private val tabSelectListener = object : BaseEventPublisher.OnEventListener<EstimateModel.EstimateTab> {
        override fun onEvent(event: String, data: EstimateModel.EstimateTab?) {
            val targetIndex = initScopes()?.indexOfFirst {
                it.tabId == data?.tabName
            }
            // A null payload or an unknown tabName gives -1, and nothing changes.
            if (targetIndex != null && targetIndex >= 0) {
                // true counts as a click, so an estimate request is published as well.
                updateTab(targetIndex, true)
            }
        }
    }

    private val forceGuideListener = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(event: String, data: BaseEventPublisher.NullEvent?) {
            val targetIndex = initScopes()?.indexOfFirst { it.tabId == "book" }
            if (targetIndex != null && targetIndex >= 0) {
                // false: switching to the book tab here does not request a new estimate.
                updateTab(targetIndex, false)
            }
        }
    }

    override fun selectTab(index: Int, isClick: Boolean) {
        super.selectTab(index, isClick)
        // Only click selections, from MenuTabIntent or tabSelectListener, publish
        // event_get_estimate, and only after the base selection has run.
        if (isClick) {
            publishEvent(
                    "event_get_estimate",
                    ConfirmPageEvent.EventEstimateParams()
            )
        }
    }
}
