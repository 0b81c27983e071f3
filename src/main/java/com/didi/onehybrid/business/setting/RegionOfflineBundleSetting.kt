/*
 * The base class for region offline bundle settings. It fixes isOfflineOpen() to the parent
 * result, returns empty strings from appKey, hybridUrl and phone, and returns -1 from cityId. All
 * of these are final, so subclasses cannot change them.
 */
package com.didi.onehybrid.business.setting

import com.didi.onehybrid.OfflineBundleSetting

abstract class RegionOfflineBundleSetting : OfflineBundleSetting() {
    /**
     * 是否开启离线包
     */
    final override fun isOfflineOpen(): Boolean {
        return super.isOfflineOpen()
    }

    /**
     * 设置业务appKey
     */
    final override fun appKey(): String {
        return ""
    }

    /**
     * 设置hybridUrl 地址
     */
    final override fun hybridUrl(): String {
        return ""
    }

    /**
     * 设置业务phone
     */
    final override fun phone(): String {
        return ""
    }

    /**
     * 设置业务cityID
     */
    final override fun cityId(): Int {
        return -1
    }
}
