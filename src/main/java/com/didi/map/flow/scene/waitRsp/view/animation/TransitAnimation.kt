/*
 * Fades out the wait-for-response transition over 500 ms. startAnimation collects the current
 * route lines and drives their visibility and the start and end info windows' alpha from 1 to 0 in
 * one AnimatorSet. stopAnimation cancels that set, restores full alpha, removes the info windows
 * and collision group, then clears the inherited references and destroys the route component. The
 * base class setters and carRoute must be called before startAnimation for anything to animate.
 */
package com.didi.map.flow.scene.waitRsp.view.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import com.didi.common.map.model.AnimatorHelper
import com.didi.common.map.model.Line
import com.didi.map.flow.component.carroute.CarRoute
import com.didi.map.flow.component.carroute.ICarRouteComponent
import com.didi.map.flow.component.carroute.MultiCarRoute
import com.didi.map.flow.scene.waitRsp.view.animationEx.stopAnimation
import com.sdk.poibase.PoiBaseLog

/**
 * 等待应答场景的过渡动画
 */
class TransitAnimation : WaitRspAnimation() {

    companion object {
        const val TRANSIT_ANIMATION_DURATION = 500L
    }

    /**
     * Set through carRoute. stopAnimation destroys it and drops the reference, so a component
     * passed in is not usable once the animation stops.
     */
    private var carRouteComponent: ICarRouteComponent<*>? = null

    private var animatorSet: AnimatorSet? = null

    fun carRoute(mCarRoute: ICarRouteComponent<*>?) = this.apply {
        this.carRouteComponent = mCarRoute
    }

    override fun startAnimation() {
        super.startAnimation()
        PoiBaseLog.i("WaitRspTransitAnimation", "WaitRspTransitAnimation startAnimation...")

        animatorSet = AnimatorSet()

        //把路线数据收集到 List 里
        val collectList = mutableListOf<Line>()
        (carRouteComponent as? MultiCarRoute)?.currentORARoutes?.forEach {
            if (it != null && it.line != null) collectList.add(it.line)
        }

        (carRouteComponent as? CarRoute)?.currentLine?.let {
            collectList.add(it)
        }

        // An empty collection becomes null, so no line animator is built; the info-window fade
        // still runs on its own.
        val linesList: MutableList<Line>? = if (collectList.size > 0) collectList else null

        val lineAnimator = linesList?.let {
            val lineAnimator = ValueAnimator.ofFloat(1f,0f).apply {
                duration = TRANSIT_ANIMATION_DURATION
                startDelay = 0L
                AnimatorHelper.setup(this)
            }
            // Takes the collected route lines away as the transition ends (lines have no alpha).
            lineAnimator?.addUpdateListener { animator ->
                val alpha = animator.animatedValue as Float
                it.forEach { line -> line.isVisible = alpha > 0f }
            }
            lineAnimator
        }

        val infoAnimator = ValueAnimator.ofFloat(1f,0f).apply {
            duration = TRANSIT_ANIMATION_DURATION
            startDelay = 0L
            AnimatorHelper.setup(this)
        }
        // Fades the start and end info windows out together with the lines.
        infoAnimator.addUpdateListener { animator ->
            val alpha = animator.animatedValue as Float
            mStartEndAllMarkers?.startInfoCollisionMarker?.setfAlpha(alpha)
            mStartEndAllMarkers?.endInfoCollisionMarker?.setfAlpha(alpha)
        }

        // Separate play calls with no ordering between them make both animators start together
        // when the set starts.
        lineAnimator?.let {
            animatorSet?.play(lineAnimator)
        }
        animatorSet?.play(infoAnimator)
        animatorSet?.start()
    }

    override fun stopAnimation() {
        super.stopAnimation()
        PoiBaseLog.i("WaitRspTransitAnimation", "WaitRspTransitAnimation stopAnimation...")
        animatorSet?.stopAnimation()

        // Alpha goes back to 1 before the windows are hidden and removed, so a fade cut off midway
        // does not leave the markers at a partial alpha.
        mStartEndAllMarkers?.startInfoCollisionMarker?.setfAlpha(1f)
        mStartEndAllMarkers?.endInfoCollisionMarker?.setfAlpha(1f)
        mStartEndAllMarkers?.hideStartAndEndCollisionMarkerInfoWindow()

        mStartEndAllMarkers?.removeStartAndEndCollisionMarkerInfoWindow()
        mStartEndAllMarkers?.collisionGroup?.remove()
        mStartEndAllMarkers?.collisionGroup = null

        // This must come after the marker cleanup above: destroyMapElement nulls
        // mStartEndAllMarkers, and those calls would then do nothing.
        destroyMapElement()
        carRouteComponent?.destroy()
        carRouteComponent = null
    }
}
