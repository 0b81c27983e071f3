/*
 * Holds one guide step: its target view, its type and a visibility flag, all with private setters.
 * Type lists the five steps, each with a fallback hint text.
 */
package com.zenvinia.onecar.lorretro.template.confirm.guide

import android.view.View

class PlatformGuideItem  {

    lateinit var view: View
        private set

    lateinit var type: Type
        private set

    var isVisible = false
        private set

    /**
     * defaultText is shown when the remote guide config has no text for a step.
     */
    enum class Type(val defaultText: String) {
        SLIDER_NORMAL("滑动滑块，选择价格范围"),
        SLIDER_CARPOOL("点击“特价车”，可享远程特价"),
        SELECT_CARPOOL("选择“小猪特价”，可享远程特价"),
        SELECT_NORMAL("点击勾选发单车型"),
        CONFIRM_BUTTON("确认价格，一键叫车")
    }
}
