/*
 * Groups compile-time string constants holding the app IDs, keys and secrets for a general push
 * service, for several phone-vendor push channels, and a WeChat app ID.
 */
package com.lorretro.keystore

object PushConfig {
    // 推送的相关配置
    const val PUSH_APP_ID = "YOUR_PUSH_APP_ID"
    const val PUSH_APP_KEY = "YOUR_PUSH_APP_KEY"
    const val PUSH_APP_SECRET = "YOUR_PUSH_APP_SECRET"

    /**
     * 三方 Push 的相关配置项
     */
    const val VIVO_PUSH_APP_ID = "YOUR_VIVO_PUSH_APP_ID"
    /**
     * The vivo and Mi channels each take an ID/key pair, while OPPO takes a key/secret pair.
     */
    const val VIVO_PUSH_API_KEY = "YOUR_VIVO_PUSH_API_KEY"

    const val OPPO_APP_KEY = "YOUR_OPPO_APP_KEY"
    const val OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET"

    const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

    const val HUAWEI_HMS_APP_ID = "YOUR_HUAWEI_HMS_APP_ID"

    const val HONOR_PUSH_APP_ID = "YOUR_HONOR_PUSH_APP_ID"

    const val MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID"
    const val MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY"

}
