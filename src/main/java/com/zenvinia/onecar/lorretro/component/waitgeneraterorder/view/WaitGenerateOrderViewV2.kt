/*
 * Builds the card shown while an order is being created. A skeleton covers the card until
 * hideSkeleton() also reveals the cancel button. setStage() fills the container with rows: either
 * one special row that is later swapped for the normal stages, or the normal stages at once. Each
 * row's steps are posted with delays through UiThreadHandler and recorded in tasks.
 * startAnimation() drives the progress bar and percentage text from 0 to 100 and reports the
 * natural end to its listener. cancel() stops the arrow and the animator and removes every
 * recorded runnable, so it should come after the stages and the animation have been started.
 */
package com.zenvinia.onecar.lorretro.component.waitgeneraterorder.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.camera.core.processing.c


import com.didi.sdk.util.UiThreadHandler
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.ViewSkeletonScreen
import com.zenvinia.onecar.R
import com.zenvinia.onecar.animators.interpolator.EaseCubicInterpolator
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.travel.psnger.model.response.OrderCreateProcess
import com.zenvinia.travel.psnger.model.response.StageData

class WaitGenerateOrderViewV2(val context: Context) : IWaitGenerateOrderView {

    /**
     * Inflated with no parent, so the caller must attach getView() itself. The view fields below
     * look up views in this tree, so it must be initialized before them.
     */
    @SuppressLint("InflateParams")
    var rootView: View = LayoutInflater.from(context).inflate(R.layout.c_wait_generate_order_view, null)

    /**
     * Null until setListener(); cancel taps before that do nothing.
     */
    private var listener: IWaitGenerateOrderView.WaitGenerateOrderListener? = null

    private val titleView: TextView = rootView.findViewById(R.id.wait_generate_order_title)

    private val cancelView: TextView = rootView.findViewById(R.id.wait_generate_order_cancel)

    private val progressBar: WaitOrderProgressBar = rootView.findViewById(R.id.wait_order_progress)
    private val arrowView: ScrollingImageView = rootView.findViewById(R.id.wait_order_progress_arrow)
    private val percentageView: TextView = rootView.findViewById(R.id.wait_rsp_percentage)

    private val skeletonScreen: ViewSkeletonScreen?

    private val containerLayout: LinearLayout = rootView.findViewById(R.id.wait_generate_order_container)

    /**
     * Every runnable posted by setStage() and addStages(), kept so cancel() can remove it. The
     * list is never cleared, so entries from repeated setStage() calls pile up.
     */
    private val tasks = arrayListOf<Runnable>()

    /**
     * Only the animator from the latest startAnimation() call is kept and stopped by cancel().
     */
    private var valueAnimator: ValueAnimator? = null

    init {
        // The arrow's width is known only after layout. The listener removes itself on its first
        // call, so the progress bar width is set once.
        arrowView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                arrowView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                progressBar.setProgressBarWidth(arrowView.measuredWidth)
            }
        })

        // Shown at once with a 2000 duration and stays until hideSkeleton().
        skeletonScreen = Skeleton.bind(rootView.findViewById<FrameLayout>(R.id.wait_generate_order_skeleton))
            .load(R.layout.c_wait_generate_order_skeleton)
            .duration(2000)
            .color(R.color.color_99FFFFFF)
            .show()

        cancelView.setOnClickListener {
            listener?.cancelGenerateOrder()
        }
    }

    override fun getView(): View {
        return rootView
    }

    override fun hideSkeleton() {
        skeletonScreen?.hide()
        cancelView.visibility = View.VISIBLE
    }

    override fun setCardBackgroundVisible(visible: Boolean) {
        if (visible) {
            rootView.setBackgroundResource(R.drawable.bg_card_shadow_lorretro)
        } else {
            rootView.background = null
        }
    }

    override fun setListener(listener: IWaitGenerateOrderView.WaitGenerateOrderListener) {
        this.listener = listener
    }

    override fun setStage(processInfo: OrderCreateProcess) {
        val specialStage = processInfo.specialStage
        if (specialStage == null) {
            addStages(processInfo.stages)
        } else {
            // With containerLayout as root, the row is attached and the container is returned, so
            // the lookups below search the whole container.
            val specialView = View.inflate(context, R.layout.kf_special_wait_generate_order_layout, containerLayout)
            val iconView = specialView.findViewById<ImageView>(R.id.wait_order_special_icon)
            ConstantKit.loadImage(context, specialStage.icon, iconView)
            val textView = specialView.findViewById<TextView>(R.id.wait_order_special_text)

            ConstantKit.highLight(textView, specialStage.name, ConstantKit.asColor(R.color.color_FF00AA))
            // Converts seconds to milliseconds. A time of 2 gives 2000 ms; 0 or a negative time
            // gives the 1000 ms default.
            val time = if (specialStage.time > 0) (specialStage.time * 1000).toLong() else 1000L
            // When the special stage ends, its row gives way to the normal stages.
            val task = Runnable {
                containerLayout.removeAllViews()
                addStages(processInfo.stages)
            }
            UiThreadHandler.replacePostDelayed(time, task)
            tasks.add(task)
        }
    }

    // Adds one row per stage and schedules its appear, running and finished steps
    private fun addStages(stages: List<StageData>?) {
        // A null or empty list adds no rows and posts nothing.
        if (stages.isNullOrEmpty()) {
            return
        }
        // Running total of stage times, so each stage starts running when the previous one's time
        // ends.
        var startDelay = 0L
        stages.forEachIndexed { index, stage ->
            val stageContentView = View.inflate(context, R.layout.kf_item_wait_generate_order_layout, null)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            containerLayout.addView(stageContentView, params)
            val iconView = stageContentView.findViewById<ImageView>(R.id.wait_order_point_icon)
            val layoutView = stageContentView.findViewById<ViewGroup>(R.id.wait_order_point_layout)

            val runningTextView = stageContentView.findViewById<TextView>(R.id.wait_order_point_running)
            val finishedTextView = stageContentView.findViewById<TextView>(R.id.wait_order_point_finished)

            ConstantKit.highLight(runningTextView, stage.name, ConstantKit.asColor(R.color.color_FF00AA))

            val inflateLayout = Runnable {
                iconView.visibility = View.VISIBLE
                layoutView.visibility = View.VISIBLE
            }
            // Rows appear 300 ms apart by index (0, 300, 600 ms) whatever the stage times. With
            // short times, a stage's running step can be posted before its row appears.
            UiThreadHandler.replacePostDelayed(300L * index, inflateLayout)
            tasks.add(inflateLayout)

            val setIcon = Runnable {
                runningTextView.visibility = View.VISIBLE
                ConstantKit.loadImage(context, stage.orderCreateImg, iconView)
            }
            UiThreadHandler.replacePostDelayed(startDelay, setIcon)
            tasks.add(setIcon)
            val stageStart = startDelay
            // For times of 2 s and 3 s, stage 0 runs at 0 ms, stage 1 at 2000 ms, and the total
            // reaches 5000 ms.
            startDelay += (stage.time * 1000).toLong()

            val showFinishedRunnable = Runnable {
                runningTextView.visibility = View.GONE
                // Falls back to the stage name when there is no finishText.
                ConstantKit.highLight(finishedTextView, stage.finishText ?: stage.name, ConstantKit.asColor(R.color.color_FF00AA))
            }
            // Posted 500 ms before this stage's cumulative end, but never before this stage's
            // running step. For times of 2 s and 3 s, that is 1500 ms and 4500 ms.
            UiThreadHandler.replacePostDelayed(maxOf(startDelay - 500, stageStart), showFinishedRunnable)
            tasks.add(showFinishedRunnable)
        }
    }

    override fun cancel() {
        arrowView.stop()
        // Listeners are removed before cancel(), because cancel() also fires onAnimationEnd, which
        // would otherwise call progressFinish().
        valueAnimator?.removeAllListeners()
        valueAnimator?.cancel()
        // Only pending runnables are removed. Steps that already ran stay on screen.
        tasks.forEach {
            UiThreadHandler.removeCallbacks(it)
        }
    }

    override fun setTitle(title: String?) {
        titleView.text = title
    }

    override fun startAnimation(duration: Double, listener: IWaitGenerateOrderView.ProcessFinishedListener) {
        this.progressBar.visibility = View.VISIBLE
        this.arrowView.visibility = View.VISIBLE
        valueAnimator = ValueAnimator.ofFloat(0.0f, 100.0f).apply {
            // Converts seconds to milliseconds and adds 500 ms, so 3.0 gives 3500 ms.
            this.duration = (duration * 1000 + 500).toLong()
            interpolator = EaseCubicInterpolator(0.8f, 0.0f, 0.8f, 1.0f)
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                progressBar.setProgress(value)
                // Truncates, so 99.7 shows "99%". Only the final value shows "100%".
                percentageView.text = "${value.toInt()}%"
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Runs only when the animation ends by itself, because cancel() removes this
                    // listener first.
                    listener.progressFinish()
                }
            })
            start()
        }
    }
}
