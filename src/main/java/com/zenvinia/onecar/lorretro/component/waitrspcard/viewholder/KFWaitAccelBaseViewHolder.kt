/*
 * Common base so one adapter can bind any wait-accel row with the full list and that row's own
 * item.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class KFWaitAccelBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindView(dataList: List<Any?>?, `object`: Any?)
}
