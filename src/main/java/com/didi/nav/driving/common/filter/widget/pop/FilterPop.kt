/*
 * A popup base class that fills the full width, wraps its content in height and has a transparent
 * background. It neither takes focus nor reacts to touches outside it. Subclasses override
 * setStyle and use deepCopy and closePop.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow

import com.sdk.poibase.model.search.FilterItemInfo

open class FilterPop(context: Context) : PopupWindow(context) {

    var isOpened = false

    // 样式:normal、card
    companion object{
        const val STYLE_NORMAL = "normal"
        const val STYLE_CARD = "card"
    }

    init {
        isOutsideTouchable = false
        isFocusable = false
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    open fun setStyle(popStyle: String){}


    fun deepCopy(dataList: ArrayList<FilterItemInfo>?): ArrayList<FilterItemInfo>? {
        // Null and empty input both return null, so callers cannot tell them apart.
        if (dataList.isNullOrEmpty()) return null
        val copyList = arrayListOf<FilterItemInfo>()
        dataList.forEach {
            copyList.add(it.clone())
        }
        return copyList
    }

    fun closePop(){
        // isOpened is cleared here, because dismiss alone leaves it unchanged.
        isOpened = false
        dismiss()
    }
}
