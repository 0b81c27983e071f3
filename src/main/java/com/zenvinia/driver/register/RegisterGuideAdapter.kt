/*
 * Shows optional header views, order cards and an optional trailing empty view in one
 * RecyclerView. setData flattens them into Data entries, and each entry remembers its index within
 * its source. View types derive from those entries, and createItemViewHolder wraps a provided view
 * or inflates an order card that shares the text-view cache. While an order holder is attached,
 * the adapter acts as its click listener. It maps each click back to the order's original index
 * before calling cardClickListener.
 */
package com.zenvinia.driver.register

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.business.api.DialogService
import com.didi.sdk.tools.widgets.KfTextView
import com.zenvinia.driver.orderselector.model.ReserveOrderListResponse
import com.zenvinia.driver.pages.base.BaseRecyclerViewHolder
import com.zenvinia.rider.R

import java.util.LinkedList
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.LayoutRes
import com.didi.sdk.business.api.ContextProviderService

class RegisterGuideAdapter(
    private val headerViewsProvider:(() -> List<View>?)? = null,
    private val emptyViewProvider:(() -> View?)? = null
    ) : RecyclerView.Adapter<BaseRecyclerViewHolder<RegisterGuideAdapter.Data>>(), OnCardClickListener {
    private var items: MutableList<Data> = mutableListOf()

    // 传给订单卡片 ViewHolder 的 view cache
    private val cachedViews = LinkedList<KfTextView>()

    private var cardClickListener: OnCardClickListener? = null

    private var cardShowListener: OnCardShowListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<Data> {
        return createItemViewHolder(parent, viewType)
    }

    override fun onViewAttachedToWindow(holder: BaseRecyclerViewHolder<Data>) {
        onHolderAttached(holder)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<Data>, position: Int) {
        bindItemViewHolder(holder, position)
    }

    override fun onViewDetachedFromWindow(holder: BaseRecyclerViewHolder<Data>) {
        onHolderDetached(holder)
    }

    /**
     * Each call rebuilds the list from scratch. For example, two headers, three orders and an
     * empty view give ACTIVITY(0), CONFIG_HEADER(1), ORDER(0..2) and EMPTY_VIEW, six items in all.
     */
    fun setData(data: List<ReserveOrderListResponse.ReserveOrder>?) {
        DialogService.getInstance()
        val new = mutableListOf<Data>()
        // 如果有banner，放在第一位
        headerViewsProvider?.invoke()?.takeIf { it.isNotEmpty() }?.run {
            for (i in indices) {
                // The first header becomes ACTIVITY and later ones CONFIG_HEADER;
                // each CONFIG_HEADER gets its own view type and takes its own header view.
                new.add(Data(if (i == 0) DataType.ACTIVITY else DataType.CONFIG_HEADER, i))
            }
        }
        // 如果有订单列表数据，放在中间
        data?.takeIf { it.isNotEmpty() }?.run {
            for (i in indices) {
                new.add(Data(DataType.ORDER, i, this[i]))
            }
        }
        // 如果有 emptyView，放在最后
        if (emptyViewProvider?.invoke() != null) {
            new.add(Data(DataType.EMPTY_VIEW))
        }

        items = new
        // Because the list is wholly new, every row is rebound rather than diffed.
        notifyDataSetChanged()
    }

    /**
     * position is the index within the entry's own source, either the header list or the order
     * list. payload holds the order only for ORDER entries.
     */
    class Data(val type: DataType, var position: Int = 0, var payload: Any? = null)

    enum class DataType {
        ACTIVITY,        // 顶部banner
        ORDER,           // 列表项
        CONFIG_HEADER,   // 头部
        EMPTY_VIEW       // 列表无数据时
    }

    fun setOnCardClickListener(l: OnCardClickListener?): RegisterGuideAdapter {
        cardClickListener = l
        return this
    }

    override fun getItemCount(): Int = items.size

    /**
     * View types are enum ordinals, except CONFIG_HEADER items, which use the enum size plus
     * their header index; reordering DataType changes them.
     */
    override fun getItemViewType(position: Int): Int = items[position].let {
        // With four DataType values, ORDER maps to 1, EMPTY_VIEW maps to 3, and the CONFIG_HEADER
        // at header index 2 maps to 6.
        if (it.type == DataType.CONFIG_HEADER) DataType.values().size + it.position else it.type.ordinal
    }

    private fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<Data> {
        // The providers are invoked again here and must return a non-null header list with enough
        // entries and a non-null empty view, or the assertions and indexing throw.
        return when (viewType) {
            DataType.ACTIVITY.ordinal -> {
                EmptyViewHolder(
                    headerViewsProvider!!.invoke()!![0]
                )
            }
            DataType.CONFIG_HEADER.ordinal -> {
                EmptyViewHolder(
                    headerViewsProvider!!.invoke()!![1]
                )
            }
            DataType.EMPTY_VIEW.ordinal -> {
                EmptyViewHolder(
                    emptyViewProvider!!.invoke()!!
                )
            }
            DataType.ORDER.ordinal -> {
                // The card is inflated against the parent for its layout parameters but left
                // unattached, since RecyclerView adds it itself.
                BaseOrderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_register_guide_order_card, parent, false),
                    cachedViews
                )
            }
            else -> {
                // Types below the enum size that reach this branch are rejected. Larger ones map
                // back to a header index, so type 6 takes header 2.
                if (viewType < DataType.values().size) throw IllegalArgumentException()
                EmptyViewHolder(
                    headerViewsProvider!!.invoke()!![viewType - DataType.values().size]
                )
            }
        }
    }

    private fun bindItemViewHolder(holder: BaseRecyclerViewHolder<Data>, position: Int) {
        holder.bind(items[position], position)
    }

    private fun onHolderAttached(holder: BaseRecyclerViewHolder<Data>) {
        // The show callback fires on every attach, so a card scrolled back into view is reported
        // again.
        super.onViewAttachedToWindow(holder)
        (holder as? BaseOrderViewHolder)?.run {
            cardShowListener?.onCardShow(itemView, kind, data)
            setListener(this@RegisterGuideAdapter)
        }
    }

    /**
     * Clearing the listener on detach stops an off-screen holder from forwarding clicks to this
     * adapter.
     */
    private fun onHolderDetached(holder: BaseRecyclerViewHolder<Data>) {
        (holder as? BaseOrderViewHolder)?.setListener(null)
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * position is an adapter position, and the ORDER entry there holds the order's own index. With
     * two headers, adapter position 3 is reported as 1.
     */
    override fun onCardClick(
        anchor: View?,
        position: Int,
        order: ReserveOrderListResponse.ReserveOrder
    ) {
        // 需要替换成原始数据下表
        cardClickListener?.onCardClick(anchor, items[position].position, order)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The shared view cache is emptied once the adapter leaves its RecyclerView.
        cachedViews.clear()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Items match only at the same index with the same type. ORDER contents compare their orders
     * with equals, and other types always count as unchanged.
     */
    private class DiffCallback(
        private var oldList: List<Data>,
        private var newList: List<Data>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size


        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            if (oldItemPosition != newItemPosition) {
                return false
            }

            val old = oldList[oldItemPosition]
            val new = newList[newItemPosition]
            return old.type == new.type
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList[oldItemPosition]
            val new = newList[newItemPosition]
            return if (old.type != new.type) {
                false
            } else if (old.type == DataType.ORDER) {
                // 如果当前item是订单类型，对比订单是否一致
                (old.payload as? ReserveOrderListResponse.ReserveOrder) == (new.payload as? ReserveOrderListResponse.ReserveOrder)
            } else {
                true
            }
        }

    }
}

/**
 * Uses the system display metrics and truncates the result, so 10.dp2px at density 2.75 gives
 * 27.5, stored as 27.
 */
val Number.dp2px: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()

/**
 * The cast is unchecked, so the caller's T must match the root view of the inflated layout.
 */
fun <T : View> inflateTagView(
    parent: ViewGroup,
    @LayoutRes layoutRes: Int = R.layout.layout_reserve_order_card_tag,
    attachToRoot: Boolean = false
) = LayoutInflater.from(parent.context).inflate(layoutRes, parent, attachToRoot) as T

fun getColorValue(resId: Int): Int {
    // Non-positive ids return 0 without a resource lookup.
    if (resId <= 0) return 0
    return ContextProviderService.getInstance().context.resources.getColor(resId)
}

fun getDimenPixelSize(resId: Int): Int {
    return ContextProviderService.getInstance().context.resources.getDimensionPixelSize(resId)
}

fun getStringRes(resId: Int): String {
    // Non-positive ids return an empty string without a resource lookup.
    if (resId <= 0) return ""
    return ContextProviderService.getInstance().context.getString(resId)
}
