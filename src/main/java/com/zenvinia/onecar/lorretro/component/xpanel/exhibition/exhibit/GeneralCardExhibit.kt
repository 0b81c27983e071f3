/*
 * Wraps any view as an exhibit under a tag the caller picks, so one class can serve every Tag
 * value; the payload is always null.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.view.View

/**
 * 通用卡片展示形式
 *
 * @param tag View的Tag 用于添加/移除
 * @param view 展示的View
 *
 */
class GeneralCardExhibit(private val tag: IExhibit.Tag, private val view: View): IExhibit<Any> {
    override fun getTag(): IExhibit.Tag {
        return tag
    }

    override fun getView(): View {
        return view
    }

    override fun getPayload(): Any? {
        return null
    }
}
