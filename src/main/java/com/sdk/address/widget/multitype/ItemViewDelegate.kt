package com.sdk.address.widget.multitype

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Makes and binds the views of one item type of a [MultiTypeAdapter]. */
abstract class ItemViewDelegate<T, VH : RecyclerView.ViewHolder> {
    /** The adapter this delegate is registered with, once registered. */
    var multiTypeAdapter: MultiTypeAdapter? = null
        internal set

    abstract fun onCreateViewHolder(context: Context, parent: ViewGroup): VH

    abstract fun onBindViewHolder(holder: VH, item: T)

    open fun onBindViewHolder(holder: VH, item: T, payloads: List<Any>) {
        onBindViewHolder(holder, item)
    }

    open fun getItemId(item: T): Long = RecyclerView.NO_ID

    open fun onViewRecycled(holder: VH) {}

    open fun onFailedToRecycleView(holder: VH): Boolean = false

    open fun onViewAttachedToWindow(holder: VH) {}

    open fun onViewDetachedFromWindow(holder: VH) {}

    /** The adapter position of the holder's item. */
    fun getPosition(holder: RecyclerView.ViewHolder): Int = holder.bindingAdapterPosition
}
