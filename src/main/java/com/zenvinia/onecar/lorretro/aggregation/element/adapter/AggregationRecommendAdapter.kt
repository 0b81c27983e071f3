/*
 * Adapter for recommend cards: each item shows an image, name, rating, tag and button, plus either
 * a plain subtitle or a grade-and-detail row. Tapping the card opens imgLink and tapping the
 * button opens btnLink, both through AggregationClickHelper, and the two taps are tracked as
 * different events. Items are fixed at construction, and every position uses life_item_recommend
 * with RecommendViewHolder. The constructor's viewType, which RecommendElement fills with its tab
 * id, is reported as "type" in both events.
 */
package com.zenvinia.onecar.lorretro.aggregation.element.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvinia.onecar.lorretro.aggregation.manager.AggregationClickHelper
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationRecommend
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.lorretro.utils.setTextIfPresent
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

/**
 * recommend list adapter
 */
internal class AggregationRecommendAdapter(
    private val context: Context,
    val viewType: Int,
    mRecommends: List<AggregationRecommend>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The constructor list; item count and bind read it by position.
     */
    private var recommends: List<AggregationRecommend> = mRecommends

    override fun getItemCount(): Int = recommends.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createRecommendHolder supplies every holder.
        bindRecommend(holder as RecommendViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createRecommendHolder(parent, viewType)
    }

    private fun createRecommendHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        LogUtil.logDebug("AggRecommendAdapter onCreateViewHolder() ````")
        val itemView = LayoutInflater.from(context).inflate(R.layout.life_item_recommend, parent, false)
        return RecommendViewHolder(context, itemView)
    }

    private fun bindRecommend(holder: RecommendViewHolder, position: Int) {
        LogUtil.logDebug("AggRecommendAdapter onBindViewHolder() $holder ___")
        val recommend = recommends[position]
        holder.bind(recommend)
    }

    /**
     * Inner so both click listeners can read the adapter's viewType.
     */
    inner class RecommendViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.item_recommend_icon)
        private val titleView: TextView = itemView.findViewById(R.id.item_recommend_title)
        private val subtitleView: TextView = itemView.findViewById(R.id.item_recommend_subtitle)
        private val gradeView: TextView = itemView.findViewById(R.id.item_grade_text)
        private val detailView: TextView = itemView.findViewById(R.id.item_detail_text)
        private val subContainer: LinearLayout = itemView.findViewById(R.id.item_sub_container)
        private val btnView: TextView = itemView.findViewById(R.id.item_recommend_btn)
        private val ratingBar: RatingBar = itemView.findViewById(R.id.item_recommend_ratingbar)
        private val tagView: TextView = itemView.findViewById(R.id.item_recommend_tag)

        fun bind(recommend: AggregationRecommend) {
            // Calling into on a recycled view replaces the previous item's image request; the
            // color shows while loading and on failure.
            Glide.with(context).load(recommend.img)
                .placeholder(R.color.color_F5F5F5)
                .error(R.color.color_F5F5F5)
                .into(iconView)
            titleView.setTextIfPresent(recommend.name)
            // Set on every bind, so a recycled holder never keeps an earlier item's rating.
            ratingBar.rating = recommend.grade

            var gradeDesc = recommend.gradeDesc
            var detailText = recommend.detailText
            // The grade row needs both texts, and if either is null or blank the subtitle is shown
            // instead. Example: gradeDesc "4.8" with a blank detailText shows subTitle and hides
            // subContainer.
            if (gradeDesc.isNullOrBlank() || detailText.isNullOrBlank()) {
                // Each branch sets both views, since a recycled holder may still show the opposite
                // layout.
                subContainer.visibility = View.GONE
                subtitleView.visibility = View.VISIBLE
                subtitleView.setTextIfPresent(recommend.subTitle)
            } else {
                subContainer.visibility = View.VISIBLE
                subtitleView.visibility = View.GONE
                gradeView.highLight(gradeDesc, 0, boldMinDine = true)
                detailView.text = detailText
            }

            tagView.setTextIfPresent(recommend.tagText)
            btnView.setTextIfPresent(recommend.btnText)

            // Because btnView is a descendant of itemView with its own listener, a tap on the
            // button goes to that listener rather than this one.
            itemView.setOnClickListener {
                // click-link
                val link = AggregationClickHelper.handleLinkClick(context, recommend.imgLink) ?: ""
                val params = mapOf("type" to viewType, "title" to recommend.name, "url" to link)
                LorreTroOmegaHelper.trackEventWithParams("kf_lifestyle_item_ck", params)
            }
            btnView.setOnClickListener {
                // click-link
                AggregationClickHelper.handleLinkClick(context, recommend.btnLink)
                // This event reports the button text as bt_txt rather than the opened link.
                val params = mapOf("type" to viewType, "title" to recommend.name, "bt_txt" to recommend.btnText)
                LorreTroOmegaHelper.trackEventWithParams("kf_lifestyle_item_go_ck", params)
            }
        }
    }
}
