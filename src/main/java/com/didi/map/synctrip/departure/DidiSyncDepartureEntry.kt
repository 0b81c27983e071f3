/*
 * Lets a host open the departure-modification screen and relay data to it while it is open. The
 * host sets orderProperty and then calls one of three start overloads. Each overload refuses to
 * start while orderProperty is null, and otherwise packs the init info, order property, push
 * provider and shared modifyInfo into the Intent. Calling setRealTimeInfoGetter on modifyInfo
 * stores a SyncTripRealTimeInfoGetter in the companion. setCarMarkerBitmap,
 * setSyncTripOrderProperty, forceDestroy and onPushMsgReceived forward to that getter and do
 * nothing while it is null. The push provider is also held statically and reached through
 * InnerPushAbilityProviderImpl.
 */
package com.didi.map.synctrip.departure

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.mapview.model.DoBestViewType
import com.didi.map.synctrip.departure.callBack.IPickupPriceConfirmDialogCallback
import com.didi.map.synctrip.departure.callBack.SyncTripDepartureModifyInfoCallback
import com.didi.map.synctrip.departure.callBack.SyncTripRealTimeInfoGetter
import com.didi.map.synctrip.departure.model.SyncDepartureCommonDataStore
import com.didi.map.synctrip.departure.ui.SyncDepartureModifyActivity
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog
import com.didi.sdk.apm.SystemUtils
import com.kwad.components.ad.splashscreen.monitor.d
import com.sdk.poibase.model.RpcPoi

/**
 * 顺路单-修改起点入口文件
 */
class DidiSyncDepartureEntry(mContext: Context, initInfo: SyncTripCommonInitInfo) {

    val commonInitInfo: SyncTripCommonInitInfo = initInfo
    /**
     * Must be non-null before any start call succeeds; it is also forwarded to the getter when set
     * through setSyncTripOrderProperty.
     */
    var orderProperty: SyncTripOrderProperty? = null
    private val context: Context = mContext
    /**
     * Holds no state and reads the companion's provider on every call, so it always uses whatever
     * provider is current, even one set after the Intent was built.
     */
    val innerPushProvider: InnerPushAbilityProviderImpl?

    init {
        // 最佳视野类型固定为 ZOOM_ALL
        initInfo.doBestViewTypeGetter = @JvmSerializableLambda { DoBestViewType.ZOOM_ALL}
        // modifyInfo is a companion field, so each new entry replaces the shared instance.
        modifyInfo = SyncTripDepartureModifyInfo()
        innerPushProvider = InnerPushAbilityProviderImpl()
    }

    /**
     * 启动变更起点页面
     */
    @JvmOverloads
    fun startDepartureModifyActivity(mActivity: Activity?, requestCode: Int,
                                     pickupPriceConfirmDialogCallback: IPickupPriceConfirmDialogCallback? = null) {
        // A null activity or a missing order property only logs and returns; no screen is started.
        if (mActivity == null || orderProperty == null) {
            SyncTripTraceLog.i("DidiSyncDepartureEntry--startDepartureModifyActivity currentOrderProperty == null")
            return
        }
        val property: SyncTripOrderProperty? = orderProperty
        SyncTripTraceLog.i("DidiSyncDepartureEntry--startDepartureModifyActivity $property")
        val intent = Intent(mActivity, SyncDepartureModifyActivity::class.java)
        fillIntentExtras(intent, pickupPriceConfirmDialogCallback)
        // The result comes back to this activity's onActivityResult under requestCode.
        mActivity.startActivityForResult(intent, requestCode)
    }

    /**
     * 启动变更起点页面
     */
    @JvmOverloads
    fun startDepartureModifyActivity(mActivity: Activity?,
                                     startForResultCall: (Intent) -> Unit,
                                     pickupPriceConfirmDialogCallback: IPickupPriceConfirmDialogCallback? = null) {
        if (mActivity != null && orderProperty != null) {
            val property: SyncTripOrderProperty? = orderProperty
            SyncTripTraceLog.i("DidiSyncDepartureEntry--startDepartureModifyActivity $property")
            val intent = Intent(mActivity, SyncDepartureModifyActivity::class.java)
            fillIntentExtras(intent, pickupPriceConfirmDialogCallback)
            // The caller launches the filled Intent itself, so how the result is received is up to
            // the caller.
            startForResultCall(intent)
        } else {
            SyncTripTraceLog.i("DidiSyncDepartureEntry--startDepartureModifyActivity currentOrderProperty == null")
        }
    }


    private fun fillIntentExtras(intent: Intent, pickupPriceConfirmDialogCallback: IPickupPriceConfirmDialogCallback?) {
        intent.putExtra("sync_common_init_param", commonInitInfo)
        intent.putExtra("sync_trip_order_property", orderProperty)
        intent.putExtra("sync_trip_choose_route_push_provider", innerPushProvider)
        intent.putExtra("sync_trip_data_translate_param", modifyInfo)
        // The extra is added only when a callback is given, so its absence means no callback.
        if (pickupPriceConfirmDialogCallback != null) {
            intent.putExtra("sync_trip_pickup_price_confirm_callback", pickupPriceConfirmDialogCallback)
        }
        // With CLEAR_TOP plus SINGLE_TOP, an instance of the screen already in the task is brought
        // forward and receives the new Intent instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    /**
     * 启动变更起点页面
     */
    @JvmOverloads
    fun startDepartureModifyActivity(fragment: Fragment?, requestCode: Int, pickupPriceConfirmDialogCallback: IPickupPriceConfirmDialogCallback? = null) {
        d.q(StringBuilder("DidiSyncDepartureEntrystartDepartureModifyActivity"), orderProperty == null)
        // Requires the fragment to be attached, since fragment.activity is used as the Intent's
        // context.
        if (fragment == null || !fragment.isAdded || orderProperty == null) {
            SyncTripTraceLog.i("DidiSyncDepartureEntry-startDepartureModifyActivity  return")
            return
        }
        val intent = Intent(fragment.activity, SyncDepartureModifyActivity::class.java)
        fillIntentExtras(intent, pickupPriceConfirmDialogCallback)
        SystemUtils.startActivityForResult(fragment, intent, requestCode)
    }

    /**
     * 扫码操作，修改起点
     */
    fun scanQRModifyDeparture(newDeparture: RpcPoi) {
        SyncTripTraceLog.i("DidiSyncDepartureEntry", "scanQRModifyDeparture() newDeparture== $newDeparture")
        // Sent through LocalBroadcastManager, so only receivers in this process registered for
        // this action get the new POI, under "scan_result_lat_lng".
        val broadCastIntent = Intent("com.action.MODIFY_DEPARTURE_SCAN_RESULT")
        broadCastIntent.putExtra("scan_result_lat_lng", newDeparture)
        LocalBroadcastManager.getInstance(context.applicationContext).sendBroadcast(broadCastIntent)
    }


    fun setCarMarkerBitmap(bitmap: BitmapDescriptor?) {
        SyncTripTraceLog.i("DidiSyncDepartureEntry-setCarMarkerBitmap")
        // The bitmap is saved in the shared data store before the getter is notified, so it is
        // stored even when no getter is registered.
        SyncDepartureCommonDataStore.instance()?.carBitMap = bitmap
        realTimeInfoGetter?.setCarMarkerBitmap()
    }

    fun setSyncTripOrderProperty(orderProperty: SyncTripOrderProperty?) {
        this.orderProperty = orderProperty
        // A null property is still stored, which blocks later start calls, but it is not forwarded
        // to the getter.
        if (orderProperty != null) {
            SyncTripTraceLog.i("DidiSyncDepartureEntry setSyncTripOrderProperty- (property=$orderProperty")
            realTimeInfoGetter?.setSyncTripOrderProperty(orderProperty)
        }
    }

    /**
     * 强制关闭界面
     */
    fun forceDestroy() {
        d.q(StringBuilder("DidiSyncDepartureEntry-forceDestroy()---"), realTimeInfoGetter != null)
        // Takes effect only while a getter is registered; otherwise nothing happens.
        realTimeInfoGetter?.closeDepartureActivity()
    }

    /**
     * 是否接收数据-（变更起点页面是否打开）
     */
    fun isAllowReciveData(): Boolean {
        return isDepartureActivityOpen
    }

    /**
     * 设置推送能力提供者
     */
    fun setPushAbilityProvider(pushAbilityProvider: IPushAbilityProvider) {
        SyncTripTraceLog.i("DidiSyncDepartureEntry--setPushAbilityProvider")
        // Static, so it is shared by all entries until release clears it.
        DidiSyncDepartureEntry.pushAbilityProvider = pushAbilityProvider
    }


    fun release() {
        // Clears only the push provider; realTimeInfoGetter and modifyInfo keep their values.
        pushAbilityProvider = null
        SyncTripTraceLog.i("DidiSyncDepartureEntry-release()")
    }

    class SyncTripDepartureModifyInfo : SyncTripDepartureModifyInfoCallback {
        override fun setRealTimeInfoGetter(getter: SyncTripRealTimeInfoGetter?) {
            SyncTripTraceLog.i("DidiSyncDepartureEntry-setRealTimeInfoGetter--(getter==null)=${getter == null}")
            realTimeInfoGetter = getter
        }
    }

    class InnerPushAbilityProviderImpl : IPushAbilityProvider {
        /**
         * Reports false when no provider is set.
         */
        override fun isPushConnected() = pushAbilityProvider?.isPushConnected() ?: false
        override fun doPush(context: Context, data: ByteArray) {
            pushAbilityProvider?.doPush(context, data)
        }
    }

    companion object {
        var realTimeInfoGetter: SyncTripRealTimeInfoGetter? = null
        var modifyInfo: SyncTripDepartureModifyInfo? = null
        private var pushAbilityProvider: IPushAbilityProvider? = null

        /**
         * Volatile, so a write from one thread is seen by isAllowReciveData on any other thread.
         */
        @Volatile
        var isDepartureActivityOpen: Boolean = false

    }

    /**
     * 收到推送消息
     */
    fun onPushMsgReceived(data: ByteArray?) {
        // Both overloads drop the message while no getter is registered.
        realTimeInfoGetter?.onPushMsgReceived(data)
    }

    fun onPushMsgReceived(data: SyncTripPushMessage?) {
        realTimeInfoGetter?.onPushMsgReceived(data)
    }
}
