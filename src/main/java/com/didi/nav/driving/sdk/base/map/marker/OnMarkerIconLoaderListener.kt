package com.didi.nav.driving.sdk.base.map.marker

import android.graphics.Bitmap

interface OnMarkerIconLoaderListener {
    /**
     * Receives either the loaded icon or the default icon; the bitmap is null when neither could
     * be made.
     */
    fun onLoadFinish(resource: Bitmap?)
}
