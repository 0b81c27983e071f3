/*
 * Adapter for a waterfall list of AggregationFeeds: each card loads a cover image and an author
 * head image with Glide, sets the title, author and like count, and on a tap opens itemLink and
 * tracks a click event marked with feed_type "waterfall". Items are fixed at construction, and
 * every position uses the life_item_feeds layout with FeedsViewHolder, which the bind path casts
 * to. Holder creation and binding are logged at debug level.
 */
package com.zenvinia.onecar.lorretro.aggregation.element.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvinia.onecar.lorretro.aggregation.manager.AggregationClickHelper
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationFeeds
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextIfPresent
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

/**
 * waterfall flow info adapter
 */
internal class AggregationFeedsAdapter(
    private val context: Context,
    val viewType: Int,
    mFeeds: List<AggregationFeeds>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list passed to the constructor; item count and binding read it by position.
     */
    private var feeds: List<AggregationFeeds> = mFeeds

    override fun getItemCount(): Int = feeds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createFeedsHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createFeedsHolder supplies every holder.
        bindFeeds(holder as FeedsViewHolder, position)
    }

    private fun createFeedsHolder(parent: ViewGroup, viewType: Int): FeedsViewHolder {
        LogUtil.logDebug("AggFeedsAdapter onCreateViewHolder() >>>")
        val itemView = LayoutInflater.from(context).inflate(R.layout.life_item_feeds, parent, false)
        return FeedsViewHolder(context, itemView)
    }

    private fun bindFeeds(holder: FeedsViewHolder, position: Int) {
        LogUtil.logDebug("AggFeedsAdapter onBindViewHolder() $holder <<<")
        // The local name shadows the list field, so from here on feeds means the single item at
        // position.
        val feeds = feeds[position]
        holder.bind(feeds)
    }

    /**
     * Inner so the click listener can read the adapter's viewType for the "type" parameter.
     */
    inner class FeedsViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.item_feeds_img)
        private val headView: ImageView = itemView.findViewById(R.id.item_feeds_head)
        private val titleView: TextView = itemView.findViewById(R.id.item_feeds_title)
        private val authorView: TextView = itemView.findViewById(R.id.item_feeds_author)
        private val likeView: TextView = itemView.findViewById(R.id.item_feeds_like)

        fun bind(feeds: AggregationFeeds) {
            // Both images use the same neutral color as placeholder and error fallback; into on a
            // recycled view replaces the previous item's request.
            Glide.with(context).load(feeds.img)
                .placeholder(R.color.color_F5F5F5)
                .error(R.color.color_F5F5F5)
                .into(imageView)
            Glide.with(context).load(feeds.headImg)
                .placeholder(R.color.color_F5F5F5)
                .error(R.color.color_F5F5F5)
                .into(headView)
            titleView.setTextIfPresent(feeds.title)
            authorView.setTextIfPresent(feeds.authorName)
            likeView.setTextIfPresent(feeds.likeCount)

            // The listener is reset on each bind, so recycled views always act on the feed they
            // now display.
            itemView.setOnClickListener {
                // click-link
                val link = AggregationClickHelper.handleLinkClick(context, feeds.itemLink) ?: ""
                // The link falls back to an empty string when handleLinkClick returns null;
                // feed_type is the same constant for every item in this adapter.
                val params = mapOf("type" to viewType, "title" to feeds.title, "url" to link, "feed_type" to "waterfall")
                LorreTroOmegaHelper.trackEventWithParams("kf_lifestyle_feed_ck", params)
            }
        }
    }
}
