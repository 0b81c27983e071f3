/*
 * Holds the state of a register guide order page and drives its loading and timed refresh.
 * Requests go through RegisterGuideRequestManager, which reads the current search settings from
 * this model and reports back through fetchDataCallback. That callback turns each response into
 * pageType, tip and searchSettings LiveData updates. A positive refresh interval in a response
 * starts a countdown; when it ends, the model refreshes at once if the bound lifecycle is at least
 * STARTED, and otherwise sets refreshPending for a later refreshIfPending call. bindLifecycle must
 * be called first, since it issues the first request and gives the timer listener its lifecycle.
 */
package com.zenvinia.driver.register

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.didi.sdk.util.collection.CollectionUtil
import com.zenvinia.driver.broadorder.model.BroadOrderCheatModel
import com.zenvinia.driver.orderselector.model.AutoRefreshState
import com.zenvinia.driver.orderselector.model.OrderSelectorCheatModel
import com.zenvinia.driver.orderselector.model.OrderSelectorPageType
import com.zenvinia.driver.orderselector.model.RequestEnv
import com.zenvinia.driver.orderselector.model.ReserveOrderListResponse.ExtraInfo
import com.zenvinia.driver.orderselector.model.ReserveOrderListResponse.ExtraInfo.SearchSettings
import com.zenvinia.driver.orderselector.view.list.FetchDataCallback
import com.zenvinia.driver.psg.biz.model.RegisterGuideActivityInfo
import com.zenvinia.driver.psg.biz.model.RegisterGuideResponse.Data
import com.zenvinia.driver.util.TextUtil

class RegisterGuideViewModel : ViewModel(), LifecycleObserver, SessionIdProvider {

    private val _pageType = MutableLiveData<OrderSelectorPageType>()
    val pageType: LiveData<OrderSelectorPageType> = _pageType
    /**
     * 底部提示
     */
    private val _tip = MutableLiveData<String>()
    val tip: LiveData<String> = _tip

    /**
     * Set by bindLifecycle; while it is null the timer listener treats the page as not visible and
     * only marks a refresh as pending.
     */
    private var lifecycle: Lifecycle? = null

    //当前筛选条件
    private val _searchSettings = MutableLiveData<ExtraInfo.SearchSettings?>()
    val searchSettings: LiveData<ExtraInfo.SearchSettings?> = _searchSettings

    private val broadOrderCheatModel = BroadOrderCheatModel()

    //获取数据的callback
    private val fetchDataCallback = object : FetchDataCallback<Data> {
        override fun onStart(reqEnv: RequestEnv) {
        }

        override fun onDataLoaded(reqEnv: RequestEnv, pageInfo: Data) {
            handleExtraInfo(reqEnv, pageInfo.orderInfo?.extraInfo)
            handleSearchSettings(reqEnv, pageInfo.orderInfo?.extraInfo?.searchSettings)
            // A missing activityInfo is replaced by an empty one and stored back on pageInfo, so
            // the Data posted by handleOrderList always carries pendingText copied from
            // pageHeaderBgUrl.
            val activityInfo = (pageInfo.activityInfo ?: RegisterGuideActivityInfo()).apply {
                pendingText = pageInfo.pageHeaderBgUrl
            }
            pageInfo.activityInfo = activityInfo
            handleOrderList(reqEnv, pageInfo)
        }

        override fun onEmpty(reqEnv: RequestEnv) {
            cancelTimer()
        }

        override fun onError(reqEnv: RequestEnv) {
            _pageType.postValue(OrderSelectorPageType(OrderSelectorPageType.Type.NET_ERROR))
            cancelTimer()
        }

        override fun onFinish(reqEnv: RequestEnv) {
            cancelTimer()
            _pageType.postValue(OrderSelectorPageType(OrderSelectorPageType.Type.DEFAULT, true))
        }

        private fun handleExtraInfo(env: RequestEnv, extraInfo: ExtraInfo?) {
            //下发了自动刷新间隔时开启倒计时
            extraInfo?.let {
                // A zero interval starts no countdown here.
                if (it.autoRefreshDurationInSeconds > 0) {
                    autoRefreshState.setRefreshState(2)
                    autoRefreshState.interval = it.autoRefreshDurationInSeconds
                    startAutoRefresh(autoRefreshState)
                }
            }
        }

        private fun handleSearchSettings(env: RequestEnv, searchSettings: SearchSettings?) {
            //processing poi
            val poiChanged = _searchSettings.value != searchSettings
            if (poiChanged) {
                _searchSettings.postValue(searchSettings)
            }
            //底部刷新提示
            (_tip.takeIf { !TextUtil.isBlank(searchSettings?.tipsToast) })?.postValue(searchSettings?.tipsToast)
        }

        private fun handleOrderList(env: RequestEnv, data: Data) {
            // The EMPTY_ORDER_LIST branch is taken when this check on orderList holds, and
            // ORDER_LIST otherwise; both page types carry the Data.
            if (CollectionUtil.b(data.orderInfo?.orderList)) {
                _pageType.postValue(
                    OrderSelectorPageType(
                        OrderSelectorPageType.Type.EMPTY_ORDER_LIST,
                        data = data
                    )
                )
            } else {
                _pageType.postValue(OrderSelectorPageType(OrderSelectorPageType.Type.ORDER_LIST, data))
            }
        }
    }

    /**
     * These lambdas are read for each request, so every request uses the latest search settings;
     * the sort type is fixed at 0.
     */
    private val requestManager = RegisterGuideRequestManager(
        fetchTouchEvent = { OrderSelectorCheatModel(broadOrderCheatModel) },
        fetchSortTYpe = { 0 },
        fetchSearchSettings = { _searchSettings.value },
        fetchDataCallback = fetchDataCallback,
    )

    private var countDownTimer: Timer? = null
    private val autoRefreshState = AutoRefreshState()
    /**
     * Set when the countdown ends below STARTED or by markPending; cleared whenever a request is
     * issued or refreshing is stopped.
     */
    private var refreshPending = false

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycle = lifecycleOwner.lifecycle
        requestManager.bindLifecycle(lifecycleOwner)
        requestManager.requestOnFirstIn()
    }

    /**
     * Edits the current settings object, or a new one when none exists, then posts it and requests
     * again. That request replaces any deferred auto refresh, so the flag is cleared.
     */
    fun updatePoi(poi: ExtraInfo.SearchSettings.Poi, isFromPoi: Boolean) {
        val searchSettings = _searchSettings.value ?: SearchSettings()
        if (isFromPoi) {
            searchSettings.fromPoi = poi
        } else {
            searchSettings.toPoi = poi
        }
        _searchSettings.postValue(searchSettings)
        refreshPending = false
        requestManager.requestOnSortTypeChanged()
    }

    /**
     * Same flow as updatePoi, except that the chosen end is set to null.
     */
    fun clearPoi(isFromPoi: Boolean) {
        val searchSettings = _searchSettings.value ?: SearchSettings()
        if (isFromPoi) {
            searchSettings.fromPoi = null
        } else {
            searchSettings.toPoi = null
        }
        _searchSettings.postValue(searchSettings)
        refreshPending = false
        requestManager.requestOnSortTypeChanged()
    }

    /**
     * Does nothing unless a refresh was deferred, for example when the countdown ended while the
     * page was stopped.
     */
    fun refreshIfPending() {
        if (refreshPending) {
            performRefreshNow()
        }
    }

    fun markPending() {
        refreshPending = true
    }

    private fun performRefreshNow() {
        refreshPending = false
        requestManager.requestOnAutoRefresh()
    }

    /**
     * 停止刷新
     */
    fun stopRefresh(isMaxTimes: Boolean) {
        // Clears the deferred flag along with the timer and the in-flight request, so a later
        // refreshIfPending does nothing.
        refreshPending = false
        cancelTimer()
        requestManager.cancelPendingRequest()
    }

    /**
     * Any earlier countdown is cancelled first, so this model keeps one timer running at a time;
     * the interval is handed to Timer unchanged.
     */
    fun startAutoRefresh(autoRefreshState: AutoRefreshState) {
        cancelTimer()
        val millsInFuture: Long = autoRefreshState.interval
        autoRefreshTimeCountListener.setDesc(autoRefreshState.descSuffix)
        countDownTimer =
            Timer(millsInFuture, autoRefreshTimeCountListener)
        countDownTimer?.start()
    }

    private var lastIndex: Int = -1
    //自动刷新倒计时，页面不可见时标记为待刷新
    private val autoRefreshTimeCountListener = object :
        CountDownListener() {
        // A null lifecycle or a state below STARTED defers the refresh to refreshIfPending instead
        // of requesting now.
        override fun onFinish2() {
            val currentState = lifecycle?.currentState
            if (currentState?.isAtLeast(Lifecycle.State.STARTED) == true) {
                performRefreshNow()
            } else {
                refreshPending = true
            }
        }

        override fun onTick2(millisUntilFinished: Long) {
        }
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
    }

    /**
     * Stops the countdown and cancels outstanding requests, so the timer cannot trigger another
     * request after the model is cleared.
     */
    override fun onCleared() {
        cancelTimer()
        requestManager.cancelPendingRequest()
        super.onCleared()
    }
}
