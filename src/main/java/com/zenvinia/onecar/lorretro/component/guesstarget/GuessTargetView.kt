/*
 * Shows recommended destinations as a banner that does not autoplay or loop, and tracks
 * impressions, swipes and taps. The root starts hidden. A success state with at least one valid
 * POI shows it, while failure, null data or an empty filtered list hides it. Page callbacks keep
 * currentPosition, a 1-based slide index, which tracking events report along with the matching
 * card's id. Tapping a card's go button emits GoTargetIntent with that card.
 */
package com.zenvinia.onecar.lorretro.component.guesstarget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.guesstarget.model.RecommendResponseData
import com.zenvinia.onecar.lorretro.component.guesstarget.model.TargetBannerMo
import com.zenvinia.onecar.lorretro.component.guesstarget.view.TargetBannerIndicator
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setTextOrGone
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.dalterio.sdk.safetyguard.ui.view.banner.KFBanner
import com.dalterio.sdk.safetyguard.ui.view.banner.core.KFBannerAdapter

class GuessTargetView(private val context: Context) : StateView<GuessTargetIntent, Any>() {

    /**
     * This flag is armed when a scroll settles at offset 0 and consumed by the next nonzero
     * offset, so each drag is reported once. It starts false, so a drag before any settle callback
     * is not reported.
     */
    private var pendingScrollReport: Boolean = false

    @SuppressLint("InflateParams")
    private val rootView =
        LayoutInflater.from(context).inflate(R.layout.c_guess_target_lorretro, null)

    private val banner: KFBanner = rootView.findViewById(R.id.guess_target_banner)
    private val tagImage: ImageView = rootView.findViewById(R.id.iv_guess_tag)

    /**
     * A 1-based index: banner position 0 maps to 1.
     */
    private var currentPosition = 1

    init {
        rootView.visibility = View.GONE
    }

    /**
     * A null state returns early and keeps the current visibility. A non-GuessTargetState throws
     * on the cast.
     */
    override fun render(componentState: Any?) {
        setState(componentState as GuessTargetState?)
    }

    override fun getView(): View {
        return rootView
    }

    private fun setState(state: GuessTargetState?) {
        if (state == null) {
            return
        }
        when (state) {
            is GuessTargetState.LoadTargetSuccess -> {
                showTargets(state.data)
            }
            else -> hide()
        }
    }

    private fun hide() {
        rootView.visibility = View.GONE
    }

    private fun showTargets(data: RecommendResponseData?) {
        // The filter modifies data itself. For example, with 3 destinations and one invalid POI,
        // data keeps 2 entries, which become the 2 slides below.
        val newData = filterValidDestinations(data)
        if (newData?.recDestinationList.isNullOrEmpty()) {
            hide()
            return
        }
        // Reset so that events for the new list count from slide 1.
        currentPosition = 1
        rootView.visibility = View.VISIBLE
        ConstantKit.loadIcon(context, data?.title, R.drawable.ic_guess_target_tag, tagImage)
        banner.visibility = View.VISIBLE

        val targetList = data?.recDestinationList?.map { TargetBannerMo(it) }
        val indicator = TargetBannerIndicator(context).apply {
            // With a single card the indicator is INVISIBLE rather than GONE, so it still takes up
            // layout space.
            visibility =
                if ((targetList?.size ?: 0) <= 1) View.INVISIBLE else View.VISIBLE
        }
        banner.setKFIndicator(indicator)
        banner.setAutoPlay(false)
        banner.setLoop(false)
        banner.setBannerData(R.layout.banner_item_guess_target, targetList ?: ArrayList())
        banner.setBindAdapter { holder, mo, position ->
            bindItem(holder, mo as TargetBannerMo?, position)
        }
        // The listener is replaced on each showTargets and captures this call's targetList.
        banner.setOnPageChangeListener(object : OnPageChangeListenerImpl() {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Example: the banner settles on slide 2 and the flag is armed. The first offset
                // above 0 then reports slide_id 2 with the card at index 1.
                if ((positionOffset > 0) && pendingScrollReport) {
                    pendingScrollReport = false
                    ConstantKit.trackEvent(
                        "kf_home_guess_card_sd",
                        mapOf(
                            "slide_id" to currentPosition,
                            "card_id" to targetList?.getOrNull(currentPosition - 1)?.cardId
                        )
                    )
                }
                if (positionOffset == 0f) {
                    pendingScrollReport = true
                }
            }

            override fun onPageSelected(position: Int) {
                // Example: selecting position 2 sets currentPosition to 3 and reports the card at
                // index 2.
                currentPosition = position + 1
                ConstantKit.trackEvent(
                    "kf_home_guess_card_sw",
                    mapOf(
                        "slide_id" to currentPosition,
                        "card_id" to targetList?.getOrNull(position)?.cardId
                    )
                )
            }
        })
        // The impression for the first slide is sent at show time, because no selection callback
        // fires for it here.
        ConstantKit.trackEvent(
            "kf_home_guess_card_sw",
            mapOf(
                "slide_id" to currentPosition,
                "card_id" to targetList?.getOrNull(currentPosition - 1)?.cardId
            )
        )
    }

    /**
     * Replaces recDestinationList on the passed object and returns that same object. Entries with
     * null poiInfo or isValid not true are dropped, and null data gives null.
     */
    private fun filterValidDestinations(data: RecommendResponseData?): RecommendResponseData? =
        data?.apply {
            recDestinationList = data.recDestinationList?.filter { it.poiInfo?.isValid() == true }
        }

    private fun bindItem(
        holder: KFBannerAdapter.KFBannerViewHolder?,
        mo: TargetBannerMo?,
        position: Int
    ) {
        // Any of these views may be absent from the holder, and the safe calls then skip them.
        val targetTitle = holder?.findViewById(R.id.tv_target_title) as TextView?
        val targetDistance = holder?.findViewById(R.id.tv_target_distance) as TextView?
        val targetPrice = holder?.findViewById(R.id.tv_target_price) as TextView?
        val targetDiscount = holder?.findViewById(R.id.tv_target_discount) as TextView?
        val targetGo = holder?.findViewById(R.id.tv_go_target) as TextView?
        val targetDistanceIcon = holder?.findViewById(R.id.iv_target_distance_icon) as ImageView?

        targetTitle?.setTextOrGone(mo?.poiInfo?.displayName)
        targetDistance.setTextOrGone(mo?.startDestDistance)
        targetPrice?.setTextOrGone(
            HighlightUtil.applyStyleSpans(
                mo?.estimateFee, 20, Color.parseColor("#000D33"), ConstantKit.getTypeface()
            )
        )
        targetDiscount?.setTextOrGone(
            HighlightUtil.applyStyleSpans(
                mo?.disCountDesc, 11, Color.parseColor("#FE01A2"), ConstantKit.getTypeface()
            )
        )
        // The icon is loaded only when the view has a context, and falls back to
        // ic_target_distance.
        targetDistanceIcon?.apply {
            val context = this.context
            if (context != null) {
                ConstantKit.loadIcon(context, mo?.distanceIcon, R.drawable.ic_target_distance, this)
            }
        }
        targetGo.setTextOrGone(mo?.buttonText)
        targetGo?.let { ConstantKit.setGradientColor(it, ConstantKit.getButtonStartColor(), ConstantKit.getButtonEndColor()) }
        // position is 0-based here, so slide_id position + 1 matches the 1-based index used by the
        // swipe events.
        targetGo?.setOnClickListener {
            ConstantKit.trackEvent(
                "kf_home_guess_card_ck",
                mapOf("slide_id" to position + 1, "card_id" to mo?.cardId)
            )
            emitIntent(GuessTargetIntent.GoTargetIntent(mo))
        }
    }
}
