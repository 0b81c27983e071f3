/*
 * Shows a two-column staggered grid of feed cards, wrapped with a header and a refresh footer.
 * bindData builds a new adapter wrapper on each call. It fills the header from the tab's header
 * data and adds a footer whose click posts a refresh action, then attaches the wrapper to the
 * list. The bound data is kept so that onVisibilityChanged can record one exposure event per feed
 * when the element becomes visible.
 */
package com.zenvinia.onecar.lorretro.aggregation.element

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.zenvinia.onecar.lorretro.aggregation.element.adapter.AggregationFeedsAdapter
import com.zenvinia.onecar.lorretro.aggregation.element.adapter.HeaderAndFooterWrapper
import com.zenvinia.onecar.lorretro.aggregation.element.base.BaseAggregationElement
import com.zenvinia.onecar.lorretro.aggregation.element.model.AggregationElementData
import com.zenvinia.onecar.lorretro.aggregation.manager.AggregationAction
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

class FeedsElement @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAggregationElement<AggregationElementData.FeedsElementData>(context, attr, defStyleAttr) {

    /**
     * Looked up lazily on first use, which is also when the two-span vertical staggered layout
     * manager is set, once.
     */
    private val mRecyclerView: RecyclerView by lazy {
        mElementView.findViewById<RecyclerView>(R.id.life_list_recycler)
            .apply {
                layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
            }
    }

    /**
     * Null until the first bind; while it is null, visibility changes send no events.
     */
    private var feedsData: AggregationElementData.FeedsElementData? = null

    fun bindData(data: AggregationElementData.FeedsElementData) {
        feedsData = data
        // A new wrapper, header and footer are built on every bind, so header and footer views
        // from an earlier bind are not reused.
        val wrapper = HeaderAndFooterWrapper(AggregationFeedsAdapter(context, data.tabId, data.feeds))

        val headerView = LayoutInflater.from(context).inflate(R.layout.v_life_header, null)
        val iconImageView = headerView.findViewById<ImageView>(R.id.header_icon)
        val headerTextView = headerView.findViewById<TextView>(R.id.header_title)
        // Hidden unless the header supplies an icon, which is then loaded and shown.
        iconImageView.visibility = View.GONE
        data.header?.headerIcon?.apply {
            Glide.with(context).load(this).into(iconImageView)
            iconImageView.visibility = View.VISIBLE
        }
        headerTextView.setTextOrDefault(data.header?.headerText)
        wrapper.addHeader(headerView)

        val footView = LayoutInflater.from(context).inflate(R.layout.v_life_footer, null)
        val footerImageView = footView.findViewById<ImageView>(R.id.life_footer_icon)
        footView.findViewById<View>(R.id.life_footer_container).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // Keep the icon rotating and the button disabled until the content refresh completes
                view.isEnabled = false
                val rotateAnim = AnimationUtils.loadAnimation(context, R.anim.life_icon_rotate)
                footerImageView.startAnimation(rotateAnim)
                // The action carries a callback, and the icon stops rotating and the footer
                // accepts clicks again only when that callback runs.
                ConstantKit.postAction(AggregationAction.RefreshPlayContent {
                    footerImageView.clearAnimation()
                    view.isEnabled = true
                })
                // The click is tracked right after the action is posted, without waiting for the
                // refresh to finish.
                ConstantKit.trackEvent("kf_lifestyle_change_ck")
            }
        })
        wrapper.addFooter(footView)

        mRecyclerView.adapter = wrapper
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            feedsData?.apply {
                // Every feed sends its own event with feed_type waterfall; for example six feeds
                // give six events on each change to VISIBLE.
                feeds?.forEach {
                    LorreTroOmegaHelper.trackEventWithParams(
                        "kf_lifestyle_feed_sw",
                        mapOf(
                            "type" to tabId,
                            "title" to it.title,
                            "feed_type" to "waterfall"
                        )
                    )
                }
            }
        }
        LogUtil.logDebug("AggLifeElement Feeds onVisibilityChanged > $visibility")
    }

    override fun getLayoutId(): Int {
        return R.layout.v_life_element_feeds
    }
}
