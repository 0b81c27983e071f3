package com.didi.sdk.map.mappoiselect.track

/**
 * Stands in for the missing map-load report listener that ColdHomePageTrack keeps in
 * mapLoadListener. onReport is called once the map has loaded and the camera has settled.
 */
interface IMapReportListener {
    fun onReport()
}
