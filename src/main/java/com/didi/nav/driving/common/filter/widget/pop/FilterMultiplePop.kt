/*
 * A multiple-choice filter popup. initData fills a RecyclerView with the item's valueList through
 * FilterMultipleAdapter and wires up a reset button and a confirm button. Reset works on a deep
 * copy, so valueList keeps its values until confirm writes the checked states back into it,
 * reports them to the listener and closes the popup. The other methods read or adjust the
 * adapter's lastSelected list and resetData flag, or load a fresh copy of a list. Before initData
 * creates the adapter, each of them does nothing or returns 0.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.adapter.FilterMultipleAdapter
import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener
import com.didi.nav.driving.common.filter.widget.FilterPopConfig
import com.didi.nav.driving.common.util.UiUtils
import com.sdk.poibase.model.search.FilterItemInfo

class FilterMultiplePop(context: Context) : FilterPop(context) {
    private var multipleAdapter: FilterMultipleAdapter? = null
    private val container: LinearLayout = LayoutInflater.from(context).inflate(R.layout.address_search_filter_mulit_popwindow,null) as LinearLayout
    init {
        contentView = container
    }

    fun initData(filterCategoryInfo: FilterItemInfo,context: Context, paramName: String,onFilterSelectedListener: OnFilterSelectedListener){
        val dataList = filterCategoryInfo?.valueList
        // An absent or empty valueList returns here, which leaves multipleAdapter null and the
        // buttons without listeners.
        if (dataList.isNullOrEmpty()){ return }
        setStyle(FilterPopConfig.popStyle)
        multipleAdapter = FilterMultipleAdapter(context)
        contentView.findViewById<RecyclerView>(R.id.rv_filter).adapter = multipleAdapter

        contentView.findViewById<RecyclerView>(R.id.rv_filter).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        contentView.findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            // Only a copy has its flags cleared; valueList itself changes only when confirm is
            // pressed.
            val copyList = deepCopy(filterCategoryInfo.valueList)
            copyList?.forEach { filterCategoryInfo ->  filterCategoryInfo.selected = false}
            multipleAdapter?.setNewData(copyList)
            multipleAdapter?.notifyDataSetChanged()
        }
        contentView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            //记录选中
            val childCount = contentView.findViewById<RecyclerView>(R.id.rv_filter).childCount
            multipleAdapter?.resetData = false
            repeat(childCount){
                // The checked state of each child view is written into valueList at its adapter position.
                val child = contentView.findViewById<RecyclerView>(R.id.rv_filter).getChildAt(it)
                val position = contentView.findViewById<RecyclerView>(R.id.rv_filter).getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION) filterCategoryInfo.valueList[position].selected = (child as FilterMultipleItem).isChecked
            }
            onFilterSelectedListener?.onMultipleSelected(paramName,filterCategoryInfo.valueList)
            closePop()
        }
    }

    /**
     * 多选，上一次选中的个数
     */
    fun lastSelectedNum():Int{
        // Counts the true flags in the adapter's lastSelected list, so [true, false, true] gives
        // 2. Without an adapter the result is 0.
        return multipleAdapter?.lastSelected?.filter { it }?.size ?: 0

    }

    fun resetLastSelectedState(){
        val lastSelected = multipleAdapter?.lastSelected
        lastSelected?: return
        val childCount = contentView.findViewById<RecyclerView>(R.id.rv_filter).childCount
        repeat(childCount) {
            // Overwrites the stored last-selected flags by adapter position with the current checked
            // states.
            val child = contentView.findViewById<RecyclerView>(R.id.rv_filter).getChildAt(it)
            val position = contentView.findViewById<RecyclerView>(R.id.rv_filter).getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION) lastSelected[position] = (child as FilterMultipleItem).isChecked
        }
    }

    fun restoreLastSelectedInfo(){
        multipleAdapter?.resetData = true
    }

    override fun setStyle(popStyle: String) {
        // The normal style keeps the inflated layout as it is. Card adds 8 dp of side padding and
        // sets the width to match the parent.
        if (FilterPop.STYLE_CARD == popStyle){
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val margin = UiUtils.dip2px(contentView.context, 8F)
            container.findViewById<LinearLayout>(com.didi.nav.driving.common.R.id.container_multiple_pop).apply {
                this.setPadding(margin,0,margin,0)
                this.layoutParams = layoutParams
            }
        }
    }

    fun updateData(dataList: ArrayList<FilterItemInfo>?){
        // The adapter gets a new list of cloned items instead of the caller's list. A null or
        // empty input passes null.
        multipleAdapter?.setNewData(deepCopy(dataList))
    }
}
