/*
 * Keeps a travel-info card in step with the current order by showing a title, sub-content and
 * icon. Data comes either from the presenter group's bronze flow or from a BD template through
 * onBDDataLoad, and both paths end in updateMessageInfo. That method either runs a countdown or
 * late counter from lateControlData, or shows the title and sub-info list directly, and then
 * schedules the next fetch. Fetches go through requestMessageInfo, which is called on entering
 * scene type 1, on return to the foreground, on banner update messages, from the delayed runnable,
 * when the wait timer finishes and through the registered "requestTravelInfo" method. onPreDestroy
 * undoes most of what onInit sets up.
 */
package com.zenvinia.onecar.lorretro.component.travelinfo.presenter

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.messagecenter.MessageCenter
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.model.UpdateBannerModel
import com.zenvinia.onecar.lorretro.bronzedoor.base.BDComponentRefresher
import com.zenvinia.onecar.lorretro.bronzedoor.base.IBronzeDoorDataDispatcher
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel.KFTravelSubInfo
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel.TravelInfo
import com.zenvinia.onecar.lorretro.component.travelinfo.view.ITravelInfoView
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.didi.sdk.messagecenter.interfaces.IHandler
import com.zenvinia.onecar.message.Unify
import com.zenvinia.onecar.utils.CarStringUtils
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.util.KotlinUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.apache.commons.lang3.StringUtils

/**
 * Implements IBronzeDoorDataDispatcher so a BD template page can hand it parsed TravelInfo data
 * and a refresher, while the request functions come from the presenter group by delegation.
 */
open class TravelInfoPresenter(val componentParams: ComponentParams?, val presenterGroup: PresenterGroup<*>) : IPresenter<ITravelInfoView>(componentParams?.activity),
    IBronzeDoorDataDispatcher<TravelInfo> {
    /**
     * Provided by the presenter group's delegate; when it is null, requestMessageInfo falls back
     * to bdRefresher.
     */
    private val requestBronzeDoor: ((serviceName: Array<String?>, extras: Map<String, Any>) -> Unit)? by presenterGroup
    /**
     * Used only by notifySerialOrder, to reload order detail for a serial order.
     */
    private val requestOrderDetail: ((Context, String?) -> Unit)? by presenterGroup

    /** Set when the card is shown through the in-trip V2 page's template; it refreshes the card there. */
    private var bdRefresher: BDComponentRefresher? = null
    /**
     * Scene type seen on the previous order-status emission; it starts at 0, so a first emission
     * of 1 counts as a change.
     */
    private var lastSceneType = 0
    /**
     * Counts down to the driver's deadline once a second; when it finishes it switches to the late
     * title and requests fresh info.
     */
    private var waitTimer: CountDownTimer? = null
    /**
     * Counts lateness upward with a tick every 10 seconds, starting from the seconds already late
     * when the data arrived.
     */
    private var lateTimer: CountDownTimer? = null
    /**
     * Posted with a delay by updateMessageInfo when the server sets nextRequestTime, and removed
     * in onPreDestroy so no fetch fires after teardown.
     */
    private val refreshRunnable = Runnable { requestMessageInfo() }
    /**
     * Kept in a field so one handler instance is registered with MessageCenter; it passes this
     * presenter to the companion function.
     */
    private val bannerUpdateHandler = IHandler<Unify.BannerUpdateMsg> { onBannerUpdateMsg(this, it) }


    override fun onInit(args: Bundle?) {
        super.onInit(args)
        val dataFlowProvider = presenterGroup as? DataFlowProvider
        // Bronze-flow payloads are parsed into TravelInfo on Dispatchers.Default and then rendered
        // in the UI scope.
        uiScope.launch {
            (presenterGroup as? DataFlowProvider)?.getBronzeFlow(componentName)?.map {
                val payload = TravelInfo()
                // A payload without data is still rendered, as a freshly constructed TravelInfo.
                it.data?.let { data -> payload.parse(data.toString()) }
                payload
            }?.flowOn(Dispatchers.Default)?.collect {
                updateMessageInfo(it)
            }
        }
        uiScope.launch {
            dataFlowProvider?.orderStatusFlow?.collect {
                val newSceneType = CarOrderHelper.getCurrentOrder()?.orderState?.sceneType ?: 0
                // Only a move into scene type 1 triggers a fetch. For example, 0 → 1 fetches, 1 →
                // 1 does not, and 1 → 2 → 1 fetches again.
                if (lastSceneType != newSceneType && newSceneType == 1) {
                    requestMessageInfo()
                    notifySerialOrder()

                }
                lastSceneType = newSceneType

                // Serial orders publish the update event on every order-status emission, not only
                // when the scene changes.
                CarOrderHelper.getCurrentOrder()?.let {
                    if (it.isSerialOrder) {
                        publishEvent("event_serial_order_update")
                    }
                }
            }
        }
        // Shows a local title from the order sub-status at once, before any server data arrives.
        updateDriverStatusMessage()
        ActivityLifecycleManager.getInstance().addAppStateListener(mAppStateListener)
        MessageCenter.with(this).subscribe(Unify.BannerUpdateMsg::class.java).handler(bannerUpdateHandler)
        // Lets other presenters in the group call requestMessageInfo by name; it is removed again
        // in onPreDestroy.
        presenterGroup.registerMethod("requestTravelInfo", ::requestMessageInfo, "TravelInfoPresenter")
    }

    /**
     * Stops playback, the pending refresh and both timers so none of them touch the view after
     * teardown.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        ActivityLifecycleManager.getInstance().removeAppStateListener(mAppStateListener)
        view.stopMsgContentPlay()
        UiThreadHandler.removeCallbacks(refreshRunnable)
        waitTimer?.cancel()
        lateTimer?.cancel()
        presenterGroup.removeMethod("requestTravelInfo")
    }

    fun requestMessageInfo(bizParams: Map<String, Any>? = null) {
        if (mIsActive) {
            // The bronze request is preferred: the elvis reaches bdRefresher only when
            // requestBronzeDoor is null, because a non-null invoke returns Unit. The oid is added
            // last, so it overrides any oid in bizParams, and the refresher path turns a null id
            // into an empty string.
            requestBronzeDoor?.invoke(arrayOf(componentName), (bizParams ?: mapOf()) + ("oid" to CarOrderHelper.getOrderId()))
                ?: bdRefresher?.refreshComponent((bizParams ?: mapOf()) + ("oid" to (CarOrderHelper.getOrderId() ?: "")))
        } else {
            LogUtil.logDebugRemote("requestMessageInfo leave return")
        }
    }

    /** The template's data (the in-trip V2 page) is shown as the NG page's bronze flow is. */
    override fun onBDDataLoad(data: TravelInfo?) {
        // Null data is dropped and the card is left as it was.
        data?.let { updateMessageInfo(it) }
    }

    override fun attachBDPage(bdCompRefresher: BDComponentRefresher) {
        // Stored so requestMessageInfo can refresh through the template when no bronze request
        // function is provided.
        bdRefresher = bdCompRefresher
    }

    fun setMessage(title: String?, kfTravelSubInfo: KFTravelSubInfo?) {
        view.setMessage(title, kfTravelSubInfo)
    }

    /**
     * The same instance is added in onInit and removed in onPreDestroy.
     */
    var mAppStateListener: ActivityLifecycleManager.AppStateListener = ActivityLifecycleManager.AppStateListener { state ->
        // Back in the foreground: ask for the travel info again.
        if (state == ActivityLifecycleManager.AppStateListener.STATE_FOREGROUND) requestMessageInfo()
    }

    private fun updateDriverStatusMessage() {
        val order = CarOrderHelper.getCurrentOrder() ?: return

        // orderState.subStatus takes priority over the order's own substatus. 4001, 4003 and
        // 4005/4006 each pick their own title, and any other value falls back to the 4001 string.
        var title =
            when (order.orderState?.subStatus ?: order.substatus) {
                4001 -> ResourcesHelper.getString(context, R.string.msg_title_driver_comming)
                4003 -> ResourcesHelper.getString(context, R.string.msg_title_driver_arrived)
                4005,
                4006 -> ResourcesHelper.getString(context, R.string.msg_title_on_service)
                else -> ResourcesHelper.getString(context, R.string.msg_title_driver_comming)
            }
        // Uses the same status choice as the title, so the title and subtitle match.
        val content =
            when (order.orderState?.subStatus ?: order.substatus) {
                4001 -> ResourcesHelper.getString(context, R.string.msg_subtitle_driver_comming)
                4003 -> ResourcesHelper.getString(context, R.string.msg_subtitle_driver_arrived)
                4005,
                4006 -> ResourcesHelper.getString(context, R.string.msg_subtitle_on_service)
                else -> ResourcesHelper.getString(context, R.string.msg_subtitle_driver_comming)
            }
        // When a driver with a brand name is present, the car brand name is prefixed to the title.
        if (CarOrderHelper.getCurrentOrder() != null && !CarOrderHelper.getCurrentOrder()?.carDriver?.carBrandName.isNullOrEmpty()) {
            title = CarOrderHelper.getCurrentOrder()?.carDriver!!.carBrandName + " " + title
        }
        setMessage(title, KFTravelSubInfo(content, ""))
    }

    private fun updateMessageInfo(info: TravelInfo) {
        // With lateControlData, the title becomes a countdown or a late counter, while the content
        // still comes from subInfoList.
        val lateControlData = info.lateControlData
        if (lateControlData != null) {
            // The server's late text is used when it is not blank; otherwise the local format
            // string is used.
            val lateText = if (!lateControlData.passengerLateText.isNullOrBlank()) lateControlData.passengerLateText else ConstantKit.asString(R.string.sctx_info_window_passenger_late_format)
            // The late timer is only cancelled together with an existing wait timer
            waitTimer?.let { timer ->
                timer.cancel()
                lateTimer?.cancel()
            }
            val showLateTimeFunc: (TravelInfo) -> Unit = {
                view.setMsgTitle(lateText?.replace("%s", ""))
            }
            info.lateControlData?.let {
                val arriveText = it.driverArriveText
                // diffTime is in seconds. For example, 90 gives a 90000 ms wait timer, while 0 or
                // a negative value means the deadline has passed.
                val regularMap = it.diffTime * 1000L
                if (regularMap <= 0L) {
                    waitTimer?.cancel()
                    info.lateControlData?.let {
                        view.setMsgTitle((if (!it.passengerLateText.isNullOrBlank()) it.passengerLateText else ConstantKit.asString(R.string.sctx_info_window_passenger_late_format))?.replace("%s", ""))

                        // Seconds already late when the data arrived; for example, a diffTime of
                        // -150 gives 150.
                        val represent = Math.abs(it.diffTime)
                        lateTimer?.cancel()
                        lateTimer =
                            object : CountDownTimer(Long.MAX_VALUE, 10000) {
                                override fun onFinish() {
                                    view.setMsgTitle(lateText?.replace("%s", ""))
                                }

                                override fun onTick(p0: Long) {
                                    // Time elapsed since start is Long.MAX_VALUE minus the
                                    // remaining p0. For example, 30000 ms elapsed with represent
                                    // 150 gives 180 s, so min is 3; under one minute, an empty
                                    // string fills the %s.
                                    val lateSeconds = (Long.MAX_VALUE - p0) / 1000 + represent
                                    val min = (lateSeconds / 60).toInt()
                                    view.setMsgTitle(String.format(lateText ?: "", if (min > 0) min.toString() + "分钟" else ""))
                                }
                            }
                        lateTimer?.start()
                    }
                } else {
                    waitTimer?.cancel()
                    waitTimer =
                        object : CountDownTimer(regularMap, 1000) {
                            override fun onFinish() {
                                showLateTimeFunc(info)
                                requestMessageInfo()
                            }

                            override fun onTick(p0: Long) {
                                // The remaining milliseconds become mm:ss, so 125000 gives 02:05,
                                // which is then put into the driver's arrive text.
                                val timeStr = String.format("%02d:%02d", p0 / 1000 / 60, p0 / 1000 % 60)
                                view.setMsgTitle(arriveText?.let { it1 -> CarStringUtils.safeFormat(it1, timeStr) })
                            }
                        }
                    waitTimer?.start()
                }
            }
            // One sub-info goes to setMsgContent and several go to the list view; a null or empty
            // list leaves the content unchanged.
            info.subInfoList?.let {
                if (it.isNotEmpty()) {
                    info.subInfoList?.let {
                        if (it.size == 1) view.setMsgContent(it[0]) else view.setMsgContentList(it)
                    }
                }
            }
        } else {
            // Without late data, both timers stop so an old countdown cannot overwrite the
            // server's title.
            waitTimer?.cancel()
            lateTimer?.cancel()
            info.subInfoList?.let {
                if (it.isNotEmpty()) {
                    if (it.size == 1) {
                        setMessage(info.title, it[0])
                    } else {
                        // With several sub-infos, the title and list are set directly, and a
                        // tracking event records the non-empty texts joined by ';', so two items
                        // "a" and "b" give "a;b".
                        val title = info.title
                        val subInfoList = info.subInfoList
                        view.setMsgTitle(title)
                        view.setMsgContentList(subInfoList)
                        val map: MutableMap<String, Any> = HashMap()
                        val subText: MutableList<String> = ArrayList()
                        if (subInfoList?.isNotEmpty() == true) {
                            for (i in subInfoList.indices) {
                                if (!TextUtils.isEmpty(subInfoList[i].text)) {
                                    subText.add(subInfoList[i].text)
                                }
                            }
                        }
                        map["txt"] = StringUtils.join(subText, ";")
                        LorreTroOmegaHelper.trackOrderEventWithParams("kf_pickup_tips_info_sw", map)
                    }
                } else {
                    // An empty or missing list still sets the title, with no content.
                    setMessage(info.title, null)
                }
            } ?: run {
                setMessage(info.title, null)
            }
        }

        // A non-empty topIcon is shown; an empty or null one hides the icon.
        info.topIcon?.let {
            if (it.isNotEmpty()) {
                view.showIcon(info.topIcon)
            } else view.hindIcon()
        } ?: view.hindIcon()
        // nextRequestTime is in seconds, so 15 schedules requestMessageInfo in 15000 ms; zero or
        // less cancels any pending refresh.
        if (info.nextRequestTime > 0) {
            UiThreadHandler.replacePostDelayed(info.nextRequestTime * 1000L, refreshRunnable)
        } else {
            UiThreadHandler.removeCallbacks(refreshRunnable)
        }
    }

    /**
     * Only serial orders reload detail, using the application context and the order's oid.
     */
    private fun notifySerialOrder() {
        CarOrderHelper.getCurrentOrder()?.let {
            if (it.isSerialOrder) {
                requestOrderDetail?.invoke(KotlinUtils.getApplicationContext(), it.getOid())
            }
        }
    }

    companion object {
        @JvmStatic
        fun onBannerUpdateMsg(presenter: TravelInfoPresenter, message: Unify.BannerUpdateMsg?) {
            var updateBannerModel = message?.data as UpdateBannerModel?
            if (updateBannerModel == null) {
                LogUtil.logErrorRemote("updateBannerMsgHandler message = $message")
                return
            }
            if (!presenter.mIsActive) {
                LogUtil.logDebugRemote("updateBannerMsgHandler isLeave")
                return
            }
            presenter.updateDriverStatusMessage()
            presenter.requestMessageInfo()
            presenter.notifySerialOrder()
        }
    }
}
