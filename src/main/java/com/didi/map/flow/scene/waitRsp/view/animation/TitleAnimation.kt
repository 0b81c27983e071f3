/*
 * Shows a floating title above the start marker. startAnimation inflates a layout holding the
 * title text, draws it to a bitmap and adds it as a transparent marker at mStartMarker's position.
 * It then runs one AnimatorSet that fades the marker in and out while sliding it from a 36-unit
 * offset to none. The text must be set through titleMarkerContent before startAnimation; with no
 * text, nothing is added. The animation plays once, and the marker stays on the map at zero alpha
 * until stopAnimation removes it.
 */
package com.didi.map.flow.scene.waitRsp.view.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.map.flow.R
import com.didi.map.flow.scene.waitRsp.view.animationEvaluator.PointFEvaluator
import com.didi.map.flow.scene.waitRsp.view.animationEx.convertViewToBitmap
import com.didi.map.flow.scene.waitRsp.view.animationEx.stopAnimation
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.sdk.poibase.PoiBaseLog

/**
 * title 等待服务响应动画, 上方悬浮的文字
 */
class TitleAnimation : WaitRspAnimation() {

    companion object {
        private const val TAG = "TitleAnimation"
        const val ANIMATION_DURATION: Long = 1800
    }

    private var titleText: String? = null
    private var titleMarker: Marker? = null
    private var titleAnimatorSet: AnimatorSet? = null

    override fun startAnimation() {
        super.startAnimation()
        PoiBaseLog.i(TAG, "TitleAnimation startAnimation...")
        // Null or empty text returns before any view or marker is created.
        if (TextUtils.isEmpty(titleText)) {
            return
        }
        val faction = titleText
        val map = mMapView
        val context: Context? = map?.context
        context?.also { ctx ->
            LayoutInflater.from(ctx)
                .inflate(R.layout.wait_rsp_title_marker, null).also {
                    it as LinearLayout
                    val textView: TextView =
                        it.findViewById(R.id.wait_rsp_title_text)
                    textView.text = faction
                    // In this mode the text size is fixed at 16 sp before the view is drawn to the
                    // bitmap.
                    if (MapUtil.isResPectOldMode) {
                        textView.textSize = 16f
                    }

                    val bitmap = it.convertViewToBitmap()
                    // A null bitmap or a missing map leaves titleMarker null, so the animator
                    // updates then change nothing.
                    bitmap?.also {
                        val options = MarkerOptions().apply {
                            icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                            position(mStartMarker?.position)
                            flat(false)
                            anchor(0.5f, 0f)
                            alpha(0f)
                            setNoDistanceScale(true)
                            zIndex(ZIndexUtil.getZIndex(3))
                        }
                        titleMarker = mMapView?.map?.addMarker(options)
                        titleMarker?.options?.alpha(0f)

                        // title文字的飘入与消失动画
                        titleAnimatorSet = AnimatorSet().apply {
                            // The four values are spaced evenly over progress: fade in over the
                            // first third, hold, then fade out over the last third. With the
                            // decelerate curve 1-(1-t)^2, full alpha is reached about 330 ms into
                            // the 1800 ms and the fade-out begins near 760 ms, taking the last
                            // 1040 ms.
                            val alphaAnimator = ValueAnimator.ofFloat(0f, 1f, 1f, 0f).also {
                                it.interpolator = DecelerateInterpolator()
                                it.startDelay = 300
                                it.duration = ANIMATION_DURATION
                                it.addUpdateListener { animator ->
                                    titleMarker?.alpha = animator.animatedValue as Float
                                }
                            }
                            play(alphaAnimator)

                            // The offset runs from (0, 36) to (0, 0) in 600 ms, so the title
                            // settles into place while it is still fading in.
                            val moveAnimator = ValueAnimator().also {
                                it.interpolator = DecelerateInterpolator()
                                it.setObjectValues(
                                    PointF(0f, 36f),
                                    PointF(0f, 0f)
                                )
                                it.setEvaluator(PointFEvaluator())
                                it.startDelay = 300
                                it.duration = 600
                                it.addUpdateListener { animator ->
                                    titleMarker?.setOffset(animator.animatedValue as PointF)
                                }
                            }
                            play(moveAnimator)
                        }.also {
                            it.start()
                        }

                    }

                }
        }

    }


    /**
     * Builder-style setter returning this; the text is read only when startAnimation runs.
     */
    fun titleMarkerContent(content: String?) = apply {
        titleText = content
    }


    override fun stopAnimation() {
        super.stopAnimation()
        PoiBaseLog.i(TAG, "TitleAnimation stopAnimation,,,")

        // The set is stopped and the marker removed and nulled, so the next start creates a fresh
        // marker instead of reusing this one.
        titleAnimatorSet?.also {
            it.stopAnimation()
        }
        titleAnimatorSet = null
        mMapView?.map?.also { didiMap ->
            didiMap.remove(titleMarker)
        }
        titleMarker = null

        destroyMapElement()
    }
}
