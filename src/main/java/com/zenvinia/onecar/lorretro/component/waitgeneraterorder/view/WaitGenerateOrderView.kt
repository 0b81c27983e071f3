/*
 * Shows a wait-for-order screen: a skeleton placeholder, an eased progress bar with a moving arrow
 * and a percentage label, and three stages (start point, end point, trip) whose icons and texts
 * change on a timeline built from each stage's duration. The constructor inflates the layout,
 * looks up every view once, links the bar width to the arrow's measured width, and starts the
 * skeleton. Callers then drive it through the interface: startProgress runs the bar, showStages
 * schedules the stage changes, and dismiss, showMessage and setLoading adjust the rest.
 * setListener must be called before the cancel button is tapped, because the click handler
 * dereferences the listener with !!.
 */
package com.zenvinia.onecar.lorretro.component.waitgeneraterorder.view

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.UiThreadHandler
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.zenvinia.onecar.animators.interpolator.EaseCubicInterpolator
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.StageData

class WaitGenerateOrderView(val context: Context) : IWaitGenerateOrderView {

    /**
     * The layout is inflated with a null parent, so its root layout params are not applied here;
     * the host attaches the view it gets from getView.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.c_wait_generate_order_lorretro, null)
    /**
     * Its width is copied from progressArrow's measured width once the first layout pass has
     * finished.
     */
    private val progressBar: WaitOrderProgressBar
    //滚动图标
    private val progressArrow: ScrollingImageView
    private val title: TextView

    /**
     * Shows the integer part of the animated progress value followed by a percent sign.
     */
    private val percentage: TextView

    /**
     * Each stage has a layout holding a running-text view and a finished-text view; updateStage
     * hides the first and reveals the second when the stage completes.
     */
    private val startPointLayout: FrameLayout
    private val startPoint: TextView
    private val startPointFinished: TextView
    private val endPointLayout: FrameLayout
    private val endPoint: TextView
    private val endPointFinished: TextView
    private val tripLayout: FrameLayout
    private val trip: TextView
    private val tripFinished: TextView

    /**
     * Every icon layout contains a view with the same wait_order_icon id, so each icon is looked
     * up inside its own layout rather than from the root.
     */
    private val startIconLayout: FrameLayout
    private val startIcon: ImageView
    private val endIconLayout: FrameLayout
    private val endIcon: ImageView
    private val tripIconLayout: FrameLayout
    private val tripIcon: ImageView

    private val skeletonLayout: FrameLayout

    //每个阶段比规定耗时提前该秒数切换为完成后的文字
    private val stageOffset: Float = 0.5f

    private val skeletonScreen: SkeletonScreen

    /**
     * Stays null until setListener is called.
     */
    private var listener: IWaitGenerateOrderView.WaitGenerateOrderListener? = null

    private val cancelButton: TextView

    init {
        progressBar = rootView.findViewById(R.id.wait_order_progress)
        progressArrow = rootView.findViewById(R.id.wait_order_progress_arrow)
        title = rootView.findViewById(R.id.wait_generate_order_title)
        percentage = rootView.findViewById(R.id.wait_rsp_percentage)

        startPointLayout = rootView.findViewById(R.id.wait_order_start_point_layout)
        startPoint = rootView.findViewById(R.id.wait_order_start_point)
        startPointFinished = rootView.findViewById(R.id.wait_order_start_point_finished)
        endPointLayout = rootView.findViewById(R.id.wait_order_end_point_layout)
        endPoint = rootView.findViewById(R.id.wait_order_end_point)
        endPointFinished = rootView.findViewById(R.id.wait_order_end_point_finished)
        tripLayout = rootView.findViewById(R.id.wait_order_trip_layout)
        trip = rootView.findViewById(R.id.wait_order_trip)
        tripFinished = rootView.findViewById(R.id.wait_order_trip_finished)

        startIconLayout = rootView.findViewById(R.id.wait_order_start_point_icon_layout)
        startIcon = startIconLayout.findViewById(R.id.wait_order_icon)
        endIconLayout = rootView.findViewById(R.id.wait_order_end_point_icon_layout)
        endIcon = endIconLayout.findViewById(R.id.wait_order_icon)
        tripIconLayout = rootView.findViewById(R.id.wait_order_trip_icon_layout)
        tripIcon = tripIconLayout.findViewById(R.id.wait_order_icon)

        skeletonLayout = rootView.findViewById(R.id.wait_generate_order_skeleton)

        // The listener removes itself on its first call, so the width is copied only once, after
        // the arrow has a measured size.
        progressArrow.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                progressArrow.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val width = progressArrow.getMeasuredWidth()
                progressBar.setProgressBarWidth(width)
            }
        })

        // The skeleton placeholder covers skeletonLayout from construction onward, and dismiss is
        // the only method here that calls into skeletonScreen.
        skeletonScreen = Skeleton.bind(skeletonLayout)
                .a(R.layout.c_wait_generate_order_skeleton)
                //闪烁的速率
                .c(2000)
                //背景色
                .b(R.color.color_99FFFFFF)
                .show()

        cancelButton = rootView.findViewById(R.id.wait_generate_order_cancel)
        cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener!!.onTimeout()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun startProgress(
            seconds: Double,
            listener: IWaitGenerateOrderView.ProcessFinishedListener) {
        progressBar.visibility = View.VISIBLE
        progressArrow.visibility = View.VISIBLE

        //多给500ms动画缓冲时间
        val millisInFuture = (seconds * 1000 + 500).toLong()
        // Animates from 0 to 100, so each value can be used directly as a percentage for the bar,
        // the arrow and the label.
        var animator = ValueAnimator.ofFloat(0f, 100.0f)
        animator.duration = millisInFuture
        animator.setInterpolator(EaseCubicInterpolator(0.8f, 0f, 0.8f, 1f))
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {

            override fun onAnimationUpdate(animation: ValueAnimator) {
                // The cast to Float matches the ofFloat range that the animator was built with.
                val progress = animation.getAnimatedValue() as Float
                progressBar.setProgress(progress)
                progressArrow.setProgress(progress)
                // toInt truncates, so a value of 99.7 shows as 99%, and 100% appears only on the
                // final frame.
                percentage.text = "${progress.toInt()}%"
            }
        })
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // progressFinish is reported from onAnimationEnd, which an Android ValueAnimator
                // also delivers when it is cancelled.
                listener.progressFinish()
            }
        })
        animator.start()
    }


    /**
     * Only the scrolling arrow is stopped; the progress animator and the bar keep running.
     */
    override fun hideLoading() {
        progressArrow.stop()
    }

    override fun showStages(stages: List<StageData>) {
        // Fewer than three stages shows nothing; any stages after the third are ignored.
        if (stages.size < 3) {
            return
        }
        // The first stage shows its runningText at once, while the other two show their name until
        // their own start time.
        startPoint.text = stages[0].runningText
        endPoint.text = stages[1].name
        trip.text = stages[2].name

        startItemAnimations()

        startIcon.setImageResource(R.drawable.kf_wait_order_loading_animation)
        var drawable = startIcon.drawable
        if (drawable is AnimationDrawable) {
            drawable.start()
        }
        // Delays are cumulative stage times in seconds times 1000. With times of 2.0, 3.0 and 1.5,
        // the values are 1500 (stage 0 finished), 2000 (stage 1 running), 4500 (stage 1 finished),
        // 5000 (stage 2 running) and 6000 (stage 2 finished).
        UiThreadHandler.b(
            Runnable {
                updateStage(stages, 0)
                startIcon.setImageResource(R.drawable.kf_wait_order_finished_animation)
                var drawable = startIcon.drawable
                if (drawable is AnimationDrawable) {
                    drawable.start()
                }
                               },
            ((stages[0].time - stageOffset) * 1000.0).toLong()
        )

        // Stage 1 becomes active at the full end of stage 0, which is stageOffset seconds after
        // stage 0 switched to its finished text.
        UiThreadHandler.b(
            Runnable {
                // Darkens the text so the active stage stands out from the stages still waiting.
                endPoint.setTextColor(ResourcesHelper.a(context, R.color.color_333333))
                endPoint.text = stages[1].runningText

                endIcon.setImageResource(R.drawable.kf_wait_order_loading_animation)
                var drawable = endIcon.drawable
                if (drawable is AnimationDrawable) {
                    drawable.start()
                }
                               }, (stages[0].time * 1000.0).toLong())

        UiThreadHandler.b(
            Runnable {
                updateStage(stages, 1)
                endIcon.setImageResource(R.drawable.kf_wait_order_finished_animation)
                var drawable = endIcon.drawable
                if (drawable is AnimationDrawable) {
                    drawable.start()
                }
                               },
            ((stages[0].time + stages[1].time - stageOffset) * 1000.0).toLong()
        )

        // Stage 2 begins when the first two durations have both elapsed.
        UiThreadHandler.b(Runnable {
            trip.setTextColor(ResourcesHelper.a(context, R.color.color_333333))
            trip.text = stages[2].runningText

            tripIcon.setImageResource(R.drawable.kf_wait_order_loading_animation)
            var drawable = tripIcon.drawable
            if (drawable is AnimationDrawable) {
                drawable.start()
            }
        }, ((stages[0].time + stages[1].time) * 1000.0).toLong())

        UiThreadHandler.b(
            Runnable {
                updateStage(stages, 2)
                tripIcon.setImageResource(R.drawable.kf_wait_order_finished_animation)
                var drawable = tripIcon.drawable
                if (drawable is AnimationDrawable) {
                    drawable.start()
                }
                               },
            ((stages[0].time + stages[1].time + stages[2].time - stageOffset) * 1000.0).toLong()
        )
    }

    /**
     * The three rows appear at 0, 300 and 600, and each fade lasts 300 ms, so each row starts just
     * as the one before it settles.
     */
    private fun startItemAnimations() {
        UiThreadHandler.b(object : Runnable {
            override fun run() {
                startIconLayout.visibility = View.VISIBLE
                startPointLayout.visibility = View.VISIBLE

                val interval = 300;
                val set = createItemAnimation(interval)
                // The same AnimationSet is started on the icon and on the text, so the pair fades
                // and slides together.
                startIconLayout.startAnimation(set)
                startPointLayout.startAnimation(set)
            }
        }, 0);

        UiThreadHandler.b(object : Runnable {
            override fun run() {
                endIconLayout.visibility = View.VISIBLE
                endPointLayout.visibility = View.VISIBLE

                val interval = 300;
                val set = createItemAnimation(interval)
                endIconLayout.startAnimation(set)
                endPointLayout.startAnimation(set)
            }
        }, 300);

        UiThreadHandler.b(object : Runnable {
            override fun run() {
                tripIconLayout.visibility = View.VISIBLE
                tripLayout.visibility = View.VISIBLE

                val interval = 300;
                val set = createItemAnimation(interval);
                tripIconLayout.startAnimation(set)
                tripLayout.startAnimation(set)
            }
        }, 600);
    }

    /**
     * Maps index 0, 1 or 2 to that stage's running and finished text views, then cross-fades from
     * one to the other.
     */
    private fun updateStage(stages: List<StageData?>, index: Int) {
        val runningPoint: TextView?
        val finishedPoint: TextView?

        if (index == 0) {
            runningPoint = startPoint
            finishedPoint = startPointFinished
        } else if (index == 1) {
            runningPoint = endPoint
            finishedPoint = endPointFinished
        } else if (index == 2) {
            runningPoint = trip
            finishedPoint = tripFinished
        } else {
            runningPoint = null
            finishedPoint = null
        }
        //等于的话不需要切换动画
        if (stages[index]!!.runningText == stages[index]!!.finishText) {
            return
        }

        val animIn = AnimationUtils.loadAnimation(context, R.anim.anim_bottom_in)
        val animOut = AnimationUtils.loadAnimation(context, R.anim.anim_bottom_out)
        // The running text slides out and is set to GONE, while the finished text slides in,
        // becomes visible and takes the stage's finishText.
        runningPoint!!.startAnimation(animOut)
        runningPoint.visibility = View.GONE
        finishedPoint!!.startAnimation(animIn)
        finishedPoint.visibility = View.VISIBLE
        finishedPoint.text = stages[index]!!.finishText
    }

    /**
     * Builds a fade-in from transparent combined with a slide down from 18 pixels above the view,
     * both lasting the given number of milliseconds.
     */
    private fun createItemAnimation(duration: Int): AnimationSet {
        // Passing true makes the alpha and translate children share the set's interpolator.
        val set = AnimationSet(true)

        // 透明度从0->1
        val alpha = AlphaAnimation(0.0f, 1.0f)
        val translate = TranslateAnimation( // 竖直方向从-18偏移回到自身位置
                0f, 0f,
                -18f, 0f)
        set.addAnimation(alpha)
        set.addAnimation(translate)
        set.duration = duration.toLong()

        return set
    }

    override fun dismiss() {
        skeletonScreen.a()
    }

    /**
     * Clears the root view's background.
     */
    override fun setVisible(visible: Boolean) {
       rootView.background = null
    }

    override fun showMessage(message: String?) {
        title.text = message
    }

    override fun getView(): View {
        return rootView
    }

    override fun setListener(listener: IWaitGenerateOrderView.WaitGenerateOrderListener) {
        this.listener = listener
    }


    /**
     * The cancel button is visible only while loading is true; otherwise it is GONE and takes no
     * layout space.
     */
    override fun setLoading(loading: Boolean) {
        if(loading) {
            cancelButton.visibility = View.VISIBLE
        } else {
            cancelButton.visibility = View.GONE
        }
    }
}
