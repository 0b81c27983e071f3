/*
 * Decides when to request the registration guide order list and marks at most one request as in
 * flight in pendingRequest. Each request method records its scene, asks shouldSkipRequest whether
 * to go ahead, stores its RequestEnv in the shared FetchDataListener and then calls
 * RegisterGuideApi. The listener clears pendingRequest on every reply and reports loaded data,
 * finish or error to fetchDataCallback, tagged with that RequestEnv.
 */
package com.zenvinia.driver.register

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.LogService
import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.net.NetRequestCallback
import com.zenvinia.driver.orderselector.OrderSelectorConstants.ErrorCode
import com.zenvinia.driver.orderselector.OrderSelectorConstants.OperationType
import com.zenvinia.driver.orderselector.OrderSelectorConstants.OrderTabType
import com.zenvinia.driver.orderselector.OrderSelectorConstants.RequestScene
import com.zenvinia.driver.orderselector.model.OrderSelectorCheatModel
import com.zenvinia.driver.orderselector.model.RequestEnv
import com.zenvinia.driver.orderselector.model.ReserveOrderListResponse.ExtraInfo.SearchSettings
import com.zenvinia.driver.orderselector.view.list.FetchDataCallback
import com.zenvinia.driver.psg.biz.model.RegisterGuideResponse
import com.zenvinia.driver.util.NetworkUtil

@SuppressLint("LongLogTag")
class RegisterGuideRequestManager @JvmOverloads constructor(
    private val api: RegisterGuideApi = RegisterGuideApi(OrderTabType.RESERVE),
    private val fetchTouchEvent: () -> OrderSelectorCheatModel,
    private val fetchSortTYpe: () -> Int,
    private val fetchSearchSettings: (() -> SearchSettings?)?,
    private val fetchDataCallback: FetchDataCallback<RegisterGuideResponse.Data>
) {

    companion object {
        private const val TAG = "ReserveRequestManager -> "
    }

    /**
     * Non-null while a request is in flight: it holds the tag returned by the API, or Unit for a
     * first-in request. The listener clears it on any reply, and so does cancelPendingRequest.
     */
    private var pendingRequest: Any? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var requestScene: RequestScene = RequestScene.FIRST_IN

    /**
     * One listener is shared by every request, so its reqEnv holds the environment of the latest
     * request sent.
     */
    private val fetchDataListener =
            FetchDataListener(fetchDataCallback) {
                pendingRequest = null
            }



    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        cancelPendingRequest()
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * Chooses by the last recorded scene, not by isPageVisible. Until an auto refresh or sort
     * change has run, the scene stays FIRST_IN and a first-in request is sent with touch event
     * operateType 2; after that, an auto refresh is sent.
     */
    fun onPageVisibilityChanged(isPageVisible: Boolean) {
        when (requestScene) {
            RequestScene.FIRST_IN -> requestOnFirstIn(fetchTouchEvent().apply {
                operateType = 2
            })

            else -> requestOnAutoRefresh()
        }
    }

    /**
     * 首次进入
     */
    fun requestOnFirstIn(touchEvent: OrderSelectorCheatModel? = null) {
        requestScene = RequestScene.FIRST_IN
        val requestEnv = RequestEnv(requestScene, OperationType.FIRST_IN)
        if (shouldSkipRequest(requestEnv)) return

        LogService.getInstance()
                .logError(TAG, "requestOnFirstIn  ${requestEnv.requestScene}")

        requestEnv.requestScene.let {
            fetchDataListener.reqEnv = requestEnv

            api.fetchOrders<RegisterGuideResponse>(it, touchEvent, fetchDataListener)
            // fetchOrders returns no tag, so Unit is stored to mark the request as in flight.
            this.pendingRequest = Unit
        }
    }

    /**
     * 自动刷新
     */
    fun requestOnAutoRefresh() {
        requestScene = RequestScene.REFRESH_AUTO
        val requestEnv = RequestEnv(requestScene, OperationType.AUTO_REFRESH)
        if (shouldSkipRequest(requestEnv)) return

        LogService.getInstance()
                .logError(TAG, "requestOnAutoRefresh  ${requestEnv.requestScene}")

        requestEnv.requestScene.let {
            // Sort type and search settings are read at call time; with no settings provider, null
            // settings are sent.
            val sortType = fetchSortTYpe()
            val searchSettings = fetchSearchSettings?.invoke()
            fetchDataListener.reqEnv = requestEnv
            this.pendingRequest =
                    api.fetchOrdersPage<RegisterGuideResponse>(it, sortType, searchSettings, fetchDataListener)
        }
    }

    /**
     * 选择升序降序
     */
    fun requestOnSortTypeChanged(sortType: Int? = null) {
        // The sortType argument is only logged. The request uses the current value from
        // fetchSortTYpe and reports a touch event with operateType 3.
        requestScene = RequestScene.REFRESH_MANUAL
        val requestEnv = RequestEnv(requestScene, OperationType.SORT_TYPE_CHANGED)
        if (shouldSkipRequest(requestEnv)) return

        LogService.getInstance().logError(
            TAG,
            "requestOnSortTypeChanged $sortType   ~  ${requestEnv.requestScene}"
        )

        requestEnv.requestScene.let {
            val currentSortType = fetchSortTYpe()
            val searchSettings = fetchSearchSettings?.invoke()
            val touchEvent = fetchTouchEvent().apply {
                operateType = 3
            }
            fetchDataListener.reqEnv = requestEnv

            pendingRequest = api.fetchOrdersWithReport<RegisterGuideResponse>(
                it, currentSortType, searchSettings, touchEvent, fetchDataListener
            )

        }
    }

    /**
     * Returns true and reports onStart while a request is in flight. Returns true and reports
     * onError when the network is unavailable. Otherwise it reports onEmpty and returns false, so
     * the caller sends the request.
     */
    private fun shouldSkipRequest(requestEnv: RequestEnv): Boolean {
        if (pendingRequest != null) {
            LogService.getInstance()
                    .logError(TAG, "cancel fetchData (is fetching data)")
            fetchDataCallback.onStart(requestEnv)
            return true
        }
        val service = ContextProviderService.getInstance()
        if (!NetworkUtil.isNetworkAvailable(service.context)) {
            LogService.getInstance()
                    .logError(TAG, "cancel fetchData (net err)")
            fetchDataCallback.onError(requestEnv)
            return true
        }
        fetchDataCallback.onEmpty(requestEnv)
        return false
    }

    /**
     * Does nothing when no request is marked; otherwise it cancels that request by its tag and
     * clears the mark, so the next request is not skipped.
     */
    fun cancelPendingRequest() {
        pendingRequest?.let {
            api.cancelRequest(it)
            pendingRequest = null
        }
    }

    class FetchDataListener(
        private val callback: FetchDataCallback<RegisterGuideResponse.Data>,
        private val resetReqTag: () -> Unit
    ) : NetRequestCallback<RegisterGuideResponse> {

        /**
         * Each request method sets this before calling the API, so every reply finds the
         * environment of the latest request.
         */
        lateinit var reqEnv: RequestEnv

        override fun onSuccess(url: String?, response: RegisterGuideResponse?) {
            handleResponse(url, response)
        }

        override fun onError(s: String?, baseNetResponse: BaseNetResponse?) {
            resetReqTag()
            callback.onError(reqEnv)
        }

        /**
         * Success with data resolves the order info, copies regProtocol onto the registration
         * dialog info and reports onDataLoaded. Success without data, any other errno, or a null
         * response reports onFinish.
         */
        private fun handleResponse(url: String?, response: RegisterGuideResponse?) {
            resetReqTag()

            when {
                response?.errno == ErrorCode.SUCCESS.value -> {
                    response.data?.let {
                        it.orderInfo?.resolve()
                        it.activityInfo?.registerGuideDialog
                                ?.protocol = it.activityInfo?.regProtocol
                        callback.onDataLoaded(reqEnv,
                            it)
                    } ?: callback.onFinish(reqEnv)
                }

                else -> {
                    callback.onFinish(reqEnv)
                }
            }
        }
    }
}
