package com.didi.nav.driving.sdk.base.map.marker

import android.content.Context

/**
 * Loads a marker icon from a url, falling back to a default icon resource. Builder-style: with,
 * defIcon and loadListener return the loader so they can be chained before loadIcon.
 */
interface IMarkerIconLoader {
    fun destroy()
    fun loadIcon(url: String)
    fun loadListener(loaderListener: OnMarkerIconLoaderListener?): IMarkerIconLoader
    fun with(context: Context?): IMarkerIconLoader
    fun defIcon(iconResId: Int): IMarkerIconLoader
}
