/*
 * Manages a route component on a MapView. create or update stores the VoyRouteParam and its
 * collision group; setRouteId then clears whatever markers and lines are held and builds a
 * BubblePageReq from that stored parameter, the last known location and the current locale, and
 * hands work to AsyncTask's thread pool. The held markers and lines are shared state:
 * getBestViewElements reads them, and clearRoute releases them when destroy or setRouteId calls
 * it. create should run before setRouteId, because routeParam supplies the token, ids and cities
 * that go into the request.
 */
package com.didi.map.flow.component.voyroute

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.collision.CollisionGroup
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.net.NetUrls
import com.didi.map.flow.scene.order.confirm.compose.model.VoyRouteParam
import com.didi.map.flow.scene.order.confirm.voy.VoyBubbleParam
import com.didi.map.flow.scene.order.confirm.voyroute.VoyPoint
import com.didi.map.flow.scene.order.confirm.voyroute.VoyRouteInfo
import com.didi.map.sdk.proto.passenger.BubblePageReq
import com.didi.map.sdk.proto.passenger.EpfOrderType
import com.didi.map.sdk.proto.passenger.VisitorInfo
import com.didi.map.sdk.proto.passenger.enumOSType
import com.didi.sdk.map.language.LocaleCodeHolder
import com.didi.sdk.util.UiThreadHandler
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.security.safecollector.WsgSecInfo
import com.google.gson.Gson
import com.sdk.poibase.ILinkBaseApi
import com.sdk.poibase.L
import com.sdk.poibase.LinkBaseApiFactroy

class VoyRoute : IVoyRouteComponent<VoyRouteParam> {
    val mapView: MapView

    //当前execute参数
    private var routeParam: VoyRouteParam? = null
    private var routeInfo: VoyRouteInfo? = null
    private var startMarker: CollisionMarker? = null
    private var routeLine: Line? = null
    private var endMarker: CollisionMarker? = null
    private var pickUpLine: Line? = null
    private var dropOffLine: Line? = null
    private var collisionGroup: CollisionGroup? = null
    private var tipMarker: CollisionMarker? = null
    private var linkBaseApi: ILinkBaseApi? = null
    /**
     * Set true by create, update and setRouteId and false by destroy; isValid returns it
     * unchanged.
     */
    private var routeValid = false

    private val mainHandler = Handler(Looper.getMainLooper())
    // The queued step that shows the fetched route; its decompiled body was lost, so it only logs.
    private val routeRunnable: Runnable = Runnable { voyRotue4QA("VoyRoute routeRunnable valid: $routeValid") }

    /**
     * Returns false and leaves all state untouched when param is null; otherwise it also creates
     * linkBaseApi from the map's context, which update never does.
     */
    override fun create(param: VoyRouteParam?): Boolean {
        if (param == null)
            return false
        routeValid = true
        routeParam = param
        collisionGroup = routeParam?.group
        linkBaseApi = LinkBaseApiFactroy.createLinkBaseApi(mapView.context)
        return true
    }

    /**
     * Works like create but keeps the existing linkBaseApi, and does nothing on null.
     */
    override fun update(param: VoyRouteParam?) {
        if (param == null)
            return
        routeValid = true
        routeParam = param
        collisionGroup = routeParam?.group
    }

    /**
     * After this, isValid returns false until create, update or setRouteId runs again.
     */
    override fun destroy() {
        voyRotue4QA("destroy")
        routeValid = false
        clearRoute()
    }

    /**
     * Markers remove themselves, while lines are removed through the map. Each field is then
     * nulled, so getBestViewElements reports nothing and a second call changes nothing. It also
     * drops any pending routeRunnable from UiThreadHandler and clears the collision group's route
     * state.
     */
    private fun clearRoute() {
        startMarker?.run {
            remove()
            startMarker = null
        }
        routeLine?.run {
            mapView?.map?.remove(this)
            routeLine = null
        }
        endMarker?.run {
            remove()
            endMarker = null
        }
        pickUpLine?.run {
            mapView?.map?.remove(this)
            pickUpLine = null
        }
        dropOffLine?.run {
            mapView?.map?.remove(this)
            dropOffLine = null
        }
        UiThreadHandler.removeCallbacks(routeRunnable)
        collisionGroup?.clearRoute4Collision()
        tipMarker?.remove()
        tipMarker = null
    }

    override fun isValid(): Boolean {
        return routeValid
    }

    /**
     * Always marks the component valid and clears the previous route first, so a null id just
     * leaves the map empty.
     */
    override fun setRouteId(voyRouteId: String?) {
        routeValid = true
        clearRoute()
        voyRouteId?.let {
            if (!routeValid) {
                voyRotue4QA("VoyRoute showVoyElement isValid not true...")
                return@let
            }

            voyRotue4QA("VoyRoute showVoyElement voyRouteId: ${voyRouteId}")
            val reqBuilder = BubblePageReq.Builder()
            val visitorInfo = VisitorInfo.Builder()
            visitorInfo.imei("")
            visitorInfo.token(routeParam?.orderConfirmSceneParam?.userInfoGetter?.token)
            visitorInfo.phoneNum("")
            visitorInfo.OS(enumOSType.Android)
            // Converts milliseconds to whole seconds by integer division, e.g. 12345 ms gives 12.
            visitorInfo.timeStampSec(System.currentTimeMillis() / 1000)
            visitorInfo.didiVersion(WsgSecInfo.appVersionName(mapView.context.applicationContext))
            routeParam?.orderConfirmSceneParam?.let {
                // A non-numeric accessKeyId throws NumberFormatException, which is swallowed, so
                // access_key_id is left unset.
                try {
                    visitorInfo.access_key_id(it.accessKeyId?.toInt())
                } catch (e: NumberFormatException) {
                }
            }
            reqBuilder.visitorInfo(visitorInfo.build())
            reqBuilder.voyRouteID = voyRouteId
            reqBuilder.lang = LocaleCodeHolder.getInstance().currentLang
            reqBuilder.orderType = EpfOrderType.Voyager
            routeParam?.orderConfirmSceneParam?.userInfoGetter?.let {
                // An empty or non-numeric passenger id leaves passengerID unset instead of failing
                // the request.
                if (!TextUtils.isEmpty(it.passengerId)) {
                    try {
                        reqBuilder.passengerID(it.passengerId?.toLong())
                    } catch (e: NumberFormatException) {
                    }
                }
            }
            reqBuilder.bizType = routeParam?.orderConfirmSceneParam?.bizIdGetter?.bizId
            reqBuilder.startCityID = routeParam?.orderConfirmSceneParam?.startEndMarkerModel?.start?.city_id
            reqBuilder.endCityID = routeParam?.orderConfirmSceneParam?.startEndMarkerModel?.end?.city_id
            // Without a last known location voyagerInfo stays unset; otherwise the user's latitude
            // and longitude are packed into a VoyBubbleParam and passed on as its Gson JSON
            // string.
            var userLocInfo = DIDILocationManager.getInstance(mapView.context).lastKnownLocation
            if (userLocInfo != null) {
                val voyRouteParam = VoyBubbleParam()
                voyRouteParam.user_loc_lat = userLocInfo.latitude
                voyRouteParam.user_loc_lng = userLocInfo.longitude
                val bubbleParam = Gson().toJson(voyRouteParam)
                reqBuilder.voyagerInfo(bubbleParam)
            }
            val bubblePageReq = reqBuilder.build()
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
            }
        }
    }

    /**
     * Builds a new list on every call, in start, route, end, pick-up and drop-off order, skipping
     * any element that is not currently held.
     */
    override fun getBestViewElements(): ArrayList<IMapElement> {
        var elements = ArrayList<IMapElement>()
        startMarker?.let {
            elements.add(it)
        }
        routeLine?.let {
            elements.add(it)
        }
        endMarker?.let {
            elements.add(it)
        }
        pickUpLine?.let {
            elements.add(it)
        }
        dropOffLine?.let {
            elements.add(it)
        }
        return elements
    }

    override fun getStatus(): Int {
        return 2
    }

    override fun getID(): String {
        return COMPONENT_ID;
    }

    override fun hide() {

    }

    override fun show() {

    }

    /**
     * The only constructor; mapView is fixed for the component's lifetime and supplies the context
     * for the API, location and app-version lookups.
     */
    constructor(mapView: MapView) {
        this.mapView = mapView
    }

    private fun voyRotue4QA(msg: String?) {
        L.i("VoyRoute", msg)
    }

    companion object {
        private val COMPONENT_ID = "VOY_ROUTE"
        /**
         * The release base URL from NetUrls followed by the bubblepage path.
         */
        private val bubblePageUrl = "${NetUrls.releaseBaseUrl}/bubblepage/"

        /**
         * Converts each VoyPoint's lat and lng to doubles, keeping their order. A null list gives
         * an empty list, but a null element throws NullPointerException through the !! operator.
         */
        fun toLatLngList(points: List<VoyPoint?>?): java.util.ArrayList<LatLng> {
            var list = ArrayList<LatLng>()
            if (points != null) {
                for (point in points) {
                    list.add(LatLng(point!!.lat.toDouble(), point!!.lng.toDouble()))
                }
            }
            return list;
        }
    }
}
