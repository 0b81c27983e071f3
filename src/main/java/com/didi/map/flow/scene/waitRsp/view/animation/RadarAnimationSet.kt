/*
 * Plays the radar-style animation shown while waiting for a response. On start it chooses a
 * schedule from animationType: an optional camera move, then title, marker and circle child
 * animations, all posted to a main-looper handler at fixed delays. The camera move is left out
 * when needsCameraUpdate finds the camera already on the start marker with the wanted tilt and
 * fitted zoom; the start-end type always moves it. Call radius, titleMarkerContent and
 * animationType before startAnimation. Their values are read when each posted step runs.
 * stopAnimation cancels pending steps, stops the children, restores the start marker and destroys
 * the map elements.
 */
package com.didi.map.flow.scene.waitRsp.view.animation

import android.os.Handler
import android.os.Looper
import com.didi.common.map.Map
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.CameraPosition
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.map.flow.scene.waitRsp.view.animationEx.doBestLevel
import com.didi.map.flow.scene.waitRsp.view.animationEx.doBestView
import com.didi.map.flow.scene.waitRsp.view.enums.AnimationTypeEnum
import com.didi.map.flow.scene.waitRsp.view.enums.RadarType
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.sdk.poibase.PoiBaseLog

class RadarAnimationSet : WaitRspAnimationSet() {

    /**
     * Child animations are kept so that stopAnimation can stop them. Each is also read back lazily
     * by its own identifyType lambda.
     */
    private var titleMarkerContent: String? = null
    private var titleAnimation: TitleAnimation? = null
    private var markerAnimation: MarkerAnimation? = null
    private var circleAnimation: CircleAnimation? = null
    /**
     * Passed to doBestLevel as the range to fit around the start marker; null is passed through as
     * is.
     */
    private var radius: Float? = null

    /**
     * Read by doBestView, needsCameraUpdate and the circle animation. It stays ANIMATION_DEFAULT
     * unless animationType() is called.
     */
    var animationType: AnimationTypeEnum = AnimationTypeEnum.ANIMATION_DEFAULT
        private set
    /**
     * Every step is posted here, so all of them run on the UI thread. The handler belongs to this
     * instance, so stopAnimation can clear all of its messages without touching other posts.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "WaitRspRadarAnimationSet"

        private const val DEFAULT_ZOOM_LEVEL = 16f
        private const val DEFAULT_TILT = 0f
        private const val EXTEND_TILT = 45f

        // Delays are in milliseconds. With DELAY_START_EXTEND at 450, a child starts 450 ms into
        // the 800 ms camera move instead of waiting for it to end.
        private const val DURATION_BEST_VIEW = 800
        private const val DELAY_START_EXTEND = 450.toLong()
        private const val DELAY_START_TITLE_MARKER = 800.toLong()
        private const val DELAY_START_STATIC_CIRCLE = 1100.toLong()
    }

    /**
     * 判断地图是否需要移动一下
     */
    private fun needsCameraUpdate(tilt: Float): Boolean {
        // Returns true when the camera target, tilt or fitted zoom differs from what the animation
        // wants. For example, a camera already on the marker with tilt 45 and zoom 16.0, with a
        // fitted level of 16, gives false, so the camera is not moved.
        val cameraTarget1 = mMapView?.map?.cameraPosition?.target
        val cameraTarget2 = mStartMarker?.position
        val isSameLatLng = LatLngUtil.isSameLatLng(cameraTarget1, cameraTarget2)
        val isSameTilt = tilt == mMapView?.map?.cameraPosition?.tilt
        val position = mStartMarker?.position
        if (position != null) {
            val level = mMapView?.map?.let { it.doBestLevel(position, radius, mPadding) } ?: DEFAULT_ZOOM_LEVEL
            val zoom = mMapView?.map?.cameraPosition?.zoom
            if (zoom != null) {
                // This is an exact float comparison. Even a tiny difference between the fitted
                // level and the current zoom counts as a needed update.
                val isSameZoom = level == zoom.toFloat()
                return !isSameLatLng || !isSameTilt || !isSameZoom
            }
        }
        // Without a start-marker position or a camera zoom, only target and tilt are compared.
        return !isSameLatLng || !isSameTilt
    }

    override fun doBestView() {
        super.doBestView()
        PoiBaseLog.i(TAG, "$TAG doBestView...")

        // The start-end case fits whichever start/end icon and name markers exist, then forces
        // tilt 80 with a 250 ms move. The whole branch does nothing if the map or padding is null.
        if (animationType == AnimationTypeEnum.ANIMATION_ROTATE_RADAR_START_END) {
            // 起终点 marker 全部纳入视野，tilt 为 80
            val belowElementList: MutableList<IMapElement> = ArrayList()

            mStartEndAllMarkers?.startIconMarker?.let {
                belowElementList.add(it)
            }
            mStartEndAllMarkers?.endIconMarker?.let {
                belowElementList.add(it)
            }
            mStartEndAllMarkers?.startNameMarker?.getmTextMarker()?.let {
                belowElementList.add(it)
            }

            mStartEndAllMarkers?.endNameMarker?.getmTextMarker()?.let {
                belowElementList.add(it)
            }
            // Left empty, so the fit covers only the marker elements collected above.
            val above = ArrayList<com.didi.common.map.model.LatLng>()

            val map = mMapView?.map
            val padding = mPadding
            if (map != null && padding != null) {
                // Gives a camera position that keeps the listed elements inside the padding. When
                // it returns null, the camera does not move.
                val cameraPositionOri = map.calculateZoomToSpanLevel(
                        belowElementList,
                        above,
                        padding.left,
                        padding.right,
                        padding.top,
                        padding.bottom
                )
                if (cameraPositionOri != null) {
                    val builder = CameraPosition.Builder()
                    builder.zoom(cameraPositionOri.zoom.toFloat())
                    // Overrides the computed tilt; only zoom, target and bearing are taken from
                    // the fit.
                    builder.tilt(80f)
                    builder.target(cameraPositionOri.target)
                    builder.bearing(cameraPositionOri.bearing)
                    val cameraPosition = builder.build()
                    cameraPosition?.let {
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(it), 250, null)
                    }
                }
            }
        } else {
            // The other types center on the start marker at the fitted level. Only
            // ANIMATION_DEFAULT uses tilt 0; every other type uses 45. Nothing happens without a
            // start marker.
            val latLng = mStartMarker?.position
            if (latLng != null) {
                val fitLevel = mMapView?.map?.let { it.doBestLevel(latLng, radius, mPadding) } ?: DEFAULT_ZOOM_LEVEL
                PoiBaseLog.i(TAG, "doBestView level : $fitLevel  mAnimationTypeEnum: $animationType")
                val tilt = when (animationType) {
                    AnimationTypeEnum.ANIMATION_DEFAULT -> {
                        // 默认动画
                        PoiBaseLog.i(TAG, "doBestView mAnimationType is AnimationTypeEnum.ANIMATION_DEFAULT")
                        DEFAULT_TILT
                    }
                    AnimationTypeEnum.ANIMATION_REACTIVE -> {
                        PoiBaseLog.i(TAG, "doBestView mAnimationType is AnimationTypeEnum.ANIMATION_REACTIVE")
                        EXTEND_TILT
                    }
                    AnimationTypeEnum.ANIMATION_EXTEND -> {
                        // 扩展动画
                        PoiBaseLog.i(TAG, "doBestView mAnimationType is AnimationTypeEnum.ANIMATION_EXTEND")
                        EXTEND_TILT
                    }
                    AnimationTypeEnum.ANIMATION_ROTATE_RADAR -> {
                        // 雷达动画
                        PoiBaseLog.i(TAG, "doBestView mAnimationType is AnimationTypeEnum.ANIMATION_ROTATE_RADAR")
                        EXTEND_TILT
                    }
                    else -> {
                        PoiBaseLog.i(TAG, "doBestView mAnimationType is AnimationTypeEnum.ANIMATION_QUICKLY")
                        EXTEND_TILT
                    }
                    // 其它默认按快速拼车来动画
                }
                mMapView?.map?.let {
                    // Animates over DURATION_BEST_VIEW. The callback only logs finish or cancel.
                    it.doBestView(true, fitLevel, mStartMarker?.position, mPadding, tilt, DURATION_BEST_VIEW, cancelableCallback)
                }
            }
        }
    }

    private fun startTitleAnimation() {
        // The instance is stored before the chain runs, so the identifyType lambda returns it. The
        // lambda reads the field each time it is called, so it yields null after stopAnimation.
        // The safe calls end the chain if any builder step returns null.
        val animation = TitleAnimation()
        titleAnimation = animation
        animation.mapView(mMapView)
                ?.startMarker(mStartMarker)
                ?.identifyType { titleAnimation }
                ?.titleMarkerContent(titleMarkerContent)
                ?.startAnimation()
    }

    private fun startMarkerAnimation() {
        val animation = MarkerAnimation()
        markerAnimation = animation
        // No map view is passed to the marker animation, only the start marker.
        animation.startMarker(mStartMarker)
                ?.identifyType { markerAnimation }
                ?.startAnimation()
    }

    private fun startCircleAnimation() {
        // The circle is centered on the start marker's position at the moment this step runs. It
        // also gets the current animationType.
        val animation = CircleAnimation()
        circleAnimation = animation
        animation.mapView(mMapView)
                ?.identifyType { circleAnimation }
                ?.centerLatLng(mStartMarker?.position)
                ?.animationTypeEnum(animationType)
                ?.radarType(RadarType.DEFAULT)
                ?.startAnimation()
    }

    /**
     * Even 0 ms posts run after this method returns. Posts with the same delay run in the order
     * they were posted.
     */
    override fun startAnimation() {
        super.startAnimation()
        PoiBaseLog.i(TAG, "$TAG startAnimation...")

        val bestViewAnimation = { doBestView() }

        val titleAnimationRunnable = { startTitleAnimation() }

        val markerAnimationRunnable = { startMarkerAnimation() }

        val circleAnimationRunnable = { startCircleAnimation() }

        when (animationType) {
            AnimationTypeEnum.ANIMATION_DEFAULT -> {
                if (needsCameraUpdate(DEFAULT_TILT)) {
                    PoiBaseLog.i(TAG, "最佳View + 默认播单动画...")
                    handler.postDelayed(bestViewAnimation, 0)
                    handler.postDelayed(circleAnimationRunnable, DELAY_START_EXTEND)
                } else {
                    PoiBaseLog.i(TAG, "默认播单动画...")
                    handler.postDelayed(circleAnimationRunnable, 0)
                }
            }
            AnimationTypeEnum.ANIMATION_EXTEND -> {
                if (needsCameraUpdate(EXTEND_TILT)) {
                    PoiBaseLog.i(TAG, "最佳View + TitleAnimation + 扩展播单动画...")
                    // In EXTEND with a camera move, the camera and the circle start together and
                    // the title follows at 450 ms.
                    handler.postDelayed(bestViewAnimation, 0)
                    handler.postDelayed(circleAnimationRunnable, 0)
                    handler.postDelayed(titleAnimationRunnable, DELAY_START_EXTEND)
                } else {
                    PoiBaseLog.i(TAG, "TitleAnimation + 扩展播单动画...")
                    handler.postDelayed(titleAnimationRunnable, 0)
                    handler.postDelayed(circleAnimationRunnable, 0)
                }
            }
            AnimationTypeEnum.ANIMATION_REACTIVE -> {
                // 让起点marker消失
                mStartMarker?.setVisible(false)
                if (needsCameraUpdate(EXTEND_TILT)) {
                    PoiBaseLog.i(TAG, "最佳View + TitleAnimation + MarkerAnimation + 交互式派单动画...")
                    // Staggered schedule: camera at 0, title at 450, marker at 800 and circle at
                    // 1100 ms.
                    handler.postDelayed(bestViewAnimation, 0)
                    handler.postDelayed(titleAnimationRunnable, DELAY_START_EXTEND)
                    handler.postDelayed(markerAnimationRunnable, DELAY_START_TITLE_MARKER)
                    handler.postDelayed(circleAnimationRunnable, DELAY_START_STATIC_CIRCLE)
                } else {
                    PoiBaseLog.i(TAG, "TitleAnimation + MarkerAnimation + 交互式派单动画...")
                    handler.postDelayed(titleAnimationRunnable, 0)
                    handler.postDelayed(markerAnimationRunnable, 0)
                    // With no camera move, the circle still trails the title and marker by 300 ms.
                    handler.postDelayed(circleAnimationRunnable, 300)
                }
            }
            AnimationTypeEnum.ANIMATION_QUICKLY -> {
                if (needsCameraUpdate(EXTEND_TILT)) {
                    PoiBaseLog.i(TAG, "最佳View + 极高确派单动画...")
                    handler.postDelayed(bestViewAnimation, 0)
                    handler.postDelayed(circleAnimationRunnable, DELAY_START_EXTEND)
                } else {
                    PoiBaseLog.i(TAG, "极高确派单动画...")
                    handler.postDelayed(circleAnimationRunnable, 0)
                }
            }
            AnimationTypeEnum.ANIMATION_ROTATE_RADAR -> {
                if (needsCameraUpdate(EXTEND_TILT)) {
                    PoiBaseLog.i(TAG, "最佳View + 新版默认播单动画...")
                    handler.postDelayed(bestViewAnimation, 0)
                    handler.postDelayed(circleAnimationRunnable, DELAY_START_EXTEND)
                } else {
                    PoiBaseLog.i(TAG, "默认播单动画...")
                    handler.postDelayed(circleAnimationRunnable, 0)
                }
            }
            AnimationTypeEnum.ANIMATION_ROTATE_RADAR_START_END -> {
                // 起终点场景总是先做最佳View
                PoiBaseLog.i(TAG, "最佳View + 默认播单动画...")
                // No needsCameraUpdate check here, so the 80-degree start-end fit is applied every
                // time.
                handler.postDelayed(bestViewAnimation, 0)
                handler.postDelayed(circleAnimationRunnable, DELAY_START_EXTEND)
            }
            else -> {
            }
        }
    }

    override fun stopAnimation() {
        super.stopAnimation()
        PoiBaseLog.i(TAG, "$TAG stopAnimation...")

        // Cancelled first, so that no pending step can create a new child after the children below
        // are stopped.
        handler.removeCallbacksAndMessages(null)

        titleAnimation?.stopAnimation()
        titleAnimation = null

        markerAnimation?.stopAnimation()
        markerAnimation = null

        circleAnimation?.stopAnimation()
        circleAnimation = null

        // Visibility and full alpha are restored only if the marker is hidden, such as after the
        // REACTIVE hide.
        if (mStartMarker?.isVisible == false) {
            mStartMarker?.setVisible(true)
            mStartMarker?.setAlpha(1f)
        }
        destroyMapElement()
    }

    /**
     * Each builder-style setter returns this for chaining. A value set after startAnimation still
     * reaches steps that have not yet run.
     */
    fun radius(mRadius: Float?): RadarAnimationSet {
        radius = mRadius
        return this
    }

    fun titleMarkerContent(mTitleMarkerContent: String?): RadarAnimationSet {
        titleMarkerContent = mTitleMarkerContent
        return this
    }

    fun animationType(animationTypeEnum: AnimationTypeEnum): RadarAnimationSet {
        animationType = animationTypeEnum
        return this
    }

    /**
     * Handles the end of the camera move in the non-start-end view; both outcomes only log.
     */
    private val cancelableCallback = object : Map.CancelableCallback {
        override fun onCancel() {
            PoiBaseLog.i(TAG, "$TAG onCancel......")
        }

        override fun onFinish() {
            PoiBaseLog.i(TAG, "$TAG onFinish.....")
        }
    }

}
