/*
 * Contract for components that start loading images ahead of use.
 */
package com.zenvinia.sdk.app.preload

interface ImagePreloadInterface {

    fun preloadImage()
}
