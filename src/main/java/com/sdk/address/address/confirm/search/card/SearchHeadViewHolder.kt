/*
 * Holds the header row of a search list. It inflates the layout once and looks up two groups of
 * views: a drag-mode layout with top, name and bottom texts, and a select-mode layout with its own
 * texts. Binding code can then fill these views without repeated lookups.
 */
package com.sdk.address.address.confirm.search.card

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R

/**
 * Inflates with attachToRoot false because RecyclerView attaches the item view to the parent
 * itself.
 */
class SearchHeadViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.search_guide_head_item_layout, parent, false)
) {
    @JvmField val dragModeLayout: LinearLayout = itemView.findViewById(R.id.search_item_drag_mode_layout)
    @JvmField val dragModeTopTv: TextView = itemView.findViewById(R.id.search_drag_mode_top_tv)
    @JvmField val dragModePoiNameTv: TextView = itemView.findViewById(R.id.search_drag_mode_poi_name_tv)
    @JvmField val dragModeBottomTv: TextView = itemView.findViewById(R.id.search_drag_mode_bottom_tv)
    @JvmField val selectModeLayout: LinearLayout = itemView.findViewById(R.id.search_item_select_mode_layout)
    @JvmField val dragSelectPoiNameTv: TextView = itemView.findViewById(R.id.search_drag_select_poi_name_tv)
    @JvmField val selectModeTopTv: TextView = itemView.findViewById(R.id.search_select_mode_top_tv)
    @JvmField val selectModeBottomTv: TextView = itemView.findViewById(R.id.search_select_mode_bottom_tv)
}
