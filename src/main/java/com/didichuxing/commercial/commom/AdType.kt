package com.didichuxing.commercial.commom

/**
 * 广告类型
 */
enum class AdType {
    /**
     * BaseAd's metrics object also starts with SPLASH before any ad loads.
     */
    SPLASH,       // 开屏广告
    INTERSTITIAL, // 插屏广告
    BANNER        // Banner广告
}
