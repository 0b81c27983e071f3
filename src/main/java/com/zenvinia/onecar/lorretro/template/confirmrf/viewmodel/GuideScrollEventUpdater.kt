/*
 * Turns a visibility flag and an icon list into a guide scroll event and posts it to the view
 * model's guideScrollEventData. When visible, it builds an event carrying the stored guide content
 * and the icons; when hidden, it uses the gone event.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel

import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorGuideScrollMoreEvent

private class GuideScrollEventUpdater(
    private val guideContent: String?,
    private val viewModel: KFRefactorEstimatePlatformViewModel
) : (Boolean, List<String>?) -> Unit {

    override fun invoke(isVisible: Boolean, hasContentList: List<String>?) {
        val value = if (isVisible) {
            KFRefactorGuideScrollMoreEvent.GuideViewVisibleEvent(
                guideContent = guideContent,
                guideIconList = hasContentList
            )
        } else {
            KFRefactorGuideScrollMoreEvent.GuideViewGoneEvent
        }
        // Returns early when the new event equals the current value of guideScrollEvent.
        if (value == viewModel.guideScrollEvent.value) {
            return
        }
        viewModel.guideScrollEventData.value = value
    }

}
