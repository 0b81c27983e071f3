/*
 * Shows one level of a filter list as FilterSingleItem rows and marks the row at currentIndex as
 * current. Callers load rows with setNewData or clear them with resetData.
 * setNextLevelSelectedIndex works out the indices from the items' selected flags. A row click
 * copies selectedIndex into lastIndex and then passes the position and item to the registered
 * listener.
 */
package com.didi.nav.driving.common.filter.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.nav.driving.common.filter.FilterStyle
import com.didi.nav.driving.common.filter.interfaces.OnFilterItemListener
import com.didi.nav.driving.common.filter.widget.pop.FilterSingleItem
import com.sdk.poibase.model.search.FilterItemInfo

/**
 * @desc: 筛选列表适配器
 */

class FilterAdapter(mContext: Context, currLevel: Int, hasNextLevel: Boolean = true, dataList: ArrayList<FilterItemInfo>? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context = mContext
    var dataList: ArrayList<FilterItemInfo>? = dataList
    /**
     * Set only by setNextLevelSelectedIndex and -1 until then; each row click copies it into
     * lastIndex.
     */
    var selectedIndex: Int = -1
    /**
     * The row at this position is drawn as current; -1 matches no row.
     */
    var currentIndex: Int = -1
    private val currentLevel: Int = currLevel
    private val hasNextLevel: Boolean = hasNextLevel
    var lastIndex: Int = 0
    private var mOnItemClickListener: OnFilterItemListener? = null
    var filterStyle = FilterStyle()

    /**
     * A null list and an empty list both give zero rows.
     */
    override fun getItemCount(): Int {
        dataList?.let {
            if (it.isNullOrEmpty()) {
                return 0
            }
            return it.size
        }
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        dataList?.let {
            if (it.isNullOrEmpty()) {
                return
            }
            if (position < 0 || position >= it.size) {
                return
            }
            val filterItemInfo: FilterItemInfo? = it[position]
            if (filterItemInfo != null) {
                // This cast works because onCreateViewHolder only builds FilterSingleItem views.
                val item = holder.itemView as FilterSingleItem
                item.setOnClickListener(View.OnClickListener {
                    // The old selection is stored before the listener runs, so a listener can
                    // compare lastIndex with the clicked position.
                    lastIndex = selectedIndex
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener!!.onItemClick(position, filterItemInfo)
                    }
                })
                item.setData(filterItemInfo, hasNextLevel, currentLevel, position,
                        itemCount, position == currentIndex)
            }
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var filterHolder = FilterHolder(FilterSingleItem(context))
        // The style is assigned to a row only here, so a later change to filterStyle reaches only
        // rows created after it.
        filterHolder.item.filterStyle = filterStyle
        return filterHolder


    }

    fun resetData() {
        // This clears the stored list in place. Since setNewData keeps the caller's list
        // reference, the caller's list is emptied too.
        dataList?.clear()
        notifyDataSetChanged()
    }

    fun setNewData(data: ArrayList<FilterItemInfo>?, selectedIndex: Int) {
        this.dataList = data
        // Only currentIndex changes here; selectedIndex keeps its earlier value.
        this.currentIndex = selectedIndex
        notifyDataSetChanged()
    }

    /**
     * Reads the argument, not the stored dataList. The last item with selected set wins, so flags
     * [false, true, true] give index 2. Nothing is redrawn, and if no item is selected both
     * indices stay unchanged.
     */
    fun setNextLevelSelectedIndex(dataList: ArrayList<FilterItemInfo>?) {
        if (!dataList.isNullOrEmpty()) {
            var index = 0
            dataList?.let {
                for (i in it) {
                    if (i.selected) {
                        selectedIndex = index
                        currentIndex = index
                    }
                    index++
                }

            }
        }
    }

    fun setOnItemClickListener(listener: OnFilterItemListener?) {
        mOnItemClickListener = listener
    }

    class FilterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: FilterSingleItem

        init {
            item = itemView as FilterSingleItem
        }
    }

}
