/*
 * Builds and tears down the map overlays for an end-of-trip scene. On enter it places up to four
 * collision icons (order start, order end, pick-up, drop-off) in one shared collision group, each
 * with an optional address-name label. It also starts a walking-route request toward the order end
 * point and registers for map gesture callbacks. On leave it removes the icons and labels, the
 * route line, the walk manager and the listener. enter must run before the marker-specific
 * setters, doBestView or onMapStable have anything to act on, because every marker field stays
 * null until then. The `entered` flag and `walkManager` are shared with EndTripVoyWalkCallback,
 * which uses them to decide what to do with a late walk result.
 */
package com.didi.map.flow.scene.endtrip.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import com.didi.common.map.Map
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.AnchorBitmapDescriptor
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionGroupOption
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.collision.CollisionMarkerOption
import com.didi.map.flow.scene.endtrip.EndTripMarkerType
import com.didi.map.flow.scene.endtrip.voy.VoyEndTripSceneParam
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper
import com.didi.map.synctrip.sdk.utils.ApolloUtil
import com.didi.sdk.map.LocationHelper
import com.didi.sdk.walknavigationline.WalkNavigationLineCallback
import com.didi.sdk.walknavigationline.WalkNavigationManager
import com.didi.sdk.walknavigationline.WalkNavigationParams
import com.didi.map.sdk.proto.passenger.WalkScene
import com.sdk.poibase.ILinkBaseApi
import com.sdk.poibase.LinkBaseApiFactroy
import com.sdk.poibase.PoiBaseLog

/**
 * Every gesture handler of the all-gesture listener returns false, so gestures always reach the
 * map; of the listener methods, only onMapStable does work.
 */
class EndTripVoyComponent(val context: Context, val map: Map, internal val voyParams: VoyEndTripSceneParam) : IEndTripComponent, Map.OnMapAllGestureListener {
    /**
     * Set in enter and used for every label add and remove, so a label wrapper can only be removed
     * from the map after enter has set this.
     */
    private var currentMap: Map? = null
    private var linkApi: ILinkBaseApi? = null
    /**
     * Created on the first enter only and reused on later enters; every icon marker is added
     * through this group's addCollisionOverlay, so if it is null no icon is drawn.
     */
    private var collisionGroup: CollisionGroup? = null
    private var startMarker: CollisionMarker? = null
    private var endMarker: CollisionMarker? = null
    private var pickUpMarker: CollisionMarker? = null
    /**
     * When this is non-null and the scene callback asks for it, doBestView frames only the end and
     * drop-off points.
     */
    var dropOffMarker: CollisionMarker? = null

    /**
     * Each label wrapper is created only when its point has a non-empty POI name; otherwise it
     * stays null and is skipped by leave, doBestView and setNameMarkerDesc.
     */
    var startNameMarker: AddressNameMarkerWrapper? = null
    var endNameMarker: AddressNameMarkerWrapper? = null
    var pickUpNameMarker: AddressNameMarkerWrapper? = null
    var dropOffNameMarker: AddressNameMarkerWrapper? = null

    private var routeLine:Line? = null
    private var walkParams:WalkNavigationParams? = null
    /**
     * Internal so EndTripVoyWalkCallback can remove the walk line when a result arrives after
     * leave.
     */
    internal var walkManager:WalkNavigationManager? = null
    /**
     * True from enter until leave; EndTripVoyWalkCallback reads it to choose between reporting a
     * result and discarding its line.
     */
    internal var entered:Boolean = false
    private val handler:Handler = Handler(Looper.getMainLooper())

    override fun enter() {
        // Set before the walk manager is built, so a route result that arrives during or after
        // enter is treated as belonging to the active scene.
        entered = true
        currentMap = map

        linkApi = LinkBaseApiFactroy.createLinkBaseApi(context)
        // Reusing the group means a second enter adds its new icons into the same group after
        // removing the old ones.
        if (collisionGroup == null) {
            collisionGroup = map?.addCollisionGroup(CollisionGroupOption())
        }

        // Each of the four point blocks runs the same steps: skip the point if it has no LatLng,
        // remove any previous icon and label, add a label only for a non-empty POI name, then add
        // the icon. Inside apply, `this` is the collision group and `it` is still the point.
        voyParams?.orderStartPoint?.let {
            collisionGroup?.apply {
                val startLatLng:LatLng? = it.pointLatLng
                val startPoiName:String? = it.pointPoiName
                val startMarkRes:Int = it.resId
                if (startLatLng != null) {
                    // Clearing the old icon first makes repeated enter calls replace the marker
                    // rather than stack a second one.
                    startMarker?.let {
                        it.remove()
                        startMarker = null
                    }
                    // The old label is removed only through currentMap, which was set at the top
                    // of enter, so this always runs here.
                    startNameMarker?.let { nameMarker ->
                        currentMap?.let {
                            nameMarker.removeFromMap(it)
                            startNameMarker = null
                        }
                    }

                    // TextUtils.isEmpty is true for both null and "", so in either case no label
                    // is made and startNameMarker stays null.
                    if (!TextUtils.isEmpty(startPoiName)) {
                        // A null side from the params falls back to the right side.
                        var startTextSideType: AddressNameMarkerWrapper.TextSideType = voyParams?.orderStartPoint?.textSideType
                                                                               ?: AddressNameMarkerWrapper.TextSideType.TEXT_SIDE_TYPE_RIGHT
                        // The label wrapper receives the collision group (`this`), its tag and
                        // START_NAME_INDEX (524).
                        startNameMarker = AddressNameMarkerWrapper(context, this, VOY_END_START_NAME_TAG, startLatLng, startPoiName, START_NAME_INDEX)
                        startNameMarker?.addTextToMap(currentMap, startTextSideType)

                        //根据正常TextSideType 添加左右偏移量
                        voyParams?.orderStartPoint?.nameMarkerAddAuthorU?.let {
                            // -1f means "not set"; any other value, including 0f, is applied as an
                            // extra label offset.
                            if (it != -1f) {
                                startNameMarker?.addAuthorUByTextSideLeftOrRight(it)
                            }
                        }

                        //根据正常TextSideType 添加上下偏移量
                        voyParams?.orderStartPoint?.nameMarkerAddAuthorV?.let {
                            if (it != -1f) {
                                startNameMarker?.addAuthorVByTextSideTopAndBottom(it)
                            }
                        }
                    }

                    // The icon's zIndex is START_ICON_INDEX (540), while its label uses
                    // START_NAME_INDEX (524); the four icons differ only in zIndex, position and
                    // bitmap.
                    val options: CollisionMarkerOption = CollisionMarkerOption(startLatLng)
                    // All four icon blocks use this same type and the same priority,
                    // VOY_END_START_PRIORITY (99).
                    options.type = 0x7FFE
                    options.zIndex = START_ICON_INDEX.toFloat()
                    options.priority = VOY_END_START_PRIORITY
                    options.mFlat = false

                    // The default anchor is (0.5, 0.8). Each axis is replaced separately when the
                    // point's authorU or authorV is not -1f. For example, authorU = -1f and
                    // authorV = 1f give the anchor (0.5, 1.0).
                    var anchorBitmapDescriptorU = 0.5f
                    var anchorBitmapDescriptorV = 0.8f
                    // BitmapFactory.decodeResource returns null when the resource can't be
                    // decoded, and that null is passed on to fromBitmap.
                    val bitmap: Bitmap? = BitmapFactory.decodeResource(context?.resources, startMarkRes)

                    // This reads the same orderStartPoint object as the outer `it`; it is shadowed
                    // here by the inner lambda's `it`.
                    voyParams?.orderStartPoint?.let {
                        if (it.authorU != -1f) {
                            anchorBitmapDescriptorU = it.authorU
                        }

                        if (it.authorV != -1f) {
                            anchorBitmapDescriptorV = it.authorV
                        }
                    }

                    val bitmapDescriptor: BitmapDescriptor? = BitmapDescriptorFactory.fromBitmap(bitmap)
                    val anchorBitmapDescriptor: AnchorBitmapDescriptor = AnchorBitmapDescriptor(bitmapDescriptor, anchorBitmapDescriptorU, anchorBitmapDescriptorV)
                    // The icon is drawn from a single anchored bitmap, and this is the only rect
                    // added to the option.
                    options.rects.add(anchorBitmapDescriptor);

                    // Because of apply, this is the collision group's addCollisionOverlay; the
                    // returned marker is what leave removes and what doBestView frames.
                    startMarker = addCollisionOverlay(options)
                }
            }
        }

        // The order end point goes through the same steps as the start block, using END_ICON_INDEX
        // (542), END_NAME_INDEX (526) and its own tag.
        voyParams?.orderEndPoint?.let {
            collisionGroup?.apply {
                val endLatLng:LatLng? = it.pointLatLng
                val endPoiName:String? = it.pointPoiName
                val endMarkRes:Int = it.resId
                if (endLatLng != null) {
                    endMarker?.let {
                        it.remove()
                        endMarker = null
                    }
                    endNameMarker?.let { nameMarker ->
                        currentMap?.let {
                            nameMarker.removeFromMap(it)
                            endNameMarker = null
                        }
                    }

                    // With no end label, endNameMarker stays null, and the overlap check after the
                    // four blocks then compares the start label against null.
                    if (!TextUtils.isEmpty(endPoiName)) {
                        var endTextSideType: AddressNameMarkerWrapper.TextSideType = voyParams?.orderEndPoint?.textSideType
                                                                                 ?: AddressNameMarkerWrapper.TextSideType.TEXT_SIDE_TYPE_RIGHT
                        endNameMarker = AddressNameMarkerWrapper(context, this, VOY_END_END_NAME_TAG, endLatLng, endPoiName, END_NAME_INDEX)
                        endNameMarker?.addTextToMap(currentMap, endTextSideType)

                        //根据正常TextSideType 添加左右偏移量
                        voyParams?.orderEndPoint?.nameMarkerAddAuthorU?.let {
                            if (it != -1f) {
                                endNameMarker?.addAuthorUByTextSideLeftOrRight(it)
                            }
                        }

                        //根据正常TextSideType 添加上下偏移量
                        voyParams?.orderEndPoint?.nameMarkerAddAuthorV?.let {
                            if (it != -1f) {
                                endNameMarker?.addAuthorVByTextSideTopAndBottom(it)
                            }
                        }
                    }

                    // This uses the same type and priority as the start icon; only the zIndex
                    // (542) differs.
                    val options: CollisionMarkerOption = CollisionMarkerOption(endLatLng)
                    options.type = 0x7FFE
                    options.zIndex = END_ICON_INDEX.toFloat()
                    options.priority = VOY_END_START_PRIORITY
                    options.mFlat = false

                    var anchorBitmapDescriptorU = 0.5f
                    var anchorBitmapDescriptorV = 0.8f
                    val bitmap: Bitmap? = BitmapFactory.decodeResource(context?.resources, endMarkRes)

                    // The anchor falls back per axis, as for the start icon: a -1f value keeps 0.5
                    // or 0.8.
                    voyParams?.orderEndPoint?.let {
                        if (it.authorU != -1f) {
                            anchorBitmapDescriptorU = it.authorU
                        }

                        if (it.authorV != -1f) {
                            anchorBitmapDescriptorV = it.authorV
                        }
                    }

                    val bitmapDescriptor: BitmapDescriptor? = BitmapDescriptorFactory.fromBitmap(bitmap)
                    val anchorBitmapDescriptor: AnchorBitmapDescriptor = AnchorBitmapDescriptor(bitmapDescriptor, anchorBitmapDescriptorU, anchorBitmapDescriptorV)
                    options.rects.add(anchorBitmapDescriptor);

                    endMarker = addCollisionOverlay(options)
                }
            }
        }

        // The pick-up point goes through the same steps, using PICK_UP_ICON_INDEX (541) and
        // PICK_UP_NAME_INDEX (525).
        voyParams?.pickUpPoint?.let {
            collisionGroup?.apply {
                val pickUpLatLng:LatLng? = it.pointLatLng
                val pickUpPoiName:String? = it.pointPoiName
                val pickUpMarkRes:Int = it.resId
                if (pickUpLatLng != null) {
                    pickUpMarker?.let {
                        it.remove()
                        pickUpMarker = null
                    }
                    pickUpNameMarker?.let { nameMarker ->
                        currentMap?.let {
                            nameMarker.removeFromMap(it)
                            pickUpNameMarker = null
                        }
                    }

                    if (!TextUtils.isEmpty(pickUpPoiName)) {
                        var pickUpTextSideType: AddressNameMarkerWrapper.TextSideType = voyParams?.pickUpPoint?.textSideType
                                                                                  ?: AddressNameMarkerWrapper.TextSideType.TEXT_SIDE_TYPE_RIGHT
                        pickUpNameMarker = AddressNameMarkerWrapper(context, this, VOY_END_PICK_UP_NAME_TAG, pickUpLatLng, pickUpPoiName, PICK_UP_NAME_INDEX)
                        pickUpNameMarker?.addTextToMap(currentMap, pickUpTextSideType)

                        //根据正常TextSideType 添加左右偏移量
                        voyParams?.pickUpPoint?.nameMarkerAddAuthorU?.let {
                            if (it != -1f) {
                                pickUpNameMarker?.addAuthorUByTextSideLeftOrRight(it)
                            }
                        }

                        //根据正常TextSideType 添加上下偏移量
                        voyParams?.pickUpPoint?.nameMarkerAddAuthorV?.let {
                            if (it != -1f) {
                                pickUpNameMarker?.addAuthorVByTextSideTopAndBottom(it)
                            }
                        }
                    }

                    // This uses the same type and priority as the other icons; the zIndex is 541.
                    val options: CollisionMarkerOption = CollisionMarkerOption(pickUpLatLng)
                    options.type = 0x7FFE
                    options.zIndex = PICK_UP_ICON_INDEX.toFloat()
                    options.priority = VOY_END_START_PRIORITY
                    options.mFlat = false

                    var anchorBitmapDescriptorU = 0.5f
                    var anchorBitmapDescriptorV = 0.8f
                    val bitmap: Bitmap? = BitmapFactory.decodeResource(context?.resources, pickUpMarkRes)

                    voyParams?.pickUpPoint?.let {
                        if (it.authorU != -1f) {
                            anchorBitmapDescriptorU = it.authorU
                        }

                        if (it.authorV != -1f) {
                            anchorBitmapDescriptorV = it.authorV
                        }
                    }

                    val bitmapDescriptor: BitmapDescriptor? = BitmapDescriptorFactory.fromBitmap(bitmap)
                    val anchorBitmapDescriptor: AnchorBitmapDescriptor = AnchorBitmapDescriptor(bitmapDescriptor, anchorBitmapDescriptorU, anchorBitmapDescriptorV)
                    options.rects.add(anchorBitmapDescriptor);

                    pickUpMarker = addCollisionOverlay(options)
                }
            }
        }

        // The drop-off point goes through the same steps, using DROP_OFF_ICON_INDEX (543) and
        // DROP_OFF_NAME_INDEX (527). Its marker also decides which doBestView mode applies.
        voyParams?.dropOffPoint?.let {
            collisionGroup?.apply {
                val dropOffLatLng:LatLng? = it.pointLatLng
                val dropOffPoiName:String? = it.pointPoiName
                val dropOffMarkRes:Int = it.resId
                if (dropOffLatLng != null) {
                    dropOffMarker?.let {
                        it.remove()
                        dropOffMarker = null
                    }
                    dropOffNameMarker?.let { nameMarker ->
                        currentMap?.let {
                            nameMarker.removeFromMap(it)
                            dropOffNameMarker = null
                        }
                    }

                    if (!TextUtils.isEmpty(dropOffPoiName)) {
                        var dropOffTextSideType: AddressNameMarkerWrapper.TextSideType = voyParams?.dropOffPoint?.textSideType
                                                                                     ?: AddressNameMarkerWrapper.TextSideType.TEXT_SIDE_TYPE_RIGHT
                        dropOffNameMarker = AddressNameMarkerWrapper(context, this, VOY_DROP_OFF_NAME_TAG, dropOffLatLng, dropOffPoiName, DROP_OFF_NAME_INDEX)
                        dropOffNameMarker?.addTextToMap(currentMap, dropOffTextSideType)

                        //根据正常TextSideType 添加左右偏移量
                        voyParams?.dropOffPoint?.nameMarkerAddAuthorU?.let {
                            if (it != -1f) {
                                dropOffNameMarker?.addAuthorUByTextSideLeftOrRight(it)
                            }
                        }

                        //根据正常TextSideType 添加上下偏移量
                        voyParams?.dropOffPoint?.nameMarkerAddAuthorV?.let {
                            if (it != -1f) {
                                dropOffNameMarker?.addAuthorVByTextSideTopAndBottom(it)
                            }
                        }
                    }

                    // This uses the same type and priority as the other icons; the zIndex is 543.
                    val options: CollisionMarkerOption = CollisionMarkerOption(dropOffLatLng)
                    options.type = 0x7FFE
                    options.zIndex = DROP_OFF_ICON_INDEX.toFloat()
                    options.priority = VOY_END_START_PRIORITY
                    options.mFlat = false

                    var anchorBitmapDescriptorU = 0.5f
                    var anchorBitmapDescriptorV = 0.8f
                    val bitmap: Bitmap? = BitmapFactory.decodeResource(context?.resources, dropOffMarkRes)

                    voyParams?.dropOffPoint?.let {
                        if (it.authorU != -1f) {
                            anchorBitmapDescriptorU = it.authorU
                        }

                        if (it.authorV != -1f) {
                            anchorBitmapDescriptorV = it.authorV
                        }
                    }

                    val bitmapDescriptor: BitmapDescriptor? = BitmapDescriptorFactory.fromBitmap(bitmap)
                    val anchorBitmapDescriptor: AnchorBitmapDescriptor = AnchorBitmapDescriptor(bitmapDescriptor, anchorBitmapDescriptorU, anchorBitmapDescriptorV)
                    options.rects.add(anchorBitmapDescriptor);

                    dropOffMarker = addCollisionOverlay(options)
                }
            }
        }

        // Hide the start name when it overlaps the end name
        startNameMarker?.let {
            // This runs only after all four blocks, so the end label, if any, already exists;
            // onMapStable repeats the same check after the camera settles. doBestView leaves a
            // hidden start label out of the framing.
            startNameMarker?.setVisible(!it.isCollision2(map, endNameMarker))
        }

        AsyncTask.THREAD_POOL_EXECUTOR.execute(task@{

        })

        // The callback holds this component so it can read `entered`, `walkManager` and
        // `voyParams` when a result arrives.
        var walkNavigationLineCallback: WalkNavigationLineCallback = EndTripVoyWalkCallback(this)
        // The route is requested toward the order end point, with null as the first argument. The
        // token, user, product and order ids are copied from the scene params.
        val params = WalkNavigationParams(null, voyParams?.orderEndPoint?.pointLatLng, voyParams.token, voyParams.userId,
            voyParams.productId, voyParams.orderId, 4,
            "", walkNavigationLineCallback, false, "")
        walkParams = params
        walkParams?.mapBizType = voyParams.mapBizType
        // The max and min walking distances are read from ApolloUtil by key and copied onto the
        // params before the manager is built.
        var walkMaxDistance = ApolloUtil.getWalkNavigationDistanceInAB("max_distance")
        var walkMinDistance = ApolloUtil.getWalkNavigationDistanceInAB("min_distance")
        walkParams?.maxDistance = walkMaxDistance
        walkParams?.minDistance = walkMinDistance
        walkParams?.walkScene = WalkScene.END
        walkParams?.notCheckStation = true
        // Any manager from an earlier enter is destroyed before it is replaced.
        walkManager?.onDestroy()
        // The application context is passed, so the manager does not keep the caller's context.
        walkManager = WalkNavigationManager(context.applicationContext, map, params, "order_end")

        // This registration is what makes onMapStable fire; leave removes it.
        currentMap?.addOnMapAllGestureListener(this)

        // The location marker is shown only when a scene callback exists and its
        // isShowLocationMarker() returns true; a missing callback hides it, as does a false
        // result.
        voyParams?.voyEndTripCallback?.let {
            if (it.isShowLocationMarker()) {
                PoiBaseLog.i("EndTripVoyComponent", "EndTripVoyComponent enter showLocationMarker: true")
                LocationHelper.getInstance().location.setLocationMarkerVisible(true)
            } else {
                PoiBaseLog.i("EndTripVoyComponent", "EndTripVoyComponent enter showLocationMarker: false")
                LocationHelper.getInstance().location.setLocationMarkerVisible(false)
            }
        } ?: let {
            PoiBaseLog.i("EndTripVoyComponent", "EndTripVoyComponent enter showLocationMarker: false")
            LocationHelper.getInstance().location.setLocationMarkerVisible(false)
        }

        PoiBaseLog.i("EndTripVoyComponent", "EndTripVoyComponent enter... voyParam: $voyParams")
    }

    /**
     * leave reverses enter: it removes each icon and label, the route line, the walk manager and
     * the gesture listener. The collision group itself is kept for the next enter.
     */
    override fun leave() {
        // The flag is cleared first, so a walk result that arrives after this point only removes
        // its own line instead of reaching the scene callback.
        entered = false
        startMarker?.let {
            it.remove()
            startMarker = null
        }
        // As in enter, labels are removed through currentMap; if enter never ran, currentMap is
        // null and the label fields are left as they are.
        startNameMarker?.let { nameMarker ->
            currentMap?.let {
                nameMarker.removeFromMap(it)
                startNameMarker = null
            }
        }

        pickUpMarker?.let {
            it.remove()
            pickUpMarker = null
        }
        pickUpNameMarker?.let { nameMarker ->
            currentMap?.let {
                nameMarker.removeFromMap(it)
                pickUpNameMarker = null
            }
        }

        endMarker?.let {
            it.remove()
            endMarker = null
        }
        endNameMarker?.let { nameMarker ->
            currentMap?.let {
                nameMarker.removeFromMap(it)
                endNameMarker = null
            }
        }

        dropOffMarker?.let {
            it.remove()
            dropOffMarker = null
        }
        dropOffNameMarker?.let { nameMarker ->
            currentMap?.let {
                nameMarker.removeFromMap(it)
                dropOffNameMarker = null
            }
        }

        routeLine?.let {
            map.remove(it)
        }
        walkManager?.onDestroy()

        currentMap?.removeOnMapAllGestureListener(this)

        // The location marker is hidden whatever enter chose.
        LocationHelper.getInstance().location.setLocationMarkerVisible(false)

        PoiBaseLog.i("EndTripVoyComponent", "EndTripVoyComponent leave...")
    }

    override fun onPause() {
        PoiBaseLog.i("EndTripVoyComponent", "EndTripVoyComponent onPause...")
    }

    override fun onResume() {
        PoiBaseLog.i("EndTripVoyComponent", "EndTripVoyComponent onResume...")
    }

    /**
     * This frames the camera on the current overlays. A label contributes only when it is visible,
     * through its collisionNameMarker, so a start label hidden by the overlap check is not framed.
     */
    override fun doBestView(animated: Boolean, padding: Padding?) {
        // A null padding becomes all zeros.
        var newPadding = padding ?: Padding(0, 0, 0, 0)
        val boundsElement = ArrayList<IMapElement?>()
        // `== true` treats a missing callback as false. For example, a callback that returns true
        // but has no drop-off marker still takes the full-view branch below.
        if (voyParams?.voyEndTripCallback?.isBestViewZoomToEndPoint() == true && dropOffMarker != null) {
            PoiBaseLog.i("EndTripVoyComponent", "EndTripVoyComponent doBestView padding: $padding isBestViewZoomToEndPoint: true orderDropOffMarker: $dropOffMarker")

            // The end-point view frames only the order end and drop-off icons and their visible
            // labels; start, pick-up and routeLine are left out.
            endMarker?.let {
                boundsElement.add(it)
            }
            endNameMarker?.let {
                if (it.isVisible()) {
                    it.collisionNameMarker?.let {
                        boundsElement.add(it)
                    }
                }
            }

            dropOffMarker?.let {
                boundsElement.add(it)
            }
            dropOffNameMarker?.let {
                if (it.isVisible()) {
                    it.collisionNameMarker?.let {
                        boundsElement.add(it)
                    }
                }
            }
        } else {
            // The full view frames every icon that exists, each visible label and routeLine.
            PoiBaseLog.i("EndTripVoyComponent", "EndTripVoyComponent doBestView padding: $padding isBestViewZoomToEndPoint: false orderDropOffMarker: $dropOffMarker")

            startMarker?.let {
                boundsElement.add(it)
            }
            startNameMarker?.let {
                if (it.isVisible()) {
                    it.collisionNameMarker?.let {
                        boundsElement.add(it)
                    }
                }
            }

            endMarker?.let {
                boundsElement.add(it)
            }
            endNameMarker?.let {
                if (it.isVisible()) {
                    it.collisionNameMarker?.let {
                        boundsElement.add(it)
                    }
                }
            }

            pickUpMarker?.let {
                boundsElement.add(it)
            }
            pickUpNameMarker?.let {
                if (it.isVisible()) {
                    it.collisionNameMarker?.let {
                        boundsElement.add(it)
                    }
                }
            }

            dropOffMarker?.let {
                boundsElement.add(it)
            }
            dropOffNameMarker?.let {
                if (it.isVisible()) {
                    it.collisionNameMarker?.let {
                        boundsElement.add(it)
                    }
                }
            }

            routeLine?.let {
                boundsElement.add(it)
            }
        }

        // The padding is passed in left, right, top, bottom order to build the bounds update from
        // the collected elements.
        val update = CameraUpdateFactory.newLatLngBoundRect(boundsElement, newPadding.left, newPadding.right, newPadding.top, newPadding.bottom)
        // Any running camera animation is stopped first, so the new update replaces it instead of
        // competing with it.
        map.stopAnimation()
        if (animated) {
            // The update is animated with a duration argument of 250 and no finish callback.
            map.animateCamera(update, 250, null)
        } else {
            map.moveCamera(update)
        }
    }

    /**
     * This is the only gesture-listener callback that does work: it reruns the start/end label
     * overlap check from enter each time the map reports it is stable.
     */
    override fun onMapStable() {
        startNameMarker?.let {
            startNameMarker?.setVisible(!it.isCollision2(map, endNameMarker))
        }
    }

    /**
     * This handler and the ones after it return false, leaving the gesture unconsumed.
     */
    override fun onDown(x: Float, y: Float): Boolean {
        return false
    }

    override fun onUp(x: Float, y: Float): Boolean {
        return false
    }

    override fun onSingleTap(x: Float, y: Float): Boolean {
        return false
    }

    override fun onDoubleTap(x: Float, y: Float): Boolean {
        return false
    }

    override fun onDoubleTapDown(x: Float, y: Float): Boolean {
        return false
    }

    override fun onDoubleTapUp(x: Float, y: Float): Boolean {
        return false
    }

    override fun onDoubleTapMove(x: Float, y: Float): Boolean {
        return false
    }

    override fun onTwoFingerSingleTap(): Boolean {
        return false
    }

    override fun onTwoFingerDown(): Boolean {
        return false
    }

    override fun onTwoFingerUp(): Boolean {
        return false
    }

    override fun onTwoFingerMoveHorizontal(x: Float): Boolean {
        return false
    }

    override fun onTwoFingerMoveVertical(x: Float): Boolean {
        return false
    }

    override fun onTwoFingerMoveAgainst(firstPoint: PointF?,
                                        secondPoint: PointF?,
                                        distanceFactor: Double,
                                        zoomFactor: Double): Boolean {
        return false
    }

    override fun onTwoFingerRotate(firstPoint: PointF?,
                                   secondPoint: PointF?,
                                   x: Float): Boolean {
        return false
    }

    override fun onLongPress(x: Float, y: Float): Boolean {
        return false
    }

    override fun onMove(x: Float, y: Float): Boolean {
        return false
    }

    override fun onFling(x: Float, y: Float): Boolean {
        return false
    }

    override fun onScroll(x: Float, y: Float): Boolean {
        return false
    }

    /**
     * This updates the description on the label of the given point. It does nothing when that
     * label was never created (no POI name, or before enter) and for enum values not listed.
     */
    fun setNameMarkerDesc(markerType: EndTripMarkerType, addressDesc: String) {
        PoiBaseLog.i("EndTripVoyComponent", "EndTripVoyComponent setNameMarkerDesc markerType: $markerType addressDesc: $addressDesc")
        when (markerType) {
            EndTripMarkerType.START_MARKER -> {
                startNameMarker?.setAddressDesc(addressDesc)
            }
            EndTripMarkerType.PICK_UP_MARKER -> {
                pickUpNameMarker?.setAddressDesc(addressDesc)
            }
            EndTripMarkerType.END_MARKER -> {
                endNameMarker?.setAddressDesc(addressDesc)
            }
            EndTripMarkerType.DROP_OFF_MARKER -> {
                dropOffNameMarker?.setAddressDesc(addressDesc)
            }
            else -> {
            }
        }
    }

    /**
     * A null provider is ignored. Otherwise the info window is attached to the icon of the given
     * point, which is null before enter, and then nothing is shown.
     */
    fun setInfoWindowViewProvider(provider: IInfoWindowProvider?, markerType: EndTripMarkerType) {
        PoiBaseLog.i("EndTripVoyComponent", "EndTripVoyComponent setInfoWindowViewProvider markerType: $markerType")
        provider?.let {
            when (markerType) {
                EndTripMarkerType.START_MARKER -> {
                    attachInfoWindow(startMarker, provider)
                }
                EndTripMarkerType.PICK_UP_MARKER -> {
                    attachInfoWindow(pickUpMarker, provider)
                }
                EndTripMarkerType.END_MARKER -> {
                    attachInfoWindow(endMarker, provider)
                }
                EndTripMarkerType.DROP_OFF_MARKER -> {
                    attachInfoWindow(dropOffMarker, provider)
                }
                else -> {
                }
            }
        }
    }

    /**
     * This hides the info window of the given point's icon; it does nothing for a marker that
     * doesn't exist or for other enum values.
     */
    fun hideInfoWindow(markerType: EndTripMarkerType) {
        PoiBaseLog.i("EndTripVoyComponent", "EndTripVoyComponent hideInfoWindow markerType: $markerType")
        when (markerType) {
            EndTripMarkerType.START_MARKER -> {
                startMarker?.hideInfoWindow()
            }
            EndTripMarkerType.PICK_UP_MARKER -> {
                pickUpMarker?.hideInfoWindow()
            }
            EndTripMarkerType.END_MARKER -> {
                endMarker?.hideInfoWindow()
            }
            EndTripMarkerType.DROP_OFF_MARKER -> {
                dropOffMarker?.hideInfoWindow()
            }
            else -> {
            }
        }
    }

    /**
     * The icon zIndexes (540–543) are all above the label indexes (524–527), and each label tag is
     * passed to its AddressNameMarkerWrapper.
     */
    companion object {
        const val VOY_END_START_NAME_TAG = "voy_end_start_name_tag"
        const val VOY_END_PICK_UP_NAME_TAG = "voy_end_pick_up_name_tag"
        const val VOY_END_END_NAME_TAG = "voy_end_end_name_tag"
        const val VOY_DROP_OFF_NAME_TAG = "voy_drop_off_name_tag"
        const val START_ICON_INDEX = 540
        const val PICK_UP_ICON_INDEX = 541
        const val END_ICON_INDEX = 542
        const val DROP_OFF_ICON_INDEX = 543
        const val START_NAME_INDEX = 524
        const val PICK_UP_NAME_INDEX = 525
        const val END_NAME_INDEX = 526
        const val DROP_OFF_NAME_INDEX = 527
        const val VOY_END_START_PRIORITY = 99

        /**
         * This asks the provider for one view. If the view is null, nothing changes on the marker;
         * otherwise the marker's info window is enabled, given an adapter and a click listener,
         * and shown.
         */
        private fun attachInfoWindow(
            collisionMarker: CollisionMarker?,
            provider: IInfoWindowProvider
        ) {
            // The view is built once here, and every adapter method returns this same instance.
            val infoWindowView = provider.onProvideInfoWindowView(0, 0)
            if (infoWindowView != null) {
                collisionMarker?.setInfoWindowEnable(true)
                collisionMarker?.setInfoWindowAdapter(object :
                    CollisionMarker.CollisionMarkerInfoWindowAdapter {
                    // The normal and overturned windows both use the single provided view.
                    override fun getInfoWindow(collisionMarker: CollisionMarker?): Array<View?>? {
                        return arrayOf(infoWindowView)
                    }

                    override fun getInfoContents(collisionMarker: CollisionMarker?): View? {
                        return infoWindowView
                    }

                    override fun getOverturnInfoWindow(collisionMarker: CollisionMarker?): Array<View?>? {
                        return arrayOf(infoWindowView)
                    }
                })
                collisionMarker?.setOnCollisionMarkerInfoWindowListener(object :
                    CollisionMarker.OnCollisionMarkerInfoWindowClickListener {
                    // Click-location events are received but ignored; only a plain click is
                    // forwarded.
                    override fun onInfoWindowClickLocation(
                        infoWindowWidth: Int,
                        infoWindowHeight: Int,
                        x: Int,
                        y: Int
                    ) {
                    }

                    override fun onInfoWindowClick() {
                        // The provider receives null rather than the clicked marker.
                        provider.onProvideInfoWindowClick(null)
                    }
                })
                collisionMarker?.showInfoWindow()
            }
        }
    }
}
