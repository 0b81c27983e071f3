package com.zenvinia.sdk.app.navigation

import android.net.Uri

/**
 * Both lookups may return null when no DRN bundle address applies.
 */
interface IKFPageNewVersionDelegate {

    /**
     * 获取主菜单页面的 DRN bundle 地址
     */
    fun getMainMenuDrnBundleUrl(uri: Uri): String?

    /**
     * 获取主流程页面的 DRN bundle 地址
     */
    fun getMainFlowDrnBundleUrl(uri: Uri): String?
}
