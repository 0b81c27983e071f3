/*
 * Overlays the Activity's content view with a highlight that spotlights a given rectangle and
 * shows a guide card above it. The card is built from a layer-guide model, either as a marketing
 * card with an animated title and optional countdown or as a plain image-and-text card. showGuide
 * attaches the overlay on its first call and afterwards only moves the highlight when the
 * rectangle changes. Dismissal, through the overlay's own callback or through dismissGuide, drops
 * the overlay reference so the next showGuide builds a new one. The card builders set guideOffset,
 * which attach reads right afterwards to place the card, and logData feeds the show and click
 * tracking.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.layerguide

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.didi.sdk.util.ResourcesHelper
import com.didichuxing.publicservice.kingflower.event.AddressLayerGuideEvent
import com.didichuxing.publicservice.kingflower.response.LayerGuideModel
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper
import com.zenvinia.onecar.lorretro.component.estimatecard.style.ScrollNumberSpan
import com.zenvinia.onecar.lorretro.utils.getDensity2
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.widgets.CountdownView
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

class AddressGuideManager() {

    /**
     * One params instance is created on first use and reused for every placement, so each
     * showGuide mutates and re-passes the same object.
     */
    private val exViewLayoutParamsLazy = lazy {
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }
    private fun getExViewLayoutParams() = exViewLayoutParamsLazy.value

    private var guideView: View? = null
    private var logData: Map<String, Any>? = null
    /**
     * This is the last rectangle placed, and showGuide compares against it to skip re-layout when
     * the target has not moved.
     */
    private var guideRect: Rect? = null
    /**
     * This is the card height plus padding in pixels, set by whichever card builder ran last; the
     * card's top margin is rect.top minus this value.
     */
    private var guideOffset: Int = 0
    private var dismissCallback: HighlightGuideLayout.OnGuideDismissCallback? = null
    private var highlightLayout: HighlightGuideLayout? = null

    /**
     * It is set only for marketing cards with a positive expire_time, so that dismissGuide can
     * stop the countdown.
     */
    private var countdownView: CountdownView? = null

    fun showGuide(context: Context, rect: Rect, guideEvent: AddressLayerGuideEvent,
                  callback: HighlightGuideLayout.OnGuideDismissCallback) {

        // The callback is stored before branching, so the latest caller's callback is the one
        // notified on dismissal, even when no new overlay is attached.
        dismissCallback = callback
        if (highlightLayout == null) {
            attachGuide(context, rect, guideEvent)
        } else if (rect != guideRect) {
            guideRect = rect

            val params = getExViewLayoutParams()
            params.gravity = Gravity.CENTER_HORIZONTAL
            // This reuses the guideOffset of the card already shown; for example, rect.top 600 px
            // with an offset of 180 px puts the card top at 420 px.
            params.topMargin = rect.top - guideOffset
            highlightLayout!!.setHighlight(rect, getExViewLayoutParams())
        }
    }

    /**
     * It attaches only when the context is an Activity whose content view is a ViewGroup.
     * Otherwise it just logs, highlightLayout stays null, and the next showGuide tries again. It
     * requires event.guideModel to be non-null.
     */
    private fun attachGuide(context: Context, rect: Rect, event: AddressLayerGuideEvent) {
        if (context is Activity) {
            val anchor: View? = context.findViewById(android.R.id.content)
            if (anchor is ViewGroup) {
                guideRect = rect
                val guideModel = event.guideModel!!
                // This must run before the top margin below is set, because building the card is
                // what sets guideOffset.
                guideView = createGuideView(context, guideModel)
                val params = getExViewLayoutParams()
                params.gravity = Gravity.CENTER_HORIZONTAL
                params.topMargin = rect.top - guideOffset
                logData = event.logData
                // A dismissal driven by the overlay clears the reference, notifies whichever
                // dismissCallback is current at that moment, and records a click with the stored
                // log data.
                val callback = object : HighlightGuideLayout.OnGuideDismissCallback {
                    override fun onGuideDismiss(fromUser: Boolean) {
                        clearHighlightLayout()
                        dismissCallback?.onGuideDismiss(true)
                        TrackEventHelper.trackEventCK(logData)
                    }
                }
                // The corner radius in pixels is 12 scaled by the density from getDensity2, plus
                // 0.5; for example, a density of 3 gives 36.5.
                val radius = getDensity2() * 12f + 0.5f
                highlightLayout = HighlightGuideLayout(context, rect, radius.toFloat(),
                    guideView!!, getExViewLayoutParams(), callback)

                // The overlay fills the whole content view so that it covers everything outside
                // the highlighted rectangle.
                anchor.addView(highlightLayout, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

                // Show tracking fires only after the overlay has been added.
                TrackEventHelper.trackEventSW(logData)
            } else {
                LogUtil.logDebug("AddressGuideManager anchor is't ViewGroup")
            }
        } else {
            LogUtil.logDebug("AddressGuideManager context is't Activity")
        }

    }

    private fun clearHighlightLayout() {
        highlightLayout = null
    }

    private fun createGuideView(context: Context, model: LayerGuideModel): View {
        // Only the exact type "full_rebate" selects the marketing card; any other value, including
        // null, gets the plain card.
        return if (model.type == "full_rebate") {
            createMarketingGuideView(context, model)
        } else {
            createPlainGuideView(context, model)
        }
    }

    @SuppressLint("InflateParams")
    private fun createMarketingGuideView(context: Context, model: LayerGuideModel): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_address_layer_guide_with_marketing, null)
        // The bundled drawable stands in both while the image loads and when it fails to load.
        Glide.with(context)
            .load(model.image)
            .placeholder(R.drawable.kf_bg_guide_with_marketing)
            .error(R.drawable.kf_bg_guide_with_marketing)
            .into(view.findViewById<ImageView>(R.id.marketing_guide_image))

        view.findViewById<TextView>(R.id.marketing_guide_tips).setTextOrDefault(model.title,
            ResourcesHelper.getString(context, R.string.home_address_guide_with_marketing_tips))

        animateHighlightTitle(context, model.mode, view.findViewById(R.id.marketing_guide_title))

        view.findViewById<TextView>(R.id.marketing_guide_content).setTextOrDefault(model.content,
            ResourcesHelper.getString(context, R.string.home_address_guide_with_marketing_content))

        // The countdown starts only for a positive expire_time, which is passed divided by 1000,
        // so a value of 90000 starts it at 90.
        if (model.expire_time > 0L) {
            countdownView = view.findViewById(R.id.marketing_guide_countdown)
            countdownView!!.visibility = View.VISIBLE
            (view.findViewById(R.id.marketing_guide_countdown) as CountdownView)
                .startCountdown(model.expire_time / 1000, 1)
        }

        // The offset for this card type comes from the marketing background height and margin
        // dimens.
        val contentHeightPx = ResourcesHelper.getDimensionPixelSize(context, R.dimen.home_address_guide_bg_marketing_height)
        val padding = ResourcesHelper.getDimensionPixelSize(context, R.dimen.home_address_guide_bg_marketing_margin)
        guideOffset = contentHeightPx + padding
        return view
    }

    private fun animateHighlightTitle(context: Context, text: String?, titleView: TextView) {
        // Blank or null mode text falls back to the default title at 20sp.
        if (text.isNullOrBlank()) {
            showDefaultTitle(context, titleView)
        } else {
            // If building the spans throws NumberFormatException, the default title is shown
            // instead and no animation starts.
            try {
                val ssb:SpannableStringBuilder? = HighlightUtil.applySizeAndNumberSpans(
                    text, 0f, 25, ResourcesHelper.getColor(context, R.color.color_FFF8BF), null)
                titleView.text = ssb
                // This drives the first scroll-number span's progress from 0 to 1 over 800 ms,
                // after a 200 ms delay. The text is reassigned on each frame so the view redraws
                // the changed span.
                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.duration = 800L
                animator.addUpdateListener {
                    val value = it.animatedValue as Float
                    val spans = findScrollSpan(ssb)
                    spans?.setProgress(value)
                    titleView.text = ssb
                }
                animator.startDelay = 200L
                animator.start()
            } catch (e: NumberFormatException) {
                showDefaultTitle(context, titleView)
            }
        }
    }

    private fun showDefaultTitle(context: Context, titleView: TextView) {
        titleView.text = ResourcesHelper.getString(context,
            R.string.home_address_guide_with_marketing_title)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
    }

    @SuppressLint("InflateParams")
    private fun createPlainGuideView(context: Context, model: LayerGuideModel): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_address_layer_guide, null)
        val guideImage: ImageView = view.findViewById(R.id.guide_image)
        val guideText: TextView = view.findViewById(R.id.guide_text)

        Glide.with(context)
            .load(model.image)
            .placeholder(R.drawable.kf_ic_home_guide)
            .error(R.drawable.kf_ic_home_guide)
            .into(guideImage)
        val text = model.content
        // Literal backslash-n pairs in the content become real line breaks before the text is set,
        // and the default string is passed to setTextOrDefault as the fallback.
        guideText.setTextOrDefault(text.replace("\\n", "\n"),
            ResourcesHelper.getString(context, R.string.home_address_guide_text_def))

        val contentHeightPx = ResourcesHelper.getDimensionPixelSize(context, R.dimen.home_address_guide_icon_height)
        val padding = ResourcesHelper.getDimensionPixelSize(context, R.dimen.home_address_guide_icon_padding)
        guideOffset = contentHeightPx + padding
        return view
    }

    /**
     * It removes the overlay only when the overlay is attached to a parent, then returns true;
     * otherwise it does nothing and returns false. The callback receives fromUser as given, and
     * click tracking is recorded only for dismissals the user started.
     */
    fun dismissGuide(fromUser: Boolean): Boolean {
        if (highlightLayout?.parent is ViewGroup) {
            (highlightLayout!!.parent as ViewGroup).removeView(highlightLayout)
            clearHighlightLayout()

            dismissCallback?.onGuideDismiss(fromUser)
            // This stops a running marketing countdown so it does not keep ticking after the
            // overlay is removed.
            countdownView?.cancelCountdown()
            highlightLayout?.cancelAnimation()

            if (fromUser) {
                TrackEventHelper.trackEventCK(logData)
            }
            return true
        }
        return false
    }

    /**
     * Returns the first ScrollNumberSpan across the whole text, or null when the builder is null
     * or no such span was applied.
     */
    private fun findScrollSpan(spannableStringBuilder: SpannableStringBuilder?): ScrollNumberSpan? {
        if (spannableStringBuilder == null) {
            return null
        }
        val allSpans : Array<out ScrollNumberSpan>
                = spannableStringBuilder.getSpans(0, spannableStringBuilder.length, ScrollNumberSpan::class.java)
        return if (allSpans == null || allSpans.isEmpty()) {
            null
        } else allSpans[0]
    }
}
