/*
 * Wraps an inner RecyclerView adapter so that one position range shows the header views first,
 * then the inner items, then the footer views. Each stored header or footer view gets its own view
 * type key. onCreateViewHolder uses that key to find the view and wrap it. All other view types,
 * and the binding of inner rows, go to the inner adapter with the position moved back by the
 * header count.
 */
package com.zenvinia.onecar.lorretro.aggregation.element.adapter

import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 装饰类
 */
class HeaderAndFooterWrapper<VH : RecyclerView.ViewHolder, T : Adapter<VH>>(mInnerAdapter: T) :
    Adapter<RecyclerView.ViewHolder>() {

    private val innerAdapter = mInnerAdapter
    /**
     * Header keys start at 100 and footer keys at 200. Each new view takes the base plus the
     * current count, so the first header gets 100 and the second gets 101.
     */
    private val headerTypeBase = 100
    private val footerTypeBase = 200
    /**
     * Keys go in rising order, so the index order in this array is also the display order that
     * keyAt relies on.
     */
    private val headerViews: SparseArrayCompat<View> = SparseArrayCompat()
    private val footerViews: SparseArrayCompat<View> = SparseArrayCompat()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // A view type that matches a stored key returns a holder around that same view. Inner view
        // types must differ from these keys to reach the inner adapter.
        if (headerViews.get(viewType) != null) {
            return ViewHolder(headerViews.get(viewType)!!)
        } else if (footerViews.get(viewType) != null) {
            return ViewHolder(footerViews.get(viewType)!!)
        }

        return innerAdapter.onCreateViewHolder(parent, viewType)
    }

    /**
     * header/footer使用的ViewHolder
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * 和RecyclerView.Adapter的绑定与回收过程保持一致。
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (isHeaderPosition(position)) {
            return
        }

        if (isFooterPosition(position)) {
            return
        }
        /**
         * With 2 headers, position 3 binds inner item 1.
         */
        innerAdapter.onBindViewHolder(holder as VH, position - getHeaderCount())
    }

    override fun getItemCount(): Int {
        return getHeaderCount() + getFooterCount() + getInnerCount()
    }

    /** 头布局数量, for callers outside. */
    val headersCount: Int
        get() = getHeaderCount()

    /**
     *
     * 头布局数量
     */
    private fun getHeaderCount(): Int {
        return headerViews.size()
    }

    /**
     *
     * 尾布局数量
     */
    private fun getFooterCount(): Int {
        return footerViews.size()
    }

    /**
     *
     * 列表布局数量
     */
    private fun getInnerCount(): Int {
        return innerAdapter.itemCount
    }


    /**
     * With 2 headers, 5 inner items and 1 footer: position 1 gives header key 101, position 4
     * gives the type of inner item 2, and position 7 gives footer keyAt(0), which is 200.
     */
    override fun getItemViewType(position: Int): Int {
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position)
        } else if (isFooterPosition(position)) {
            return footerViews.keyAt(position - getHeaderCount() - getInnerCount())
        }
        //这里一定要减去对应的数量，因为position重头开始算
        return innerAdapter.getItemViewType(position - getHeaderCount())
    }

    fun addHeader(view: View) {
        //不能让key值重复，所以需要先存在的数量+自身固定的typeBase
        headerViews.put(headerViews.size() + headerTypeBase, view)
    }

    fun addFooter(view: View) {
        //不能让key值重复，所以需要先存在的数量+自身固定的typeBase
        footerViews.put(footerViews.size() + footerTypeBase, view)
    }

    private fun isHeaderPosition(position: Int): Boolean {
        return position < getHeaderCount()
    }

    private fun isFooterPosition(position: Int): Boolean {
        // Any position at or past the end of the inner items counts as a footer.
        return position >= getHeaderCount() + getInnerCount()
    }

    //让header/footer在瀑布流布局中占满整行
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        innerAdapter.onViewAttachedToWindow(holder as VH)
        val position = holder.getLayoutPosition()
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            val lp: ViewGroup.LayoutParams = holder.itemView.layoutParams
            if (lp is StaggeredGridLayoutManager.LayoutParams) {
                // Only staggered grid layout params have this span flag, so rows under other
                // layout managers are left as they are.
                lp.isFullSpan = true
            }
        }
    }

}
