/*
 * Exhibit entry tagged TaskV2 with no view or data. Its second-sort value is 3 when exhibitType is
 * 1001, and 1 otherwise.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.view.View

class TaskV2Exhibit : IExhibit<Any?>, IExhibit.ISecondSort {
    override val tag: IExhibit.Tag
        get() = IExhibit.Tag.TaskV2
    override val view: View? = null
    override val data: Any?
        get() = null

    private var exhibitType = 0

    override fun getSecondSort(): Int {
        if (exhibitType == 1001) {
            return 3
        }
        return 1
    }
}
