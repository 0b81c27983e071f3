/*
 * Fills a horizontally scrolling RadioGroup with one RadioButton per city, checks the button for
 * the given current city, and reports taps and the initial selection through the listener. The
 * init block attaches the tag layout to this view and keeps its RadioGroup. Each setupCityTags
 * call throws away the old buttons and builds new ones. A checked button turns bold through its
 * own checked-change listener.
 */
package com.sdk.address.address.confirm.search.page.listpage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.RadioButton
import android.widget.RadioGroup

import android.graphics.Typeface
import com.sdk.address.R
import com.sdk.address.address.confirm.search.widget.ICityCheckedListener
import com.sdk.address.fastframe.CollectionUtil
import com.sdk.address.util.dp2px
import com.sdk.poibase.model.city.RpcCity

/**
 * 绘制城市标签
 *
 * 外层有HorizontalScroll
 */
class SearchCityTagsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    private val radioGroup: RadioGroup

    init {
        val root =
            LayoutInflater.from(context).inflate(
                R.layout.poi_one_address_search_city_tags_layout,
                this,
                true
            )

        // With attachToRoot set to true, inflate returns this view itself, so the lookup searches
        // the layout that was just attached.
        radioGroup = root.findViewById(R.id.search_city_tag_radioGroup)

        setHorizontalScrollBarEnabled(false)
    }

    /**
     * 创建城市标签
     *
     * @param cities 城市列表
     * @param cdCity 选中的城市
     * @param cityCheckedListener 城市选中回调
     */
    fun setupCityTags(
        cities: List<RpcCity>,
        cdCity: RpcCity?,
        cityCheckedListener: ICityCheckedListener?
    ) {
        // An empty list hides the whole strip, but old tags are still removed below so no stale
        // cities remain if it is shown again.
        val isEmpty = CollectionUtil.isEmpty(cities)
        visibility = if (isEmpty) View.GONE else View.VISIBLE

        if (radioGroup.childCount > 0) {
            radioGroup.removeAllViews()
        }

        if (isEmpty) {
            return
        }

        // 匹配当前选中的城市，未选中时为-1
        val selectedIndex = if (cdCity == null) -1 else cities.indexOf(cdCity)

        // 构建城市列表
        cities.forEachIndexed { index, rpcCity ->
            if (rpcCity == null) {
                return@forEachIndexed
            }

            val tag = LayoutInflater.from(context)
                .inflate(
                    R.layout.poi_one_address_search_city_tag_view,
                    radioGroup, false
                ) as RadioButton

            tag.text = rpcCity.name
            // This listener is set before isChecked is assigned, so the first checked tag is bold
            // too. Because all tags share one RadioGroup, checking one unchecks the last one, and
            // this listener sets it back to normal.
            tag.setOnCheckedChangeListener { _, isChecked ->
                tag.typeface = if (isChecked) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }

            tag.tag = rpcCity
            // 采用位置比较的方式判断是否选中
            tag.isChecked = index == selectedIndex
            // RadioGroup tracks its checked child by id. A unique id lets it uncheck the previous
            // tag, and adding a checked button makes that button the group's current choice.
            tag.id = View.generateViewId()
            tag.setOnClickListener {
                // The index is the city's position in the cities list, and a tap on the tag that
                // is already checked reports again.
                cityCheckedListener?.onCityCheck(rpcCity, index)
            }
            val params =
                RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            // Each tag gets 5dp on each side, so neighbouring tags sit 10dp apart and the two ends
            // have 5dp.
            params.leftMargin = 5.dp2px()
            params.rightMargin = 5.dp2px()
            radioGroup.addView(
                tag,
                params
            )
        }

        // The current city is reported once after building. If it is not in the list (indexOf uses
        // equals), the index is -1 and no tag is checked; a null city sends no callback.
        cdCity?.let { cityCheckedListener?.onCityCheck(it, selectedIndex) }
    }

    companion object {
        private const val defaultIndex = 0

    }
}
