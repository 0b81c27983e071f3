/*
 * Sealed guide events: shown with optional content and icons (both default null), hidden, clicked,
 * and click-enable changes carrying text and a flag.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.action

sealed class KFRefactorGuideScrollMoreEvent{

    data class GuideViewVisibleEvent(val guideContent: String? = null, val guideIconList : List<String>? = null) : KFRefactorGuideScrollMoreEvent()

    object GuideViewGoneEvent : KFRefactorGuideScrollMoreEvent()

    object OnGuideViewClick : KFRefactorGuideScrollMoreEvent()

    data class GuideViewClickEnableEvent(val text: String?, val enable: Boolean) : KFRefactorGuideScrollMoreEvent()

}
