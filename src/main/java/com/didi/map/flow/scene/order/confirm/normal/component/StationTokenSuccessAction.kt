/*
 * Applies a minibus station-info result to the confirm map for both ends of the trip. For the
 * start point and then the end point, it moves the collision and plain markers to the component's
 * POI, draws a radius circle, redraws the station markers and rebuilds the collision marker's
 * bubble bitmap. The pick controller serves the start side and the drop controller serves the end
 * side. All drawing needs a non-null result and a non-null map. The last step, which shows both
 * circles and runs the best view, needs only a non-null result.
 */
package com.didi.map.flow.scene.order.confirm.normal.component

import android.graphics.Color
import android.text.TextUtils
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.map.element.draw.model.MinibusAddressMarkerData
import com.didi.map.element.draw.utils.MapElementDrawUtils
import com.didi.map.element.draw.view.MinibusBubbleMarkerView
import com.didi.map.flow.R
import com.didi.map.flow.utils.MapUtil
import com.didi.sdk.util.collection.CollectionUtil
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult

internal class StationTokenSuccessAction(
    private val result: MiniBusStationInfoResult?,
    private val component: MiniBusConfirmComponent
) : () -> Unit {
    override fun invoke() {
        // A null result skips everything, including the best-view step at the end.
        result?.let { data ->
            data.toString()
            // Everything in this block is skipped when the map view or its map is null. The
            // circle-visibility and best-view step after the block still runs.
            component.mapView?.map?.let { map ->
                PoiBaseLog.i(component.tag, "startPoi: ${component.startPoi}")
                // Marker positions come from the component's current startPoi, not from the
                // result. With no startPoi, the markers stay where they were.
                component.startPoi?.let { startPoi ->
                    component.startCollisionMarker?.apply {
                        setPosition(LatLng(startPoi.lat, startPoi.lng))
                    }
                    component.startMarker?.apply {
                        setPosition(LatLng(startPoi.lat, startPoi.lng))
                    }
                }
                // A circle is drawn only when the start station info, its busRadius and startPoi
                // are all present. Otherwise showWillGoCircle is not called for the start side.
                data.startStationInfo?.let { start ->
                    start.busRadius?.let { circle ->
                        component.startPoi?.let { startPoi ->
                            val fillColor = component.tryParseColor(circle.color, Color.parseColor("#2600CFFF"))
                            val strokeColor = component.tryParseColor(circle.border_color, Color.parseColor("#FF00CFFF"))
                            // The radius is not circle.radius used directly. The utility also
                            // receives the POI coordinates and the whole start station info.
                            val circleSize = MapElementDrawUtils.calculateBestMinibusCircleRadius(
                                startPoi.lat,
                                startPoi.lng,
                                data.startStationInfo,
                                circle.radius
                            )
                            component.mapElementControllerPick.showWillGoCircle(
                                LatLng(startPoi.lat, startPoi.lng),
                                circleSize,
                                fillColor,
                                strokeColor,
                                false
                            )
                            component.mapElementControllerPick.setCircleVisibility(true)
                        }
                    }
                }
                // The station info is kept only when its station list is non-empty and showStation
                // is true. Otherwise this is null and nothing here removes the existing station
                // markers.
                val startStationInfo = data.startStationInfo?.let {
                    if (!CollectionUtil.isEmpty(it.stations) && it.showStation) {
                        return@let it
                    }
                    return@let null
                }
                startStationInfo?.let { station ->
                    component.mapElementControllerPick.removeStationMarkers()
                    component.mapElementControllerPick.addStationMarkers(station.stations, false, true)
                }
                // The bubble needs a Context to build its view. Without one, the start bubble
                // bitmap keeps its previous contents.
                component.mapView?.context?.let { context ->
                    val startBubbleInfo = data.startBubbleInfo?.bubbleInfo
                    val bubbleTop = startBubbleInfo?.bubbleTop
                    val bubbleBottom = startBubbleInfo?.bubbleBottom
                    val markerView = MinibusBubbleMarkerView(context)
                    val markerData = MinibusAddressMarkerData(
                        MinibusAddressMarkerData.GET_ON_SIGN,
                        if (TextUtils.isEmpty(bubbleTop?.content)) {
                            component.startPoi?.displayname ?: ""
                        } else {
                            bubbleTop?.content ?: ""
                        },
                        if (TextUtils.isEmpty(bubbleBottom?.content)) {
                            // When the bottom content is null or empty, the default start summary
                            // string resource is used instead.
                            context.getString(R.string.mini_car_def_start_summary_text)
                        } else {
                            bubbleBottom?.content ?: ""
                        }
                    )
                    markerData.setShowRightArrow(true)
                        .setSummarySingleColor(bubbleBottom?.contentColor)
                        .setSummaryPeriodicColor(
                            if (TextUtils.isEmpty(bubbleBottom?.content)) {
                                component.createBubbleDefSummaryColor()
                            } else {
                                bubbleBottom?.contentattribute
                            }
                        )
                    markerView.show(markerData)
                    // With no start collision marker or no options, the bubble view is built but
                    // never applied.
                    component.startCollisionMarker?.options?.let {
                        // Clearing first leaves exactly one icon rect: the new bubble bitmap with
                        // anchor fractions 0.5 and 1.0. setOptions then writes the edited options
                        // back to the marker.
                        it.rects.clear()
                        val bitmap = BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(markerView))
                        val anchorBitmap = AnchorBitmapDescriptor(
                            bitmap,
                            0.5f, 1.0f
                        )
                        it.rects.add(anchorBitmap)
                        component.startCollisionMarker?.setOptions(it)
                    }
                }
                PoiBaseLog.i(component.tag, "endPoi: ${component.endPoi}")
                // The end side repeats the start steps, using the end POI, the drop controller,
                // SEND_OFF_SIGN and the end summary string.
                component.endPoi?.let { endPoi ->
                    component.endCollisionMarker?.apply {
                        setPosition(LatLng(endPoi.lat, endPoi.lng))
                    }
                    component.endMarker?.apply {
                        setPosition(LatLng(endPoi.lat, endPoi.lng))
                    }
                }
                data.endStationInfo?.let { endStation ->
                    endStation.busRadius?.let { circle ->
                        component.endPoi?.let { endPoi ->
                            val fillColor = component.tryParseColor(circle.color, Color.parseColor("#26FF6600"))
                            val strokeColor = component.tryParseColor(circle.border_color, Color.parseColor("#FFFF6600"))
                            val circleSize = MapElementDrawUtils.calculateBestMinibusCircleRadius(
                                endPoi.lat, endPoi.lng, data.endStationInfo, circle.radius
                            )
                            component.mapElementControllerDrop.showWillGoCircle(
                                LatLng(endPoi.lat, endPoi.lng), circleSize,
                                fillColor, strokeColor, false
                            )
                            component.mapElementControllerDrop.setCircleVisibility(true)
                        }
                    }
                }
                // As on the start side, markers are redrawn only for a non-empty list with
                // showStation set. Otherwise the old end markers are left untouched.
                val endStationInfo = data.endStationInfo?.let {
                    if (!CollectionUtil.isEmpty(it.stations) && it.showStation) {
                        return@let it
                    }
                    return@let null
                }
                endStationInfo?.let { station ->
                    component.mapElementControllerDrop.removeStationMarkers()
                    component.mapElementControllerDrop.addStationMarkers(station.stations, false, true)
                }
                component.mapView?.context?.let { context ->
                    val endBubbleInfo = data.endBubbleInfo?.bubbleInfo
                    val bubbleTop = endBubbleInfo?.bubbleTop
                    val bubbleBottom = endBubbleInfo?.bubbleBottom
                    val markerView = MinibusBubbleMarkerView(context)
                    val markerData = MinibusAddressMarkerData(
                        MinibusAddressMarkerData.SEND_OFF_SIGN,
                        if (TextUtils.isEmpty(bubbleTop?.content)) {
                            // The end title falls back to the end POI's display name, then to an
                            // empty string.
                            component.endPoi?.displayname ?: ""
                        } else {
                            bubbleTop?.content ?: ""
                        },
                        if (TextUtils.isEmpty(bubbleBottom?.content)) {
                            // When the end bottom content is null or empty, the default end
                            // summary string resource is used.
                            context.getString(R.string.mini_car_def_end_summary_text)
                        } else {
                            bubbleBottom?.content ?: ""
                        }
                    )
                    markerData.setShowRightArrow(true)
                        .setSummarySingleColor(bubbleBottom?.contentColor)
                        .setSummaryPeriodicColor(
                            if (TextUtils.isEmpty(bubbleBottom?.content)) {
                                component.createBubbleDefSummaryColor()
                            } else {
                                bubbleBottom?.contentattribute
                            }
                        )
                    markerView.show(markerData)
                    component.endCollisionMarker?.options?.let {
                        // The end collision marker ends up with the single new bubble rect,
                        // anchored the same way as the start one.
                        it.rects.clear()
                        val bitmap = BitmapDescriptorFactory.fromBitmap(MapUtil.getViewBitmap(markerView))
                        val anchorBitmap = AnchorBitmapDescriptor(
                            bitmap, 0.5f, 1.0f
                        )
                        it.rects.add(anchorBitmap)
                        component.endCollisionMarker?.setOptions(it)
                    }
                }
            }
            // Both circles are made visible even when the map block above was skipped. A null
            // circle from either controller just skips that side.
            component.mapElementControllerPick.getWillingGoCircle()?.setVisible(true)
            component.mapElementControllerDrop.getWillingGoCircle()?.setVisible(true)
            // The best view runs only when the component supplies padding, and it uses the
            // component's current bestViewType.
            val padding = component.getBestViewPadding()
            if (padding != null) {
                component.doBestView(component.bestViewType, padding)
            }
        }
    }

}
