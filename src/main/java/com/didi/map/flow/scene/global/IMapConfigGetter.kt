/*
 * Requires implementers to expose a minimum map zoom level as a Double.
 */
package com.didi.map.flow.scene.global

interface IMapConfigGetter {
    val minZoomLevel: Double
}
