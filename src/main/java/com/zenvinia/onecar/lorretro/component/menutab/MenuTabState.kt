/*
 * The states the menu tab component emits: a tab list with its selected index, a guide for the tab
 * at guideIndex, and a signal to hide the view.
 */
package com.zenvinia.onecar.lorretro.component.menutab

import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.sdk.misconfig.model.TabInfo
import com.zenvinia.travel.psnger.model.response.EstimateTabGuide

sealed class MenuTabState : ComponentState {

    data class UpdateTab(val tabList: List<TabInfo>, val selectedIndex: Int) : MenuTabState()

    data class BookTabGuide(val guideIndex: Int, val tabGuideInfo: EstimateTabGuide.TabGuideInfo) : MenuTabState()

    object HideView : MenuTabState()

}
