/*
 * Runs a search header with a start address field and an end address field, plus a sticky copy of
 * that header that is built on first use. bindSearchSettings fills both copies from the same
 * settings. The scroll listener shows the sticky copy while the real header has scrolled above the
 * status view's content margin. Tapping a field opens a suggestion page with request code 10 for
 * the start or 11 for the end, and handleActivityResult turns the returned address into a Poi for
 * the view model. After release clears the fragment, taps open nothing.
 */
package com.zenvinia.driver.register

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.business.api.LocationServiceProvider
import com.zenvinia.driver.orderselector.model.ReserveOrderListResponse
import com.zenvinia.driver.orderselector.view.list.widgets.TextViewWithClearBtn
import com.zenvinia.driver.psg.DistanceFilter
import com.zenvinia.driver.psg.DriverTheOne
import com.zenvinia.driver.psg.util.TheOneOmegaUtil
import com.zenvinia.driver.register.widgets.RegisterGuideView
import com.zenvinia.rider.R

class SearchHeaderViewHolder(
    val view: View,
    stickyView: () -> View,
    private var fragment: Fragment?,
    private val viewModelProvider: () -> RegisterGuideViewModel?,
    private val recyclerViewProvider: () -> RecyclerView,
    val layoutManagerProvider: () -> LinearLayoutManager?,
    val statusViewProvider: () -> RegisterGuideView,
) :
    View.OnClickListener,
    TextViewWithClearBtn.OnClearBtnClickListener,
    DistanceFilter {
    /**
     * Holds the last non-null settings passed to bindSearchSettings; a null argument leaves it
     * unchanged.
     */
    private var searchSettings: ReserveOrderListResponse.ExtraInfo.SearchSettings? = null

    private val fromAddressView = view.findViewById<TextViewWithClearBtn>(R.id.fromAddress).apply {
        setOnClickListener(this@SearchHeaderViewHolder)
        setOnClearBtnClickListener(this@SearchHeaderViewHolder)
    }
    private val toAddressView = view.findViewById<TextViewWithClearBtn>(R.id.toAddress).apply {
        setOnClickListener(this@SearchHeaderViewHolder)
        setOnClearBtnClickListener(this@SearchHeaderViewHolder)
    }
    /**
     * Starts at 3000 and is replaced on each non-null bind.
     */
    private var searchRadius: Int = 3 * 1000
    /**
     * Inside apply the address fields resolve to the sticky holder's own fields. Taps and clear
     * taps on the sticky copy therefore reach this holder's onClick and onClearClick, which match
     * by the same view ids.
     */
    private val stickyHolder: StickySearchHeaderViewHolder by lazy {
        StickySearchHeaderViewHolder(stickyView()).apply {
            fromAddressView.setOnClickListener(this@SearchHeaderViewHolder)
            fromAddressView.setOnClearBtnClickListener(this@SearchHeaderViewHolder)
            toAddressView.setOnClickListener(this@SearchHeaderViewHolder)
            toAddressView.setOnClearBtnClickListener(this@SearchHeaderViewHolder)
        }
    }
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Without a layout manager the sticky copy keeps whatever visibility it had.
            val layoutManager = layoutManagerProvider.invoke() ?: return
            val top = view.top
            // The sticky copy is shown only while the real header is visible and its top is above
            // the margin. For example, top -20 with margin 100 shows it, and top 150 hides it.
            stickyHolder.setHeaderVisible(
                view.visibility == View.VISIBLE && top < statusViewProvider.invoke().contentViewTopMargin
            )
        }
    }

    private var dialogFragment: DialogFragment? = null

    /**
     * A null argument returns null and leaves every field as it was. The Poi is stored in each
     * field's tag because onClick reads it back as the other end's reference point.
     */
    fun bindSearchSettings(data: ReserveOrderListResponse.ExtraInfo.SearchSettings?): ReserveOrderListResponse.ExtraInfo.SearchSettings? {
        data ?: return null
        searchSettings = data
        fromAddressView.text = data.fromPoi?.name ?: ""
        fromAddressView.tag = data.fromPoi
        toAddressView.text = data.toPoi?.name ?: ""
        toAddressView.tag = data.toPoi
        // A null, zero or negative limit falls back to 3000, while 5000 stays 5000.
        searchRadius = (data.distanceLimit?.takeIf { it > 0 } ?: 3000)
        stickyHolder.bindSearchSettings(data)
        return data
    }

    fun getScrollListener(): RecyclerView.OnScrollListener = scrollListener

    /**
     * Hiding also hides the sticky copy. Showing does not show it; the next scroll decides that.
     */
    fun setHeaderVisible(visible: Boolean) {
        setViewVisibility(visible, view)
        if (!visible) {
            stickyHolder.setHeaderVisible(visible)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fromAddress -> {
                // 选择起点
                val f = fragment ?: return
                // Request code 10 marks the start, and it must match handleActivityResult. The end
                // field's Poi, if any, is passed as the reference point. Its name serves as both
                // address and city name.
                DriverTheOne.openSugPage(
                    f,
                    getStringRes(R.string.reserve_start_poi_selector_title),
                    10,
                    (toAddressView.tag as? ReserveOrderListResponse.ExtraInfo.SearchSettings.Poi)?.let { poi ->
                        object : LocationServiceProvider.RichLatLng {
                            override fun getAddress(): String? = poi.name
                            override fun getLatitude(): Double = poi.latitude
                            override fun getCityName(): String? = poi.name
                            override fun getLongitude(): Double = poi.longitude
                        }
                    },
                    this,
                    true
                )
                // Tracks the start text as it was before any new choice.
                TheOneOmegaUtil.trackStartClick("", fromAddressView.text?.toString() ?: "")
            }

            R.id.toAddress -> {
                // 选择终点
                val f = fragment ?: return
                // Request code 11 marks the end. The start field's Poi is passed as the reference
                // point, and false marks this as the end.
                DriverTheOne.openSugPage(
                    f,
                    getStringRes(R.string.reserve_end_poi_selector_title),
                    11,
                    (fromAddressView.tag as? ReserveOrderListResponse.ExtraInfo.SearchSettings.Poi)?.let { poi ->
                        object : LocationServiceProvider.RichLatLng {
                            override fun getAddress(): String? = poi.name
                            override fun getLatitude(): Double = poi.latitude
                            override fun getCityName(): String? = poi.name
                            override fun getLongitude(): Double = poi.longitude
                        }
                    },
                    this,
                    false
                )
                TheOneOmegaUtil.trackEndClick("", toAddressView.text?.toString() ?: "")
            }
        }
    }

    /**
     * Only the view model is told to clear the point; the field text is not touched here.
     */
    override fun onClearClick(view: View) {
        when (view.id) {
            R.id.fromAddress -> {
                viewModelProvider.invoke()?.clearPoi(true)
            }

            R.id.toAddress -> {
                viewModelProvider.invoke()?.clearPoi(false)
            }
        }
    }

    fun release() {
        fragment = null
        dialogFragment?.dismiss()
        dialogFragment = null
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null intent is ignored, as are request codes other than 10 and 11, and addresses that
        // fail to parse.
        data ?: return
        when (requestCode) {
            // 10: 起点, 11: 终点
            10, 11 -> {
                val address = DriverTheOne.parsePoiFromIntent(data, resultCode)
                if (address != null) {
                    // The Poi constructor takes longitude first, then latitude, city name and
                    // address.
                    val poi = ReserveOrderListResponse.ExtraInfo.SearchSettings.Poi(
                        address.longitude,
                        address.latitude,
                        address.cityName,
                        address.address
                    )
                    // Code 10 updates the start point and code 11 updates the end point.
                    if (requestCode == 10) {
                        viewModelProvider.invoke()?.updatePoi(poi, true)
                    } else {
                        viewModelProvider.invoke()?.updatePoi(poi, false)
                    }
                }
            }
        }
    }

    companion object
}
