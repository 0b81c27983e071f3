/*
 * Serializable service-confirmation card model with its action options and display style; helpers
 * read option text by index and reset the style.
 */
package com.zenvinia.onecar.lorretro.component.endstatusconfirm.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.HashSet

class EndServiceConfirmModel: Serializable {

    /**
     * 客算单项目
     */
    var title: String? = null
    /**
     * 客算单详细说明
     */
    @SerializedName("sub_title")
    var subTitle: String? = null

    /**
     * 详情跳转链接
     */
    @SerializedName("link_url")
    var linkUrl: String? = null

    /**
     * 背景图
     */
    @SerializedName("bg_url")
    var bgUrl: String? = null

    /**
     * 项目列表
     */
    @SerializedName("component")
    var actionComp: List<ActionComp>? = null

    /**
     * 客算单项目图标
     */
    var icon: String? = null

    /**
     * 样式，0-默认样式，1-强弹窗，2-卡片展开，3-卡片折叠
     */
    var style: Int = ServiceConfirmStyle.DEFAULT.style

    /**
     * Concatenates option texts with no separator, in the set's iteration order, which is not
     * sorted; for example, indices {0, 1} with texts "A" and "B" give "AB" or "BA"; an empty set
     * gives "".
     */
    fun getSelectText(checkedIndexSet: HashSet<Int>): String {
        var selectText = ""
        checkedIndexSet.forEach {
            // Indices outside the list, or a null list, add nothing.
            val text = actionComp?.getOrNull(it)?.text ?: ""
            selectText += text
        }
        return selectText
    }


    /**
     * Returns "" for an out-of-range index or a null list.
     */
    fun getCompText(compIndex: Int): String {
        return actionComp?.getOrNull(compIndex)?.text.orEmpty()
    }

    /**
     * Always resets the style to default; the title is replaced only when that option has
     * non-blank fold text.
     */
    fun updateDefaultStyle(compIndex: Int) {
        style = ServiceConfirmStyle.DEFAULT.style
        actionComp?.getOrNull(compIndex)?.foldText?.let{
            if(it.isNotBlank()) title = it
        }
    }

}
