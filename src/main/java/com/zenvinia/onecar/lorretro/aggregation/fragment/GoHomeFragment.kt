/*
 * Shows the home tab of the aggregation screen. It inflates a layout holding a category section, a
 * banner section and a load-state view, then requests home content as soon as the view exists.
 * Each response goes to two listener callbacks: onFinish decides whether the state view hides or
 * shows a failure, and onSuccess passes the response to bindHomeData to fill the sections. The
 * state view's retry action reruns the same request, so a failed load can be retried from the
 * state view.
 */
package com.zenvinia.onecar.lorretro.aggregation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.zenvinia.onecar.lorretro.aggregation.element.BannerElement
import com.zenvinia.onecar.lorretro.aggregation.element.CategoryElement
import com.zenvinia.onecar.lorretro.aggregation.element.model.AggregationElementData
import com.zenvinia.onecar.lorretro.aggregation.manager.AggregationTabId
import com.zenvinia.onecar.lorretro.aggregation.model.response.AggregationHomeResponse
import com.zenvinia.onecar.lorretro.aggregation.widget.AggregationLoadStateView
import com.zenvinia.onecar.lorretro.net.aggregation.AggregationLifeRequest
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

class GoHomeFragment : Fragment() {

    lateinit var container: LinearLayout
    private lateinit var bannerElement: BannerElement
    lateinit var categoryElement: CategoryElement
    lateinit var stateView: AggregationLoadStateView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.logDebug("AggLife GoHomeFragment create")
        val view = inflater.inflate(R.layout.f_go_home, container, false)
        this.container = view.findViewById(R.id.go_home_container)
        categoryElement = view.findViewById(R.id.home_category)
        bannerElement = view.findViewById(R.id.home_banner)
        stateView = view.findViewById(R.id.home_state_view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered before the first request so that a failure shown by that request already
        // offers a working retry.
        stateView.setRequestCallback { requestHomeData() }
        requestHomeData()
    }

    /**
     * 请求首页数据
     */
    private fun requestHomeData() {
        stateView.showLoading()
        // The non-null assertion throws if the fragment is no longer attached when a request
        // starts, for example on a retry after detach.
        AggregationLifeRequest.getInstance(context!!).fetchGoHomeContent(object : ResponseListener<AggregationHomeResponse>() {

            override fun onFinish(response: AggregationHomeResponse?) {
                super.onFinish(response)
                when {
                    // Only this branch returns early. A null response, a non-zero errno, or data
                    // with neither listStruct nor feedsStruct all fall through to showFailure. For
                    // example, errno 0 with null data still shows a failure.
                    response != null && response.errno == 0 -> {
                        if (response.data?.listStruct != null) {
                            stateView.hideAll()
                            return
                        }
                        if (response.data?.feedsStruct != null) {
                            stateView.hideAll()
                            return
                        }
                    }
                }
                stateView.showFailure()
            }

            override fun onSuccess(response: AggregationHomeResponse?) {
                super.onSuccess(response)
                bindHomeData(response)
            }
        })
    }

    /**
     * 绑定首页数据
     */
    private fun bindHomeData(response: AggregationHomeResponse?) {
        response?.data?.run {
            // Neither section is touched when both structs are missing, so the sections keep
            // whatever visibility they had before.
            if (listStruct == null && feedsStruct == null) {
                return
            }
            listStruct?.let { listStruct ->
                listStruct.categorys?.let {
                    // The category section is bound and shown only when categorys is present; a
                    // missing footer is passed through unchanged.
                    categoryElement.bindData(AggregationElementData.CategoryElementData(AggregationTabId.HOME.id, it, listStruct.footer))
                    categoryElement.visibility = View.VISIBLE
                }
            }
            feedsStruct?.let { feedsStruct ->
                feedsStruct.banners?.let {
                    // The banner section needs a banners list; the header is passed through even
                    // when it is null.
                    bannerElement.bindData(AggregationElementData.BannerElementData(AggregationTabId.HOME.id, feedsStruct.header, it))
                    bannerElement.visibility = View.VISIBLE
                }
            }
        }
    }
}
