package com.sdk.address.widget.multitype

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

/**
 * A RecyclerView adapter over a list of items of several classes; each class is drawn by the
 * [ItemViewDelegate] registered for it (or for its nearest registered superclass).
 */
open class MultiTypeAdapter(items: List<Any> = emptyList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One registered view type: the item class, its delegate and, for a class drawn by several
     * delegates (one-to-many), the linker choosing among them. The delegates of one class stand
     * next to each other, in the order given to [OneToManyFlow.to].
     */
    private class Type(
        val clazz: Class<*>,
        val delegate: ItemViewDelegate<Any, RecyclerView.ViewHolder>,
        val linker: ((Int, Any) -> Int)?
    )

    private val types = ArrayList<Type>()

    @set:JvmName("assignItems")
    var items: List<Any> = items

    fun setItems(items: List<Any>) {
        this.items = items
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> register(clazz: Class<T>, delegate: ItemViewDelegate<T, *>) {
        val d = delegate as ItemViewDelegate<Any, RecyclerView.ViewHolder>
        val index = types.indexOfFirst { it.clazz == clazz }
        if (index >= 0 && types.count { it.clazz == clazz } == 1) {
            types[index] = Type(clazz, d, null)
        } else {
            types.removeAll { it.clazz == clazz }
            types.add(Type(clazz, d, null))
        }
        delegate.multiTypeAdapter = this
    }

    /** Starts a one-to-many registration: `register(X::class).to(d1, d2).withLinker { pos, item -> index }`. */
    fun <T : Any> register(clazz: KClass<T>): OneToManyFlow<T> = OneToManyFlow(clazz.java)

    inner class OneToManyFlow<T : Any> internal constructor(private val clazz: Class<T>) {
        fun to(vararg delegates: ItemViewDelegate<T, *>): OneToManyEndpoint<T> = OneToManyEndpoint(clazz, delegates.toList())
    }

    inner class OneToManyEndpoint<T : Any> internal constructor(
        private val clazz: Class<T>,
        private val delegates: List<ItemViewDelegate<T, *>>
    ) {
        /** linker gives, for an item at a position, the index of its delegate in the to() list. */
        @Suppress("UNCHECKED_CAST")
        fun withLinker(linker: (Int, T) -> Int) {
            types.removeAll { it.clazz == clazz }
            val anyLinker: (Int, Any) -> Int = { position, item -> linker(position, item as T) }
            for (delegate in delegates) {
                types.add(Type(clazz, delegate as ItemViewDelegate<Any, RecyclerView.ViewHolder>, anyLinker))
                delegate.multiTypeAdapter = this@MultiTypeAdapter
            }
        }
    }

    private fun indexOfType(position: Int, item: Any): Int {
        var first = types.indexOfFirst { it.clazz == item.javaClass }
        if (first < 0) first = types.indexOfFirst { t ->
            t.clazz.isAssignableFrom(item.javaClass) && types.none {
                it.clazz != t.clazz && t.clazz.isAssignableFrom(it.clazz) && it.clazz.isAssignableFrom(item.javaClass)
            }
        }
        if (first < 0) throw IllegalStateException("No ItemViewDelegate registered for ${item.javaClass.name}")
        val linker = types[first].linker ?: return first
        val index = first + linker(position, item)
        if (index >= types.size || types[index].clazz != types[first].clazz) {
            throw IndexOutOfBoundsException("Linker index out of range for ${item.javaClass.name}")
        }
        return index
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = indexOfType(position, items[position])

    override fun getItemId(position: Int): Long {
        val item = items[position]
        return types[indexOfType(position, item)].delegate.getItemId(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        types[viewType].delegate.onCreateViewHolder(parent.context, parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val item = items[position]
        types[holder.itemViewType].delegate.onBindViewHolder(holder, item, payloads)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        types[holder.itemViewType].delegate.onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean =
        types[holder.itemViewType].delegate.onFailedToRecycleView(holder)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        types[holder.itemViewType].delegate.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        types[holder.itemViewType].delegate.onViewDetachedFromWindow(holder)
    }
}
