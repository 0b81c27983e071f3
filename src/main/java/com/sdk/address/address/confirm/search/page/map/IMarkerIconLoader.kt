/*
 * Chainable setup of context, default icon and listener, returning the loader, then loadIcon and
 * destroy.
 */
package com.sdk.address.address.confirm.search.page.map

import android.content.Context

interface IMarkerIconLoader {

    fun destroy()

    fun loadIcon(url: String, width: Int, height: Int)

    fun loadListener(loaderListener: OnMarkerIconLoaderListener?) : IMarkerIconLoader

    fun with(context: Context?) : IMarkerIconLoader

    fun defIcon(iconResId:Int): IMarkerIconLoader
}
