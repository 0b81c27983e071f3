/*
 * Plays a looping route-drawing animation on the map, using three lines built from the same points
 * (main, shadow, outer) that grow and shrink in turn by percent. startAnimation clears any earlier
 * run and adds the three lines hidden at zero percent. It then posts a camera fit and, after a
 * short delay, builds one AnimatorSet plus an endless timer animator that replays that set.
 * routePoints must be set before startAnimation, because the line options read the list when the
 * lines are created. stopAnimation cancels both animators, removes the lines and drops pending
 * posts.
 */
package com.didi.map.flow.scene.waitRsp.view.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.AnimatorHelper
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.LineOptions
import com.didi.map.flow.scene.waitRsp.view.animationEx.doBestView
import com.didi.map.flow.scene.waitRsp.view.animationEx.stopAnimation
import com.sdk.poibase.PoiBaseLog

/**
 * Route动画, 划路线的动画
 */
class RouteAnimationSet : WaitRspAnimationSet() {

    companion object {
        private const val TAG = "WaitRspRouteAnimationSet"
        /**
         * Delay in milliseconds before the animators are built, so the zero-delay camera fit
         * posted just before it runs first.
         */
        private const val DEFAULT_DELAY_MILLIS = 260L
    }

    private var routeLine: Line? = null
    private var routeShadowLine: Line? = null
    private var routeOuterLine: Line? = null

    private var routePointList: MutableList<LatLng>? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * routeAnimatorSet holds one pass of the drawing; repeatAnimator only serves as a timer whose
     * start and repeat callbacks replay that set.
     */
    private var routeAnimatorSet: AnimatorSet? = null
    private var repeatAnimator: ValueAnimator? = null

    /**
     * The three lines differ only by color; routePointList is read at call time, so the points
     * must already be set.
     */
    private fun createLineOptions(color: Int): LineOptions {
        return LineOptions().also {
            it.add(routePointList)
            it.type(4)
            it.color(color)
            it.lineEndType(1)
            it.width(20.0)
            it.road(true)
            it.setAnimateEnable(true)
        }
    }

    override fun doBestView() {
        super.doBestView()
        PoiBaseLog.i(TAG, "WaitRspRouteAnimationSet doBestView...")

        // Only non-null elements are collected, so missing markers or lines just shrink the fitted
        // area; the fit is skipped when the map or padding is null.
        val markers = arrayListOf<IMapElement>()
        mStartEndAllMarkers?.startIconMarker?.also {
            markers.add(it)
        }
        mStartEndAllMarkers?.endIconMarker?.also {
            markers.add(it)
        }
        mStartEndAllMarkers?.startNameMarker?.getmTextMarker()?.also {
            markers.add(it)
        }
        mStartEndAllMarkers?.endNameMarker?.getmTextMarker()?.also {
            markers.add(it)
        }
        routeLine?.also {
            markers.add(it)
        }
        routeShadowLine?.also {
            markers.add(it)
        }
        routeOuterLine?.also {
            markers.add(it)
        }

        mMapView?.map?.also { didiMap ->
            mPadding?.also { padding ->
                didiMap.doBestView(true, markers, padding)
            }
        }
    }

    /**
     * Builder-style setter returning this for chaining; lines already on the map keep their points
     * until the next startAnimation.
     */
    fun routePoints(points: MutableList<LatLng>?) = apply {
        routePointList = points
    }


    override fun startAnimation() {
        super.startAnimation()
        PoiBaseLog.i(TAG, "WaitRspRouteAnimationSet startAnimation...")
        // Drops posts left by an earlier start; otherwise a stale post would build a second set
        // and timer, overwrite these references and leave the earlier timer running.
        handler.removeCallbacksAndMessages(null)
        routeAnimatorSet?.stopAnimation()
        routeAnimatorSet = null
        repeatAnimator?.stopAnimation()
        repeatAnimator = null

        mMapView?.map?.also { didiMap ->
            didiMap.remove(routeLine)
        }
        mMapView?.map?.also { didiMap ->
            didiMap.remove(routeShadowLine)
        }
        mMapView?.map?.also { didiMap ->
            didiMap.remove(routeOuterLine)
        }
        routeLine = null
        routeShadowLine = null
        routeOuterLine = null

        // 添加路线
        val lineOptionsRoute = createLineOptions(Color.parseColor("#618BCD"))
        // addLine yields null when there is no map, and every later use goes through safe calls,
        // so the animation then does nothing for that line.
        routeLine = mMapView?.map?.addLine(lineOptionsRoute)
        // Each line starts hidden at zero percent and becomes visible on its animator's first
        // update.
        routeLine?.setPercent(0f)
        routeLine?.setVisible(false)

        // 阴影路线
        val lineOptionsShadow = createLineOptions(Color.parseColor("#B8C9E1"))
        routeShadowLine = mMapView?.map?.addLine(lineOptionsShadow)
        routeShadowLine?.setPercent(0f)
        routeShadowLine?.setVisible(false)

        val lineOptionsOuter = createLineOptions(Color.parseColor("#B8C9E1"))
        routeOuterLine = mMapView?.map?.addLine(lineOptionsOuter)
        routeOuterLine?.setPercent(0f)
        routeOuterLine?.setVisible(false)

        // Even with zero delay, the fit runs after this method returns, when all three lines
        // exist.
        handler.postDelayed({
            doBestView()
        }, 0)

        // after(ms) is measured from the set's start, and each part lasts 1400 ms: main grows
        // 0–1400, shadow grows 1400–2800, main shrinks 1800–3200, outer grows 3600–5000, shadow
        // shrinks 4000–5400. The outer line is not shrunk within a pass and stays fully drawn
        // until its grow restarts at 3600 ms in the next pass.
        handler.postDelayed({
            // 动画集合，总时长5.8秒，可以无限重复
            routeAnimatorSet = AnimatorSet()
            ValueAnimator.ofFloat(0f, 1f).also { valueAnimator ->
                valueAnimator.duration = 1400
                valueAnimator.startDelay = 0
                AnimatorHelper.configure(valueAnimator)
                valueAnimator.addUpdateListener(lineUpdater { routeLine })
                routeAnimatorSet?.play(valueAnimator)
            }
            // 延迟1.4s开始
            ValueAnimator.ofFloat(0f, 1f).also { valueAnimator ->
                valueAnimator.duration = 1400
                valueAnimator.startDelay = 0
                AnimatorHelper.configure(valueAnimator)
                valueAnimator.addUpdateListener(lineUpdater { routeShadowLine })
                routeAnimatorSet?.play(valueAnimator)?.after(1400)
            }
            ValueAnimator.ofFloat(1f, 0f).also { valueAnimator ->
                valueAnimator.duration = 1400
                valueAnimator.startDelay = 0
                AnimatorHelper.configure(valueAnimator)
                valueAnimator.addUpdateListener(lineUpdater { routeLine })
                routeAnimatorSet?.play(valueAnimator)?.after(1800)
            }
            ValueAnimator.ofFloat(0f, 1f).also { valueAnimator ->
                valueAnimator.duration = 1400
                valueAnimator.startDelay = 0
                AnimatorHelper.configure(valueAnimator)
                valueAnimator.addUpdateListener(lineUpdater { routeOuterLine })
                routeAnimatorSet?.play(valueAnimator)?.after(3600)
            }
            // 延迟4秒开始
            ValueAnimator.ofFloat(1f, 0f).also { valueAnimator ->
                valueAnimator.duration = 1400
                valueAnimator.startDelay = 0
                AnimatorHelper.configure(valueAnimator)
                valueAnimator.addUpdateListener(lineUpdater { routeShadowLine })
                routeAnimatorSet?.play(valueAnimator)?.after(4000)
            }

            // 动画集合重复播放
            repeatAnimator = ValueAnimator.ofInt(0, 100).also { valueAnimator ->
                valueAnimator.repeatMode = ValueAnimator.RESTART
                valueAnimator.repeatCount = ValueAnimator.INFINITE
                valueAnimator.duration = 5800
                valueAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                        // A set still running is cancelled first, so passes never overlap.
                        if (routeAnimatorSet?.isRunning ?: false) {
                            routeAnimatorSet?.cancel()
                        }
                        routeAnimatorSet?.start()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    // The first pass starts together with the timer instead of waiting for its
                    // first repeat.
                    override fun onAnimationStart(animation: Animator) {
                        if (routeAnimatorSet?.isRunning ?: false) {
                            routeAnimatorSet?.cancel()
                        }
                        routeAnimatorSet?.start()
                    }
                })
                valueAnimator.start()

            }
        }, DEFAULT_DELAY_MILLIS)
    }

    /*
     * Stands for the decompiled merged update listener (its per-number bodies were lost): each
     * animator shows its line and draws it to the animated percent (0 to 1 grows, 1 to 0 shrinks).
     */
    private fun lineUpdater(line: () -> Line?) = ValueAnimator.AnimatorUpdateListener { animator ->
        val percent = animator.animatedValue as? Float ?: return@AnimatorUpdateListener
        // The line is looked up through the lambda on every frame, so once stopAnimation clears
        // the fields, late updates touch nothing.
        line()?.also {
            it.setVisible(true)
            it.setPercent(percent)
        }
    }

    override fun stopAnimation() {
        super.stopAnimation()
        PoiBaseLog.i(TAG, "WaitRspRouteAnimationSet stopAnimation")

        routeAnimatorSet?.also {
            it.stopAnimation()
        }
        routeAnimatorSet = null
        repeatAnimator?.also {
            it.stopAnimation()
        }
        repeatAnimator = null
        mMapView?.map?.also { didiMap ->
            didiMap.remove(routeLine)
        }
        mMapView?.map?.also { didiMap ->
            didiMap.remove(routeShadowLine)
        }
        mMapView?.map?.also { didiMap ->
            didiMap.remove(routeOuterLine)
        }
        routeLine = null
        routeShadowLine = null
        routeOuterLine = null

        destroyMapElement()

        // Pending posts are cleared last, so if stop follows a start by less than 260 ms, that
        // start never builds its animators.
        handler.removeCallbacksAndMessages(null)
    }
}
