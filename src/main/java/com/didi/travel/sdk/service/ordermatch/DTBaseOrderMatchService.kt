/*
 * Routes every match request through requestMatch, which skips repeated background requests,
 * snapshots the current order id and calls the subclass's requestOrderMatch. A successful result
 * is acted on only if the order id is unchanged; depending on scene and response it stops, starts
 * or retunes the lazily built poller, then stores and dispatches the data to delegates.
 * startService sends a POLLING request whose success starts polling, and each poller tick returns
 * as a NORMAL request through _pollCallbackProtocol. While started, returning to the foreground
 * also triggers a NORMAL request.
 */
package com.didi.travel.sdk.service.ordermatch

import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.core.DTOrderType
import com.didi.travel.sdk.poll.DTDefaultPoller
import com.didi.travel.sdk.poll.IPollCallbackProtocol
import com.didi.travel.sdk.poll.IPollProtocol
import com.didi.travel.sdk.utils.DTAppLifecycleManager
import com.didi.travel.sdk.utils.DTLogHelper

/**
 * 订单匹配服务基类
 */
abstract class DTBaseOrderMatchService : IOrderMatchService {

    // 返回间隔时间
    override fun serviceIntervalTime(): Int {
        return 5
    }

    /** **************************** 定时器 相关 开始 */

    //---------- 通用实现部分 -------------//
    // 定频
    private val _pollProtocol: IPollProtocol by lazy {
        // Built on first access through the overridable createStatusPoller, then the same instance
        // is reused for the service's lifetime.
        createStatusPoller()
    }

    fun getPollProtocol(): IPollProtocol {
        return _pollProtocol
    }

    // 创建默认轮询器
    override fun createStatusPoller() : IPollProtocol {
        return DTDefaultPoller()
    }

    /** **************************** 定时器 相关 结束 */


    /** **************************** 下单匹配 相关 开始 */
    // 订单匹配代理
    private val delegates: ArrayList<IOrderMatchDelegate> = ArrayList()

    // 是否允许后台请求
    private var allowBackgroundRequest: Boolean = false

    final override fun registerServiceDelegate(delegate: IOrderMatchDelegate) {
        // Duplicates are kept, so a delegate registered twice receives each result twice; remove
        // drops one occurrence.
        delegates.add(delegate)
    }

    final override fun unRegisterServiceDelegate(delegate: IOrderMatchDelegate) {
        delegates.remove(delegate)
    }

    final override fun setBackgroundRequest(isAllowBgRequest: Boolean) {
        // Only read by the background check in requestMatch.
        allowBackgroundRequest = isAllowBgRequest
    }

    /**
     * Polling begins only once this POLLING request succeeds, and its first tick is always delayed
     * one interval, whatever isDelay is.
     */
    final override fun startService(isDelay: Boolean) {
        requestMatch(MatchScene.MatchScene_POLLING)
        // 监听App进入前后台
        DTAppLifecycleManager.getInstance().registerAppStateListener(_appStateListener)
    }

    final override fun stopService() {
        // Also reached from a stop-query response and from the poll timeout.
        getPollProtocol().stopPoll()
        // 取消监听App进入前后台
        DTAppLifecycleManager.getInstance().unregisterAppStateListener(_appStateListener)
    }

    // 监听App进出后台
    private val _appStateListener = object : DTAppLifecycleManager.AppStateListener {
        override fun onStateChanged(state: Int) {
            // Only state 1 triggers a request; it is NORMAL, so its result is dropped if the
            // poller is no longer running.
            if (state == 1) {
                //进入前台，重新请求询问接口
                DTLogHelper.logfi("DTAbsOrderMatchService _appStateListener onStateChanged active")
                requestMatch(MatchScene.MatchScene_NORMAL)
            }
        }
    }

    /**
     * Holds 0 or 1; 1 records that the last request went out while in the background.
     */
    private var backgroundRequestCount = 0

    // 第一次请求
    override fun firstRequest(callback: ((Boolean) -> Unit)?) {
        requestMatch(MatchScene.MatchScene_FIRST, callback)
    }

    // 强制调度
    override fun insertRequest(callback: ((Boolean) -> Unit)?) {
        requestMatch(MatchScene.MatchScene_FORCE_DISPATCH, callback)
    }

    // 轮询请求
    private fun pollRequest() {
        requestMatch(MatchScene.MatchScene_NORMAL)
    }

    // 请求实现
    private fun requestMatch(scene: MatchScene, callback: ((Boolean) -> Unit)? = null) {

        DTLogHelper.logfi("DTAbsOrderMatchService _requestOrderMatch")

        // 检查是否处于后台
        val isForeground = DTAppLifecycleManager.getInstance().isAppFront()
        // E.g. in the background with background requests off: the first request passes with count
        // 0 and sets it to 1, later ones return here, and a foreground request resets it to 0.
        if (!isForeground && !allowBackgroundRequest && backgroundRequestCount >= 1) {
            DTLogHelper.logfi("DTAbsOrderMatchService _requestOrderMatch 进入后台了")
            return
        }
        backgroundRequestCount = if (isForeground) 0 else 1

        // 防止异步回来后订单变了
        val uid = if (getAlias().startsWith("KF_WYC")) "KF_WYC" else ""
        // Snapshot of the order id at request time, keyed by the alias-derived uid, compared again
        // when the response arrives.
        val ori_orderId = DTOrderStore.getUniqueId(uid)

        requestOrderMatch(LinkedHashMap(), fun (orderMatch: IOrderMatch) {

            // 防止异步回来后oid变掉
            val task_uid = if (getAlias().startsWith("KF_WYC")) "KF_WYC" else ""
            val task_orderId = DTOrderStore.getUniqueId(task_uid)

            // 若到了回调时间的oid与请求时候的oid没有变化，继续往下走
            if (task_orderId == ori_orderId && ori_orderId.isNotEmpty()) {

                // 正常轮询看是否停止了
                if (MatchScene.MatchScene_NORMAL == scene && !getPollProtocol().isPollRunning) {
                    DTLogHelper.logfi("DTAbsOrderMatchService onOrderMatchGot 轮询已停止")
                } else {

                    // 是否停止查询
                    if (orderMatch.isStopQuery()) {
                        // 停止定频
                        stopService()
                    } else {
                        // Only POLLING restarts the poller, with a 24 h cap and an interval of
                        // queryStep seconds, e.g. 5 becomes 5000 ms; FIRST and FORCE_DISPATCH
                        // never start it.
                        if (MatchScene.MatchScene_POLLING == scene) {
                            // 开启定频轮询
                            val frequency: Int = orderMatch.getQueryStep()
                            if (getPollProtocol().isPollRunning) {
                                // Stopping first fires onPollStop for the previous run.
                                getPollProtocol().stopPoll()
                            }
                            getPollProtocol().registerPollCallback(_pollCallbackProtocol)
                            getPollProtocol().startPoll(
                                // 超时时间 24 小时
                                24 * 60 * 60 * 1000.toLong(),
                                frequency * 1000.toLong(),
                                true
                            )
                        } else {
                            // 更新定频时间
                            val frequency: Int = orderMatch.getQueryStep()
                            // Other scenes only retune a running poller, and only with a positive
                            // step.
                            if (frequency > 0) {
                                if (getPollProtocol().isPollRunning) {
                                    getPollProtocol().updatePollFrequenceTime(frequency * 1000.toLong())
                                }
                            }
                        }
                    }

                    // The store write sits inside the loop, so with no delegates the result is not
                    // stored.
                    delegates.forEach {
                        // 记录数据
                        DTOrderStore.putOrderData(
                            ori_orderId,
                            DTOrderType.ORDER_TYPE_MATCH,
                            orderMatch
                        )
                        // 抛出数据
                        it.dispatchOrderMatch(ori_orderId, orderMatch)
                    }
                }
            } else {
                DTLogHelper.logfi("DTAbsOrderMatchService onOrderMatchGot oid isnot match!! orderId:$task_orderId oriOrderId:$ori_orderId")
            }

            // Reports true whenever the request succeeded, even if the result was discarded for a
            // changed id or a stopped poller.
            callback?.invoke(true)
        }, fun(errno: Int, errmsg: String?) {
            DTLogHelper.logfe("DTAbsOrderMatchService _requestOrderMatch errNo:$errno errMsg:$errmsg")
            // A failed request leaves the poller and delegates untouched.
            callback?.invoke(false)
        })
    }


    /**
     * 轮询回调
     */
    private val _pollCallbackProtocol = object : IPollCallbackProtocol {

        override fun onSendRequest() {
            // With the default poller this runs on the UI thread at each tick.
            pollRequest()
        }

        override fun onPollTimeout() {
            DTLogHelper.logfi("DTAbsOrderMatchService _pollCallbackProtocol onPollTimeout")
            // Reached when the 24 h cap expires; this also removes the app state listener.
            stopService()
        }
    }
}
