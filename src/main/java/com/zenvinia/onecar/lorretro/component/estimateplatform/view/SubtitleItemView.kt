/*
 * Binds one subtitle string as rich text into the dialog_compare_subtitle view of its FlowLayout
 * item; a null holder skips it.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.view.View
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.safeevaluate.view.FlowLayout
import com.zenvinia.onecar.lorretro.component.safeevaluate.view.ItemView

class SubtitleItemView : ItemView<String>() {
    override fun getCover(item: String, holder: FlowLayout.ViewHolder?, inflate: View?, position: Int) {
        holder?.setRichText(R.id.dialog_compare_subtitle, item)
    }
}
