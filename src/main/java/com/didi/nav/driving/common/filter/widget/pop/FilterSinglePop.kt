/*
 * A popup that stacks up to MAX_LEVEL filter lists, one FilterComponent per level, inside
 * ll_filter_container. setData builds them recursively: each call adds a FilterComposite when
 * another level follows, or a FilterLeaf at the last level. It chains the new component to its
 * parent with addNextLevel, records it in componentList and attaches a
 * FilterSinglePopItemListener. componentList is indexed by level minus one, and
 * restoreSelectedIndex, updateComponentData and the item listener all read it that way, so setData
 * must fill it first.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat

import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.FilterStyle
import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener
import com.didi.nav.driving.common.filter.widget.FilterComponent
import com.didi.nav.driving.common.filter.widget.FilterComposite
import com.didi.nav.driving.common.filter.widget.FilterLeaf
import com.didi.nav.driving.common.filter.widget.FilterPopConfig
import com.didi.nav.driving.common.filter.widget.FilterSortView
import com.didi.nav.driving.common.util.UiUtils
import com.sdk.poibase.model.search.FilterItemInfo

class FilterSinglePop(context: Context) : FilterPop(context) {

    private val popContainer: FrameLayout

    /**
     * setData only appends, so rebuilding without clearComponentList leaves the old components at
     * the front, where level-based indexing reads them.
     */
    internal val componentList = ArrayList<FilterComponent>()

    var originDataList: ArrayList<FilterItemInfo>? = ArrayList()

    init {
        popContainer = LayoutInflater.from(context).inflate(R.layout.address_search_filter_single_popwindow, null) as FrameLayout
        setContentView(popContainer)
    }

    fun clearComponentList() {
        componentList.clear()
    }

    /**
     * Recursively resets each level's selectedIndex to the adapter's lastIndex. It stops at a
     * level beyond componentList, at a null adapter, or at an adapter that holds no data.
     */
    fun restoreSelectedIndex(currentLevel: Int = 1) {
        if (currentLevel > componentList.size) {
            return
        }
        val component = componentList[currentLevel- 1]
        component.filterAdapter?.let {
            it.selectedIndex = it.lastIndex
            if (!it.dataList.isNullOrEmpty()) {
                if (component.filterAdapter != null) {
                    restoreSelectedIndex(currentLevel + 1)
                }
            }
        }
    }

    /**
     * Returns once currentLevel passes maxLevel or MAX_LEVEL. For example, maxLevel 3 with
     * MAX_LEVEL 2 builds a composite at level 1 and a leaf at level 2, while maxLevel 1 builds a
     * single leaf.
     */
    fun setData(showListInfo: ArrayList<FilterItemInfo>?, context: Context, backgroundColor: Int = 0XFFFFFFFF.toInt(), paramName: String, maxLevel: Int, currentLevel: Int, onFilterSelectedListener: OnFilterSelectedListener, selectedListener: FilterSortView.FilterSelectedListener, parent: FilterComponent? = null, filterStyle: FilterStyle = FilterStyle()) {
        if (currentLevel > maxLevel || currentLevel > MAX_LEVEL) {
            return
        }
        setStyle(FilterPopConfig.popStyle)
        val needNextLevel = (currentLevel < maxLevel && currentLevel < MAX_LEVEL)


        val currentComponent = if (needNextLevel) {
            FilterComposite(ContextThemeWrapper(context, R.style.ScrollbarRecyclerView)).apply {
                parent?.let {
                    parent.addNextLevel(this)
                }
            }
        } else {
            FilterLeaf(ContextThemeWrapper(context, R.style.ScrollbarRecyclerView)).apply {
                parent?.addNextLevel(this)
            }
        }
        // Only composite levels get the background color. In card style, level 1 uses a solid
        // GradientDrawable that rounds just the bottom-left corner by 16 dp, since cornerRadii
        // lists its pairs in the order top-left, top-right, bottom-right, bottom-left.
        if (needNextLevel) {
            if (currentLevel == 1 && FilterPopConfig.popStyle == "card") {
                val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(backgroundColor, backgroundColor))
                val value = UiUtils.dip2px(context, 16f).toFloat()
                drawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, value, value)
                currentComponent.background = drawable
            } else {
                currentComponent.setBackgroundColor(backgroundColor)
            }
        }
        // Components are added to the container and to componentList in level order, which keeps
        // view order and list index aligned.
        contentView.findViewById<LinearLayout>(R.id.ll_filter_container).addView(currentComponent)
        currentComponent.currLevel = currentLevel
        currentComponent.setData(showListInfo, needNextLevel, filterStyle)
        componentList.add(currentComponent)
        //设置回传
        val stateListener = FilterSinglePopItemListener(this, needNextLevel, currentComponent, parent, onFilterSelectedListener, paramName, selectedListener)
        currentComponent.filterAdapter?.setOnItemClickListener(stateListener)

        //新建二级Component 当不是终点recyclerView时调用
        if (needNextLevel) {
            //找到选中的下一级数据List 若parent不为null直接在parent的dataList中查找
            val nextLevelDateList = if (parent == null) currentComponent.findNextLevelSelectedList(showListInfo)
            else {
                var results: ArrayList<FilterItemInfo>? = null
                run search@{
                    parent.getDataList()?.forEach { info ->
                        if (info.selected) {
                            info.valueList.forEach { subInfo ->
                                if (subInfo.selected) {
                                    subInfo.valueList.forEach {
                                        if (it.selected) {
                                            results = subInfo.valueList
                                            return@search
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                results
            }
            setData(nextLevelDateList, context, backgroundColor, paramName, maxLevel, currentLevel + 1, onFilterSelectedListener, selectedListener, currentComponent, filterStyle)
        }
    }

    /**
     * Only the card style changes the layout, adding 8 dp side margins and the card background;
     * any other value keeps the inflated layout.
     */
    override fun setStyle(popStyle: String) {
        when (popStyle) {
            "card" -> {
                val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.rightMargin = UiUtils.dip2px(contentView.context, 8f)
                layoutParams.leftMargin = layoutParams.rightMargin!!
                popContainer.findViewById<LinearLayout>(R.id.ll_filter_container).apply {
                    this.layoutParams = layoutParams
                    background = ContextCompat.getDrawable(popContainer.context, R.drawable.address_search_filter_card_bg)
                }
            }
        }
    }

    /**
     * Pushes dateList into this level, then recurses with the children of the adapter's selected
     * item. An out-of-range selectedIndex falls back to 0, so -1 with 4 items uses item 0. A null
     * or empty list stops the descent and leaves deeper levels with their old data.
     */
    fun updateComponentData(dateList: ArrayList<FilterItemInfo>?, currentLevel: Int = 1) {
        if (currentLevel > componentList.size) {
            return
        }
        val component = componentList[currentLevel - 1]
        component.updateData(dateList)
        if (!dateList.isNullOrEmpty()) {
            val nextLevel = currentLevel + 1
            component.filterAdapter?.apply {
                if (!dataList.isNullOrEmpty()) {
                    val size = dataList!!.size
                    val selectedIndex = if (selectedIndex in 0 until size) selectedIndex else 0
                    updateComponentData(dataList!![selectedIndex].valueList, nextLevel)
                }
            }
        }
    }

    companion object {
        /**
         * Caps the depth: setData never builds past level 2, whatever maxLevel is passed.
         */
        const val MAX_LEVEL = 2
    }

}
