/*
 * Draws a walking route line from a start point to a pick-up point on a map and keeps it current.
 * A protobuf request is built from the current parameters and posted on a single-thread executor.
 * The parsed response goes to a main-looper handler, which draws the polyline and updates a time
 * bubble. Error codes, exceptions or repeated network failures fall back to a dotted straight
 * line. After a successful draw, a three-second check watches for arrival and redraws straight
 * lines as the user moves, while location updates can trigger fresh requests; onDestroy stops
 * every path.
 */
package com.didi.sdk.walknavigationline

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.didi.common.map.Map
import com.didi.common.map.adapter.didiadapter.converter.Converter
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.common.map.model.LineOptions
import com.didi.common.navigation.data.NaviRoute
import com.didi.map.outer.map.DidiMap
import com.didi.map.outer.model.Polyline
import com.didi.sdk.walknavigationline.convert.WalkNavigationLineDelegate
import com.didi.map.sdk.proto.passenger.DoubleGeo
import com.didi.map.sdk.proto.passenger.enumOSType
import com.didi.map.sdk.proto.passenger.OrderWalkingReq
import com.didi.map.sdk.proto.passenger.OrderWalkingRes
import com.didi.map.sdk.proto.passenger.VisitorInfo
import com.didi.sdk.walknavigationline.util.ApolloUtil
import com.didi.sdk.walknavigationline.util.CommonUtil
import com.didi.sdk.walknavigationline.util.DistanceUtil
import com.didi.sdk.walknavigationline.util.WalkNavigationLineLogUtil
import com.didi.sdk.walknavigationline.util.WalkNavigationNetUtil
import com.didi.sdk.walknavigationline.util.WalkNavigationOmegaUtil
import com.didi.sdk.walktime.WalkLineBubble
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.bigdata.dp.locsdk.ErrInfo
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.sdk.location.LocationHook
import com.squareup.wire.Wire
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Draws on one of two maps, chosen by useDidiMap. params is replaced by requestWalkNaviLine and
 * updateWalkNaviParam, and later draws and refresh checks read whichever params object is current.
 */
class WalkNavigationController(
    private val context: Context,
    private val map: Map?,
    private var params: WalkNavigationParams,
    private var entranceSource: String
) {
    /**
     * Set only by setDidiMap, which also flips useDidiMap so that later draws go through DidiMap
     * instead of map.
     */
    private var didiMap: DidiMap? = null
    private var useDidiMap = false

    /**
     * Only the field matching useDidiMap is filled by a draw; clearWalkNavigationLine removes and
     * nulls both together.
     */
    private var didiPolyline: Polyline? = null
    private var line: Line? = null

    /**
     * Chooses between the night and day custom images in drawLine and setDayNightMode.
     */
    private var isNightMode = false

    /**
     * Built by buildOrderWalkingReq and shared between the main thread, the executor thread and
     * refreshRunnable. Its dstGeo is the destination for straight-line fallbacks and the arrival
     * check.
     */
    private var orderWalkingReq: OrderWalkingReq? = null
    /**
     * Taken from params.startPoint when a request is built without an explicit source, and kept
     * unchanged when params.startPoint is null. refreshRunnable moves it after redrawing a
     * straight line.
     */
    private var lastStartPoint: DoubleGeo? = null
    /**
     * Recorded by every drawLine call, even a failed one; refreshRunnable only follows the user's
     * movement when this is true.
     */
    private var isStraightLine = false

    /**
     * Kept after drawing so setDayNightMode can re-add the same line with a different image.
     */
    private var lineOptions: LineOptions? = null
    /**
     * Reference position for the location listener's distance threshold; it only moves when a new
     * request is sent.
     */
    private var lastLatLng: LatLng? = null

    /**
     * Created lazily by updateBubble and reused for every later update.
     */
    private var walkLineBubble: WalkLineBubble? = null

    /**
     * Set by onDestroy and cleared again by drawWalkNavigationLine; drawLine and RequestRunnable
     * return early while it is set.
     */
    private var isDestroy = false
    /**
     * Time of the last queued request, compared against the configured time gap in the location
     * listener.
     */
    private var requestTimeStamp = 0L
    /**
     * Retry stage for handleRequestFailed: 1 retries after 3 s, 2 retries after 9 s, and anything
     * higher resets to 1 and sends the straight-line fallback. Only that reset sets it back to 1.
     */
    private var failedCount = 1

    /**
     * Reusable buffer for converted response points, cleared on each drawWalkNavLineWithData call.
     */
    private val walkPoints = ArrayList<LatLng>()

    /**
     * A single thread runs requests one at a time. drawWalkNavigationLine replaces it with a new
     * executor once onDestroy has shut it down.
     */
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()


    /**
     * Builds the first request from the constructor params so orderWalkingReq and lastStartPoint
     * exist before the first drawWalkNavigationLine call.
     */
    init {
        buildOrderWalkingReq(null)
    }

    /**
     * Until the first non-null fix arrives, it only records the position in lastLatLng. After
     * that, it requests a new route when the user has moved beyond the configured distance gap or
     * the configured time gap has elapsed since the last request. For example, with a gap of 20
     * and 25 moved since the last request point, a request is queued.
     */
    private val locationListener = object : DIDILocationListener {

        override fun onLocation(location: DIDILocation?) {
            lastLatLng?.let {
                if (location == null) {
                    return
                }
                val latLng = LatLng(location.latitude, location.longitude)
                val distance = DistanceUtil.distanceBetween(it, latLng)
                val walkLineGap = ApolloUtil.getWalkTimeDistanceGap()
                val timeGap = System.currentTimeMillis() - requestTimeStamp
                val requestTimeGap = ApolloUtil.getWalkTimeGap()
                WalkNavigationLineLogUtil.i("onLocationChanged: $walkLineGap $distance $requestTimeGap $timeGap")
                // Both thresholds are read from ApolloUtil on every fix. Because lastLatLng only
                // changes here, small moves add up from the last request point rather than from
                // the previous fix.
                if (distance > walkLineGap || timeGap > requestTimeGap) {
                    // The fresh position becomes srcGeo of the rebuilt request. lastStartPoint is
                    // left as it was on this path.
                    buildOrderWalkingReq(DoubleGeo(latLng.latitude, latLng.longitude))
                    requestTimeStamp = System.currentTimeMillis()
                    executor.execute(RequestRunnable(params))
                    WalkNavigationLineLogUtil.i("onLocationChanged request walk line")

                    lastLatLng = latLng
                }

            } ?: kotlin.run { lastLatLng = location?.let { location1 -> LatLng(location1.latitude, location1.longitude) } }
        }

        override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {

        }

        // Location errors are only logged; no fallback line is drawn.
        override fun onError(erroCode: Int, errInfo: ErrInfo?) {
            WalkNavigationLineLogUtil.i("erroCode:$erroCode content:${errInfo?.errDetail}")
        }
    }

    /**
     * Any exception while building is logged and leaves orderWalkingReq holding its previous
     * value, which may be null before the first successful build.
     */
    private fun buildOrderWalkingReq(srcGeo: DoubleGeo?) {
        try {
            val builder = OrderWalkingReq.Builder()
            builder.userId = params.userId?.toLong()
            if (srcGeo != null) {
                builder.srcGeo = srcGeo
            } else {
                // Without an explicit source, the start point comes from params; if params has
                // none, the previous lastStartPoint is reused.
                params.startPoint?.let {
                    lastStartPoint = DoubleGeo(it.latitude, it.longitude)
                }
                builder.srcGeo = lastStartPoint
            }
            params.endPoint?.let { destPoint ->
                builder.dstGeo = DoubleGeo(destPoint.latitude, destPoint.longitude)
            }
            builder.orderId = params.orderID
            builder.token = params.token
            // A positive mapBizType takes precedence over bizType.
            if (params.mapBizType > 0) {
                builder.bizType = params.mapBizType
            } else {
                builder.bizType = params.bizType
            }
            // One clock reading, in seconds, feeds both the request timestamp and the visitor
            // timestamp, so the two always match.
            val currentTimeMillis = System.currentTimeMillis()
            builder.timestamp = currentTimeMillis / 1000
            builder.scene(params.walkScene)
            builder.callerId = params.callerId
            builder.notCheckStation = params.notCheckStation
            val visitorInfoBuilder = VisitorInfo.Builder()
            visitorInfoBuilder.imei = ""
            visitorInfoBuilder.didiVersion = WsgSecInfo.appVersionName(context)
            visitorInfoBuilder.OS = enumOSType.Android
            visitorInfoBuilder.timeStampSec = currentTimeMillis / 1000
            visitorInfoBuilder.token = params.token
            visitorInfoBuilder.phoneNum = ""
            builder.visitorInfo = visitorInfoBuilder.build()
            orderWalkingReq = builder.build()
        } catch (e: Exception) {
            WalkNavigationLineLogUtil.i("--entranceSource=$entranceSource" + "buildOrderWalkingReq is Exception : " + e)
        }
    }

    /**
     * Removes the bubble and whichever line exists. drawLine calls it before every add, so at most
     * one walk line is shown at a time.
     */
    private fun clearWalkNavigationLine() {
        WalkNavigationLineLogUtil.i("clearWalkNavigationLine")
        walkLineBubble?.removeWalkLineBubble()
        didiPolyline?.remove()
        didiPolyline = null
        map?.remove(line)
        line = null
    }

    /**
     * Returns without drawing for fewer than two points or after onDestroy. Otherwise it builds
     * line options with the mode's custom image, replaces the old line, applies the optional
     * max-distance check and builds a NaviRoute from the points actually on the map. It then
     * reports success with a distance, or reports onFail(1).
     */
    private fun drawLine(params: WalkNavigationParams, tag: String, points: List<LatLng>, isCheckMaxDistance: Boolean, distance: Int?, time: Int?, isStraightLine: Boolean) {
        if (points.size < 2) {
            return
        }
        WalkNavigationLineLogUtil.i("drawLine-$tag" + "  entranceSource:$entranceSource" + ", points:" + points)
        if (isDestroy) {
            WalkNavigationLineLogUtil.i("Controller is Destroy, can't drawLine")
            return
        }
        val nativeStartPoint = points[0]
        val nativeEndPoint = points[points.size - 1]

        // Stored in the field before drawing so setDayNightMode can reuse exactly these options.
        lineOptions = LineOptions().apply {
            type(2)
            addAll(points)
            zIndex(params.zIndex)
            width(params.lineWidth)
            marker(true)
            lineEndType(1)
            spacing(100f)
        }

        // 日夜间模式使用对应的自定义样式
        if (isNightMode) {
            params.customNightImageNameInAssets?.let {
                lineOptions!!.dottedResType(3)
                lineOptions!!.customImageNameInAssets(it)
            }
        } else {
            params.customImageNameInAssets?.let {
                lineOptions!!.dottedResType(3)
                lineOptions!!.customImageNameInAssets(it)
            }
        }

        // The old line goes away even when the max-distance check below stops the new one from
        // being drawn.
        clearWalkNavigationLine()

        var isNaviRoute = false // 是否导航是否合法

        // Only straight-line draws check the distance. With maxDistance 300 and endpoints 350
        // apart, no line is added, naviRoute stays null and the failure branch calls onFail(1).
        if (isCheckMaxDistance) {
            // 需要校验距离时，起终点距离超过最大距离则不画线
            val startPoint = DoubleGeo(nativeStartPoint.latitude, nativeStartPoint.longitude)
            val endPoint = DoubleGeo(nativeEndPoint.latitude, nativeEndPoint.longitude)
            if (DistanceUtil.distanceBetween(startPoint, endPoint) <= params.maxDistance) {
                isNaviRoute = true
            }
        } else {
            isNaviRoute = true
        }

        if (isNaviRoute) {
            if (useDidiMap) {
                didiPolyline = didiMap?.addPolyline(Converter.convertToDidiPolyLineOption(lineOptions!!, context))
            } else {
                line = map?.addLine("walk_navigation_line", lineOptions!!)
            }
        }
        // Recorded before knowing whether drawing succeeded, so refreshRunnable sees the latest
        // intent.
        this.isStraightLine = isStraightLine
        // The route comes from the points the map reports for the added line. An empty DidiMap
        // polyline counts as failure.
        val naviRoute = if (useDidiMap && didiPolyline != null && didiPolyline?.points != null && (didiPolyline?.points?.isNotEmpty() == true)) {
            NaviRoute(WalkNavigationLineDelegate(CommonUtil.convertToCommonLatLngs(didiPolyline!!.points)))
        } else if (!useDidiMap && line != null) {
            NaviRoute(WalkNavigationLineDelegate(line!!.points))
        } else {
            null
        }
        if (naviRoute != null) {
            WalkNavigationLineLogUtil.i("drawLine-$tag" + "  ok  entranceSource:$entranceSource" + ", startPoint:$nativeStartPoint" + ", endPoint:$nativeEndPoint" + ", mIsByDidiMap:$useDidiMap")
            // 路线长度
            val walkDistance = if (isStraightLine) {
                DistanceUtil.distanceBetween(naviRoute.startPoint, naviRoute.endPoint).toInt()
            } else if (distance != null && distance >= 0) {
                distance
            } else {
                0
            }

            // All three onSuccess overloads are invoked in turn; the first receives line, which is
            // null when drawing on DidiMap.
            params.walkCallback?.onSuccess(line)
            params.walkCallback?.onSuccess(naviRoute, walkDistance)
            params.walkCallback?.onSuccess(naviRoute, walkDistance, time ?: -1)

            // With banRefreshWhenSucceed, any pending arrival check is cancelled; otherwise it is
            // rescheduled, and removing it first keeps only one pending refreshRunnable.
            if (params.banRefreshWhenSucceed) {
                stopRefresh()
            }

            // 画线成功后定时检查是否到达上车点
            if (!params.banRefreshWhenSucceed) {
                refreshHandler.removeCallbacks(refreshRunnable)
                refreshHandler.postDelayed(refreshRunnable, 3000)
            }
        } else {
            // Failure clears any partial line, reports onFail(1) and stops the arrival check.
            WalkNavigationLineLogUtil.i("drawLine-$tag" + "  fail  entranceSource:$entranceSource" + ", startPoint:$nativeStartPoint" + ", endPoint:$nativeEndPoint" + ", mIsByDidiMap:$useDidiMap")
            clearWalkNavigationLine()
            params.walkCallback?.onFail(1)
            stopRefresh()
        }
    }

    /**
     * 发送画直线的兜底消息
     */
    private fun sendWalkNavigationMessage(params: WalkNavigationParams) {
        // Message 2 carries the request as it is at send time, and the handler draws a straight
        // line to its dstGeo. It is sent from the executor thread, so params travel as a
        // Serializable in the Bundle.
        val message = Message.obtain()
        message.what = 2
        message.obj = orderWalkingReq
        val bundle = Bundle()
        bundle.putSerializable("walk_navigation_params", params)
        message.data = bundle
        handler.sendMessage(message)
    }

    /**
     * 画两点间连接虚线
     */
    fun drawNativeDottedStraightLine(walkParams: WalkNavigationParams?, startPoint: DoubleGeo, endPoint: DoubleGeo) {
        // Falls back to the controller's params when none are given. It draws a two-point line
        // with the max-distance check on and marks it as straight.
        val params = walkParams ?: this.params
        if (params.isAllowDrawStraitLine) {
            val points = arrayListOf<LatLng>()
            points.add(startPoint.toLatLng())
            points.add(endPoint.toLatLng())
            drawLine(params, "drawNativeDottedStraightLine", points, true, null, null, true)
        } else {
            WalkNavigationLineLogUtil.i("not need draw straightLine--entranceSource=$entranceSource")
        }
    }

    /**
     * 画步行路线
     */
    fun drawWalkNavLineWithData(walkParams: WalkNavigationParams?, points: List<DoubleGeo?>?, length: Int?, time: Int?) {
        // Null geos are skipped. The bubble is only updated when both length and time are present,
        // so a response missing either still draws the line without a bubble.
        WalkNavigationLineLogUtil.i("WalkNavigationController entranceSource =$entranceSource" +
                " execute drawWalkNavigationLine geos size== ${points?.size} distM== $length etaS== $time")
        if (walkPoints.isNotEmpty()) {
            walkPoints.clear()
        }
        points?.forEach {
            it?.let {
                walkPoints.add(it.toLatLng())
            }
        }
        drawWalkNavigationLine(walkParams ?: params, walkPoints, length, time)
        if (length != null && time != null) {
            updateBubble(walkParams ?: params, walkPoints, length, time)
        }
    }

    /**
     * Main entry point. It re-arms the controller after onDestroy and then takes one of four
     * paths: missing request or start point, zero coordinates, start too far from the destination,
     * or drawing. For example, with minDistance 20 and maxDistance 300, a start 500 from the
     * destination fails with code 2, while 100 or 10 goes on to draw.
     */
    fun drawWalkNavigationLine(walkParams: WalkNavigationParams? = null) {
        val params = walkParams ?: this.params
        WalkNavigationLineLogUtil.i("drawWalkNavigationLine  params:$params, entranceSource:$entranceSource, isStraightLine:$isStraightLine, failedCount:$failedCount")
        isDestroy = false
        if (executor.isShutdown) {
            executor = Executors.newSingleThreadExecutor()
        }
        // Nothing is drawn or requested until a request and a start point both exist.
        if (orderWalkingReq == null || lastStartPoint == null) {
            WalkNavigationLineLogUtil.i("mOrderWalkingReq or mLastStartPoint is null : mOrderWalkingReq=$orderWalkingReq,mLastStartPoint=$lastStartPoint")
        } else if (lastStartPoint!!.lat?.toDouble() == 0.0 || lastStartPoint!!.lng?.toDouble() == 0.0) {
            WalkNavigationLineLogUtil.i("drawWalkNavigationLine  entranceSource:$entranceSource" + " mLastStartPoint数据异常 :$lastStartPoint")
            WalkNavigationOmegaUtil.trackWalkNavigationSW(params.orderID, 1, entranceSource)
        } else if (DistanceUtil.distanceBetween(lastStartPoint!!, orderWalkingReq!!.dstGeo) > params.minDistance &&
                orderWalkingReq!!.dstGeo != null && !(DistanceUtil.distanceBetween(lastStartPoint!!, orderWalkingReq!!.dstGeo) <= params.maxDistance)
        ) {
            clearWalkNavigationLine()
            params.walkCallback?.onFail(2)
            stopRefresh()
            removeWalkNavigationLine()
            WalkNavigationOmegaUtil.trackWalkNavigationSW(params.orderID, 2, entranceSource)
            WalkNavigationLineLogUtil.i("entranceSource =" + entranceSource + " 定位点和上车点距离大于300m，mLastStartPoint=" + lastStartPoint + ",dstGeo= " + orderWalkingReq!!.dstGeo)
        } else {
            // isUseRealWalNavi chooses between a server route and a local straight line.
            if (params.isUseRealWalNavi) {
                // 需要刷新步行线时监听定位变化
                if (params.walkingGudieInfo?.isRefreshWalkLine == true) {
                    // lastLatLng is seeded from the last known fix, or from params.startPoint,
                    // before registering. The first location update is then measured against it
                    // instead of only being recorded.
                    DIDILocationManager.getInstance(context).lastKnownLocation?.let { lastLocation ->
                        lastLatLng = LatLng(lastLocation.latitude, lastLocation.longitude)
                    }
                    if (lastLatLng == null) {
                        lastLatLng = params.startPoint
                    }
                    registLocationListener()
                } else {
                    unregistLocationListener()
                }
                // The time gap in the location listener counts from this request.
                requestTimeStamp = System.currentTimeMillis()
                executor.execute(RequestRunnable(params))
            } else {
                // 不使用真实步行导航时只画直线
                orderWalkingReq?.dstGeo?.let {
                    drawNativeDottedStraightLine(params, lastStartPoint!!, it)
                    val points = ArrayList<LatLng>()
                    points.add(lastStartPoint!!.toLatLng())
                    points.add(orderWalkingReq!!.dstGeo.toLatLng())
                    updateBubble(params, points, 0, 0)
                }
                unregistLocationListener()
                WalkNavigationLineLogUtil.i("entranceSource = $entranceSource" + "Apollo map_walk_navigation_distance_toggle is false,draw straight line")
            }
        }
    }

    /**
     * Cancels only the pending arrival check; location updates and queued requests continue.
     */
    private fun stopRefresh() {
        WalkNavigationLineLogUtil.i("stopRefresh--entranceSource=$entranceSource")
        refreshHandler.removeCallbacks(refreshRunnable)
    }

    /**
     * Does nothing when there is no map or the caller id is excluded. Minutes are time / 60;
     * values below 1 show as 1, otherwise 0.49 is added and the result truncated. For example, 90
     * s gives 1.5 → 1.99 → 1, and 96 s gives 1.6 → 2.09 → 2.
     */
    private fun updateBubble(params: WalkNavigationParams, points: ArrayList<LatLng>, length: Int, time: Int) {
        val map = map ?: return

        val callerId = params.callerId
        if (EXCLUDED_CALLER_IDS.contains(callerId)) {
            return
        }

        if (walkLineBubble == null) {
            walkLineBubble = WalkLineBubble(context, map)
        }
        walkLineBubble?.let {
            val minute = time / 60f
            it.updateWalkingBubble(points, length, time, (if (minute < 1) 1f else minute + 0.49f).toInt(), params.walkingGudieInfo)
        }
    }


    /**
     * Bound to the main looper so drawing and callbacks run there even though requests finish on
     * the executor thread.
     */
    private val handler by lazy {
        WalkNavigationHandler(Looper.getMainLooper())
    }

    inner class WalkNavigationHandler(looper: Looper) : Handler(looper) {

        /**
         * Message 1 carries a server response, and message 2 is the straight-line fallback. With
         * onlyCallback, both hand results straight to the callback without touching the map. Only
         * messages that do not return early reach the final log line.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val orderWalkingRes = msg.obj as? OrderWalkingRes
                    val walkParams = msg.data.getSerializable("walk_navigation_params") as? WalkNavigationParams
                    if (walkParams?.onlyCallback == true) {
                        // Missing distance or time in the response is passed to the callback as 0.
                        walkParams.walkCallback?.onSuccess(walkParams, orderWalkingRes?.geos, orderWalkingRes?.distM
                                ?: 0, orderWalkingRes?.etaS ?: 0)
                        return
                    }
                    drawWalkNavLineWithData(walkParams, orderWalkingRes?.geos, orderWalkingRes?.distM, orderWalkingRes?.etaS)
                }

                2 -> {
                    val walkingParam = msg.data.getSerializable("walk_navigation_params") as? WalkNavigationParams
                    if (walkingParam?.onlyCallback == true) {
                        walkingParam.walkCallback?.onFail(1)
                        return
                    }
                    // With no start point recorded, the fallback draws nothing.
                    if (lastStartPoint == null) {
                        return
                    }
                    (msg.obj as? OrderWalkingReq)?.dstGeo?.let {
                        drawNativeDottedStraightLine(walkingParam, lastStartPoint!!, it)
                    }
                }
                else -> {

                }
            }
            WalkNavigationLineLogUtil.i("handleMessage msg=" + msg.toString())
        }
    }

    /**
     * Runs on the executor with the params that were current when it was queued. Results return to
     * the main thread through handler messages, never by drawing directly.
     */
    inner class RequestRunnable constructor(
        private val params: WalkNavigationParams
    ) : Runnable {

        override fun run() {
            if (isDestroy) {
                WalkNavigationLineLogUtil.i("--RequestRunnable isDestroy return...")
                return
            }

            // A request that failed to build means nothing is sent and nothing is reported.
            if (orderWalkingReq == null) return

            // When isMobileConnected reports false, the attempt counts as a failure and goes
            // through the retry stages.
            if (!WalkNavigationNetUtil.isMobileConnected(context)) {
                handleRequestFailed()
                return
            }
            try {
                WalkNavigationLineLogUtil.i("srcGeo: " + orderWalkingReq?.srcGeo?.lat + " " + orderWalkingReq?.srcGeo?.lng + " ")
                // The serialized request is posted to a host read from the kf.walkline.host system
                // property, which has a built-in default; a trailing slash is trimmed. A failure
                // reported through onFail also enters the retry stages.
                val respBytes = WalkNavigationNetUtil.doPost(System.getProperty("kf.walkline.host", "https://walk-line.example").trimEnd('/') + "/navi/v1/order/walking/", orderWalkingReq!!.toByteArray(), object : WalkNavigationNetUtil.NetWorkCallback {
                    override fun onFail(code: Int, error: String?) {
                        handleRequestFailed()
                    }
                })
                // Empty or null bytes end the attempt with no fallback line and no retry from this
                // branch.
                if (respBytes == null || respBytes.isEmpty()) {
                    WalkNavigationLineLogUtil.i("walk navigation data is empty--entranceSource=$entranceSource")
                    return
                }
                val response = Wire().parseFrom(respBytes, OrderWalkingRes::class.java)
                        ?: return
                WalkNavigationLineLogUtil.i("result===$response")

                //成功获取步行导航线
                when {
                    // Code 0 with points sends message 1, and code 0 without points is only
                    // tracked. Code -9 is tracked and ignored. Any other code sends the
                    // straight-line fallback.
                    response.ret == 0 -> {
                        if (response.geos.isNotEmpty()) {
                            val msg = Message.obtain()
                            msg.obj = response
                            msg.what = 1
                            val bundle = Bundle()
                            bundle.putSerializable("walk_navigation_params", params)
                            msg.data = bundle
                            handler.sendMessage(msg)
                        }
                        WalkNavigationOmegaUtil.trackWalkNavigationSW(params.orderID, 5, entranceSource)
                    }
                    response.ret == -9 -> {
                        // 返回-9时不需要处理
                        WalkNavigationOmegaUtil.trackWalkNavigationSW(params.orderID, 6, entranceSource)
                    }
                    else -> {
                        // 其它返回码发送画直线的兜底消息
                        WalkNavigationOmegaUtil.trackWalkNavigationSW(params.orderID, 4, entranceSource)
                        sendWalkNavigationMessage(params)
                    }
                }
            } catch (e: Exception) {
                // Any exception from posting or parsing leads to the straight-line fallback.
                WalkNavigationLineLogUtil.i("entranceSource=$entranceSource" + "--doPost failed Exception:" + e.toString())
                WalkNavigationOmegaUtil.trackWalkNavigationSW(params.orderID, 3, entranceSource)
                sendWalkNavigationMessage(params)
            }
        }

        /**
         * 处理请求失败
         */
        private fun handleRequestFailed() {
            when (failedCount) {
                1 -> {
                    failedCount += 1
                    handler.postDelayed({ drawWalkNavigationLine(params) }, 3000)
                }
                2 -> {
                    failedCount += 1
                    handler.postDelayed({ drawWalkNavigationLine(params) }, 9000)
                }
                else -> {
                    failedCount = 1
                    sendWalkNavigationMessage(params)
                }
            }
            WalkNavigationOmegaUtil.trackWalkNavigationSW(params.orderID, 3, entranceSource)
            WalkNavigationLineLogUtil.i("handleRequestFailed--entranceSource=$entranceSource")
        }

    }

    /**
     * Bound to the looper of the thread that first touches it, or to the main looper when that
     * thread has none; refreshRunnable always reschedules on this same handler.
     */
    private val refreshHandler by lazy {
        Looper.myLooper()?.let {
            Handler(it)
        } ?: Handler(Looper.getMainLooper())
    }

    /**
     * Runs every 3 s after a successful draw. Within minDistance of the destination, the user
     * counts as arrived: the line is cleared and checks stop. Without a last known fix or a
     * destination, it logs and does not reschedule, so checking ends until the next draw.
     */
    private val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            val didiLocation = DIDILocationManager.getInstance(context)?.lastKnownLocation
            if (didiLocation == null || orderWalkingReq?.dstGeo == null) {
                WalkNavigationLineLogUtil.i("check whether it has reached the pick-up point，but didiLocation = $didiLocation,pick-up point=${orderWalkingReq?.dstGeo?.toString()}")
            } else {
                val curLocation = DoubleGeo(didiLocation.latitude, didiLocation.longitude)
                val distance = DistanceUtil.distanceBetween(curLocation, orderWalkingReq!!.dstGeo)
                if (distance <= params.minDistance) {
                    // 定位点和上车点距离不超过最小距离，判为已到达，停止刷新
                    WalkNavigationLineLogUtil.i("Arrive at the pick-up point--entranceSource=$entranceSource,")
                    clearWalkNavigationLine()
                    stopRefresh()
                } else {
                    // 未到达时，若当前为直线，定位点移动超过最小距离后在定位点和上车点之间绘制新虚线
                    if (isStraightLine) {

                        val distanceInt = DistanceUtil.distanceBetween(curLocation, this@WalkNavigationController.lastStartPoint).toInt()
                        if (distanceInt > params.minDistance) {
                            WalkNavigationLineLogUtil.i("Distance between cur and last exceed the minDistance, to drawNativeDottedStraightLine, distance:$distanceInt")
                            orderWalkingReq?.dstGeo?.let {
                                drawNativeDottedStraightLine(params, curLocation, it)
                            }
                            lastStartPoint = curLocation
                        }
                    }
                    // Removing first keeps a single pending instance.
                    refreshHandler.removeCallbacks(this)
                    refreshHandler.postDelayed(this, 3000)
                }
            }
        }

    }

    /**
     * Unregistering first means repeated calls never add the listener twice.
     */
    fun registLocationListener() {
        unregistLocationListener()
        val locationOption = DIDILocationManager.getInstance(context).defaultLocationUpdateOption
        locationOption.setModuleKey("on_trip_walk_line")
        LocationHook.requestLocationUpdates(DIDILocationManager.getInstance(context), locationListener, locationOption)
        WalkNavigationLineLogUtil.i("registLocationListener")
    }

    fun unregistLocationListener() {
        WalkNavigationLineLogUtil.i("unregistLocationListener")
        LocationHook.removeLocationUpdates(DIDILocationManager.getInstance(context), locationListener)
    }

    /**
     * Clears the line and the arrival check but leaves location updates, queued requests and
     * pending retries running.
     */
    fun removeWalkNavigationLine() {
        WalkNavigationLineLogUtil.i("execute removeWalkNavigationLine--entranceSource=$entranceSource")
        clearWalkNavigationLine()
        stopRefresh()
    }

    /**
     * 需要重新请求走步线，但是起点和之前的起点不同，需要更新上一次画线起点参数
     */
    fun requestWalkNaviLine(updateParams: WalkNavigationParams) {
        WalkNavigationLineLogUtil.i("WalkNavigationController entranceSource =$entranceSource" +
                " execute requestWalkNaviLine updateParams = $updateParams")

        params = updateParams

        buildOrderWalkingReq(null)
        drawWalkNavigationLine(updateParams)
    }

    /**
     * 更新走步线参数，移除旧线后重新画线
     *
     * @param updateParams 走步线参数，可为null
     */
    fun updateWalkNaviParam(updateParams: WalkNavigationParams?) {

        WalkNavigationLineLogUtil.i("entranceSource =$entranceSource" + " execute updatePickUpPoint updateParams = $updateParams")

        updateParams?.let {
            params = it

            buildOrderWalkingReq(null)
            removeWalkNavigationLine()
            drawWalkNavigationLine(it)
        }
    }

    /**
     * 日夜间变化设置
     */
    fun setDayNightMode(isNightMode: Boolean) {
        this.isNightMode = isNightMode
        if (lineOptions != null && (didiPolyline != null || line != null)) {
            var changed = true

            if (isNightMode) {
                if (params.customNightImageNameInAssets != null) {
                    lineOptions!!.dottedResType(3)
                    lineOptions!!.customImageNameInAssets(params.customNightImageNameInAssets)
                } else {
                    changed = false
                }
            } else {
                if (params.customImageNameInAssets != null) {
                    lineOptions!!.dottedResType(3)
                    lineOptions!!.customImageNameInAssets(params.customImageNameInAssets)
                } else {
                    changed = false
                }
            }

            if (changed) {
                clearWalkNavigationLine()
                if (useDidiMap) {
                    didiPolyline = didiMap?.addPolyline(Converter.convertToDidiPolyLineOption(lineOptions, context))
                } else {
                    line = map?.addLine("walk_navigation_line", lineOptions)
                }
            }
            WalkNavigationLineLogUtil.i("updateLineDayNightMode   entranceSource:$entranceSource, changed:$changed, " + "mDidiLine:" + (didiPolyline != null) + ", mLine:" + (line != null))
        }
    }

    /**
     * Applies to whichever line exists; the bubble's visibility is not changed here.
     */
    fun setWalkNavLineVisible(visible: Boolean) {
        didiPolyline?.isVisible = visible
        line?.isVisible = visible
    }

    /**
     * isDestroy is set first so a running RequestRunnable or drawLine stops early. Pending
     * messages and retries are removed and the callback is dropped. A later drawWalkNavigationLine
     * call re-arms the controller.
     */
    fun onDestroy() {
        isDestroy = true
        removeWalkNavigationLine()
        handler.removeCallbacksAndMessages(null)
        params.walkCallback = null
        stopRefresh()
        unregistLocationListener()
        executor.shutdown()
        walkLineBubble?.destroy()
        WalkNavigationLineLogUtil.i("execute onDestroy---entranceSource=$entranceSource")
    }

    /**
     * Throws NullPointerException when the receiver or either coordinate is null.
     */
    private fun DoubleGeo?.toLatLng(): LatLng {
        return LatLng(this!!.lat!!.toDouble(), this.lng!!.toDouble())
    }

    /**
     * 使用点集合绘制步行线，点为空时不画
     */
    fun drawWalkNavigationLine(walkParams: WalkNavigationParams, points: List<LatLng>?, length: Int?, time: Int?) {
        if (points.isNullOrEmpty()) {
            return
        }
        drawLine(walkParams, "drawWalkNavigationLine", points, false, length, time, false)
    }

    /**
     * Only affects later draws; a line already on the other map stays until the next clear.
     */
    fun setDidiMap(didiMap: DidiMap) {
        this.didiMap = didiMap
        this.useDidiMap = true
    }

    /**
     * Callers with these ids never get the walking-time bubble.
     */
    companion object {
        const val MINIBUS_CALLER_ID = "minibus"
        const val INTELLIGENTBUS_CALLER_ID = "intelligent_minibus"
        private val EXCLUDED_CALLER_IDS = arrayOf(INTELLIGENTBUS_CALLER_ID, MINIBUS_CALLER_ID)
    }

}
