/*
 * Draws and clears the markers of a minibus trip's small map in two stages. The waiting stage
 * shows a location marker and the start station. The on-trip stage shows the end station, a
 * collision-managed end-station label, a destination label and a destination dot. Each show call
 * first removes the other stage's markers, creates its own markers on first use and updates them
 * in place afterwards. Both collision markers share one lazily created collision group, the
 * best-view getters return whatever markers exist now, and destroyProcessor clears both stages and
 * the walking line.
 */
package com.didi.map.flow.scene.ontrip

import android.content.Context

import com.didi.common.map.Map
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.map.element.draw.marker.MiniBusStationMarkerWrapper2
import com.didi.map.flow.R
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint
import com.didi.map.synctrip.sdk.utils.CommonUtils
import com.didi.sdk.map.common.base.location.MyLocationMarker
import com.didi.sdk.walknavigationline.WalkNavigationManager
import com.didi.sdk.walknavigationline.WalkNavigationParams
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.poibase.PoiBaseLog

/**
 * Every field starts null, is filled by the show methods and is set back to null by the remove
 * methods, so null means "not on the map".
 */
class MinibusSmallMapProcessor(val mContext: Context, val mMap: Map) {
    companion object {
        const val TAG = "MinibusSmallMapProcessor"
    }

    /**
     * Start-station marker of the waiting stage: created or updated by showMiniBusWaitStageMarkers
     * and dropped by removeWaitStageMarkers.
     */
    var waitMarkerWrapper: MiniBusStationMarkerWrapper2? = null
    /**
     * End-station marker of the on-trip stage, kept alongside endCollisionMarker and cleared with
     * it.
     */
    var onTripMarkerWrapper: MiniBusStationMarkerWrapper2? = null

    /**
     * Exists only during the waiting stage; the on-trip show call removes it.
     */
    var locationMarker: MyLocationMarker? = null

    /**
     * Destination name label placed through the collision group; destDotMarker is the plain marker
     * drawn with it.
     */
    var destCollisionMarker: CollisionMarker? = null
    var destDotMarker: Marker? = null

    var walkNavManager: WalkNavigationManager? = null
    /**
     * Shared by endCollisionMarker and destCollisionMarker; whichever branch runs first creates
     * it, and removeOnTripStageMarkers removes it after both markers.
     */
    var collisionGroup: CollisionGroup? = null
    var endCollisionMarker: CollisionMarker? = null

    /**
     * Location marker whose only shown change is a fixed regular background drawable.
     */
    internal class NoOrientationLocationMarker(context: Context, map: Map)
        : MyLocationMarker(context, map) {

        override fun getMapPointLocationRegularBg(): Int = R.drawable.location_avator
    }

    // ================ 一些接口 ========================
    fun getMinibusOnTripBestViewMarkers(): List<IMapElement> {
        // Gathers only the on-trip markers that currently exist, skipping null ones; the
        // end-station text marker is not added, so before any on-trip show call the list is empty.
        val markers = mutableListOf<IMapElement>()
        onTripMarkerWrapper?.let {
            markers.add(it.iconMarker)
            markers.add(it.dotMarker)
        }

        endCollisionMarker?.let { markers.add(it) }
        destCollisionMarker?.let {  markers.add(it) }
        destDotMarker?.let {  markers.add(it) }
        return markers
    }

    fun getMinibusWaitBestViewMarkers(): List<IMapElement> {
        // Wait-stage counterpart: the start station's icon, dot and text markers plus every marker
        // held by the location marker.
        val markers = mutableListOf<IMapElement>()
        waitMarkerWrapper?.let { wrapper ->
            markers.add(wrapper.iconMarker)
            markers.add(wrapper.dotMarker)
            markers.add(wrapper.textMarker)
        }

        locationMarker?.let { markers.addAll(it.markers) }
        return markers
    }

    /**
     * Clears both stages, then the walking line; the manager is destroyed and nulled so a later
     * showWalkLine builds a new one.
     */
    fun destroyProcessor() {
        PoiBaseLog.i(TAG, "destroyProcessor()")
        removeWaitStageMarkers()
        removeOnTripStageMarkers()
        walkNavManager?.let {
            it.removeWalkNavigationLine()
        }
        walkNavManager?.onDestroy()
        walkNavManager = null
    }

    fun showMiniBusWaitStageMarkers(miniBusStartOdPoint: SyncTripOdPoint?) {
        PoiBaseLog.i(TAG, "showMiniBusWaitStageMarkers() startOdPoint== $miniBusStartOdPoint")
        // Removing the on-trip markers first keeps a single stage on the map at a time.
        removeOnTripStageMarkers()

        // The location marker is built once and seeded from the last cached fix; with no manager
        // or no fix it is left unpositioned here.
        if (locationMarker == null) {
            locationMarker = NoOrientationLocationMarker(mContext, mMap)
            val locationManager = DIDILocationManager.getInstance(mContext)
            locationManager?.lastKnownLocation.let { l ->
                if (l != null) {
                    locationMarker?.updatePostion(LatLng(l.latitude, l.longitude), l.accuracy)
                }
            }
        }

        // Without a start lat/lng the station marker is neither created nor updated, and an
        // existing one stays as it was.
        if (miniBusStartOdPoint?.pointLatLng != null) {
            if (waitMarkerWrapper == null) {
                // First call builds the wrapper from the start point and shows its text, dot and
                // icon markers.
                waitMarkerWrapper = CommonUtils.getMiniBusStationMarkerWrapper2(mContext, mMap,
                        miniBusStartOdPoint, 550, 514).apply {
                    this.showTextMarker()
                    this.showDotMarker()
                    this.showIconMarker()
                }
            } else {
                // Later calls reuse the wrapper: position, name, description and icon are
                // refreshed before updateMarker redraws it.
                waitMarkerWrapper?.apply {
                    setLatLng(miniBusStartOdPoint.pointLatLng)
                    setAddressName(miniBusStartOdPoint.pointPoiName)
                    setDesc(miniBusStartOdPoint.desContent)
                    setIconResId(miniBusStartOdPoint.resId)
                    updateMarker()
                }
            }
        }
    }

    fun showMiniBusOnTripStageMarkers(miniBusEndOdPoint: SyncTripOdPoint?,
            orderDestPoint: SyncTripOdPoint?) {
        PoiBaseLog.i(TAG, "showMiniBusOnTripStageMarkers() endOdPoint== $miniBusEndOdPoint")
        // Mirror of the wait-stage call: the location and start-station markers are removed first.
        removeWaitStageMarkers()

        if(miniBusEndOdPoint?.pointLatLng != null) {
            if(onTripMarkerWrapper == null) {
                // Only the dot and icon are shown here; the station name is drawn by the collision
                // marker built below.
                onTripMarkerWrapper = CommonUtils.getMiniBusStationMarkerWrapper2(mContext, mMap, miniBusEndOdPoint,
                        543, 511).also {
                    it.showDotMarker()
                    it.showIconMarker()
                }
            } else {
                // Reuse updates position and icon only, unlike the wait-stage wrapper, which also
                // refreshes name and description.
                onTripMarkerWrapper?.setLatLng(miniBusEndOdPoint.pointLatLng)
                onTripMarkerWrapper?.setIconResId(miniBusEndOdPoint.resId)
                onTripMarkerWrapper?.updateMarker()
            }

            // Builds the end-station name label; if genNameOption returns null, no collision
            // marker is created or updated and any existing one keeps its old state.
            val markerEndPointOption2 = CommonUtils.getMiniBusMarkerOptionBuilder(miniBusEndOdPoint, 511).let {
                MiniBusStationMarkerWrapper2.genNameOption(mContext, it)
            }
            markerEndPointOption2?.let { options ->
                if (endCollisionMarker == null) {
                    // On first use the label bitmap and its anchor become the collision rect, with
                    // type 32766 and priority 101; the destination label below uses 32 and 100.
                    val endMarkerOption = CollisionMarkerOption(options.position)
                    endMarkerOption.type = 32766
                    endMarkerOption.priority = 101
                    endMarkerOption.zIndex = options.zIndex.toFloat()

                    endMarkerOption.rects.add(AnchorBitmapDescriptor(options.icon,
                            options.anchorU, options.anchorV))

                    // The group is created lazily with the default collision engine, either here
                    // or in the destination branch, whichever runs first.
                    if (collisionGroup == null) {
                        val groupOption = CollisionGroupOption()
                        groupOption.isUseDefaultCollisionEngine = true
                        collisionGroup = mMap.addCollisionGroup(groupOption)
                    }
                    collisionGroup?.let {
                        endCollisionMarker = it.addCollisionOverlay(endMarkerOption)
                    }
                } else {
                    // Afterwards the marker's existing option object is edited and assigned back;
                    // clearing rects first leaves exactly one rect, the new label.
                    endCollisionMarker?.options?.let { collisionMarkerOption ->
                        collisionMarkerOption.position = options.position
                        collisionMarkerOption.zIndex = options.zIndex.toFloat()

                        collisionMarkerOption.rects.clear()
                        collisionMarkerOption.rects.add(AnchorBitmapDescriptor(options.icon,
                                options.anchorU, options.anchorV))

                        endCollisionMarker?.let {
                            it.options = collisionMarkerOption
                        }
                    }
                }
            }
        }

        // 终点详情
        PoiBaseLog.i(TAG, "showMiniBusOnTripStageMarkers() orderDestPoint== $orderDestPoint")
        // The destination label and dot are handled only for a non-null destination; with null,
        // ones already drawn stay on the map.
        if(orderDestPoint != null) {
            // One builder feeds both the name label and the dot below.
            val markerOptionBuilder = CommonUtils.getMiniBusMarkerOptionBuilder(orderDestPoint, 511)
            MiniBusStationMarkerWrapper2.genNameOption(mContext, markerOptionBuilder)?.let { options ->
                if (destCollisionMarker == null) {
                    val destMarkerOption = CollisionMarkerOption(options.position)
                    destMarkerOption.type = 32
                    destMarkerOption.priority = 100
                    destMarkerOption.zIndex = options.zIndex.toFloat()

                    destMarkerOption.rects.add(AnchorBitmapDescriptor(options.icon,
                            options.anchorU, options.anchorV))

                    if (collisionGroup == null) {
                        val groupOption = CollisionGroupOption()
                        groupOption.isUseDefaultCollisionEngine = true
                        collisionGroup = mMap.addCollisionGroup(groupOption)
                    }
                    collisionGroup?.let {
                        destCollisionMarker = it.addCollisionOverlay(destMarkerOption)
                    }
                } else {
                    destCollisionMarker?.options?.let { collisionMarkerOption ->
                        collisionMarkerOption.position = options.position
                        collisionMarkerOption.zIndex = options.zIndex.toFloat()

                        collisionMarkerOption.rects.clear()
                        collisionMarkerOption.rects.add(AnchorBitmapDescriptor(options.icon,
                                options.anchorU, options.anchorV))

                        destCollisionMarker?.let {
                            it.options = collisionMarkerOption
                        }
                    }
                }
            }

            // The dot is never updated in place: each call removes the previous one from the map
            // and adds a new marker.
            MiniBusStationMarkerWrapper2.genDotOption(mContext, markerOptionBuilder).let { dot ->
                destDotMarker?.let {
                    mMap.remove(it)
                    destDotMarker = null
                }
                destDotMarker = mMap.addMarker(dot)
            }
        }
    }

    /**
     * First call builds the manager from the params and later calls update them; either way the
     * old line is removed before drawing, so repeated calls leave one line.
     */
    fun showWalkLine(walkNavParams: WalkNavigationParams) {
        PoiBaseLog.i(TAG, "showWalkLine()")
        if(walkNavManager == null) {
            walkNavManager = WalkNavigationManager(mContext, mMap, walkNavParams, TAG)
        } else {
            walkNavManager?.updateWalkNaviParam(walkNavParams)
        }
        walkNavManager?.removeWalkNavigationLine()
        walkNavManager?.drawWalkNavigationLine()
    }

    /**
     * Removes only the wait-stage markers; with nothing shown it just logs.
     */
    fun removeWaitStageMarkers() {
        PoiBaseLog.i(TAG, "removeMiniBusWaitStageMarkers()")

        locationMarker?.removeSelf()
        locationMarker = null
        waitMarkerWrapper?.removeMarker()
        waitMarkerWrapper = null
    }

    fun removeOnTripStageMarkers() {
        PoiBaseLog.i(TAG, "removeMiniBusOnTripStageMarkers()")
        onTripMarkerWrapper?.removeMarker()
        onTripMarkerWrapper = null

        // Each collision marker is removed both through itself and from the map before being
        // nulled; the group is removed last, after both of its markers.
        destCollisionMarker?.let { destCollisionMarker?.remove(); mMap.remove(it); destCollisionMarker = null }
        destDotMarker?.let { mMap.remove(it); destDotMarker = null }

        endCollisionMarker?.let { endCollisionMarker?.remove(); mMap.remove(it); endCollisionMarker = null }
        collisionGroup?.let { collisionGroup?.remove(); collisionGroup = null }
    }
}
