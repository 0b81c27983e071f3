/*
 * Draws a waiting-for-response pulse or radar effect as map markers around a center point, and
 * drives the markers with Android animators. The builder setters choose the animation type, the
 * center and the radar color. startAnimation then replaces any old markers and adds what the type
 * needs: two rings, or for the radar types two rings plus a sweep and three points. It then posts
 * the matching start method to the main thread. Repeating effects use an infinite driver animator
 * whose listener restarts a one-shot set each period. The radar sweep flashes points at positions
 * that updateRadarPoints recomputes from the screen projection whenever a gesture or camera move
 * settles. stopAnimation stops and clears every animator, removes the listeners and markers, and
 * drops any pending posts.
 */
package com.didi.map.flow.scene.waitRsp.view.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import com.didi.common.map.Map
import com.didi.common.map.model.AnimatorHelper
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.map.flow.R
import com.didi.map.flow.scene.waitRsp.view.animationEx.stopAnimation as stopAnimatorAnimation
import com.didi.map.flow.scene.waitRsp.view.enums.AnimationTypeEnum
import com.didi.map.flow.scene.waitRsp.view.enums.RadarType
import com.didi.map.flow.utils.LatlngUtil
import com.didi.map.flow.utils.OnMapAllGestureAdapter
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.sdk.poibase.PoiBaseLog

import java.io.File

/**
 * Markers and animators sit in nullable fields so that removeMarkers and stopAnimation can release
 * whatever the last start created.
 */
class CircleAnimation : WaitRspAnimation() {

    /**
     * Every type creates innerMarker and outerMarker; only the three radar types also create the
     * sweep and the three point markers, otherwise these stay null.
     */
    var innerMarker: Marker? = null
    var outerMarker: Marker? = null
    var sweepMarker: Marker? = null
    var pointMarker1: Marker? = null
    var pointMarker2: Marker? = null
    var pointMarker3: Marker? = null
    var center: LatLng? = null
    var pulseAnimatorSet: AnimatorSet? = null
    /**
     * One-shot pulse set that ShowRepeatListener restarts on each period of showRepeatAnimator.
     */
    var showRepeatSet: AnimatorSet? = null
    var showRepeatAnimator: ValueAnimator? = null
    var quicklyAnimatorSet: AnimatorSet? = null
    /**
     * reserveAnimator drives both the reactive and the quickly effects; whichever start method ran
     * last holds it.
     */
    var reserveSet: AnimatorSet? = null
    var reserveAnimator: ValueAnimator? = null
    var rotateAnimator: ValueAnimator? = null
    /**
     * One animator per point marker, replaced on every flash, so cancelPointAnimations and
     * stopAnimation reach the latest one.
     */
    var point1Animator: ValueAnimator? = null
    var point2Animator: ValueAnimator? = null
    var point3Animator: ValueAnimator? = null

    /**
     * Downloaded radar images are named prefix + color part + suffix, e.g. resourcePrefix +
     * sweepRedName + resourceSuffix gives wait_rsp_map_radar_sweep_red.png; see loadRadarBitmap.
     */
    val resourcePrefix = "wait_rsp_map_"
    val resourceSuffix = ".png"
    val sweepGreenName = "radar_sweep_green"
    val sweepOrangeName = "radar_sweep_orange"
    val sweepRedName = "radar_sweep_red"
    val sweepPointGreenName = "radar_sweep_point_green"
    val sweepPointOrangeName = "radar_sweep_point_orange"
    val sweepPointRedName = "radar_sweep_point_red"
    val innerGreenName = "circle_inner_green"
    val innerOrangeName = "circle_inner_orange"
    val innerRedName = "circle_inner_red"

    var animationType = AnimationTypeEnum.ANIMATION_DEFAULT

    /**
     * Four candidate positions per bearing, with index i at (i + 1) base radii from the center;
     * updateRadarPoints overwrites them in place and onSweepRotate picks one at random per flash.
     */
    val angle60LatLngs = Array(4) { LatLng(0.0, 0.0) }
    val angle180LatLngs = Array(4) { LatLng(0.0, 0.0) }
    val angle300LatLngs = Array(4) { LatLng(0.0, 0.0) }

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * False while a finger is on the map; this pauses point flashes and blocks the camera listener
     * from recomputing positions.
     */
    var mapStable = true
    var radarType = RadarType.GREEN
    var lastDistance = -1.0
    /**
     * Sector of the last point flash (0, 1 or 2 for the 60, 180 and 300 degree bearings); -1 means
     * none, so the next sector always fires.
     */
    var lastIndex = -1


    /**
     * The setters return this for chaining. Their values are read when startAnimation builds
     * markers, and animationType is also read later by the gesture and camera listeners.
     */
    fun animationTypeEnum(mAnimationTypeEnum: AnimationTypeEnum): CircleAnimation {
        animationType = mAnimationTypeEnum
        return this
    }

    fun centerLatLng(mCenterLatLng: LatLng?): CircleAnimation {
        center = mCenterLatLng
        return this
    }

    fun radarType(type: RadarType): CircleAnimation {
        this.radarType = type
        return this
    }

    /**
     * Selects which image loadRadarBitmap returns; INNER and OUTER resolve to the same circle
     * image.
     */
    enum class RadarDrawableType {
        SWEEP, POINT, INNER, OUTER
    }

    // Decompiled as a merged listener class; body written from the names: a camera move
    // re-places the radar points while the map is stable.
    val cameraChangeListener = Map.OnCameraChangeListener {
        // Only these two radar types recompute on camera moves, and never mid-gesture; onUp or
        // onMapStable recompute once the map settles.
        if (mapStable && (animationType == AnimationTypeEnum.ANIMATION_ROTATE_RADAR
                        || animationType == AnimationTypeEnum.ANIMATION_ROTATE_RADAR_START_END)) {
            updateRadarPoints()
        }
    }

    /**
     * Tracks touch state so that points are only placed and flashed against a settled camera.
     */
    val mOnMapAllGestureAdapter = object : OnMapAllGestureAdapter() {
        override fun onDown(x: Float, y: Float): Boolean {
            mapStable = false
            // Hides any point still fading, so it does not linger at a position the camera move is
            // about to invalidate.
            cancelPointAnimations()
            return false
        }

        override fun onMove(x: Float, y: Float): Boolean {
            mapStable = false
            return false
        }

        override fun onUp(x: Float, y: Float): Boolean {
            // Recomputes the four distances per bearing for the new zoom and tilt.
            mapStable = true
            if (animationType == AnimationTypeEnum.ANIMATION_ROTATE_RADAR
                    || animationType == AnimationTypeEnum.ANIMATION_ROTATE_RADAR_START_END) {
                updateRadarPoints()
            }
            return false
        }

        override fun onMapStable() {
            mapStable = true
            if (animationType == AnimationTypeEnum.ANIMATION_ROTATE_RADAR
                    || animationType == AnimationTypeEnum.ANIMATION_ROTATE_RADAR_START_END) {
                updateRadarPoints()
            }
        }
    }

    /**
     * Default pulse ring; created at alpha 0 so it stays hidden until an alpha animator drives it.
     */
    fun createCircleOptions(): MarkerOptions {
        val options = MarkerOptions().flat(false)
        val taxiIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mMapView?.context?.resources,
                R.drawable.wait_rsp_map_circle_green))
        options.icon(taxiIcon).position(center).anchor(0.5f, 0.5f).alpha(0f).setNoDistanceScale(true).zIndex(ZIndexUtil.getZIndex(3))
        return options
    }

    /**
     * Reactive ring, also hidden at alpha 0 until animated.
     */
    fun createReactiveCircleOptions(): MarkerOptions {
        val options = MarkerOptions()
        val taxiIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mMapView?.context?.resources,
                R.drawable.wait_rsp_map_circle_reactive))
        options.icon(taxiIcon).position(center).anchor(0.5f, 0.5f).alpha(0f).setNoDistanceScale(true).zIndex(ZIndexUtil.getZIndex(3))
        return options
    }

    /**
     * Ring shared by the extend and quickly types, hidden until animated.
     */
    fun createExtendCircleOptions(): MarkerOptions {
        val options = MarkerOptions()
        val taxiIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mMapView?.context?.resources,
                R.drawable.wait_rsp_map_circle_extend))
        options.icon(taxiIcon).position(center).anchor(0.5f, 0.5f).alpha(0f).setNoDistanceScale(true).zIndex(ZIndexUtil.getZIndex(3))
        return options
    }

    /**
     * Radar ring: RadarType.DEFAULT uses the bundled green image, any other type uses
     * loadRadarBitmap's downloaded or fallback image.
     */
    fun createInnerRadarOptions(): MarkerOptions {
        val options = MarkerOptions().flat(false)
        options.setIs3D(true)
        val descriptor = if (radarType == RadarType.DEFAULT) {
            BitmapDescriptorFactory.fromResource(mMapView?.context, R.drawable.wait_rsp_map_circle_inner_green)
        } else {
            loadRadarBitmap(mMapView?.context!!, RadarDrawableType.INNER)
        }
        options.icon(descriptor).position(center).anchor(0.5f, 0.5f).alpha(0f).zIndex(ZIndexUtil.getZIndex(24))
        return options
    }

    fun createOuterRadarOptions(): MarkerOptions {
        val options = MarkerOptions().flat(false)
        options.setIs3D(true)
        val descriptor = if (radarType == RadarType.DEFAULT) {
            BitmapDescriptorFactory.fromResource(mMapView?.context, R.drawable.wait_rsp_map_circle_inner_green)
        } else {
            loadRadarBitmap(mMapView?.context, RadarDrawableType.OUTER)
        }
        options.icon(descriptor).position(center).anchor(0.5f, 0.5f).alpha(0f).zIndex(ZIndexUtil.getZIndex(24))
        return options
    }

    fun createPointOptions(): MarkerOptions {
        val options = MarkerOptions().flat(false)
        options.setIs3D(true)
        val descriptor = if (radarType == RadarType.DEFAULT) {
            BitmapDescriptorFactory.fromResource(mMapView?.context, R.drawable.wait_rsp_map_radar_sweep_point_green)
        } else {
            loadRadarBitmap(mMapView?.context, RadarDrawableType.POINT)
        }
        options.icon(descriptor).position(center).anchor(0.5f, 0.5f).alpha(0f).zIndex(ZIndexUtil.getZIndex(24))
        return options
    }

    /**
     * The sweep starts at alpha 0.4 and keeps it, because only its rotation is animated.
     */
    fun createSweepOptions(): MarkerOptions {
        val options = MarkerOptions().flat(false)
        options.setIs3D(true)
        val descriptor = if (radarType == RadarType.DEFAULT) {
            BitmapDescriptorFactory.fromResource(mMapView?.context, R.drawable.wait_rsp_map_radar_sweep_green)
        } else {
            loadRadarBitmap(mMapView?.context, RadarDrawableType.SWEEP)
        }
        options.icon(descriptor).position(center).anchor(0.5f, 0.5f).alpha(0.4f).zIndex(ZIndexUtil.getZIndex(24))
        return options
    }

    /**
     * Called at the top of startAnimation and in stopAnimation, so a restart never leaves old
     * markers on the map.
     */
    fun removeMarkers() {
        mMapView?.map?.remove(innerMarker)
        mMapView?.map?.remove(outerMarker)
        mMapView?.map?.remove(sweepMarker)
        mMapView?.map?.remove(pointMarker1)
        mMapView?.map?.remove(pointMarker2)
        mMapView?.map?.remove(pointMarker3)
        innerMarker = null
        outerMarker = null
        sweepMarker = null
        pointMarker1 = null
        pointMarker2 = null
        pointMarker3 = null
    }

    fun cancelPointAnimations() {
        // Resetting lastIndex lets the first sector crossed after a gesture flash again, even if
        // it was the last one to flash. Only running animators need cancelling, since a finished
        // point animator already ends at alpha 0.
        lastIndex = -1
        point1Animator?.let {
            if (it.isRunning) {
                point1Animator?.cancel()
                pointMarker1?.alpha = 0f
            }
        }
        point2Animator?.let {
            if (it.isRunning) {
                point2Animator?.cancel()
                pointMarker2?.alpha = 0f
            }
        }
        point3Animator?.let {
            if (it.isRunning) {
                point3Animator?.cancel()
                pointMarker3?.alpha = 0f
            }
        }
    }

    // Places the radar points at 60, 180 and 300 degrees around the center, spaced by a screen distance
    fun updateRadarPoints() {
        // Needs the center, a projection and the center's screen point; if any is missing, the
        // arrays keep their earlier positions.
        if (center == null) {
            PoiBaseLog.i("CircleAnimation", "updateRadarPointLatLng mCenterLatLng is null")
            return
        }
        val projection = mMapView?.map?.projection
        if (projection == null) {
            PoiBaseLog.i("CircleAnimation", "updateRadarPointLatLng projection is null")
            return
        }
        val screenLocation = projection.toScreenLocation(center)
        if (screenLocation == null) {
            PoiBaseLog.i("CircleAnimation", "screenLocation is null")
            return
        }
        val cx = screenLocation.x
        val cy = screenLocation.y

        // Display metrics feed only the density check and the screen height; a zero height skips
        // the tilt branch.
        val windowManager = mMapView?.context?.let { SystemUtils.getSystemService(it, Context.WINDOW_SERVICE) } as? WindowManager
        val metrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(metrics)
        val screenHeight = metrics.heightPixels

        // Base spacing in pixels is 66 at density 3.0 and 44 otherwise. The four distances are
        // therefore 66, 132, 198 and 264 px, or 44 to 176 px.
        var baseRadius = if (metrics.density == 3.0f) {
            (22 * 3).toFloat()
        } else {
            (22 * 2).toFloat()
        }

        // Stretch the spacing to follow the tilted map
        val gyroscope = mMapView?.map?.skewAngle ?: 0f
        // The factor is (skew / 90 + 1) times the sweep marker's height-to-width ratio, capped at
        // 1 when the center is in the upper half. E.g. skew 45 and ratio 0.8 give 1.5 × 0.8 = 1.2:
        // above mid-screen the radius stays 66, below it grows to 79.2.
        if (gyroscope != 0f && screenHeight != 0) {
            val halfHeight = screenHeight / 2f
            val sweepMarkerScreen = sweepMarker?.screenRect
            if (sweepMarkerScreen != null) {
                val markerHeight = sweepMarkerScreen.bottom - sweepMarkerScreen.top
                val markerWidth = sweepMarkerScreen.right - sweepMarkerScreen.left
                if (markerHeight != 0 && markerWidth != 0) {
                    val ratio = markerHeight.toFloat() / markerWidth.toFloat()
                    if (cy <= halfHeight) {
                        val adjust = (((gyroscope / 90f) + 1) * ratio).coerceAtMost(1f)
                        baseRadius *= adjust
                    } else if (cy > halfHeight) {
                        val adjust = ((gyroscope / 90f) + 1) * ratio
                        baseRadius *= adjust
                    }
                }
            }
        }

        // Each step takes a screen offset along +x, turns it into a ground distance through the
        // projection, and lays that distance out at bearings 60, 180 and 300 from the center. The
        // points therefore keep their on-screen spacing at any zoom.
        for (i in 0 until 4) {
            val distPoint = PointF(cx + (i + 1) * baseRadius, cy)
            val latLng = projection.fromScreenLocation(distPoint)
            // A failed projection leaves slot i with its previous position.
            if (latLng == null) {
                PoiBaseLog.i("CircleAnimation", "projection.fromScreenLocation(x,x) return latLng is null")
            } else {
                val scaledDistance = LatLngUtil.getDistance(
                        center!!.longitude, center!!.latitude, latLng.longitude, latLng.latitude)
                angle60LatLngs[i] = LatlngUtil.calculateOtherLatLng(center!!.longitude, center!!.latitude, 60f, scaledDistance)
                angle180LatLngs[i] = LatlngUtil.calculateOtherLatLng(center!!.longitude, center!!.latitude, 180f, scaledDistance)
                angle300LatLngs[i] = LatlngUtil.calculateOtherLatLng(center!!.longitude, center!!.latitude, 300f, scaledDistance)
            }
        }
    }

    /**
     * The inner ring pulses from 0 ms and the outer from 2050 ms, each for 2500 ms, so the set
     * would run 4550 ms. The 4100 ms driver restarts it first, cutting the outer ring's last 450
     * ms.
     */
    fun startShowRepeatAnimation() {
        val animators = ArrayList<Animator>()
        animators.add(createPulseAnimator(0, innerMarker))
        animators.add(createScaleAnimator(0, innerMarker))
        animators.add(createPulseAnimator(2050, outerMarker))
        animators.add(createScaleAnimator(2050, outerMarker))
        showRepeatSet = AnimatorSet().apply {
            playTogether(animators)
        }
        // The set is (re)started by the listener on every start and repeat
        showRepeatAnimator = ValueAnimator.ofInt(0, 100).apply {
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = 4100L
            addListener(ShowRepeatListener(this@CircleAnimation))
        }
        showRepeatAnimator?.start()
    }

    fun startRadarAnimations() {
        // Marked stable first, so the initial point positions are computed and flashes can start
        // before any gesture has happened.
        mapStable = true
        updateRadarPoints()

        // Inner ring alpha rises from 0.2 to 0.3 over the first 68.52% (about 1480 of 2160 ms),
        // then fades to 0 while its scale grows from 0 to 1.3. The 520 ms start delay applies only
        // to the first run, which offsets it from the outer ring.
        val innerAlpha = PropertyValuesHolder.ofKeyframe("InnerAlpha",
                Keyframe.ofFloat(0f, 0.2f), Keyframe.ofFloat(0.6852f, 0.3f), Keyframe.ofFloat(1f, 0f))
        val alphaAnim = ValueAnimator.ofPropertyValuesHolder(innerAlpha).apply {
            duration = 2160L
            startDelay = 520L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener(alphaUpdater(innerMarker, "InnerAlpha"))
        }
        val scaleAnim = ValueAnimator.ofFloat(0f, 1.3f).apply {
            duration = 2160L
            startDelay = 520L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener(scaleUpdater(innerMarker))
        }
        // Outer ring holds alpha 0.2 for 76% (1520 of 2000 ms), then fades to 0 in the last 480 ms
        // while it scales from 0 to 2.
        val outerAlpha = PropertyValuesHolder.ofKeyframe("OuterAlpha",
                Keyframe.ofFloat(0f, 0.2f), Keyframe.ofFloat(0.76f, 0.2f), Keyframe.ofFloat(1f, 0f))
        val outerAlphaAnim = ValueAnimator.ofPropertyValuesHolder(outerAlpha).apply {
            duration = 2000L
            startDelay = 0L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener(alphaUpdater(outerMarker, "OuterAlpha"))
        }
        val outerScaleAnim = ValueAnimator.ofFloat(0f, 2f).apply {
            duration = 2000L
            startDelay = 0L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener(scaleUpdater(outerMarker))
        }
        pulseAnimatorSet = AnimatorSet().apply {
            playTogether(arrayListOf<Animator>(outerAlphaAnim, outerScaleAnim, alphaAnim, scaleAnim))
        }
        pulseAnimatorSet?.start()
        // One full sweep turn every 2000 ms; the angle of each frame goes to onSweepRotate.
        rotateAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 2000L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            AnimatorHelper.prepare(this)
            addUpdateListener { onSweepRotate(it.animatedValue as Float) }
        }
        rotateAnimator?.start()
        // Listeners are added after the animators start and are removed in stopAnimation.
        mMapView?.map?.addOnMapAllGestureListener(mOnMapAllGestureAdapter)
        mMapView?.map?.addOnCameraChangeListener(cameraChangeListener)
    }

    /*
     * The bodies below stand for decompiled merged-lambda classes whose selected bodies were lost;
     * they are written from the names and the animators' fields.
     */

    // The sweep turns with the animator; as it passes 60, 180 and 300 degrees the point at that
    // bearing flashes at one of its four distances.
    fun onSweepRotate(angle: Float) {
        // Rotation follows every frame, even mid-gesture; only the point flashes pause while the
        // map is unstable.
        sweepMarker?.rotation = angle
        if (!mapStable) {
            return
        }
        // Maps the angle to the sector just passed, e.g. 250 gives 1 and 30 gives -1. Because -1
        // leaves lastIndex at 2 after the wrap, the point at 60 fires once the sweep reaches 60,
        // and each sector fires once per turn rather than on every frame.
        val index = when {
            angle >= 300f -> 2
            angle >= 180f -> 1
            angle >= 60f -> 0
            else -> -1
        }
        if (index == -1 || index == lastIndex) {
            return
        }
        lastIndex = index
        // Picks one of the four distances at random, so successive turns flash at different radii.
        // A flash lasts 1500 ms and the same sector comes round every 2000 ms, so a point's
        // previous animator has always finished.
        val slot = (0 until 4).random()
        when (index) {
            0 -> {
                pointMarker1?.position = angle60LatLngs[slot]
                point1Animator = createGreenPointAnimator(pointMarker1).apply { start() }
            }
            1 -> {
                pointMarker2?.position = angle180LatLngs[slot]
                point2Animator = createGreenPointAnimator(pointMarker2).apply { start() }
            }
            else -> {
                pointMarker3?.position = angle300LatLngs[slot]
                point3Animator = createGreenPointAnimator(pointMarker3).apply { start() }
            }
        }
    }

    // Like the show-repeat pulse, on the reactive circles.
    fun startReactiveAnimation() {
        // Same timing as startShowRepeatAnimation, but restarted through restartOnRepeat, which
        // starts reserveSet again without cancelling it first.
        val animators = ArrayList<Animator>()
        animators.add(createPulseAnimator(0, innerMarker))
        animators.add(createScaleAnimator(0, innerMarker))
        animators.add(createPulseAnimator(2050, outerMarker))
        animators.add(createScaleAnimator(2050, outerMarker))
        reserveSet = AnimatorSet().apply {
            playTogether(animators)
        }
        reserveAnimator = ValueAnimator.ofInt(0, 100).apply {
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = 4100L
            addListener(restartOnRepeat { reserveSet })
        }
        reserveAnimator?.start()
    }

    // One ring expands and fades out over 2400 ms.
    fun startExtendAnimation(marker: Marker?) {
        // startAnimation calls this for the inner ring at once and for the outer ring 2400 ms
        // later, so the outer ring begins as the inner one ends.
        AnimatorSet().apply {
            playTogether(arrayListOf<Animator>(createExpandAnimator(0, 2400L, marker),
                    createFadeOutAnimator(0, 2400L, marker)))
            start()
        }
    }

    // Both rings expand and fade, the outer one 600 ms later, restarted every 1800 ms.
    fun startQuicklyAnimation() {
        // The inner ring expands from 0 to 4.27 and fades from 1 to 0 over 0–1200 ms, the outer
        // over 600–1800 ms. The set therefore lasts exactly the 1800 ms driver period that
        // QuicklyRepeatListener uses to restart it.
        quicklyAnimatorSet = AnimatorSet().apply {
            playTogether(arrayListOf<Animator>(
                    createExpandAnimator(0, 1200L, innerMarker), createFadeOutAnimator(0, 1200L, innerMarker),
                    createExpandAnimator(600, 1200L, outerMarker), createFadeOutAnimator(600, 1200L, outerMarker)))
        }
        reserveAnimator = ValueAnimator.ofInt(0, 100).apply {
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = 1800L
            addListener(QuicklyRepeatListener(this@CircleAnimation))
        }
        reserveAnimator?.start()
    }

    // Uses downloaded radar images when all three exist, else the bundled green ones
    fun loadRadarBitmap(context: Context?, type: RadarDrawableType): BitmapDescriptor? {
        // Returns null when there is no context.
        if (context == null) {
            return null
        }

        // Downloaded images live under the app's files directory in map_flow/radar_res.
        val dir = context.filesDir.absolutePath + "/map_flow/radar_res/"
        var fileName = ""
        val pointName: String
        val circleName: String

        // Chosen by enum position: ordinals 1, 2 and 3 select the green, orange and red names, and
        // any other ordinal leaves every name empty.
        when (radarType.ordinal) {
            1 -> {
                fileName = resourcePrefix + sweepGreenName + resourceSuffix
                circleName = resourcePrefix + innerGreenName + resourceSuffix
                pointName = resourcePrefix + sweepPointGreenName + resourceSuffix
            }
            2 -> {
                fileName = resourcePrefix + sweepOrangeName + resourceSuffix
                circleName = resourcePrefix + innerOrangeName + resourceSuffix
                pointName = resourcePrefix + sweepPointOrangeName + resourceSuffix
            }
            3 -> {
                fileName = resourcePrefix + sweepRedName + resourceSuffix
                circleName = resourcePrefix + innerRedName + resourceSuffix
                pointName = resourcePrefix + sweepPointRedName + resourceSuffix
            }
            else -> {
                fileName = ""
                pointName = ""
                circleName = ""
            }
        }

        val sweepFile = File(dir, fileName)
        val circleFile = File(dir, circleName)
        val pointFile = File(dir, pointName)

        // All three images of the color must exist before any is used, so sweep, ring and point
        // never mix downloaded and bundled images.
        if (sweepFile.exists() && circleFile.exists() && pointFile.exists()) {
            return when (type) {
                RadarDrawableType.SWEEP -> BitmapDescriptorFactory.fromPath(context, dir + fileName)
                RadarDrawableType.INNER -> BitmapDescriptorFactory.fromPath(context, dir + circleName)
                RadarDrawableType.OUTER -> BitmapDescriptorFactory.fromPath(context, dir + circleName)
                RadarDrawableType.POINT -> BitmapDescriptorFactory.fromPath(context, dir + pointName)
            }
        }

        // The fallback is always the bundled green set, whatever radarType is.
        val bitmap = context.resources.let { res ->
            BitmapFactory.decodeResource(res, when (type) {
                RadarDrawableType.SWEEP -> R.drawable.wait_rsp_map_radar_sweep_green
                RadarDrawableType.INNER -> R.drawable.wait_rsp_map_circle_inner_green
                RadarDrawableType.OUTER -> R.drawable.wait_rsp_map_circle_inner_green
                RadarDrawableType.POINT -> R.drawable.wait_rsp_map_radar_sweep_point_green
            })
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    override fun startAnimation() {
        super.startAnimation()
        PoiBaseLog.i("CircleAnimation", "startAnimation...")
        // Clears the previous markers so that a second start does not stack rings.
        removeMarkers()
        // Types not listed here add no markers, and the chain below starts no animation for them.
        when (animationType) {
            AnimationTypeEnum.ANIMATION_DEFAULT -> {
                innerMarker = mMapView?.map?.addMarker(createCircleOptions())
                outerMarker = mMapView?.map?.addMarker(createCircleOptions())
            }
            AnimationTypeEnum.ANIMATION_REACTIVE -> {
                innerMarker = mMapView?.map?.addMarker(createReactiveCircleOptions())
                outerMarker = mMapView?.map?.addMarker(createReactiveCircleOptions())
            }
            AnimationTypeEnum.ANIMATION_EXTEND -> {
                innerMarker = mMapView?.map?.addMarker(createExtendCircleOptions())
                outerMarker = mMapView?.map?.addMarker(createExtendCircleOptions())
            }
            AnimationTypeEnum.ANIMATION_QUICKLY -> {
                innerMarker = mMapView?.map?.addMarker(createExtendCircleOptions())
                outerMarker = mMapView?.map?.addMarker(createExtendCircleOptions())
            }
            AnimationTypeEnum.ANIMATION_ROTATE_RADAR -> {
                innerMarker = mMapView?.map?.addMarker(createInnerRadarOptions())
                outerMarker = mMapView?.map?.addMarker(createOuterRadarOptions())
                sweepMarker = mMapView?.map?.addMarker(createSweepOptions())
                pointMarker1 = mMapView?.map?.addMarker(createPointOptions())
                pointMarker2 = mMapView?.map?.addMarker(createPointOptions())
                pointMarker3 = mMapView?.map?.addMarker(createPointOptions())
            }
            AnimationTypeEnum.ANIMATION_ROTATE_RADAR_BUBBLE -> {
                innerMarker = mMapView?.map?.addMarker(createInnerRadarOptions())
                outerMarker = mMapView?.map?.addMarker(createOuterRadarOptions())
                sweepMarker = mMapView?.map?.addMarker(createSweepOptions())
                pointMarker1 = mMapView?.map?.addMarker(createPointOptions())
                pointMarker2 = mMapView?.map?.addMarker(createPointOptions())
                pointMarker3 = mMapView?.map?.addMarker(createPointOptions())
            }
            AnimationTypeEnum.ANIMATION_ROTATE_RADAR_START_END -> {
                innerMarker = mMapView?.map?.addMarker(createInnerRadarOptions())
                outerMarker = mMapView?.map?.addMarker(createOuterRadarOptions())
                sweepMarker = mMapView?.map?.addMarker(createSweepOptions())
                pointMarker1 = mMapView?.map?.addMarker(createPointOptions())
                pointMarker2 = mMapView?.map?.addMarker(createPointOptions())
                pointMarker3 = mMapView?.map?.addMarker(createPointOptions())
            }
            else -> {}
        }
        // Posting defers each animator start to a later main-thread message, after the markers
        // above exist. stopAnimation drops any post still pending, such as the outer extend ring
        // at 2400 ms.
        if (animationType == AnimationTypeEnum.ANIMATION_DEFAULT) {
            mainHandler.postDelayed({ startShowRepeatAnimation() }, 0L)
        } else if (animationType == AnimationTypeEnum.ANIMATION_REACTIVE) {
            mainHandler.postDelayed({ startReactiveAnimation() }, 0L)
        } else if (animationType == AnimationTypeEnum.ANIMATION_EXTEND) {
            mainHandler.postDelayed({ startExtendAnimation(innerMarker) }, 0L)
            mainHandler.postDelayed({ startExtendAnimation(outerMarker) }, 2400L)
        } else if (animationType == AnimationTypeEnum.ANIMATION_QUICKLY) {
            mainHandler.postDelayed({ startQuicklyAnimation() }, 0L)
        } else if (animationType == AnimationTypeEnum.ANIMATION_ROTATE_RADAR) {
            mainHandler.postDelayed({ startRadarAnimations() }, 0L)
        } else if (animationType == AnimationTypeEnum.ANIMATION_ROTATE_RADAR_BUBBLE) {
            mainHandler.postDelayed({ startRadarAnimations() }, 0L)
        } else if (animationType == AnimationTypeEnum.ANIMATION_ROTATE_RADAR_START_END) {
            mainHandler.postDelayed({ startRadarAnimations() }, 0L)
        }
    }

    override fun stopAnimation() {
        super.stopAnimation()
        PoiBaseLog.i("CircleAnimation", "stopAnimation...")
        // Each animator goes through the imported stopAnimation extension and its field is then
        // nulled. The repeat listeners then find no set to restart, and a later start builds new
        // ones.
        showRepeatSet?.let { it.stopAnimatorAnimation() }
        showRepeatSet = null
        reserveSet?.let { it.stopAnimatorAnimation() }
        reserveSet = null
        showRepeatAnimator?.let { it.stopAnimatorAnimation() }
        showRepeatAnimator = null
        quicklyAnimatorSet?.let { it.stopAnimatorAnimation() }
        quicklyAnimatorSet = null
        reserveAnimator?.let { it.stopAnimatorAnimation() }
        reserveAnimator = null
        rotateAnimator?.let { it.stopAnimatorAnimation() }
        rotateAnimator = null
        pulseAnimatorSet?.let { it.stopAnimatorAnimation() }
        pulseAnimatorSet = null
        point1Animator?.let { it.stopAnimatorAnimation() }
        point1Animator = null
        point2Animator?.let { it.stopAnimatorAnimation() }
        point2Animator = null
        point3Animator?.let { it.stopAnimatorAnimation() }
        point3Animator = null

        // Listeners come off before teardown completes, so no gesture or camera callback runs
        // updateRadarPoints afterwards.
        mMapView?.map?.removeOnCameraChangeListener(cameraChangeListener)
        mMapView?.map?.removeOnMapAllGestureListener(mOnMapAllGestureAdapter)
        removeMarkers()
        destroyMapElement()
        mainHandler.removeCallbacksAndMessages(null)
    }

    companion object {

        // (Re)starts the set the getter returns on every start and repeat; a null set is skipped.
        fun restartOnRepeat(set: () -> AnimatorSet?): Animator.AnimatorListener = object : AnimatorListenerAdapter() {
            // The getter runs on every event, so it reads the field's current value, which is null
            // after stopAnimation.
            override fun onAnimationStart(animation: Animator) {
                set()?.start()
            }

            override fun onAnimationRepeat(animation: Animator) {
                set()?.start()
            }
        }

        // Sets the marker's alpha from the animated value (or the named property's value).
        fun alphaUpdater(marker: Marker?, property: String?) = ValueAnimator.AnimatorUpdateListener {
            // A null property reads the single animated value; otherwise the value comes from the
            // named PropertyValuesHolder. Values that are not Float are ignored.
            val value = (if (property == null) it.animatedValue else it.getAnimatedValue(property)) as? Float
            if (value != null) {
                marker?.alpha = value
            }
        }

        // Scales the marker evenly by the animated value.
        fun scaleUpdater(marker: Marker?) = ValueAnimator.AnimatorUpdateListener {
            // Non-Float values are ignored; x and y get the same factor.
            val value = it.animatedValue as? Float
            if (value != null) {
                marker?.scale = PointF(value, value)
            }
        }

        /**
         * A point flash lasts 1500 ms: alpha jumps from 0 to 1 in the first 6.67% (100 ms), then
         * fades linearly to 0 over the remaining 1400 ms. It runs once, and onSweepRotate builds a
         * new one per flash.
         */
        fun createGreenPointAnimator(marker: Marker?): ValueAnimator {
            val fadeIn = PropertyValuesHolder.ofKeyframe("GreenPointAlpha",
                    Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.0667f, 1f), Keyframe.ofFloat(1f, 0f))
            return ValueAnimator.ofPropertyValuesHolder(fadeIn).apply {
                duration = 1500
                startDelay = 0
                interpolator = LinearInterpolator()
                addUpdateListener(alphaUpdater(marker, "GreenPointAlpha"))
            }
        }

        /**
         * 26 alpha values rise from 0 to 1 in steps of 0.09, hold at 1 for four values and fall
         * back to 0. That makes 25 equal intervals of 100 ms each over the 2500 ms, and
         * DecelerateInterpolator makes the rise pass faster than the fall.
         */
        fun createPulseAnimator(delay: Int, marker: Marker?): ValueAnimator {
            return ValueAnimator.ofFloat(0f, 0.09f, 0.18f, 0.27f, 0.36f, 0.45f, 0.54f, 0.63f, 0.72f, 0.81f, 0.9f,
                    1f, 1f, 1f, 1f, 0.9f, 0.81f, 0.72f, 0.63f, 0.54f, 0.45f, 0.36f, 0.27f, 0.18f, 0.09f, 0f).apply {
                duration = 2500
                startDelay = delay.toLong()
                interpolator = DecelerateInterpolator()
                addUpdateListener(alphaUpdater(marker, null))
            }
        }

        /**
         * Scale grows from 0 to 4.27 over 2500 ms, with the same duration and delay as the pulse,
         * so alpha and size move together.
         */
        fun createScaleAnimator(delay: Int, marker: Marker?): ValueAnimator {
            return ValueAnimator.ofFloat(0f, 4.27f).apply {
                duration = 2500
                startDelay = delay.toLong()
                interpolator = DecelerateInterpolator()
                addUpdateListener(scaleUpdater(marker))
            }
        }

        /**
         * this. is needed because the duration parameter shadows the animator's own property.
         */
        fun createFadeOutAnimator(delay: Int, duration: Long, marker: Marker?): ValueAnimator {
            return ValueAnimator.ofFloat(1f, 0f).apply {
                this.duration = duration
                this.startDelay = delay.toLong()
                interpolator = LinearInterpolator()
                addUpdateListener(alphaUpdater(marker, null))
            }
        }

        /**
         * Same curve as createScaleAnimator but with a duration set by the caller; used by the
         * extend and quickly effects.
         */
        fun createExpandAnimator(delay: Int, duration: Long, marker: Marker?): ValueAnimator {
            return ValueAnimator.ofFloat(0f, 4.27f).apply {
                this.duration = duration
                this.startDelay = delay.toLong()
                interpolator = DecelerateInterpolator()
                addUpdateListener(scaleUpdater(marker))
            }
        }
    }
}
