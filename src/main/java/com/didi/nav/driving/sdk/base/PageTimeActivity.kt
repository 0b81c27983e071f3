/*
 * Base activity that hands its lifecycle to a PageTimePresenter, which times how long the page is
 * shown and reports it. The presenter is given this activity as its IPageTimeAbility, so
 * subclasses supply the page ids and report flag. The manual enter and exit methods let a subclass
 * take over timing.
 */
package com.didi.nav.driving.sdk.base

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

/**
 * Activity 页面耗时统计通用基类
 * 当页面进入 onStart 时自动开始计时，onStop 时自动上报页面耗时
 */
abstract class PageTimeActivity : FragmentActivity(), IPageTimeAbility {

    private var mPresenter: PageTimePresenter? = null

    /**
     * 获得页面展示耗时，单位毫秒（ms）
     */
    fun getPageShowTime(): Long = mPresenter?.getPageShowTime() ?: -1L

    /**
     * 手动触发页面开始计时
     */
    fun manualPageEnter() {
        mPresenter?.manualPageEnter()
    }

    /**
     * 手动触发页面进行退出并且上报耗时
     */
    fun manualPageExit() {
        mPresenter?.manualPageExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter exists only after onCreate, so calling the manual methods earlier does
        // nothing and getPageShowTime returns -1.
        mPresenter = PageTimePresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the presenter's reference to this activity; a later report then goes out with
        // empty page ids.
        mPresenter?.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        mPresenter?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mPresenter?.onStop()
    }
}
