package com.didi.sdk.map.mappoiselect.track

/**
 * Stands in for the missing map-load report listener that ColdHomePageTrack keeps in
 * mapLoadListener. Nothing in the tree calls it yet, so it declares no callbacks.
 */
interface IMapReportListener
