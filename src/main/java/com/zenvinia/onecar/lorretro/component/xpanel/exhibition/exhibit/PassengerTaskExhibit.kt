/*
 * Wraps a ready-made passenger task view as an exhibit under the TaskCard tag (priority 1750),
 * with no payload.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.view.View

/**
 * @Description: 乘客任务卡片
 */
class PassengerTaskExhibit(private val taskView: View): IExhibit<Any> {
    override fun getTag(): IExhibit.Tag {
        return IExhibit.Tag.TaskCard
    }

    override fun getView(): View {
        return taskView
    }

    override fun getPayload(): Any? {
        return null
    }
}
