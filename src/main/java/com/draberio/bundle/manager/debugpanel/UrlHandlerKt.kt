@file:JvmName("UrlHandlerKt")

package com.draberio.bundle.manager.debugpanel

import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.util.getStringQuery
import com.draberio.bundle.manager.util.isDrnUrlValid

/**
 * 检查是否需要拉取Bundle
 * 返回 true: 需要拉取Bundle
 * 返回 false: 不需要拉取Bundle
 */
internal fun checkNeedGetBundle(url: String): Boolean {
    // return true: 执行原有bundle拉取逻辑；
    // return false: 不再执行原有bundle拉取逻辑；

    if (!url.isDrnUrlValid()) return true

    // 有效的DRN URL
    val action = url.getStringQuery(URL_KEY_ACTION)
    if (action.isNullOrEmpty()) {
        return true
    }

    // Only UnlockAllBundle skips the normal fetch, because unlockAll already calls
    // fetchBatchBundles. Invalid URLs, missing actions and every other action return true.
    when (action) {
        UrlAction.UnlockAllBundle.value -> {
            DRNBundleManager.debugPanel.unlockAll()
            return false
        }
    }

    return true
}
