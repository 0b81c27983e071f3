/*
 * Holds the event key for panel scroll-change Casper events.
 */
package com.zenvinia.onecar.lorretro.template.event

/** 面板 Casper 事件常量 */
object KFPanelCasperEvent {

    const val EVENT_KEY_SCROLL_CHANGE = "event_scroll_change"
}
