package com.lorretro.sfcar.common.preload

/**
 * Stands in for the missing image-preload registry of the hitch module: image name to the URL of
 * its preloaded copy. Empty until something registers URLs, so lookups give null and the views
 * fall back to their placeholders.
 */
object KFSFCImagePreloadImpl {
    val drawableUrlMap: MutableMap<String, String?> = HashMap()
}
