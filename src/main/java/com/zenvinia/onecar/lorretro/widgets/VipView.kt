/*
 * Renders a VIP benefit card from server config: a background on two page ids, an optional icon, a
 * title and subtitle in an optional color, and an optional button. bindData hides the card for
 * null data. Otherwise it fills the views, sets click tracking on the card and the button, sets
 * the title's top margin from whether a subtitle is shown, and reports a show event. All tracking
 * goes through trackEmotionEvent, which uses BronzeDoor when a parameter map is given and
 * otherwise sends the benefit fields as a tracked event.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.didi.sdk.foundation.bronzedoor.BronzeDoor
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.asTrackEvent
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData
import com.zenvinia.sdk.util.dp
import com.zenvinia.sdk.util.setMarginTop
import com.zenvinia.sdk.util.validGlide

class VipView : ConstraintLayout {

    /**
     * Inflating with this view as the parent attaches the layout and returns the parent, so
     * rootView is this view itself.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_vip_emotion, this)
    private val iconView: ImageView = rootView.findViewById(R.id.vip_icon)
    private val bgView: ImageView = rootView.findViewById(R.id.vip_bg)
    private val titleView: TextView = rootView.findViewById(R.id.vip_title)
    private val subtitleView: TextView = rootView.findViewById(R.id.vip_subtitle)
    private val btnView: TextView = rootView.findViewById(R.id.vip_btn)
    private val btnCardView: CardView = rootView.findViewById(R.id.vip_btnCard)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

    /**
     * Rebinding with null only hides the card, and images and listeners from an earlier bind stay
     * on the child views.
     */
    @SuppressLint("CheckResult")
    fun bindData(emotion: LorreTroConfigData.KFmemberV2Info?, omegaParam: Map<String, Any>? = null, pageId: Int = defaultPageId) {
        if (emotion == null) {
            rootView.visibility = View.GONE
            return
        }

        rootView.visibility = View.VISIBLE

        // Only these two page ids load a background, so on other pages bgView keeps what the
        // layout or an earlier bind gave it.
        if (pageId == 1005 || pageId == 1010) {
            context?.let {
                ConstantKit.loadImage(it, emotion.bgUrl, bgView)
            }
        }

        // A blank icon hides the image view instead of loading an empty url.
        emotion.icon.takeIf { !it.isNullOrBlank() }?.let {
            context?.let { ctx -> ConstantKit.loadImage(ctx, it, iconView) }
            iconView.visibility = View.VISIBLE
        } ?: run {
            iconView.visibility = View.GONE
        }

        titleView.setTextOrDefault(emotion.title, "")

        subtitleView.visibleOrGone(emotion.subtitle)

        // Color.parseColor throws IllegalArgumentException on text it can't parse. runCatching
        // keeps such a failure from breaking the bind, but it skips the rest of this block, while
        // the margin and show tracking below still run. For example, "red" parses, but "#12"
        // throws before the card's click listener is set.
        runCatching {
            emotion.textColorScheme.takeIf { !it.isNullOrBlank() }?.let {
                titleView.setTextColor(Color.parseColor(it))
                subtitleView.setTextColor(Color.parseColor(it))
            }

            rootView.setOnClickListener {
                trackEmotionEvent("kf_new_benefit_skin_ck", omegaParam, emotion)
            }

            emotion.button?.let {
                btnCardView.visibility = View.VISIBLE
                btnView.visibility = View.VISIBLE
                // The card background reuses the title's color scheme, while the label takes the
                // button's own textColor when one is given.
                btnCardView.setCardBackgroundColor(Color.parseColor(emotion.textColorScheme))
                it.textColor?.let { c -> btnView.setTextColor(Color.parseColor(c)) }
                btnView.text = it.text

                // Warm the disk cache so the full-screen animation can start immediately later
                emotion.animationImg?.takeIf {it.isNotEmpty() && it != "null"}?.let {
                    validGlide(context)?.load(it)?.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))?.preload()
                }

                // pageId is passed on so the response can choose which screen to refresh.
                // The button reports the same click event as the card; its page action is not
                // known here.
                btnView.setOnClickListener { trackEmotionEvent("kf_new_benefit_skin_ck", omegaParam, emotion) }
            } ?: run {
                btnCardView.visibility = View.GONE
                btnView.visibility = View.GONE
            }
        }

        // The margin follows the visibility set by visibleOrGone above: 13dp with no subtitle,
        // 16dp with one.
        if (subtitleView.visibility == GONE) titleView.setMarginTop(13.dp) else titleView.setMarginTop(16.dp)

        trackEmotionEvent("kf_new_benefit_skin_sw", omegaParam, emotion)
    }

    enum class PageScene(val scene: String) {
        SCENE_HOME("home"),
        SCENE_CONFIRM("bubble"),
        SCENE_TRIP("trip");
    }

    companion object {
        /**
         * This id is used when callers pass no page id. VipEmotionResponseListener compares
         * against it to choose the home refresh over the estimate-detail refresh.
         */
        const val defaultPageId = 1001

        /**
         * Serves both show and click events. A null emotion still reports, with null values in the
         * map.
         */
        fun trackEmotionEvent(eventName: String, omegaParam: Map<String, Any>?, emotion: LorreTroConfigData.KFmemberV2Info?) {
            if (omegaParam.isNullOrEmpty()) {
                KotlinKit.asTrackEvent(
                    eventName,
                    mapOf(
                        "module" to emotion?.emotionType,
                        "txt" to emotion?.title,
                        "url" to emotion?.jumpLink,
                        "picture_url" to emotion?.bgUrl,
                        "receive_status" to emotion?.receiveStatus
                    )
                )
            } else {
                // With a parameter map, the action comes from the event name: a name containing
                // "sw" reports a show and one containing "ck" reports a click. Any other name
                // reports nothing, and a name containing both counts as a show because "sw" is
                // checked first.
                if (eventName.contains("sw")) {
                    BronzeDoor.trackEvent(omegaParam, "show", eventName, null)
                } else if (eventName.contains("ck")) {
                    BronzeDoor.trackEvent(omegaParam, "click", eventName, null)
                }
            }
        }
    }
}
