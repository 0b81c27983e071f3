/*
 * Shows multi-select filter rows as FilterMultipleItem views, each selected and checked from its
 * item's selected flag. On the first non-empty load, setNewData saves those flags into
 * lastSelected. While resetData is true, rows are drawn from that saved copy and not from the live
 * flags. setNewData does not refresh the saved copy once it holds values.
 */
package com.didi.nav.driving.common.filter.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.nav.driving.common.filter.widget.pop.FilterMultipleItem
import com.sdk.poibase.model.search.FilterItemInfo

/**
 * @desc: 筛选列表适配器
 */

class FilterMultipleAdapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mContext: Context = mContext
    var data: ArrayList<FilterItemInfo>? = null
    /**
     * When true, onBindViewHolder shows the flags saved in lastSelected instead of each item's
     * current flag. The resetData() method does not change this flag.
     */
    var resetData = false
    /**
     * Selection flags by position, saved at the first non-empty setNewData.
     */
    var lastSelected: ArrayList<Boolean>? = null

    override fun getItemCount(): Int {
        data?.let {
            if (it.isNullOrEmpty()) {
                return 0
            }
            return it.size
        }
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        data?.let {
            if (it.isNotEmpty()) {
                if (position < 0 || position >= it.size) {
                    return
                }
                val filterItemInfo: FilterItemInfo? = it[position]
                if (filterItemInfo != null) {
                    val item = holder.itemView as FilterMultipleItem
                    item.setText(filterItemInfo.name)
                    //如果重置，还原上次选中值
                    var isSelected = filterItemInfo.selected
                    lastSelected?.let { lastSelected ->
                        if (lastSelected.size > position && position >= 0 && resetData) {
                            isSelected = lastSelected.get(position)
                        }
                    }


                    // Selected and checked state both come from one value, so the two always
                    // agree.
                    item.setSelected(isSelected)
                    item.setChecked(isSelected)


                }
            }
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return FilterHolder(FilterMultipleItem(mContext))

    }

    fun resetData() {
        // This clears the list held by reference, which is the one passed to setNewData;
        // lastSelected is kept.
        data?.clear()
        notifyDataSetChanged()

    }

    fun setNewData(data: ArrayList<FilterItemInfo>?) {
        this.data = data
        data?.let {
            if (!it.isNullOrEmpty()) {
                // A saved copy is only built when none exists or it is empty, so later loads keep
                // the first flags.
                if (null == lastSelected || lastSelected?.isNullOrEmpty()!!) {
                    lastSelected = ArrayList<Boolean>()
                    val size = it.size
                    lastSelected?.let { it2 ->
                        for (i in 0 until size) {
                            it2.add(i, it[i].selected)
                        }
                    }
                }

            }
        }



        notifyDataSetChanged()
    }

    class FilterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: FilterMultipleItem

        init {
            item = itemView as FilterMultipleItem
        }
    }
}
