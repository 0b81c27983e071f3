/*
 * Adapter for a ListView of RpcPoi results that builds one of three row views from base_info.type:
 * "city", "query", or any other value as a POI row. updateAddress supplies the list, the isRec
 * flag and a tracking parameter. getView creates or reuses the row view, sets click handlers that
 * pass the row's position to OnItemSelectedListener, and then binds the data. As a scroll listener
 * it also hides the soft keyboard once the list starts moving.
 */
package com.didi.address.search.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.address.R
import com.didi.address.fastframe.CollectionUtil
import com.didi.address.search.widget.SearchAddressSubPoiView
import com.didi.address.search.widget.itemview.CityItemView
import com.didi.address.search.widget.itemview.PoiItemView
import com.didi.address.search.widget.itemview.QueryItemView
import com.didi.address.widget.SweepView
import com.didi.sdk.apm.SystemUtils
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.RpcRecSug.TrackParameterForChild

class SearchAddressAdapter(val context: Context) : BaseAdapter(), AbsListView.OnScrollListener {

    companion object {
        const val TAG = "SearchAddressAdapter"
        const val LEFT_ICON_SIZE = 48
        const val NO_RADIUS_TYPE = 0
        const val TOP_RADIUS_TYPE = 1
        const val BOTTOM_RADIUS_TYPE = 2
        const val VIEW_TYPE_COUNT = 3
        const val ITEM_POI_TYPE = 0
        const val ITEM_QUERY_TYPE = 1
        const val ITEM_CITY_TYPE = 2
    }

    /**
     * Passed to every callback. For POI rows it also decides whether recSupportDelete applies.
     */
    private var isRec = false

    /**
     * Stored by reference, so changes the caller makes to the same list are seen on the next
     * getView call.
     */
    private var addressList: ArrayList<RpcPoi>? = null

    //地址选择状态回调类
    private var itemSelectedListener: OnItemSelectedListener? = null

    /**
     * Used only for rows shown while isRec is true. In any other case POI rows are always given
     * false.
     */
    private var recSupportDelete = true

    /**
     * RecSug trackParamter
     */
    private var trackParameter: TrackParameterForChild? = null

    /**
     * 状态监听
     */
    interface OnItemSelectedListener {
        /**
         * 常用地址，列表item地址选中
         * @param isRec
         * @param address
         * @param trackParameterForChild
         * @param position
         * @param subIndex
         * @param jumpType
         * @param parent
         */
        fun onPoiItemSelected(isRec: Boolean, address: RpcPoi?, trackParameterForChild: TrackParameterForChild?, position: Int, subIndex: Int, jumpType: String?, parent: RpcPoi?)

        /**
         * 查询地址点击回调
         * @param isRec
         * @param address
         * @param position
         */
        fun onQueryItemSelected(isRec: Boolean, address: RpcPoi?, position: Int)

        /**
         * 城市点击回调
         * @param address
         */
        fun onCityItemClicked(address: RpcPoiBaseInfo)

        /**
         * 列表项《一》地址删除回调
         * @param isRec
         * @param address
         * @param position
         */
        fun onDeleteClicked(isRec: Boolean, address: RpcPoi?, position: Int)
    }

    override fun getCount(): Int {
        return CollectionUtil.size(addressList)
    }

    override fun getViewTypeCount(): Int {
        // Must cover every value getItemViewType returns (0, 1 and 2) so that ListView recycles
        // views per type.
        return VIEW_TYPE_COUNT
    }

    override fun getItem(position: Int): RpcPoi? {
        // Returns null for an empty list or an out-of-range position. getView depends on this when
        // it looks ahead to position + 1 on the last row.
        return if (!addressList.isNullOrEmpty() && position >= 0 && position < addressList!!.size) {
            addressList!![position]
        } else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A missing item, a missing base_info or an unknown type all fall back to the POI row.
     */
    override fun getItemViewType(position: Int): Int {
        val rpcPoi = getItem(position)
        val type = rpcPoi?.base_info?.type
        return when (type) {
            "city" -> {
                ITEM_CITY_TYPE
            }
            "query" -> {
                ITEM_QUERY_TYPE
            }
            else -> {
                ITEM_POI_TYPE
            }
        }
    }


    /**
     * Holders are stored in the view's tag so that a recycled view can be rebound without creating
     * it again.
     */
    inner class PoiViewHolder(val itemView: PoiItemView)

    inner class QueryViewHolder(val itemView: QueryItemView)

    inner class CityViewHolder(val itemView: CityItemView)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val rpcPoi = getItem(position)
        val next = getItem(position + 1)
        val viewTypeCount = getItemViewType(position)
        var radiusType = NO_RADIUS_TYPE
        //为了切圆角
        if (addressList != null) {
            // A row gets bottom-rounded corners only when the next row is a city row. For rows
            // [poi, poi, city], row 1 gets BOTTOM_RADIUS_TYPE while rows 0 and 2 get
            // NO_RADIUS_TYPE.
            if (position != addressList!!.size - 1 && next != null && getItemViewType(position + 1) == ITEM_CITY_TYPE) {
                radiusType = BOTTOM_RADIUS_TYPE
            }
        }
        /**
         * A null item skips all binding. The row then becomes the blank view below, or convertView
         * is returned unchanged.
         */
        rpcPoi?.let { poi ->
            when (viewTypeCount) {
                ITEM_POI_TYPE -> {
                    val holder: PoiViewHolder
                    if (view == null) {
                        val poiItemView = PoiItemView(context)
                        view = poiItemView
                        holder = PoiViewHolder(poiItemView)
                        view.tag = holder
                    } else {
                        // A recycled view whose tag is missing or of another type is logged and
                        // returned without rebinding, so it shows its old content.
                        if (view.tag != null && view.tag is PoiViewHolder) {
                            holder = view.tag as PoiViewHolder
                        } else {
                            PoiBaseLog.e(TAG, "SearchAddressAdapter getView itemView.tag is null !!!")
                            return view
                        }
                    }
                    // Listeners are set again on every bind, replacing those of the row this view
                    // showed earlier, so each closure captures the current poi and position. Both
                    // the container and the line layout report subIndex -1 with no parent.
                    holder.itemView.findViewById<LinearLayout>(R.id.item_container).setOnClickListener {
                        itemSelectedListener?.onPoiItemSelected(isRec, poi, trackParameter, position, -1, null, null)
                    }
                    holder.itemView.findViewById<SweepView>(R.id.sweep_view).setOnClickListener {
                        itemSelectedListener?.onDeleteClicked(isRec, poi, position)
                    }
                    holder.itemView.findViewById<LinearLayout>(R.id.line_layout).setOnClickListener {
                        itemSelectedListener?.onPoiItemSelected(isRec, poi, trackParameter, position, -1, null, null)
                    }
                    // A sub-POI tap reports the sub-POI as the address, its index as subIndex, and
                    // the row's own poi as parent.
                    holder.itemView.findViewById<SearchAddressSubPoiView>(R.id.view_subpoi).setOnItemClickLister { subPoi, subIndex ->
                        itemSelectedListener?.onPoiItemSelected(isRec, subPoi, trackParameter, position, subIndex, null, poi)
                    }
                    // Delete is offered only in recommendation mode, and only when
                    // recSupportDelete is true.
                    holder.itemView.setPoiData(poi, if (isRec) recSupportDelete else false, LEFT_ICON_SIZE, radiusType)
                }
                ITEM_QUERY_TYPE -> {
                    val holder: QueryViewHolder
                    if (view == null) {
                        val queryItemView = QueryItemView(context)
                        view = queryItemView
                        holder = QueryViewHolder(queryItemView)
                        view.tag = holder
                    } else {
                        // The unchecked cast relies on ListView passing back only views of the
                        // same type, which getItemViewType and getViewTypeCount ensure.
                        holder = view.tag as QueryViewHolder
                    }
                    holder.itemView.findViewById<ConstraintLayout>(R.id.container_item_cl).setOnClickListener {
                        itemSelectedListener?.onQueryItemSelected(isRec, poi, position)
                    }
                    holder.itemView.findViewById<SweepView>(R.id.sweep_view).setOnClickListener {
                        itemSelectedListener?.onDeleteClicked(isRec, poi, position)
                    }
                    holder.itemView.setData(poi, position, isRec, LEFT_ICON_SIZE)
                }
                ITEM_CITY_TYPE -> {
                    val holder: CityViewHolder
                    if (view == null) {
                        val cityItemView = CityItemView(context)
                        view = cityItemView
                        holder = CityViewHolder(cityItemView)
                        view.tag = holder
                    } else {
                        holder = view.tag as CityViewHolder
                    }
                    holder.itemView.findViewById<ConstraintLayout>(R.id.container_item_cl).setOnClickListener {
                        // A city row without base_info ignores the tap.
                        poi.base_info?.let { baseInfo -> itemSelectedListener?.onCityItemClicked(baseInfo) }
                    }
                    holder.itemView.setData(poi, position)
                }
            }
        }
        /**
         * ListView needs a non-null view, so an empty View is returned when nothing could be
         * built.
         */
        if (view == null) {
            view = View(context)
            PoiBaseLog.e(TAG, "SearchAddressAdapter getView is null !!!")
        }
        return view
    }

    fun isRecSupportDelete(): Boolean {
        return recSupportDelete
    }

    fun setRecSupportDelete(recSupportDelete: Boolean) {
        this.recSupportDelete = recSupportDelete
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        itemSelectedListener = listener
    }

    override fun notifyDataSetChanged() {
        // Exceptions thrown while notifying observers are logged and swallowed rather than passed
        // on to the caller.
        try {
            super.notifyDataSetChanged()
        } catch (e: Exception) {
            PoiBaseBamaiLog.i(TAG, "notifyDataSetChanged Exception : $e")
        }
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) { /* do nothing */
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        // Any state other than idle, such as a touch scroll or a fling, hides the soft keyboard
        // through the list's window token.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            val imm = SystemUtils.getSystemService(context, Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    //更新地址列表
    fun updateAddress(isRec: Boolean, addresses: ArrayList<RpcPoi>?, trackParameterForChild: TrackParameterForChild?) {
        // Only stores the new values. The list is not redrawn until notifyDataSetChanged is
        // called.
        this.isRec = isRec
        this.addressList = addresses
        this.trackParameter = trackParameterForChild
    }
}
