/*
 * Shows a card rendered from remote JS that slides down from the top of a parent ViewGroup, stays
 * for a while, then slides back up. setData checks the guard flag, its inputs and a remote CDN
 * URL, then renders at once or after a delay. doRenderView builds the card through
 * CasperRenderHelper in a main-thread coroutine, and onSucceed adds the view and animates its top
 * margin. After the hold time, or when the card's JS click handler fires, dismiss runs the reverse
 * animation and then release, which cancels the scope and pending task and clears processing.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.manager

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.drouter.api.DRouter
import com.didi.hummer.context.HummerContext
import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.lorretro.hummer.manager.CasperRenderCallback
import com.zenvinia.onecar.lorretro.hummer.manager.CasperRenderHelper
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.openH5
import com.zenvinia.sdk.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class HomeTopPopManager {

    companion object {
        /**
         * Duration in milliseconds of both the slide-in and the slide-out animation.
         */
        private const val UI_ANIMATION_TIME = 300L
    }

    /**
     * Top margin the card rests at; 0 means not yet computed, and once set it is reused for later
     * pops.
     */
    var statusBarHeight = 0
    /**
     * Card view currently attached to the parent; dismiss animates it, removes it and then sets
     * this to null.
     */
    var popView: View? = null
    /**
     * Distance the card is hidden by above the parent's top edge; the show animation starts at
     * -popHeight and the dismiss animation ends there.
     */
    var popHeight = 0
    /**
     * Guard that makes setData return early while a pop is waiting, showing or hiding.
     */
    var processing = false
    /**
     * Holds only the latest delayed task, first the delayed render and later the delayed dismiss,
     * so release can take it off the handler.
     */
    var pendingRunnable: Runnable? = null
    /**
     * Created on first render, then cancelled and set to null by release.
     */
    var scope: CoroutineScope? = null

    /**
     * map is the pop payload, whose inner "data" map may carry wait_seconds and hold_seconds.
     * Nothing happens when a pop is already in progress, when context or parent is null, or when
     * the experiment gives no cdn_url.
     */
    fun setData(context: Context?, map: Map<*, *>, parent: ViewGroup?) {
        LogUtil.logDebugRemote("HomeTopPopView setData")

        if (processing) {
            LogUtil.logDebugRemote("HomeTopPopView inProcessing")
            return
        }

        if (context == null || parent == null) {
            LogUtil.logDebugRemote("HomeTopPopView null case")
            return
        }

        // The card's JS source comes from the kf_hummer_home_top_remind_pop experiment; a blank or
        // missing value stops here, before processing is set.
        val cdnUrl = ApolloUtil.getApolloExperimentStringValue("kf_hummer_home_top_remind_pop", "cdn_url", "")
        if (cdnUrl.isNullOrBlank()) {
            LogUtil.logDebugRemote("HomeTopPopView cdnUrl null")
            return
        }

        // Set before any delay so that calls arriving while a pop is waiting, showing or hiding
        // are dropped. It is cleared only by onFail, a null card view, or release (also run at the
        // end of the dismiss animation).
        processing = true
        // Any Number is accepted and truncated by toLong, so 2.7 gives a 2 second wait; a missing
        // or non-numeric value gives 0.
        val delaySeconds = (map.get("data") as? Map<*, *>)?.get("wait_seconds") as? Number

        val delayTime = delaySeconds?.toLong() ?: 0
        // A zero or negative wait renders at once; otherwise, for example, wait_seconds 5 posts
        // the render 5000 ms later.
        if (delayTime <= 0) {
            doRenderView(context, cdnUrl, map, parent)
        } else {
            val runnable = Runnable {
                doRenderView(context, cdnUrl, map, parent)
            }
            pendingRunnable = runnable
            UiThreadHandler.postDelayed(runnable, delayTime * 1000)
        }
    }

    /**
     * 接入Casper后，直接进行渲染
     * */
    fun doRenderView(context: Context, cdnUrl: String, map: Map<*, *>, parent: ViewGroup) {
        // Registers a global JS function the card calls on click; its first argument is read as a
        // map, and that map's link field picks the action.
        val casperManger = CasperRenderHelper.createCasperManager(context) { hummerContext ->
            (hummerContext as? HummerContext)?.registerJSFunction("__GLOBAL__.onClickToFetch") { args ->
                try {
                    val obj = args?.getOrNull(0) as? Map<*, *>
                    val link = obj?.get("link")
                    // The pop is dismissed before routing, and also when link is missing or
                    // matches neither case below.
                    dismiss()
                    if (link is String && !link.isNullOrBlank()) {
                        // Links containing kfhxztravel go to DRouter, other links containing http
                        // open as an H5 page, and any other string is ignored.
                        if (link.contains("kfhxztravel")) {
                            run { DRouter.build(link).start(context) }
                        } else if (link.contains("http")) {
                            run { context.openH5(link) }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while parsing or routing is logged with the raw arguments and
                    // not rethrown.
                    LogUtil.logDebugRemote("HomeTopPopView clickJsException ${args?.toString()}")
                }
            }
        }
        // An existing scope is reused, so a new one is made only after release has cancelled and
        // cleared the old one.
        if (scope == null) {
            scope = MainScope()
        }
        scope?.launch {
            CasperRenderHelper.createDynamicCard(
                tag = "kf_home_pop_window", casperManager = casperManger, jsUrl = cdnUrl,
                data = map, callback = object : CasperRenderCallback {

                    // On a render failure nothing was added to the parent, so only the guard is
                    // cleared and a later setData can try again.
                    override fun onFail() {
                        processing = false
                    }

                    override fun onSucceed(cardModel: CACasperCardModel) {
                        // hold_seconds is read the same way as wait_seconds; a missing, zero or
                        // negative value falls back to 3 seconds.
                        val holdSeconds = (map.get("data") as? Map<*, *>)?.get("hold_seconds") as? Number

                        var holdTime = holdSeconds?.toLong() ?: 0
                        if (holdTime <= 0) {
                            holdTime = 3
                        }
                        val view = cardModel.view
                        if (view == null) {
                            processing = false
                            return
                        }
                        popView = view
                        val measuredHeight = view.measuredHeight
                        val height = view.height

                        // The card may not be measured yet; a height of 0 falls back to 80 dp.
                        popHeight = view.measuredHeight
                        if (popHeight <= 0) {
                            popHeight = dp2px(80)
                        }

                        (view.parent as? ViewGroup)?.let {
                            // Detached from any earlier parent first, since addView throws
                            // IllegalStateException for a view that already has a parent.
                            it.removeView(view)
                        }

                        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // A negative top margin equal to the card's height puts it just above the
                        // parent's top edge, out of view.
                        layoutParams.setMargins(0, -popHeight, 0, 0)

                        parent.addView(view, layoutParams)

                        // Computed once, from the system status bar height, or 32 dp if that
                        // reports 0 or less.
                        if (statusBarHeight <= 0) {
                            val statusHeight = AppUtils.getStatusBarHeight(view.context)
                            if (statusHeight > 0) {
                                statusBarHeight = statusHeight
                            } else {
                                statusBarHeight = dp2px(32)
                            }
                        }

                        // Slides the card by animating its top margin; with popHeight 200 and
                        // statusBarHeight 60 the margin goes from -200 to 60 over 300 ms, so the
                        // card ends just below the status bar.
                        val animator = ValueAnimator.ofInt(-popHeight, statusBarHeight)
                        animator.duration = UI_ANIMATION_TIME
                        animator.addUpdateListener { animation ->
                            val value = animation.animatedValue as Int
                            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                                it.setMargins(0, value, 0, 0)
                                // Setting layoutParams again requests a new layout, so each
                                // frame's margin takes effect.
                                view.layoutParams = it
                            }
                        }
                        animator.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {

                            }

                            override fun onAnimationEnd(animation: Animator) {
                                val dismissRunnable = Runnable { dismiss() }
                                // Replaces the finished render task with the dismiss task so
                                // release can cancel the automatic hide.
                                pendingRunnable = dismissRunnable
                                // holdTime is in seconds, so the default 3 hides the card 3000 ms
                                // after it has fully appeared.
                                UiThreadHandler.postDelayed(dismissRunnable, holdTime * 1000)

                            }

                            override fun onAnimationCancel(animation: Animator) {

                            }

                            override fun onAnimationRepeat(animation: Animator) {

                            }

                        })
                        animator.start()
                    }
                })
        }
    }

    /**
     * Reverse of the show animation: the top margin goes from statusBarHeight back to -popHeight.
     * Each frame reads popView again, so once popView is null the updates do nothing.
     */
    fun dismiss() {
        val animator = ValueAnimator.ofInt(statusBarHeight, -popHeight)
        animator.duration = UI_ANIMATION_TIME

        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            (popView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.setMargins(0, value, 0, 0)
                popView?.layoutParams = it
            }
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                (popView?.parent as? ViewGroup)?.removeView(popView)
                popView = null
                release()
                processing = false
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        animator.start()
    }

    /**
     * Cancels coroutines launched in the scope and removes a delayed render or dismiss that has not run yet.
     */
    fun release() {
        scope?.cancel()
        // Set to null so doRenderView makes a fresh MainScope next time, because a cancelled scope
        // cannot start new work.
        scope = null
        pendingRunnable?.let {
            UiThreadHandler.removeCallbacks(it)
            pendingRunnable = null
        }
        // With the delayed render or dismiss removed, nothing else would clear processing.
        processing = false
    }
}
