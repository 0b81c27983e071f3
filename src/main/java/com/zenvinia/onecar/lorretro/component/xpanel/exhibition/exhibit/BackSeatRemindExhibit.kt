/*
 * Wraps a ready-made back-seat reminder view as an exhibit under the BackSeatRemind tag (priority
 * 1600), with no payload.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.view.View

/**
 * @Description: 后座提示
 */
class BackSeatRemindExhibit(private val backSeatView: View): IExhibit<Any> {
    override fun getTag(): IExhibit.Tag {
        return IExhibit.Tag.BackSeatRemind
    }

    override fun getView(): View {
        return backSeatView
    }

    override fun getPayload(): Any? {
        return null
    }
}
