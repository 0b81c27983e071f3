/*
 * Binds a row of diversion tabs that share the window width equally. The shared tab width is
 * computed when a holder is created. Every bind reads the selected position from
 * KfHomeDiversionDataStore.selectTabPosition. Clicks only hand the item and its position to the
 * callback. The adapter never changes the selection itself, so the caller must update the store
 * and rebind to move the highlight.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.tab.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.formaddress.tab.model.KfHomeDiversionTabData
import com.zenvinia.onecar.lorretro.component.formaddress.tab.store.KfHomeDiversionDataStore
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import com.zenvinia.onecar.utils.WindowUtil
import com.zenvinia.sdk.util.ContextUtils

/**
 * 适配器
 */
class KfHomeDiversionTabAdapter(private val tabList: List<KfHomeDiversionTabData>, private val onTabClickCallback:((KfHomeDiversionTabData, Int) -> Unit)) : RecyclerView.Adapter<KfHomeDiversionTabAdapter.DiversionTabHolder>() {

    /**
     * A single width is shared by every holder, and it is recomputed each time a holder is
     * created.
     */
    private var tabWidth = 0

    override fun getItemCount() = tabList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiversionTabHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.kf_home_diversion_tab_item, parent, false)
        val paddingWidth = parent.context.resources.getDimension(R.dimen.kf_home_address_margin_width)
        val modeWidth = parent.context.resources.getDimension(R.dimen.kf_home_tab_item_iv_width).toInt() * (tabList.size - 1)
        // Example with a 1080px window, a 40px margin, a 20px icon and 4 tabs: modeWidth is 20×3 =
        // 60, and (1080 − 80 − 60) / 4 gives 235. The coerceAtLeast calls keep the width at zero
        // or above and stop a division by zero when the list is empty.
        tabWidth = ((WindowUtil.getWindowWidth(parent.context) - (paddingWidth.toInt() * 2) - modeWidth).coerceAtLeast(0)) / tabList.size.coerceAtLeast(1)
        return DiversionTabHolder(item)
    }

    @SuppressLint("UseCompatLoadingForDrawables", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: DiversionTabHolder, position: Int) {
        val item = tabList[position] ?: return
        holder.tvTab.text = item.tabName
        if (position == KfHomeDiversionDataStore.selectTabPosition) {
            holder.tvTab.background = ContextUtils.getApplicationContext().getDrawable(R.color.white)
            holder.tvTab.setTextColor(KFSafeOperateUtil.parseColor("#000D33"))
            holder.tvTab.typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.tvTab.background = ContextUtils.getApplicationContext().getDrawable(R.color.transparent)
            holder.tvTab.setTextColor(KFSafeOperateUtil.parseColor("#60636D"))
            holder.tvTab.typeface = Typeface.DEFAULT
        }

        // A 0 hides the icon but keeps its space. Values other than 0, 1 or 2 leave whatever
        // visibility and background a recycled holder last had.
        if (item.iconType == 0) {
            holder.imageTab.visibility = View.INVISIBLE
        } else if (item.iconType == 1) {
            holder.imageTab.visibility = View.VISIBLE
            holder.imageTab.background = ContextUtils.getApplicationContext().getDrawable(R.drawable.kf_home_diversion_tab_white_image)
        } else if (item.iconType == 2) {
            holder.imageTab.visibility = View.VISIBLE
            holder.imageTab.background = ContextUtils.getApplicationContext().getDrawable(R.drawable.kf_home_diversion_tab_gray_image)
        }
        holder.tvTab.width = tabWidth
        // The first tab gets 30px of left padding and the last tab gets 30px of right padding with
        // its icon removed. With a single tab, only the first branch runs, so its icon follows
        // iconType.
        if (position == 0) {
            holder.tvTab.setPadding(30, 0, 0, 0)
        } else if (position <= tabList.size - 2) {
            holder.tvTab.setPadding(0, 0, 0, 0)
        } else {
            holder.tvTab.setPadding(0, 0, 30, 0)
            holder.imageTab.visibility = View.GONE
        }
        // The listener captures the position at bind time, so a list that changes without a rebind
        // reports stale positions.
        holder.itemView.setOnClickListener {
            onTabClickCallback(item, position)
        }
    }

    class DiversionTabHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTab: TextView = itemView.findViewById(R.id.home_diversion_tab_left_tv)
        var imageTab: ImageView = itemView.findViewById(R.id.home_diversion_tab_left_image)
    }
}
