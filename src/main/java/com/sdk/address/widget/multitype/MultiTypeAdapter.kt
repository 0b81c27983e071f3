package com.sdk.address.widget.multitype

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of items of several classes; each class is drawn by the
 * [ItemViewDelegate] registered for it (or for its nearest registered superclass).
 */
open class MultiTypeAdapter(items: List<Any> = emptyList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val classes = ArrayList<Class<*>>()
    private val delegates = ArrayList<ItemViewDelegate<Any, RecyclerView.ViewHolder>>()

    @set:JvmName("assignItems")
    var items: List<Any> = items

    fun setItems(items: List<Any>) {
        this.items = items
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> register(clazz: Class<T>, delegate: ItemViewDelegate<T, *>) {
        val index = classes.indexOf(clazz)
        val d = delegate as ItemViewDelegate<Any, RecyclerView.ViewHolder>
        if (index >= 0) {
            delegates[index] = d
        } else {
            classes.add(clazz)
            delegates.add(d)
        }
        delegate.multiTypeAdapter = this
    }

    private fun indexOfType(item: Any): Int {
        val exact = classes.indexOf(item.javaClass)
        if (exact >= 0) return exact
        for (i in classes.indices) {
            if (classes[i].isAssignableFrom(item.javaClass)) return i
        }
        throw IllegalStateException("No ItemViewDelegate registered for ${item.javaClass.name}")
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = indexOfType(items[position])

    override fun getItemId(position: Int): Long {
        val item = items[position]
        return delegates[indexOfType(item)].getItemId(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].onCreateViewHolder(parent.context, parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val item = items[position]
        delegates[holder.itemViewType].onBindViewHolder(holder, item, payloads)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegates[holder.itemViewType].onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean =
        delegates[holder.itemViewType].onFailedToRecycleView(holder)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        delegates[holder.itemViewType].onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        delegates[holder.itemViewType].onViewDetachedFromWindow(holder)
    }
}
