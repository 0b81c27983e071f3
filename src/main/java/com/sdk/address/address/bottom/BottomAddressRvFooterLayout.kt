/*
 * A footer for the address RecyclerView that inflates its own layout and toggles three child
 * views: a map-select entrance, an add-new-address footer and a blank area. init stores the param
 * that setAddNewAddressEnable later hands to the add-new-address footer. For that reason, init
 * should run before that footer is enabled. Enabling also registers the footer with the given
 * NestScrollViewExposeHelper, and disabling unregisters it.
 */
package com.sdk.address.address.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.sdk.address.R
import com.sdk.address.util.NestScrollViewExposeHelper
import com.sdk.address.waypointV6.widget.AddNewAddressFooter
import com.sdk.address.waypointV6.widget.MapSelectEntranceFooter
import com.sdk.poibase.PoiSelectParam

class BottomAddressRvFooterLayout : LinearLayout {
    //地图选点入口框
    private lateinit var mapSelectEntranceView: MapSelectEntranceFooter

    //添加新地址
    private lateinit var mAddNewAddressFooter: AddNewAddressFooter

    //高度空白区域
    private lateinit var wrongReportBlank: View
    private var param: PoiSelectParam<*, *>? = null

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        // Both constructors inflate and bind the children, so the setters work right after
        // construction.
        initView()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.poi_one_address_address_rv_footer_view, this)
        mapSelectEntranceView = findViewById(R.id.poi_one_address_rv_footer_map_select_entrance)
        mAddNewAddressFooter = findViewById(R.id.poi_one_address_rv_footer_new_address)
        wrongReportBlank = findViewById(R.id.poi_one_address_rv_footer_wrong_report_blank)
    }

    fun init(
        param: PoiSelectParam<*, *>?,
    ) {
        this.param = param
    }


    /**
     * The param passed on is whatever init last stored, or null if init was never called.
     */
    fun setAddNewAddressEnable(enable: Boolean, helper: NestScrollViewExposeHelper, searchId : String = "") {
        if (enable) {
            mAddNewAddressFooter.visibility = View.VISIBLE
            mAddNewAddressFooter.setPoiParam(param)
            mAddNewAddressFooter.setSearchId(searchId)
            helper.registListener(mAddNewAddressFooter)
        } else {
            mAddNewAddressFooter.visibility = View.GONE
            helper.unregistListener(mAddNewAddressFooter)
        }
    }

    /**
     * Only sets the tap handler; visibility is controlled separately by setMapEntranceViewEnable.
     */
    fun setMapEntranceViewClickListener(listener: View.OnClickListener) {
        mapSelectEntranceView.setOnClickListener(listener)
    }

    fun setMapEntranceViewEnable(enable: Boolean) {
        if (enable) {
            mapSelectEntranceView.visibility = View.VISIBLE
        } else {
            mapSelectEntranceView.visibility = View.GONE
        }
    }

    /**
     * GONE removes the blank area's height from the footer; VISIBLE restores it.
     */
    fun setWrongReportBlankEnable(enable: Boolean) {
        if (enable) {
            wrongReportBlank.visibility = View.VISIBLE
        } else {
            wrongReportBlank.visibility = View.GONE
        }
    }

    companion object
}
