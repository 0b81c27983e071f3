/*
 * Models the scroll-more guide's events as a sealed hierarchy: the guide becoming visible, gone or
 * clicked, or a booking being selected.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.action

sealed class GuideScrollMoreEvent{
    object GuideViewVisibleEvent: GuideScrollMoreEvent()
    object GuideViewGoneEvent: GuideScrollMoreEvent()
    object OnGuideViewClick : GuideScrollMoreEvent()
    class SelectBookingEvent protected constructor(): GuideScrollMoreEvent(){
        var index: Int = 0
            private set

        /**
         * Compares by index alone, as data-class equality would, and hashCode below uses the same
         * index so equal events hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is SelectBookingEvent && index == other.index
        }

        override fun hashCode(): Int {
            return index.hashCode()
        }

        override fun toString(): String {
            return "SelectBookingEvent(index=$index)"
        }
    }
}
