/*
 * Adapter for the editable city and address rows of the waypoint page. setData fills the list and
 * stores the param, and binding then wires each holder's focus, text, click and double-click
 * events back to headerViewListener as city or address queries. The holder that last gained focus
 * is kept in currentFocusCityAddressItem, which the text-change and delete handlers rely on. The
 * private holder listener deletes rows by removing them from the list and refreshing.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.map.language.LocaleCodeHolder
import com.didi.sdk.util.ToastHelper
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.waypointV6.listener.CityAndAddressHolderListener
import com.sdk.address.waypointV6.listener.WayPointHeaderListener
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.WayPointDataPair

class WayPointCityAndAddressAdapter : RecyclerView.Adapter<WayPointCityAndAddressHolder>() {

    /**
     * Passed whole to each holder's bind together with the position, so every row sees the current
     * list.
     */
    val wayPointDataPairList = ArrayList<WayPointDataPair>()
    private var param: PoiSelectParam<*, *>? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Set by the focus listeners and by onCityClick, and cleared by releaseCurrFocus.
     */
    var currentFocusCityAddressItem: WayPointCityAndAddressHolder? = null

    /**
     * Pushed into every holder on bind, so a change needs a rebind before it shows.
     */
    var isShowCompleteBtn: Boolean = false
    var headerViewListener: WayPointHeaderListener? = null
    /**
     * Counts how many times the drag-swap tips were hidden; tips are hidden only while this count
     * is 0.
     */
    var dragSwapTipsSWCnt = 0

    override fun getItemCount(): Int {
        return wayPointDataPairList.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    fun releaseCurrFocus() {
        currentFocusCityAddressItem?.clearFocus()
        currentFocusCityAddressItem = null
    }

    /**
     * Clearing first means a null list leaves the adapter empty. The city item is inserted into
     * the caller's own list before it is copied, so the caller's list also gains the entry.
     */
    fun setData(list: ArrayList<WayPointDataPair>?, param: PoiSelectParam<*, *>) {
        wayPointDataPairList.clear()
        if (list != null) {
            // A single destination entry gets a city-only item placed in front of it
            if (param.addressType == 5 && list.size == 1) {
                val dataPair = WayPointDataPair()
                dataPair.addressType = 5
                // With a one-element list, last() is that entry. A null rpcPoi passes null base
                // info on to the city lookup.
                val base = list.last().rpcPoi?.base_info
                dataPair.rpcCity = PoiSelectUtils.getRpcCityFromBaseInfor(base)
                list.add(0, dataPair)

            }
            wayPointDataPairList.addAll(list)
        }
        // onBindViewHolder does nothing while param is null, so rows render only after setData has
        // run.
        this.param = param
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: WayPointCityAndAddressHolder, position: Int) {
        // Inside run, this is the param. Listeners are reattached on every bind, replacing those
        // set when the holder showed another position.
        param?.run {
            holder.setCompleteBtnShowed(isShowCompleteBtn)
            holder.bind(this@WayPointCityAndAddressAdapter.wayPointDataPairList, position, this)
            holder.setCityAndAddressHolderListener(cityAndAddressHolderListener)
            holder.searchCityEditTextErasable.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    currentFocusCityAddressItem = holder
                }
            }
            holder.searchAddressEditTextErasable.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    currentFocusCityAddressItem = holder
                    // Focusing the address field starts an empty query for this row's address
                    // type.
                    headerViewListener?.onQueryAddress(holder.dataPair.addressType, this, "")
                }
            }
            holder.searchAddressEditTextErasable.setEditTextActionListener(object : EditTextActionListener {
                override fun onDrawableVisibleChanged(visible: Boolean) {
                }

                override fun onClear() {
                    val text = holder.searchAddressEditTextErasable.text
                    WayPointTrackV6.trackAddressClearClick(param, text.toString())
                }

            })

            holder.buttonWayPointAdd.setOnClickListener {
                // Reads param at click time, so the value from the latest setData is used.
                param?.let {
                    headerViewListener?.onQueryAddress(holder.dataPair.addressType, it, "")
                }
            }
            // Hides the drag swap tips on the first double click, only for the zh-CN locale
            holder.setDragImageDoubleClickCheck {
                // Tips are hidden on every visible row, not just the tapped one. Because the
                // counter only grows, this happens once per adapter, and the returned flag tells
                // the holder whether it did.
                val isDragSwapTips = "zh-CN" == LocaleCodeHolder.getInstance().currentLang && 0 == dragSwapTipsSWCnt
                if (isDragSwapTips) {
                    (recyclerView?.layoutManager as? LinearLayoutManager)?.run {
                        val firstPos = this.findFirstVisibleItemPosition()
                        val endPos = this.findLastVisibleItemPosition()
                        for (i in firstPos..endPos) {
                            (recyclerView?.findViewHolderForAdapterPosition(i) as? WayPointCityAndAddressHolder)?.hideDragSwapTips()
                        }
                    }
                    dragSwapTipsSWCnt += 1
                }
                isDragSwapTips
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WayPointCityAndAddressHolder {
        return WayPointCityAndAddressHolder.getInstance(parent)
    }

    override fun onViewDetachedFromWindow(holder: WayPointCityAndAddressHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetachedFromWindow(holder)
    }

    private val cityAndAddressHolderListener = object : CityAndAddressHolderListener {
        override fun onCityEditChanged(s: Editable?, holder: WayPointCityAndAddressHolder) {
            headerViewListener?.onQueryCity(holder.dataPair.addressType, s?.toString() ?: "")
        }

        override fun onAddressEditChanged(s: Editable?, holder: WayPointCityAndAddressHolder) {
            // Text changes are ignored unless the tracked holder still has focus. The query uses
            // the address type of the holder that reported the change.
            if (currentFocusCityAddressItem?.hasFocus() == true) {
                // The focused row's chosen target POI is copied into the param, with its city_id,
                // before querying.
                currentFocusCityAddressItem?.searchTargetAddress?.let { poi ->
                    param?.searchTargetAddress = poi
                    param?.city_id = poi.city_id
                }
                param?.run {
                    currentFocusCityAddressItem?.let { item ->
                        val text = item.searchAddressEditTextErasable.text
                        // An empty address field clears wayPointDestPoi, so an earlier destination
                        // is not kept.
                        if (text == null || text.isEmpty()) {
                            wayPointDestPoi = null
                        }
                        headerViewListener?.onQueryAddress(holder.dataPair.addressType, this, "${s?.toString() ?: ""}")
                    }
                }
            }
        }

        override fun onDeleteAddressItem(position: Int, holder: WayPointCityAndAddressHolder) {
            releaseCurrFocus()
            // Out-of-range positions, such as -1 from adapterPosition once a holder is detached,
            // skip the removal but still refresh.
            if (position in 0 until wayPointDataPairList.size) {
                wayPointDataPairList.removeAt(position)
                notifyItemRemoved(position)
                // A second full refresh 50 ms later rebinds the rows so that those bound with old
                // positions pick up their new ones.
                holder.itemView.postDelayed({ notifyDataSetChanged() }, 50)
            }
            notifyDataSetChanged()
        }

        override fun onQueryAddress(holder: WayPointCityAndAddressHolder) {
            param?.let {
                headerViewListener?.onQueryAddress(holder.dataPair.addressType, it, "")
            }
        }

        override fun onCityClick(dataPair: WayPointDataPair, dataPairList: ArrayList<WayPointDataPair>, holder: WayPointCityAndAddressHolder) {
            // The tapped row becomes the focused one and the city list replaces the address list.
            releaseCurrFocus()
            currentFocusCityAddressItem = holder
            headerViewListener?.onShowCityAndHideAddress()
            headerViewListener?.onQueryCity(dataPair.addressType, "")
        }

        override fun onConfirmDelete(holder: WayPointCityAndAddressHolder) {
            // Deletes by the holder's current adapter position, then tells the header that a
            // waypoint view was removed.
            onDeleteAddressItem(holder.adapterPosition, holder)
            headerViewListener?.onWayPointViewDeleted()
        }

        override fun onConfirmDeleteItemClick(holder: WayPointCityAndAddressHolder) {
            AddressTrack.trackWaypointDeleteClick()
        }

        override fun onWayPointSelectErrorToast(resources: Resources) {
            // The toast shows only while the adapter is attached to a RecyclerView, because that
            // view's context is used.
            recyclerView?.context?.let { ToastHelper.showShortInfo(it, resources.getString(R.string.way_point_select_error_toast)) }
        }

        override fun onWayPointNOSelectCitySwitchFailed(context: Context) {
            ToastHelper.showShortInfo(context, context.getString(R.string.way_point_no_select_city_switch_failed))
        }

    }
}
