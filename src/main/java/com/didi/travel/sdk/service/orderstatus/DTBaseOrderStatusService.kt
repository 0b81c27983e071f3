/*
 * Keeps one order's status fresh by pairing a poller with a status manager chosen from getAlias().
 * startService checks that an order id is stored and that the manager allows looping. It then
 * registers push and either starts the poller with pollCallback or, if the poller is already
 * running, requests status at once. It also listens for app state so that coming back to the
 * foreground forces an immediate refresh. Each poll tick calls requestOrderStatus, which hands the
 * result to the manager and retunes the poll frequency from dtIntervalTime(). stopService removes
 * the listener, the push registration and the poller; a poll timeout calls it and then notifies
 * the manager.
 */
package com.didi.travel.sdk.service.orderstatus

import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.poll.DTDefaultPoller
import com.didi.travel.sdk.poll.IPollCallbackProtocol
import com.didi.travel.sdk.poll.IPollProtocol
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus
import com.didi.travel.sdk.service.orderstatus.manager.IOrderStatusManager
import com.didi.travel.sdk.service.orderstatus.manager.sfc.DTSFCOrderStatusManager
import com.didi.travel.sdk.service.orderstatus.manager.wyc.DTWYCStatusManager
import com.didi.travel.sdk.utils.DTAppLifecycleManager
import com.didi.travel.sdk.utils.DTLogHelper

abstract class DTBaseOrderStatusService:IOrderStatusService {

    //是否允许在后台请求订单状态
    private var allowBackgroundRequest: Boolean = false

    /**
     * Built on first access: the alias must equal "KF_WYC" or "KF_SFC" exactly. Any other alias
     * throws IllegalArgumentException from whichever call first touches the manager, including
     * startService and delegate registration.
     */
    private val statusManagerLazy: IOrderStatusManager by lazy {
        when (getAlias()) {
            "KF_WYC" -> {
                DTWYCStatusManager(this)
            }
            "KF_SFC" -> {
                DTSFCOrderStatusManager().apply {
                    initWithDelegate(this@DTBaseOrderStatusService)
                }
            }
            else -> {
                throw IllegalArgumentException("please check your getAlias is legal!!")
            }
        }
    }

    fun getStatusManager(): IOrderStatusManager {
        return statusManagerLazy
    }


    /**
     * Created once, on first use, through createStatusPoller, so a subclass override takes effect.
     * That same instance then serves every start, stop and frequency update.
     */
    private val pollProtocolLazy by lazy {
        createStatusPoller()
    }

    fun getPollProtocol(): IPollProtocol {
        return pollProtocolLazy
    }

    //轮询回调
    private val pollCallback: IPollCallbackProtocol = object : IPollCallbackProtocol {
        // Each scheduled tick sends timeout_req 1, while the immediate refreshes from startService
        // and insertRequestOrderStatus send 0.
        override fun onSendRequest() {
            DTLogHelper.logfi("AbsOrderStatusService _pollCallback onSendRequest")
            requestOrderStatus(1)
        }

        override fun onPollTimeout() {
            super.onPollTimeout()
            DTLogHelper.logfi("AbsOrderStatusService onPollTimeout")
            // Listener, push and poller are torn down before the manager hears of the timeout, so
            // polling has already stopped when it is notified.
            stopService()
            getStatusManager().onPollTimeout()
        }
    }

    //app生命周期变更回调
    private val appStateListener: DTAppLifecycleManager.AppStateListener = object : DTAppLifecycleManager.AppStateListener {
        override fun onStateChanged(appSate: Int) {

            // Only state 1 triggers a refresh; this listener does nothing for any other value.
            when (appSate) {
                1 -> {
                    DTLogHelper.logfi("AbsOrderStatusService _appStateListener onStateChanged active")
                    insertRequestOrderStatus()
                }
            }
        }
    }

    override fun createStatusPoller(): IPollProtocol {
        return DTDefaultPoller()
    }

    /**
     * 插入一条立即刷新
     */
    fun insertRequestOrderStatus(fromSource: String? = "travel sdk") {
        // A refresh is inserted only while polling runs, so after stopService or a poll timeout,
        // returning to the foreground does nothing.
        if (!getPollProtocol().isPollRunning) {
            DTLogHelper.logfi("AbsOrderStatusService insertRequestOrderStatus poll is stop!! fromSource = $fromSource")
            return
        }
        DTLogHelper.logfi("AbsOrderStatusService insertRequestOrderStatus fromSource = $fromSource")
        getPollProtocol().restartPoll()
        requestOrderStatus(0)
    }

    //请求订单状态
    fun requestOrderStatus(timeOutReq: Int) {
        // Only aliases containing "KF_WYC" look up their id under that key; every other alias uses
        // the empty key. With no stored id, the request is skipped and nothing is retried.
        val bizType = if (getAlias().contains("KF_WYC")) "KF_WYC" else ""
        val orderId = DTOrderStore.getUniqueId(bizType)
        if (orderId.isEmpty()) {
            DTLogHelper.logfi("AbsOrderStatusService requestOrderStatus orderId is null")
            return
        }

        val isAppFront = DTAppLifecycleManager.getInstance().isAppFront()
        DTLogHelper.logfi("AbsOrderStatusService requestOrderStatus timeoutReqType:$timeOutReq isAppFront:$isAppFront isAllowBackgroundRequest:$allowBackgroundRequest")
        // In the background the request is dropped unless setBackgroundRequest(true) was called;
        // it is not queued for later.
        if (isAppFront || allowBackgroundRequest) {
            val param = mutableMapOf<String, Any>("timeout_req" to timeOutReq)
            getOrderStatus(param, { orderStatus ->

                DTLogHelper.logfi("AbsOrderStatusService requestOrderStatus success : " + orderStatus)
                getStatusManager().updateOrderStatus(orderStatus, false)
                val nextPollTime = orderStatus.dtIntervalTime()

                //后端返回0时按10s轮询
                val realNextTime: Int = if (nextPollTime == 0) 10 else nextPollTime
                // Negative intervals leave the frequency unchanged, and positive seconds become
                // milliseconds: 0 gives 10 and then 10000 ms, and 5 gives 5000 ms. The update is
                // skipped once polling has stopped.
                if (realNextTime > 0 && getPollProtocol().isPollRunning) {
                    getPollProtocol().updatePollFrequenceTime(realNextTime * 1000L)
                }

            }, { errNo, errMsg ->
                DTLogHelper.logfe("AbsOrderStatusService requestOrderStatus errNo:$errNo, errMsg:$errMsg")
            })
        }
    }

    /**
     * Unlike requestOrderStatus, this sends no timeout_req and checks neither the stored order id
     * nor the foreground state. It updates the manager and the poll frequency the same way. It
     * then calls success only if the manager accepted the status; otherwise it calls error with -1
     * and an empty message.
     */
    fun requestOrderStatusWithSuccess(success: (IOrderStatus) -> Unit,
                                      error: ((Int, String) -> Unit)? = null) {
        getOrderStatus(mutableMapOf(), { orderStatus ->
            DTLogHelper.logfi("AbsOrderStatusService requestOrderStatus success : " + orderStatus)
            val isUpdateOS = getStatusManager().updateOrderStatus(orderStatus, false)
            val nextPollTime = orderStatus.dtIntervalTime()

            //后端返回0时按10s轮询
            val realNextTime: Int = if (nextPollTime == 0) 10 else nextPollTime
            if (realNextTime > 0 && getPollProtocol().isPollRunning) {
                getPollProtocol().updatePollFrequenceTime(realNextTime * 1000L)
            }
            if (isUpdateOS) success(orderStatus) else error?.invoke(-1, "")

        }, { errNo, errorMsg ->
            DTLogHelper.logfe("AbsOrderStatusService requestOrderStatus errNo:$errNo, errMsg:$errorMsg")
            error?.invoke(errNo, errorMsg)
        })
    }

    //订单详情全量刷新
    fun requestOrderDetailWithSuccess(success: (IOrderDetail) -> Unit,
                                      error: ((Int, String) -> Unit)? = null) {
        // Full refresh: the detail goes to the manager, and success fires only if
        // updateOrderDetail returned true. A rejected detail reports -1 with an empty message, and
        // request errors pass through unchanged.
        getOrderDetail(hashMapOf(), { orderDetail ->
            val isUpdateOD = getStatusManager().updateOrderDetail(orderDetail)
            if (isUpdateOD) success(orderDetail) else error?.invoke(-1, "")
        }, { errNo, errorMsg ->
            error?.invoke(errNo, errorMsg)
        })
    }

    override fun registerOrderServiceDelegate(delegate: IOrderServiceDelegate) {
        getStatusManager().registerOrderServiceDelegate(delegate)
    }

    override fun unRegisterOrderServiceDelegate(delegate: IOrderServiceDelegate) {
        getStatusManager().unRegisterOrderServiceDelegate(delegate)
    }

    /**
     * Poll interval in seconds used by startService; subclasses may override it. After each
     * successful status request, the server's dtIntervalTime replaces it.
     */
    override fun serviceIntervalTime(): Int {
        return 10
    }

    override fun setBackgroundRequest(isAllowBgRequest: Boolean) {
        allowBackgroundRequest = isAllowBgRequest
    }

    override fun registerPush() {
        getStatusManager().registerPush()
    }

    override fun unRegisterPush() {
        getStatusManager().unRegisterPush()
    }

    override fun startService(isDelay: Boolean) {
        val bizType = if (getAlias().contains("KF_WYC")) "KF_WYC" else ""
        val orderId = DTOrderStore.getUniqueId(bizType)
        if (orderId.isEmpty()) {
            DTLogHelper.logfw("AbsOrderStatusService startService orderId is null")
            return
        }

        //判断当前是否允许进行状态轮询
        if (!getStatusManager().isAllowOrderStatusLoop()) {
            DTLogHelper.logfw("AbsOrderStatusService startService is not allow order status")
            return
        }

        // Push is registered on every startService call that passes both checks, even when polling
        // is already running.
        registerPush()

        //已在轮询时直接请求一次，否则开启轮询
        val isPolling = getPollProtocol().isPollRunning
        DTLogHelper.logfi("AbsOrderStatusService startService,isPollRunning:$isPolling")
        // When already polling, the callback and timing are left as they are and one status
        // request is sent at once.
        if (isPolling) {
            requestOrderStatus(0)
        } else {
            // Total poll lifetime is 86400 × 1000 ms (24 h), with an interval of 10 × 1000 = 10000
            // ms by default; isDelay is passed straight to the poller.
            getPollProtocol().registerPollCallback(pollCallback)
            //轮询默认24小时
            getPollProtocol().startPoll(86400 * 1000L, serviceIntervalTime()* 1000L, isDelay)
        }

        //通过监听生命周期，控制轮询状态
        DTAppLifecycleManager.getInstance().registerAppStateListener(appStateListener)

    }

    /**
     * Also called from onPollTimeout. It leaves allowBackgroundRequest as it is, so a later
     * startService keeps that setting.
     */
    override fun stopService() {
        DTLogHelper.logfi("AbsOrderStatusService stopService")
        //App前后台控制轮询
        DTAppLifecycleManager.getInstance().unregisterAppStateListener(appStateListener)
        unRegisterPush()
        getPollProtocol().stopPoll()
        unRegisterPush()
    }

}
