package com.zenvinia.onecar.lorretro.component.xpanel.exhibition

import android.widget.ScrollView

import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.IExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.view.IXPanelSecondLayout

/**
 * @Description: 展示区域的X面板
 */
interface IPanelExhibition: IView, IXPanelSecondLayout {

    /**
     * 返回当前的 ScrollView
     */
    fun getScrollView(): ScrollView

    /**
     * 展示 Exhibit
     */
    fun showExhibits(exhibits: List<IExhibit<*>>)

}
