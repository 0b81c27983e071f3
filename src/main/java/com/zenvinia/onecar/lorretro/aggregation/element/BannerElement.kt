/*
 * Shows one promotional banner card in an aggregation feed. bindData first clears every view and
 * the stored banner, then fills them from the first entry of the banner list and wires a click
 * that opens the banner's link and records a click event. The banner and tab id are kept in fields
 * so that onVisibilityChanged can record an exposure event for the same banner; nothing is
 * recorded until bindData has stored a banner.
 */
package com.zenvinia.onecar.lorretro.aggregation.element

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenvinia.onecar.lorretro.aggregation.element.base.BaseAggregationElement
import com.zenvinia.onecar.lorretro.aggregation.element.model.AggregationElementData
import com.zenvinia.onecar.lorretro.aggregation.manager.AggregationClickHelper
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationBanner
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

class BannerElement @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAggregationElement<AggregationElementData.BannerElementData>(context, attr, defStyleAttr) {

    /**
     * The banner on screen, or null until bindData finds a non-empty list; the click listener and
     * the exposure event both read it.
     */
    private var banner: AggregationBanner? = null
    /**
     * Tab id of the last bind; it starts at -1, which the positive-id check in onVisibilityChanged
     * rejects.
     */
    private var type: Int = -1

    fun bindData(data: AggregationElementData.BannerElementData) {
        val titleView = mElementView.findViewById<TextView>(R.id.banner_header_title)
        val headerView = mElementView.findViewById<ImageView>(R.id.banner_header_icon)
        val title = mElementView.findViewById<TextView>(R.id.banner_title)
        val subTitle = mElementView.findViewById<TextView>(R.id.banner_subtitle)
        val button = mElementView.findViewById<TextView>(R.id.banner_btn)
        val bgImage = mElementView.findViewById<ImageView>(R.id.banner_bg_img)
        titleView.setTextOrDefault(data.header?.headerText)
        // Hidden first so a reused view does not keep an earlier icon when the new header has
        // none.
        headerView.visibility = View.GONE
        data.header?.headerIcon?.apply {
            Glide.with(context).load(this).into(headerView)
            headerView.visibility = View.VISIBLE
        }
        type = data.tabId
        // Resetting the state and views here keeps a rebind with no banners from showing or
        // reporting the previous banner.
        banner = null
        Glide.with(context).clear(bgImage)
        title.setTextOrDefault(null)
        subTitle.setTextOrDefault(null)
        button.setTextOrDefault(null)
        bgImage.setOnClickListener(null)

        // Only the first banner of the list is shown
        data.banners?.takeIf { it.isNotEmpty() }?.apply {
            // When banners is null or empty, this block is skipped and banner and these views stay
            // cleared.
            banner = first()
            Glide.with(context).load(banner?.bgImg)
                .placeholder(R.color.color_91949E)
                .error(R.color.color_91949E)
                .into(bgImage)
            title.setTextOrDefault(banner?.title)
            subTitle.setTextOrDefault(banner?.subTitle)
            button.setTextOrDefault(banner?.btnText)
            // The listener reads the banner field when it is clicked, so it opens whatever banner
            // the latest bind stored.
            bgImage.setOnClickListener {
                AggregationClickHelper.handleLinkClick(context, banner?.btnLink)
                LorreTroOmegaHelper.trackEventWithParams(
                    "kf_lifestyle_feed_ck",
                    mapOf(
                        "type" to data.tabId,
                        "title" to banner?.title,
                        "feed_type" to "banner"
                    )
                )
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val b = banner
        // An exposure needs a visible view, a positive tab id and a stored banner; for example
        // tabId 0 or an empty banner list sends nothing.
        if (visibility == View.VISIBLE && type > 0 && b != null) {
            LorreTroOmegaHelper.trackEventWithParams(
                "kf_lifestyle_feed_sw",
                mapOf(
                    "type" to type,
                    "title" to b.title,
                    "feed_type" to "banner"
                )
            )
        }
        LogUtil.logDebug("AggLifeElement Banner onVisibilityChanged > $visibility")
    }

    override fun getLayoutId(): Int {
        return R.layout.v_life_element_banner
    }
}
