/*
 * Redraws the start-point bubble from a POI's base info rather than server bubble text, and can
 * hide it. Old start markers are removed as in StartBubbleRefreshAction. Then, given a POI and a
 * map view context, new markers are created through createBubbleMarkers and stored on the
 * component.
 */
package com.didi.map.flow.scene.minibus

import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.element.draw.model.MinibusAddressMarkerData
import com.didi.map.flow.R
import com.sdk.poibase.model.RpcPoiBaseInfo

class StartPoiBubbleRefreshAction(
    private val component: IntelliBusPsgConfirmComponent,
    private val poiBaseInfo: RpcPoiBaseInfo?,
    private val visible: Boolean
) : () -> Unit {
    override fun invoke() {
        // 先移除之前的泡泡
        val elements = arrayOf<IMapElement?>(
            component.startMarker,
            component.startCollisionMarker,
            component.startBubbleMarker
        )
        elements.forEach {
            component.mapView?.map?.remove(it)
            if (it is CollisionMarker) {
                it.remove()
            }
        }
        component.startMarker = null
        // A null POI only clears the start markers; StationTokenSuccessAction calls it with null
        // to wipe the bubble.
        poiBaseInfo ?: return

        component.mapView?.context?.let { context ->
            val title = poiBaseInfo.displayname ?: ""
            // The summary is always the default text here, never server-provided.
            val summary =
                context.getString(R.string.intellij_mini_bus_def_start_summary_text)
            val addressMarkerData = MinibusAddressMarkerData(-1, title, summary).apply {
                setShowRightArrow(true)
                setSummaryPeriodicColor(component.createBubbleDefSummaryColor())
            }
            component.createBubbleMarkers(
                addressMarkerData,
                component.startController,
                poiBaseInfo,
                component.startMarker,
                component.startCollisionMarker,
                25
            )?.let {
                // Markers are created even when visible is false; all three get alpha 0 instead of
                // 1.
                val pointFAlpha = if (visible) 1F else 0F
                component.startMarker = it.first?.apply {
                    alpha = pointFAlpha
                }
                component.startCollisionMarker = (it.second as CollisionMarker?)?.apply {
                    setOnClickListener(component.startMarkerClickListener)
                    setfAlpha(pointFAlpha)
                }
                component.startBubbleMarker = (it.third as CollisionMarker?)?.apply {
                    setfAlpha(pointFAlpha)
                }
            }
        }
    }

}
