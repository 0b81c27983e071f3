package com.zenvinia.onecar.preload

/**
 * Stands in for the missing image preload registry: the urls of preloaded fallback images
 * (such as "kf_ic_popup_fail" or "kf_ic_default_no_network"), by image name. The map is empty
 * until a preload step puts urls in; a missing name gives null, so no image is loaded.
 */
object KFImagePreloadImpl {

    @get:JvmName("drawableUrls")
    val drawableUrlMap: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    @JvmStatic
    fun getDrawableUrlMap(): MutableMap<String, String> = drawableUrlMap
}
