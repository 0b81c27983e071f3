/*
 * Times how long a page stays visible and sends the duration through DrivingOmega.trackPageEx.
 * onStart and showing via onHiddenChanged record a start time; onStop and hiding report the
 * elapsed time. A hidden flag keeps onStart and onStop from acting while a fragment is hidden.
 * manualPageExit reports at once and sets MANUAL_EXIT, which blocks every later automatic report
 * until manualPageEnter sets MANUAL_ENTER again. Durations under 500 ms, or with no valid start,
 * are dropped.
 */
package com.didi.nav.driving.sdk.base

import com.didi.nav.driving.sdk.base.utils.DrivingOmega

/**
 * 页面耗时统计 PageTimePresenter
 * 当页面进入 enter 时自动开始计时，exit 时自动上报页面耗时
 */
internal class PageTimePresenter(private var pageAbility: IPageTimeAbility?) {

    companion object {
        const val TAG = "PageTimePresenter"

        /**
         * 无效的耗时
         */
        const val INVALID_TIME = -1L

        /**
         * 页面最小的耗时，低于这个时间视为无效
         */
        const val MIN_PAGE_DURATION = 500
    }

    /**
     * Source-only annotation that groups the Int state constants below; it adds no checks at run
     * time.
     */
    @MustBeDocumented
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
    @Retention(AnnotationRetention.SOURCE)
    annotation class State {
        companion object {
            const val NONE = 0x0000

            // 被手动触发下进入
            const val MANUAL_ENTER = 0x0001

            // 被手动触发下退出
            const val MANUAL_EXIT = 0x0002
        }
    }

    // 当前状态，默认为 NONE
    private var state = State.NONE

    // 页面隐藏标识
    private var hidden = false

    // 页面开始计时的时间
    private var pageStartTime = INVALID_TIME

    fun onDestroy() {
        pageAbility = null
    }

    fun onStart() {
        // While hidden the start time is left alone; onHiddenChanged(false) sets it when the page
        // is shown again.
        if (!hidden) {
            pageStartTime = System.currentTimeMillis()
        }
    }

    fun onStop() {
        if (!hidden) {
            reportPage()
        }
    }

    /**
     * 当使用 fragment 托管页面隐藏改变事件
     */
    fun onHiddenChanged(hidden: Boolean) {
        this.hidden = hidden
        if (hidden) {
            reportPage()
        } else {
            pageStartTime = System.currentTimeMillis()
        }
    }

    fun manualPageEnter() {
        // 手动模式下强制修改开始时间，与 enter 时间保持一致
        pageStartTime = System.currentTimeMillis()
        // 切换模式
        state = State.MANUAL_ENTER
    }

    fun manualPageExit() {
        // 手动模式下退出屏幕，并且退出时间为当前，进行页面耗时统计
        reportPage()
        // 切换模式
        state = State.MANUAL_EXIT
    }

    private fun reportPage() {
        val diffTime = getPageShowTime()
        // 在手动模式下，此处不进行上报，因为在 exit 已经强制上报了
        // 页面时间无效情况下也无法上报
        if (state == State.MANUAL_EXIT || diffTime < MIN_PAGE_DURATION) {
            return
        }
        // 未设置页面能力时，放行上报
        if (pageAbility == null || pageAbility!!.isReportOmega()) {
            DrivingOmega.trackPageEx(
                hashCode().toString(),
                pageAbility?.getPageId() ?: "",
                pageAbility?.getReferPageId() ?: "",
                diffTime,
                pageAbility?.getPageExitOmegaParams()
            )
        }
    }

    /**
     * 页面耗时统计，单位毫秒（ms）
     */
    fun getPageShowTime(): Long {
        val currentTime = System.currentTimeMillis()
        // A clock that reads earlier than the start gives INVALID_TIME instead of a negative
        // duration.
        return if (currentTime >= pageStartTime && pageStartTime != INVALID_TIME) {
            currentTime - pageStartTime
        } else INVALID_TIME
    }

}
