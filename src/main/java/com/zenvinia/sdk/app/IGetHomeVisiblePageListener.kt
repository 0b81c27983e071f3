package com.zenvinia.sdk.app

import androidx.fragment.app.Fragment

/**
 * 获取首页中当前可视区域Fragment的实例
 */
interface IGetHomeVisiblePageListener {
    /**
     * 获取首页中当前可视区域Fragment的实例
     */
    val visiblePage: Fragment?
}
