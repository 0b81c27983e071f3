/*
 * Shows the play tab of the aggregation screen. Its structure matches the home tab: a recommend
 * section, a feeds section and a load-state view are filled from a single content request. It also
 * listens for RefreshPlayContent actions on the shared LiveDataBus channel. A refresh reruns the
 * request without the loading indicator and invokes the action's callback once the response has
 * finished. The observer is tied to viewLifecycleOwner, so refreshes stop arriving once the view
 * is destroyed.
 */
package com.zenvinia.onecar.lorretro.aggregation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.zenvinia.onecar.base.livedata.LiveDataBus
import com.zenvinia.onecar.lorretro.aggregation.element.FeedsElement
import com.zenvinia.onecar.lorretro.aggregation.element.RecommendElement
import com.zenvinia.onecar.lorretro.aggregation.element.model.AggregationElementData
import com.zenvinia.onecar.lorretro.aggregation.manager.AggregationAction
import com.zenvinia.onecar.lorretro.aggregation.manager.AggregationTabId
import com.zenvinia.onecar.lorretro.aggregation.model.response.AggregationPlayResponse
import com.zenvinia.onecar.lorretro.aggregation.widget.AggregationLoadStateView
import com.zenvinia.onecar.lorretro.net.aggregation.AggregationLifeRequest
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

class GoPlayFragment : Fragment() {

    lateinit var container: LinearLayout
    lateinit var recommendElement: RecommendElement
    private lateinit var feedsElement: FeedsElement
    lateinit var stateView: AggregationLoadStateView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.logDebug("AggLife GoPlayFragment create")
        val view = inflater.inflate(R.layout.f_go_play, container, false)
        this.container = view.findViewById(R.id.to_play_container)
        recommendElement = view.findViewById(R.id.play_recommend)
        feedsElement = view.findViewById(R.id.play_feeds)
        stateView = view.findViewById(R.id.play_state_view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load and retries show the loading state. Bus-driven refreshes pass false so
        // the current content stays visible.
        requestPlayData(true, null)

        stateView.setRequestCallback { requestPlayData(true, null) }

        // Only RefreshPlayContent is handled; any other AggregationAction reaching this channel is
        // ignored.
        LiveDataBus.getInstance().getChannel(AggregationAction::class.java).observe(viewLifecycleOwner, Observer {
            when (it) {
                is AggregationAction.RefreshPlayContent -> requestPlayData(false, it.callback)
            }
        })
    }

    /**
     * 请求去玩数据
     */
    private fun requestPlayData(showLoading: Boolean, callback: (() -> Unit)? = null) {
        // When showLoading is false the state view is left as it is until onFinish sets hidden or
        // failure.
        if (showLoading) {
            stateView.showLoading()
        }

        AggregationLifeRequest.getInstance(context!!).fetchToPlayContent(object : ResponseListener<AggregationPlayResponse>() {

            override fun onFinish(response: AggregationPlayResponse?) {
                super.onFinish(response)
                when {
                    response != null && response.errno == 0 -> {
                        // One non-null struct is enough to hide the state view; failure needs both
                        // listStruct and feedsStruct to be null.
                        if (response.data?.listStruct == null && response.data?.feedsStruct == null) {
                            stateView.showFailure()
                        } else {
                            stateView.hideAll()
                        }
                    }
                    else -> stateView.showFailure()
                }

                // Runs after every outcome, whether hidden or failure, so the refresh caller is
                // always told the request ended.
                callback?.invoke()
            }

            override fun onSuccess(response: AggregationPlayResponse?) {
                super.onSuccess(response)
                bindPlayData(response)
            }
        })
    }

    /**
     * 绑定去玩数据
     */
    private fun bindPlayData(response: AggregationPlayResponse?) {
        // There is no early return here. Each section is bound on its own whenever its struct and
        // list are present, so a response can show only recommends or only feeds.
        response?.data?.listStruct?.let { listStruct ->
            listStruct.recommends?.let {
                recommendElement.bindData(AggregationElementData.RecommendElementData(AggregationTabId.PLAY.id, it, listStruct.footer))
                recommendElement.visibility = View.VISIBLE
            }
        }
        response?.data?.feedsStruct?.let { feedsStruct ->
            feedsStruct.feeds?.let {
                // The feeds section needs a feeds list; the header is passed through even when it
                // is null.
                feedsElement.bindData(AggregationElementData.FeedsElementData(AggregationTabId.PLAY.id, feedsStruct.header, it))
                feedsElement.visibility = View.VISIBLE
            }
        }
    }
}
