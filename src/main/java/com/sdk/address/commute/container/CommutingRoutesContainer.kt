/*
 * Adds a commuting-routes section to the commute page and opens a route web page when the work or
 * home entry is tapped. onCreateView inflates the section into the parent layout after the base
 * container's setup and makes this container the click listener for three child views. onClick
 * turns the tapped view into a route type and passes it to gotoWeb2, which builds the URL and
 * hands it to KeyReportWebUtil with the host activity.
 */
package com.sdk.address.commute.container

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.didi.sdk.keyreport.tools.KeyReportWebUtil
import com.sdk.address.R
import com.sdk.address.commute.ICommuteItemContract
import com.sdk.address.util.LogUtils
import com.sdk.address.util.PoiSelectApollo
import com.sdk.poibase.AddressParam

/**
 * 通勤路线容器
 */
class CommutingRoutesContainer(hostActivity: ICommuteItemContract.ICommuteActivity)
    : BaseCommuteContainer(hostActivity), View.OnClickListener {

    companion object {
        private const val TAG = "CommutingRoutesContainer"
    }

    override fun onCreateView(inflate: LayoutInflater, parent: LinearLayout, addressParam: AddressParam<*, *>) {
        super.onCreateView(inflate, parent, addressParam)

        val view = inflate.inflate(R.layout.commute_container_commuting_routes, parent)
        view.findViewById<View>(R.id.commuting_routes_work_route_view).setOnClickListener(this)
        view.findViewById<View>(R.id.commuting_routes_home_route_view).setOnClickListener(this)
        view.findViewById<View>(R.id.commuting_msg_remind_view).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or any id without a branch below falls through and does nothing.
        when (v?.id) {
            R.id.commuting_routes_work_route_view -> {
                gotoWeb2("tocompany")
            }

            R.id.commuting_routes_home_route_view -> {
                gotoWeb2("tohome")
            }
        }
    }

    fun gotoWeb2(type: String) {
        var url = PoiSelectApollo.getCommuteRoutesUrl()
        // The route type is added with "&", so it joins the query of the configured URL; for
        // example, gotoWeb2("tohome") ends the URL with "&routetype=tohome".
        url += "&routetype=$type"
        LogUtils.i(TAG, "gotoWeb() url== $url")
        KeyReportWebUtil.goToWeb(mHostActivity.getHostActivity(), Uri.parse(url))
    }

}
