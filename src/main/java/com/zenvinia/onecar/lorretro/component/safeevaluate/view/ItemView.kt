/*
 * Callback that fills in one inflated FlowLayout item from its data.
 */
package com.zenvinia.onecar.lorretro.component.safeevaluate.view

import android.view.View

/*
 *  标签栏item样式
 */
abstract class ItemView<T> {
    abstract fun getCover(item: T, holder: FlowLayout.ViewHolder?, inflate: View?, position: Int)
}
