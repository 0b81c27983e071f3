/*
 * Replaces the start-point bubble on the map with one built from a MiniBusBubble. The existing
 * start marker, collision marker and bubble marker are removed from the map first. Then, if the
 * component has start base info and a map view context, new markers are created through
 * createBubbleMarkers and stored back on the component, with the collision marker wired to
 * startMarkerClickListener.
 */
package com.didi.map.flow.scene.minibus

import android.text.TextUtils
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.element.draw.model.MinibusAddressMarkerData
import com.didi.map.flow.R
import com.sdk.poibase.model.minibus.MiniBusBubble

class StartBubbleRefreshAction(
    private val component: IntelliBusPsgConfirmComponent,
    private val startBubbleInfo: MiniBusBubble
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
            // Collision markers are additionally removed through their own remove().
            if (it is CollisionMarker) {
                it.remove()
            }
        }
        // Only startMarker is cleared here; the collision and bubble fields are overwritten only
        // when new markers are built.
        component.startMarker = null

        // 再添加新的泡泡，从泡泡信息中取到新的title和summary
        val startBubble = startBubbleInfo.bubbleInfo
            .takeUnless {
                // With no start base info or no context the chain yields null, so the old bubble
                // stays removed and nothing is drawn; this check also keeps the !! reads below
                // non-null.
                component.startBaseInfo == null || component.mapView?.context == null
            }
            ?.let {
                val context = component.mapView!!.context!!
                val baseInfo = component.startBaseInfo!!
                val topInfo = it.bubbleTop
                val bottomInfo = it.bubbleBottom
                // Empty server text falls back: an empty top content gives the start POI's display
                // name as title, and an empty bottom content gives the default summary string.
                val title = if (TextUtils.isEmpty(topInfo?.content)) {
                    component.startBaseInfo?.displayname ?: ""
                } else {
                    topInfo?.content ?: ""
                }
                val summary = if (TextUtils.isEmpty(bottomInfo?.content)) {
                    context.getString(R.string.intellij_mini_bus_def_start_summary_text)
                } else {
                    bottomInfo?.content ?: ""
                }
                val addressMarkerData = MinibusAddressMarkerData(-1, title, summary).apply {
                    setShowRightArrow(true)
                    setSummarySingleColor(bottomInfo?.contentColor)
                    // The periodic summary color follows the same rule: the component default when
                    // bottom content is empty, otherwise the server's contentattribute.
                    setSummaryPeriodicColor(if (TextUtils.isEmpty(bottomInfo?.content)) {
                        component.createBubbleDefSummaryColor()
                    } else {
                        bottomInfo?.contentattribute
                    })
                }
                component.createBubbleMarkers(
                    addressMarkerData,
                    component.startController,
                    baseInfo,
                    component.startMarker,
                    component.startCollisionMarker,
                    25
                )
            }
        startBubble?.let {
            component.startMarker = it.first
            component.startCollisionMarker = (it.second as CollisionMarker?)?.apply {
                setOnClickListener(component.startMarkerClickListener)
            }
            component.startBubbleMarker = it.third as CollisionMarker?
        }
    }

}
