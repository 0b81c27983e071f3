/*
 * Plays a timed sequence of map animations around the start marker while waiting for a response. A
 * fluent builder sets the radius, animation type, radar type and title text. startAnimation then
 * posts a camera move and the title, marker and circle steps to a main-thread Handler, with delays
 * chosen by animationType. needsBestView decides whether the camera move is posted. Each step
 * builds its sub-animation only when it runs and keeps it in a field. stopAnimation drops pending
 * posts, stops those sub-animations, restores the start marker and then calls destroyMapElement.
 */
package com.didi.map.flow.scene.waitRsp.view.animation

import android.os.Handler
import android.os.Looper
import com.didi.common.map.Map
import com.didi.map.flow.scene.waitRsp.view.animationEx.doBestLevel
import com.didi.map.flow.scene.waitRsp.view.animationEx.doBestView
import com.didi.map.flow.scene.waitRsp.view.enums.AnimationTypeEnum
import com.didi.map.flow.scene.waitRsp.view.enums.RadarType
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.sdk.poibase.PoiBaseLog

class BubbleRadarAnimationSet : WaitRspAnimationSet() {

    companion object {
        private const val TAG = "WaitRspRadarAnimationSet"
    }

    /**
     * Zoom input for doBestLevel in both needsBestView and doBestView; null is passed through
     * unchanged.
     */
    private var radius: Float? = null
    /**
     * Text forwarded to TitleAnimation when the title step runs, so a value set after
     * startAnimation but before that step runs is still used.
     */
    private var titleMarkerContent: String? = null

    /**
     * Each of these three holds the running sub-animation so stopAnimation can stop it; it stays
     * null until its step runs and is reset to null on stop.
     */
    private var titleAnimation: TitleAnimation? = null
    private var markerAnimation: MarkerAnimation? = null
    private var circleAnimation: CircleAnimation? = null

    var animationType: AnimationTypeEnum = AnimationTypeEnum.ANIMATION_DEFAULT
        private set
    var radarType: RadarType = RadarType.GREEN
        private set

    /**
     * Bound to the main looper, so every posted step runs on the main thread whatever thread calls
     * startAnimation, and stopAnimation can clear them all at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Passed to map.doBestView; it only logs, so nothing in the sequence waits for the camera move
     * to finish.
     */
    private val cancelableCallback = object : Map.CancelableCallback {
        override fun onCancel() {
            PoiBaseLog.i(TAG, "WaitRspRadarAnimationSet onCancel......")
        }

        override fun onFinish() {
            PoiBaseLog.i(TAG, "WaitRspRadarAnimationSet onFinish.....")
        }
    }

    /**
     * Builder setters return this for chaining and should be called before startAnimation, because
     * the steps read these fields when they run.
     */
    fun radius(mRadius: Float?): BubbleRadarAnimationSet {
        radius = mRadius
        return this
    }

    fun animationType(animationTypeEnum: AnimationTypeEnum): BubbleRadarAnimationSet {
        animationType = animationTypeEnum
        return this
    }

    fun radarType(type: RadarType): BubbleRadarAnimationSet {
        radarType = type
        return this
    }

    fun titleMarkerContent(mTitleMarkerContent: String?): BubbleRadarAnimationSet {
        titleMarkerContent = mTitleMarkerContent
        return this
    }

    override fun startAnimation() {
        super.startAnimation()
        PoiBaseLog.i(TAG, "WaitRspRadarAnimationSet startAnimation...")

        // The steps are wrapped as lambdas so each branch below only chooses which steps run and
        // their delays in milliseconds.
        val bestViewAnimation: () -> Unit = {
            doBestView()
        }

        val titleAnimation: () -> Unit = {
            startTitleAnimation()
        }

        val markerAnimation: () -> Unit = {
            startMarkerAnimation()
        }

        val circleAnimation: () -> Unit = {
            startCircleAnimation()
        }

        // The tilt passed to needsBestView matches the tilt doBestView later applies for the same
        // type: 0 for DEFAULT and 45 for the others. If the camera already matches, the camera
        // step is skipped and the remaining steps move earlier.
        when (animationType) {
            //默认播单
            AnimationTypeEnum.ANIMATION_DEFAULT -> {
                if (needsBestView(0f)) {
                    PoiBaseLog.i(TAG, "最佳View + 默认播单动画...")
                    // Even a delay of 0 posts rather than runs inline, so the step runs after
                    // startAnimation returns, in posting order.
                    handler.postDelayed(Runnable { bestViewAnimation() }, 0)
                    handler.postDelayed(Runnable { circleAnimation() }, 450)
                } else {
                    PoiBaseLog.i(TAG, "默认播单动画...")
                    handler.postDelayed(Runnable { circleAnimation() }, 0)
                }
            }
            //扩展播单 - 最佳视野动画+titleAnimation+扩展播单动画
            AnimationTypeEnum.ANIMATION_EXTEND -> {
                if (needsBestView(45f)) {
                    PoiBaseLog.i(TAG, "最佳View + TitleAnimation + 扩展播单动画...")
                    handler.postDelayed(Runnable { bestViewAnimation() }, 0)
                    // The circle starts together with the camera move, while the title waits 450
                    // ms.
                    handler.postDelayed(Runnable { circleAnimation() }, 0)
                    handler.postDelayed(Runnable { titleAnimation() }, 450)
                } else {
                    PoiBaseLog.i(TAG, "TitleAnimation + 扩展播单动画...")
                    handler.postDelayed(Runnable { titleAnimation() }, 0)
                    handler.postDelayed(Runnable { circleAnimation() }, 0)
                }
            }
            //Marker复活播单 - 最佳视野动画+titleAnimation+Marker进入动画+扩展播单动画
            AnimationTypeEnum.ANIMATION_REACTIVE -> {
                // The marker is hidden before its entry animation; stopAnimation makes it visible
                // again. With a camera move the steps run at 0, 450, 800 and 1100 ms; without one
                // they run at 0, 0 and 300 ms.
                mStartMarker?.setVisible(false)
                if (needsBestView(45f)) {
                    PoiBaseLog.i(TAG, "最佳View + TitleAnimation + MarkerAnimation + 交互式派单动画...")
                    handler.postDelayed(Runnable { bestViewAnimation() }, 0)
                    handler.postDelayed(Runnable { titleAnimation() }, 450)
                    handler.postDelayed(Runnable { markerAnimation() }, 800)
                    handler.postDelayed(Runnable { circleAnimation() }, 1100)
                } else {
                    PoiBaseLog.i(TAG, "TitleAnimation + MarkerAnimation + 交互式派单动画...")
                    handler.postDelayed(Runnable { titleAnimation() }, 0)
                    handler.postDelayed(Runnable { markerAnimation() }, 0)
                    handler.postDelayed(Runnable { circleAnimation() }, 300)
                }
            }
            //极高确派单
            AnimationTypeEnum.ANIMATION_QUICKLY -> {
                if (needsBestView(45f)) {
                    PoiBaseLog.i(TAG, "最佳View + 极高确派单动画...")
                    handler.postDelayed(Runnable { bestViewAnimation() }, 0)
                    handler.postDelayed(Runnable { circleAnimation() }, 450)
                } else {
                    PoiBaseLog.i(TAG, "极高确派单动画...")
                    handler.postDelayed(Runnable { circleAnimation() }, 0)
                }
            }
            //新版雷达动画
            AnimationTypeEnum.ANIMATION_ROTATE_RADAR -> {
                if (needsBestView(45f)) {
                    PoiBaseLog.i(TAG, "最佳View + 新版默认播单动画...")
                    handler.postDelayed(Runnable { bestViewAnimation() }, 0)
                    handler.postDelayed(Runnable { circleAnimation() }, 450)
                } else {
                    PoiBaseLog.i(TAG, "默认播单动画...")
                    handler.postDelayed(Runnable { circleAnimation() }, 0)
                }
            }
            //新版雷达动画（气泡）
            AnimationTypeEnum.ANIMATION_ROTATE_RADAR_BUBBLE -> {
                if (needsBestView(45f)) {
                    PoiBaseLog.i(TAG, "最佳View + 新版默认播单动画...")
                    handler.postDelayed(Runnable { bestViewAnimation() }, 0)
                    handler.postDelayed(Runnable { circleAnimation() }, 450)
                } else {
                    PoiBaseLog.i(TAG, "默认播单动画...")
                    handler.postDelayed(Runnable { circleAnimation() }, 0)
                }
            }
            // The start-end radar is played by RadarAnimationSet, not by the bubble set.
            AnimationTypeEnum.ANIMATION_ROTATE_RADAR_START_END -> {
            }
        }
    }

    /**
     * A new TitleAnimation is created on every call; the safe-call chain skips the remaining
     * setters and startAnimation as soon as any setter returns null.
     */
    private fun startTitleAnimation() {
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
        // The start marker is passed in for its entry animation; no map view is set on this step.
        animation.startMarker(mStartMarker)
            ?.identifyType { markerAnimation }
            ?.startAnimation()
    }

    private fun startCircleAnimation() {
        val animation = CircleAnimation()
        circleAnimation = animation
        // The circle is centred on the start marker's position as read when this step runs; a null
        // marker gives a null centre.
        animation.mapView(mMapView)
            ?.identifyType { circleAnimation }
            ?.centerLatLng(mStartMarker?.position)
            ?.animationTypeEnum(animationType)
            ?.radarType(radarType)
            ?.startAnimation()
    }

    /**
     * Whether the camera differs from the best view (position, tilt or zoom).
     */
    fun needsBestView(tilt: Float): Boolean {
        // Returns true if the camera target differs from the marker or the tilt differs. When both
        // the marker position and the current zoom are known, it also returns true if the computed
        // best zoom differs. Example: target on the marker, tilt 45, current zoom 15 and best zoom
        // 16 gives true. With no map, sameTilt compares against null and is false, so the result
        // is true.
        val sameLatLng = LatLngUtil.isSameLatLng(mMapView?.map?.cameraPosition?.target, mStartMarker?.position)
        val sameTilt = tilt == mMapView?.map?.cameraPosition?.tilt
        (mStartMarker?.position)?.let { it ->
            val zoom = mMapView?.map?.doBestLevel(it, radius, mPadding) ?: 16f
            // The current zoom is converted to Float and compared exactly, so any fractional
            // difference from the best level counts as needing a move.
            val currentZoom = mMapView?.map?.cameraPosition?.zoom
            if (currentZoom != null) {
                return !sameLatLng || !sameTilt || zoom != currentZoom.toFloat()
            }
        }

        // Reached when the marker position or the current zoom is unavailable; only target and
        // tilt are then compared.
        return !sameLatLng || !sameTilt
    }

    /**
     * 做最佳视野动画
     */
    override fun doBestView() {
        // Computes the best zoom level for the marker, radius and padding, and picks the tilt for
        // animationType. It then asks the map to move to the marker position. The tilts here must
        // stay in step with the values startAnimation passes to needsBestView, otherwise that
        // check and this move disagree.
        super.doBestView()
        PoiBaseLog.i(TAG, "WaitRspRadarAnimationSet doBestView...")
        mStartMarker?.apply {
            (mStartMarker?.position)?.let { it ->
                val level = mMapView?.map?.run {
                    // The level falls back to 16 when no map is available, matching the fallback
                    // in needsBestView.
                    doBestLevel(it, radius, mPadding)
                } ?: 16f
                PoiBaseLog.i(TAG, "doBestView level : $level  mAnimationType: $animationType")
                val newTilt = when (animationType) {
                    //默认播单
                    AnimationTypeEnum.ANIMATION_DEFAULT -> {
                        PoiBaseLog.i(TAG, "doBestView mAnimationType is AnimationTypeEnum.ANIMATION_DEFAULT")
                        0f
                    }
                    //扩展播单
                    AnimationTypeEnum.ANIMATION_EXTEND -> {
                        PoiBaseLog.i(TAG, "doBestView mAnimationType is AnimationTypeEnum.ANIMATION_EXTEND")
                        45f
                    }
                    //Marker复活播单
                    AnimationTypeEnum.ANIMATION_REACTIVE -> {
                        PoiBaseLog.i(TAG, "doBestView mAnimationType is AnimationTypeEnum.ANIMATION_REACTIVE")
                        45f
                    }
                    //极高确派单
                    AnimationTypeEnum.ANIMATION_QUICKLY -> {
                        PoiBaseLog.i(TAG, "doBestView mAnimationType is AnimationTypeEnum.ANIMATION_QUICKLY")
                        45f
                    }
                    AnimationTypeEnum.ANIMATION_ROTATE_RADAR -> {
                        PoiBaseLog.i(TAG, "doBestView mAnimationType is AnimationTypeEnum.ANIMATION_ROTATE_RADAR")
                        45f
                    }
                    AnimationTypeEnum.ANIMATION_ROTATE_RADAR_BUBBLE -> {
                        PoiBaseLog.i(TAG, "doBestView mAnimationType is AnimationTypeEnum.ANIMATION_ROTATE_RADAR_BUBBLE")
                        45f
                    }
                    else -> {
                        PoiBaseLog.i(TAG, "doBestView mAnimationType is AnimationTypeEnum.ANIMATION_QUICKLY")
                        45f
                    }
                }
                // Passes the level, marker position, padding and tilt, together with the value 800
                // and cancelableCallback, to the map's doBestView extension.
                mMapView?.map?.let { map ->
                    map.doBestView(true, level, mStartMarker?.position, mPadding, newTilt, 800, cancelableCallback)
                }
            }
        }
    }

    override fun stopAnimation() {
        super.stopAnimation()
        PoiBaseLog.i(TAG, "WaitRspRadarAnimationSet stopAnimation...")

        // Clears every pending step, so stopping early, for example before the 1100 ms circle
        // step, keeps later steps from starting after teardown.
        handler.removeCallbacksAndMessages(null)

        // Each sub-animation is stopped and then released, so a second stop call finds nothing
        // left to stop.
        titleAnimation?.stopAnimation()
        titleAnimation = null
        markerAnimation?.stopAnimation()
        markerAnimation = null
        circleAnimation?.stopAnimation()
        circleAnimation = null
        // Undoes the hiding done in the REACTIVE branch and resets alpha to 1, so the marker is
        // left visible whichever step was interrupted.
        if (mStartMarker != null && !mStartMarker!!.isVisible) {
            mStartMarker?.setVisible(true)
            mStartMarker?.setAlpha(1f)
        }
        // Runs last, after all sub-animations and pending steps have been stopped.
        destroyMapElement()
    }
}
