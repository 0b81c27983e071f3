/*
 * Handles DRN-scheme URLs by reading their action query parameter and running the matching debug
 * operation. It returns true only when it acted on the URL. It returns false when the URL fails
 * isDrnUrlValid, has no action, or has an action not in UrlAction, so the caller can handle the
 * URL itself.
 */
package com.draberio.bundle.manager.debugpanel

import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleProcessor
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.getStringQuery
import com.draberio.bundle.manager.util.isDrnUrlValid
import com.draberio.bundle.manager.util.showShortToast

object UrlHandler {

    fun handleUrl(
        url: String,
        callback: ((DRNBundleResult<LocalServerBundle>) -> Unit)?,
    ): Boolean {
        // return true: 代表是DRN，执行了逻辑；
        // return false: 代表不是DRN，没有执行逻辑；

        if (!url.isDrnUrlValid()) return false

        // 能够进入到这里，代表是有效的DRN协议
        LogUtils.fi("handleUrl, url = $url")

        // 这里drn代码只要处理bundle拉取就行了，其他跳转、务必交给host处理。
        val action = url.getStringQuery(URL_KEY_ACTION)

        if (action.isNullOrEmpty()) {
            LogUtils.fi("handleUrl, url没有action参数")
            return false
        }
        LogUtils.fi("handleUrl, action=$action")

        // Actions must equal a UrlAction value exactly, and each lock action creates a new
        // GetBundleProcessor and passes it the whole URL.
        when (action) {
            UrlAction.UnlockAllBundle.value -> {
                DRNBundleManager.debugPanel.unlockAll()
                showShortToast("解锁所有bundle成功")
            }
            UrlAction.LockBuildVersion.value -> GetBundleProcessor().lockBuild(url)
            UrlAction.LockVersion.value -> GetBundleProcessor().lockVersion(url)
            UrlAction.LocalDevBundle.value -> {
                // With a null callback no download runs, yet the method still returns true.
                if (callback != null) {
                    GetBundleProcessor().downloadLocalDevBundle(url, callback)
                }
            }
            else -> {
                return false
            }
        }

        return true
    }
}
