/*
 * Footer view that shows an add-new-address entry. Tapping its title opens the POI report page
 * with a fixed parameter map and logs a click. As an expose listener, it logs a show event when
 * NestScrollViewExposeHelper reports it visible. Callers should call setPoiParam and setSearchId
 * before these events, because both paths read the uid from the param's user-info callback and
 * pass the search id.
 */
package com.sdk.address.waypointV6.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.didi.sdk.keyreport.ReportEntry
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.report.SugReportPoiWrapper
import com.sdk.address.util.NestScrollViewExposeHelper
import com.sdk.poibase.PoiSelectParam
import java.util.HashMap

class AddNewAddressFooter : FrameLayout, View.OnClickListener, NestScrollViewExposeHelper.OnExposeListener {
    /**
     * Nullable, and cleared on detach. Every read goes through safe calls, so a missing param only
     * yields an empty or null uid.
     */
    private var poiSelectParam: PoiSelectParam<*, *>? = null
    private var searchId: String? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_footer_add_new_address, this)
        findViewById<View>(R.id.report_add_new_title).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.report_add_new_title -> {
                val map: HashMap<String, String> = HashMap()
                // Falls back to an empty string when the param or its user-info callback is
                // absent.
                map["userid"] = poiSelectParam?.getUserInfoCallback?.getUid() ?: ""
                map["location_type"] = "1"
                map["entrance_type"] = "1"
                (context as? Activity)?.let {
                    SugReportPoiWrapper.startReport(it, poiSelectParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null, map)
                }
                AddressTrack.trackReportButtonClick(poiSelectParam?.getUserInfoCallback?.getUid(), searchId, 1, 1)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the reference means any later click or exposure sends a null uid and a null
        // param.
        poiSelectParam = null
    }

    override fun onExposed() {
        AddressTrack.trackReportButtonShow(poiSelectParam?.getUserInfoCallback?.getUid(), searchId, 1, 1)
    }

    fun setPoiParam(poiSelectParam: PoiSelectParam<*, *>?) {
        this.poiSelectParam = poiSelectParam
    }

    fun setSearchId(searchId: String) {
        this.searchId = searchId
    }

    /**
     * Satisfies the expose listener's view property with the footer itself, so exposure is
     * measured on this whole view.
     */
    override val view: View
        get() = this
}
