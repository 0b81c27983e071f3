/*
 * Adapter that shows one card per AggregationCategory: each card loads a background image and a
 * logo with Glide, fills the title, subtitle and button text, and on a tap opens btnLink through
 * AggregationClickHelper and tracks a click event. The list is fixed at construction, and every
 * position uses the same layout and holder type, so onBindViewHolder casts each holder to
 * CategoryViewHolder. The constructor's viewType is reported as "type" in click events.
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
import com.zenvinia.onecar.lorretro.aggregation.model.AggregationCategory
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.applyText
import com.zenvinia.onecar.lorretro.utils.getColor
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.rider.R

/**
 * 分类 adapter
 */
internal class AggregationCategoryAdapter(
    private val context: Context,
    val viewType: Int,
    mCategories: List<AggregationCategory>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the items given to the constructor; getItemCount and bindCategory read from it by
     * position.
     */
    private var categories: List<AggregationCategory> = mCategories

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createCategoryHolder is the only holder factory.
        bindCategory(holder as CategoryViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createCategoryHolder(parent, viewType)
    }

    private fun createCategoryHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.life_item_category, parent, false)
        return CategoryViewHolder(context, itemView)
    }

    private fun bindCategory(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.bind(category)
    }

    /**
     * Declared inner so the click listener in bind can read the adapter's viewType.
     */
    inner class CategoryViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bgView: ImageView = itemView.findViewById(R.id.item_category_bg)
        private val iconView: ImageView = itemView.findViewById(R.id.item_category_icon)
        private val titleView: TextView = itemView.findViewById(R.id.item_category_title)
        private val subtitleView: TextView = itemView.findViewById(R.id.item_category_subtitle)
        private val buttonView: TextView = itemView.findViewById(R.id.item_category_btn)

        fun bind(category: AggregationCategory) {
            // The placeholder shows while loading and the error drawable on failure; calling into
            // on a recycled view replaces the image request of the item that used the view before.
            Glide.with(context).load(category.bgImg)
                .placeholder(R.color.color_F5F5F5)
                .error(R.color.color_F5F5F5)
                .into(bgView)
            Glide.with(context).load(category.logo)
                .placeholder(R.drawable.kf_icon_life_gohome_place)
                .error(R.drawable.kf_icon_life_gohome_place)
                .into(iconView)
            titleView.applyText(category.name)
            subtitleView.highLight(category.subtitle, getColor(R.color.color_999999))
            buttonView.applyText(category.btnText)

            // A new listener is set on each bind, so a recycled view always opens the link of the
            // category it now shows.
            itemView.setOnClickListener {
                // click-link
                val link = AggregationClickHelper.handleLinkClick(context, category.btnLink) ?: ""
                // Here viewType is the adapter's constructor value, not the onCreateViewHolder
                // parameter.
                val params = mapOf("type" to viewType, "title" to category.name, "url" to link)
                LorreTroOmegaHelper.trackEventWithParams("kf_lifestyle_item_ck", params)
            }
        }
    }
}
