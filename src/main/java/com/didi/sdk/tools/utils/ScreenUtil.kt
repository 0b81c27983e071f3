/*
 * Reads screen measurements from the system Resources and caches the status bar height after its
 * first non-zero read.
 */
package com.didi.sdk.tools.utils

import android.content.res.Resources
import android.util.DisplayMetrics
import com.android.internal.R

/**
 * @desc: 屏幕相关工具类
 */
class ScreenUtil private constructor() {
    companion object {
        private var _statusBarHeight = 0
        @JvmStatic
        val statusBarHeight: Int
            get() {
                // Zero marks the cache as empty, so a reported height of 0 is read again from the
                // system on every call.
                if (_statusBarHeight == 0) {
                    // 初始化
                    _statusBarHeight = Resources.getSystem().getDimensionPixelSize(R.dimen.status_bar_height)
                    return _statusBarHeight
                }
                return _statusBarHeight
            }

        fun getScreenHeight(): Int {
            val metrics: DisplayMetrics? = Resources.getSystem().getDisplayMetrics()
            return metrics?.heightPixels ?: 0
        }
    }

}
