/*
 * Holds the string keys the router shares: query parameter names read from DRN links, the Bundle
 * extra keys written for the container, and parts of the drn scheme.
 */
package com.didi.drn.router.adapter

object Const {
    const val DRN_URLS_PARAM = "drnURLs"
    /**
     * The router's dev check puts a slash in front of this and compares it with the whole URI
     * path, so only a path of exactly /dev matches.
     */
    const val DRN_DEV_PATH = "dev"

    const val DRN_PAGE_PARAM = "drnPage"
    const val DRN_BUNDLE_PARAM = "drnBundle"
    const val DRN_URL_PARAM = "drnUrl" //存储传入的drn url
    const val DRN_USE_NEW_ROUTER = "useNewRouter"
    const val DRN_ENGINE_SHOULD_PAUSE_PARAM = "drnShouldPause"
    const val DRN_IS_NEW_BUNDLE_MANAGER_PARAM = "isNewBundleManager"

    const val DRN_DEFAULT_CONTAINER = "com.didi.drn.container.DRNActivity"

    const val DRN_INSTANCE_CONFIG = "DRN_INSTANCE_CONFIG"

    /** DRN DELEGATE */
    const val DRN_DELEGATE_PARAM = "drnDelegate"
    const val DRN_CONTAINER_DELEGATE = "DRN_CONTAINER_DELEGATE"

    /** drn协议常量 */
    const val DRN = "drn"
    const val SCHEME_DRN_HOST = "router"
    const val SCHEME_DRN_PATH = "/page"
}
