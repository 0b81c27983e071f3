/*
 * Draws and clears the trip's start and end map elements: parking-line elements through a draw
 * scene, fence polygons grouped by tag, a start brand marker and a POI info marker with building
 * highlights. requestStartPoiAoi and requestEndPoiAoi send a scene request through the POI API,
 * and their callbacks clear the previous elements for that tag before drawing the new ones. Marker
 * icons are downloaded with Glide, so each marker changes after the download callback runs. The
 * volatile sctxStopped flag, set through setSctxStop, makes the callbacks skip drawing once the
 * trip is stopped. poiInfo, poiInfoBitmap and poiInfoMarker are filled in stages, and
 * setPoiInfoMarkerHideName works only after all three exist.
 */
package com.didi.map.synctrip.sdk.poireq

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.common.map.Map
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.hawaii.utils.BitmapUtil
import com.didi.map.element.draw.MapElementDrawScene
import com.didi.map.element.draw.model.MapElementDrawInputConfig
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog
import com.didi.map.synctrip.sdk.utils.ApolloUtil
import com.didi.map.synctrip.sdk.utils.CommonUtils
import com.didi.map.synctrip.sdk.utils.SyncReqParamUtil
import com.didi.sdk.map.common.R
import com.didi.sdk.map.common.base.util.ZIndexUtil
import com.kwad.components.ad.splashscreen.monitor.d
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.MapBrandInfo
import com.sdk.poibase.model.MapInfo
import com.sdk.poibase.model.poi.FenceInfo
import com.sdk.poibase.model.scene.SceneDataInfo
import java.io.IOException

/**
 * 请求poi地图数据
 *
 * @param mMap
 */
class PoiReqProcessor(
    val mMap: Map?,
    val mContext: Context,
    val mSyncTripCommonInitInfo: SyncTripCommonInitInfo
) {
    /**
     * When false, getParkLine draws nothing; it starts as true.
     */
    private var supportParking = true
    /**
     * Created once per processor; both AOI requests send their scene queries through this
     * instance.
     */
    private val poiBaseApi: IPoiBaseApi = PoiBaseApiFactory.createDidiApi(mContext)
    /**
     * Created on the first getParkLine call that has a map, then reused; removeParkLine leaves the
     * scene but keeps the instance for the next enter.
     */
    private var mapElementDrawScene: MapElementDrawScene? = null

    /**
     * Volatile so a value written by setSctxStop is seen by the HTTP callbacks that read it.
     */
    @Volatile
    private var sctxStopped = false
    /**
     * Null until drawStartBrandMarker adds a marker, and null again after removal or a failed icon
     * download.
     */
    var brandMarker: Marker? = null
        private set
    /**
     * Set only inside the icon download callback, so it stays null while the download is pending.
     */
    var poiInfoMarker: Marker? = null
        private set
    /**
     * The downloaded icon is kept so setPoiInfoMarkerHideName can rebuild the marker bitmap
     * without a new download.
     */
    private var poiInfoBitmap: Bitmap? = null
    /**
     * Set when drawPoiInfoMarker starts a download and cleared by removePoiInfoMarker, so a
     * download that finishes after a removal finds it null and draws nothing.
     */
    private var poiInfo: MapInfo? = null

    fun setSctxStop(stopped: Boolean) {
        sctxStopped = stopped
    }

    fun setSupportParking(supportParking: Boolean) {
        this.supportParking = supportParking
    }

    /*
      请求停车点小蓝豆
     */
    fun getParkLine(parkRequestType: String, drawType: Int, orderProperty: SyncTripOrderProperty) {
        // Draws only when parking is enabled and a map exists; the line parameters are built from
        // the request type, draw type, order and init info.
        if (supportParking && mMap != null) {
            val config = MapElementDrawInputConfig()
            config.mContext = mContext
            config.parkLineParam = SyncReqParamUtil.getParam(parkRequestType, orderProperty, mMap, mSyncTripCommonInitInfo, drawType)
            config.orderId = orderProperty.orderId
            // The scene is reused, but enter runs on every call with a fresh config.
            if (mapElementDrawScene == null) {
                mapElementDrawScene = MapElementDrawScene(mMap, "passenger_share_track_page")
            }
            mapElementDrawScene?.enter(config)
        } else {
            d.q(
                StringBuilder("PoiReqProcessor-getParkingLine isSupportParking="),
                supportParking
            )
        }
    }

    /**
     * 移除停车点小蓝豆
     */
    fun removeParkLine() {
        // Only leaves the scene; the instance stays, so a later getParkLine enters the same scene
        // again.
        if (mapElementDrawScene != null) {
            mapElementDrawScene!!.leave()
        }
    }

    /**
     * 移除起终点围栏
     */
    fun removeStartEndFence() {
        // Clears both fence groups: the start tag drawn by requestStartPoiAoi and the end tag
        // drawn by requestEndPoiAoi.
        mMap?.removeElementGroupByTag("start_sync_fence_polygon")
        mMap?.removeElementGroupByTag("syncfencePolygon")
    }

    /**
     * 移除起点大小框围栏
     */
    fun removeStartFence() {
        mMap?.removeElementGroupByTag("start_sync_fence_polygon")
    }

    /**
     * 移除poiInfo图标，并重置建筑高亮
     */
    fun removePoiInfoMarker() {
        // The map marker and building highlight are touched only when a POI was set, but both
        // cached fields are always cleared.
        if (mMap != null && poiInfo != null) {
            mMap.remove(poiInfoMarker)
            mMap.resetHighlightBuildings()
        }
        poiInfoBitmap = null
        poiInfo = null
    }

    /**
     * Does nothing until the info, its marker and its icon exist, that is, after the icon download
     * has finished.
     */
    fun setPoiInfoMarkerHideName(isHideName: Boolean, level: Double) {
        if (poiInfo != null && poiInfoMarker != null && poiInfoBitmap != null) {
            val context = mContext
            // Both branches redraw the same layout; INVISIBLE hides the name but keeps its layout
            // space, so the icon keeps the same size with or without the name.
            if (isHideName) {
                //hide name
                poiInfoMarker!!.setIcon(context, BitmapDescriptorFactory.fromBitmap(createTextBitmap(context, poiInfo!!.name, poiInfoBitmap!!, true)))
            } else {
                //show name
                poiInfoMarker!!.setIcon(context, BitmapDescriptorFactory.fromBitmap(createTextBitmap(context, poiInfo!!.name, poiInfoBitmap!!, false)))
            }
            if (poiInfoMarker != null) {
                // Visible only for zoom strictly between 14 and 22: 14.0 hides it, 14.5 shows it,
                // 22.0 hides it.
                poiInfoMarker!!.isVisible = level > 14 && level < 22
            }
        }
    }

    /**
     * 移除起点品牌Marker
     */
    fun removeStartBrandMarker() {
        // brandMarker ends up null in every case, even when there is no map to remove it from.
        if (brandMarker != null) {
            if (mMap != null) {
                mMap.remove(brandMarker)
            }
        }
        brandMarker = null
    }

    fun setStartBrandMarkerVisible(visible: Boolean) {
        // Does nothing when no brand marker exists.
        if (brandMarker != null) {
            brandMarker!!.isVisible = visible
        }
    }

    /**
     * Inflates the POI marker layout, sets the title text and icon, then renders the view into a
     * bitmap; used both when the marker is first drawn and when the name is toggled.
     */
    private fun createTextBitmap(context: Context, title: String, icon: Bitmap, hideTitle: Boolean): Bitmap {
        val marker = LayoutInflater.from(context).inflate(R.layout.commonpoiselect_poi_marker_view, null)
        val tvMarkerText = marker.findViewById<TextView>(R.id.tv_marker_text)
        tvMarkerText.text = title
        tvMarkerText.visibility = if (hideTitle) View.INVISIBLE else View.VISIBLE
        val ivMarkerIcon = marker.findViewById<ImageView>(R.id.iv_marker_icon)
        ivMarkerIcon.setImageBitmap(icon)
        return BitmapUtil.convertViewToBitmap(marker)
    }

    /**
     * 按tag画围栏，起点围栏需低于建筑物层级
     */
    private fun drawFence(fenceInfo: FenceInfo?, tag: String) {
        // Draws only when drawFence equals 1 and a polygon is present; in all other cases nothing
        // is added.
        if (fenceInfo != null && fenceInfo.drawFence == 1) {
            if (mMap != null && fenceInfo.polygon != null) {
                val polygonOption = CommonUtils.createFencePolygonOptions(fenceInfo, mContext)
                // Only the start fence is placed below buildings: a building z-index of 5 gives
                // the fence 4, and a map value of -1 keeps the option's own z-index.
                if (TextUtils.equals(tag, "start_sync_fence_polygon") && polygonOption != null) {
                    val mapbuildingZIndex = mMap.buildingZIndex
                    if (mapbuildingZIndex != -1) {
                        polygonOption.zIndex(mapbuildingZIndex.toInt() - 1) //设置围栏层级,需低于建筑物层级1
                    }
                }
                mMap.addPolygon(tag, polygonOption)
            }
        }
    }

    /**
     * 画brandMarker地点的AOIMarker
     *
     * @param mapBrandInfo
     */
    fun drawStartBrandMarker(mapBrandInfo: MapBrandInfo) {
        // Without an icon URL no brand marker is added at all.
        if (!TextUtils.isEmpty(mapBrandInfo.icon)) {
            val cameraPosition = if (mMap == null) null else mMap.cameraPosition
            // With no camera the zoom stays -1, so isOffZoomLevel is false.
            var zoom = -1.0
            if (cameraPosition != null) {
                zoom = cameraPosition.zoom
            }
            // Inclusive threshold: zoom 12.5 gives false and zoom 13.0 gives true.
            val isOffZoomLevel = zoom >= START_MAP_BRAND_MARKER_WAITING_VISIBLE_ZOOM
            val markerOptions = CommonUtils.getMapBrandMarkerOption(mapBrandInfo, mContext, isOffZoomLevel)
            // The marker is added first with the options' icon, and loadMapBrandIcon swaps in the
            // downloaded icon later.
            brandMarker = if (mMap != null) mMap.addMarker(markerOptions) else null
            loadMapBrandIcon(mapBrandInfo.icon)
        }
    }

    private fun loadMapBrandIcon(icon: String) {
        // Glide.with can throw, for example for a destroyed Activity; the error is logged and no
        // download starts, so the marker keeps its initial icon.
        var requestManager: RequestManager? = null
        try {
            requestManager = Glide.with(mContext)
        } catch (e: Exception) {
            SyncTripTraceLog.i("PoiReqProcessor-loadMapBrandIcon Glide.with(mContext) error=" + e.message)
        }
        if (requestManager != null) {
            requestManager.asBitmap().load(icon).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The marker may have been removed while the download ran, so the icon is
                    // applied only if it still exists.
                    if (brandMarker != null) {
                        // The configured size in dp is converted to pixels, and the icon is scaled
                        // to a square of that size.
                        val size =
                            CommonUtils.dip2px(mContext, ApolloUtil.getMapBrandIconSize())
                        val icon = BitmapUtil.resizeBitmap(resource, size, size)
                        brandMarker!!.setIcon(
                            mContext,
                            BitmapDescriptorFactory.fromBitmap(icon)
                        )
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failed download removes the brand marker entirely rather than leaving it
                    // with its initial icon.
                    removeStartBrandMarker()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }

    /**
     * 画地图上poiInfo的Marker
     *
     * @param mapInfo
     */
    fun drawPoiInfoMarker(mapInfo: MapInfo) {
        // Any previous POI marker and highlight are cleared first, so a MapInfo without an icon
        // only clears them.
        removePoiInfoMarker()
        val icon = mapInfo.icon
        if (TextUtils.isEmpty(icon)) {
            return
        }
        if (mContext != null) {
            // poiInfo is set before the download so the callback can tell whether a removal
            // happened in between.
            poiInfo = mapInfo
            val target = object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (mMap == null) return
                        if (mContext == null) return
                        // Returns when removePoiInfoMarker ran before the download finished.
                        if (poiInfo == null) return
                        poiInfoBitmap = resource
                        val data = poiInfo
                        if (data == null) {
                            return
                        }
                        val markerOptions = MarkerOptions()
                        markerOptions.position(LatLng(data.lat, data.lng))
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createTextBitmap(mContext, data.name, poiInfoBitmap!!, false)))
                        markerOptions.anchor(0.5f, 0.5f)
                        markerOptions.visible(true)
                        // Uses z-index level 30 from ZIndexUtil.
                        markerOptions.zIndex(ZIndexUtil.getZIndex(30))
                        markerOptions.avoidAnnocation(true)
                        // Removes any marker drawn by an earlier download so only one POI marker
                        // stays on the map.
                        if (poiInfoMarker != null) {
                            mMap.remove(poiInfoMarker)
                        }
                        poiInfoMarker = mMap.addMarker(markerOptions)
                    }

                    // On failure only the map marker is removed; poiInfoBitmap stays null, so
                    // setPoiInfoMarkerHideName keeps returning early.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (poiInfoMarker != null && mMap != null) {
                            mMap.remove(poiInfoMarker)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                }
            val requestBuilder = Glide.with(mContext).asBitmap()
            // The highlight below runs right away and does not wait for the icon download.
            requestBuilder.load(poiInfo?.icon).into(target)
            if (mMap == null || poiInfo == null) {
                return
            }
            // Buildings are highlighted only when a building attribute exists, using its color.
            if (poiInfo!!.buildingAttribute == null) {
                return
            }
            mMap.highlightBuildings(poiInfo!!.buildingIds, poiInfo!!.buildingAttribute.color)
        }
    }

    /*
     上车点 AOI 请求
     */
    fun requestStartPoiAoi(orderProperty: SyncTripOrderProperty) {
        // When start AOI display is off, the method logs and returns; a null parameter set from
        // getStartEndSceneParam also returns, without logging.
        if (!mSyncTripCommonInitInfo.isShowStartPoiAoi) {
            SyncTripTraceLog.i("PoiReqProcessor getSceneInfo start isShowStartPoiAoi is not true...")
            return
        }
        // Passes 1 here, while requestEndPoiAoi passes 2.
        val param = CommonUtils.getStartEndSceneParam(mSyncTripCommonInitInfo, orderProperty, 1, mMap)
                ?: return
        val httpListener: IHttpListener<SceneDataInfo> = object : IHttpListener<SceneDataInfo> {
            override fun onSuccess(sceneDataInfo: SceneDataInfo?) {
                SyncTripTraceLog.i(
                    "PoiReqProcessor getSceneInfo start success-searchId=" +
                            (if (sceneDataInfo != null) sceneDataInfo.searchId else "")
                )
                // If the trip stopped after the request was sent, the response is dropped and the
                // existing elements stay.
                if (sctxStopped) return
                if (mMap != null) {
                    // The old start fence and brand marker are cleared before redrawing so
                    // repeated responses do not stack; the POI marker is cleared only inside
                    // drawPoiInfoMarker, so a response without mapInfo leaves an earlier one in
                    // place.
                    mMap.removeElementGroupByTag("start_sync_fence_polygon")
                }
                removeStartBrandMarker()
                if (sceneDataInfo?.aoi != null) {
                    drawFence(sceneDataInfo.aoi, "start_sync_fence_polygon")
                }
                if (sceneDataInfo?.mapBrandInfo != null) {
                    drawStartBrandMarker(sceneDataInfo.mapBrandInfo)
                }
                if (sceneDataInfo?.mapInfo != null) {
                    drawPoiInfoMarker(sceneDataInfo.mapInfo)
                }
            }

            override fun onFail(e: IOException) {
                SyncTripTraceLog.i("PoiReqProcessor getSceneInfo start fail=" + e.cause)
            }
        }
        poiBaseApi.getSceneInfo(param, httpListener)
    }

    /*
   终点 AOI 请求
    */
    fun requestEndPoiAoi(orderProperty: SyncTripOrderProperty) {
        if (!mSyncTripCommonInitInfo.isShowEndPoiAoi) {
            SyncTripTraceLog.i("${hashCode()} TravelControllerV2 getSceneInfo end isShowEndPoiAoi is not true...")
            return
        }
        val param = CommonUtils.getStartEndSceneParam(mSyncTripCommonInitInfo, orderProperty, 2, mMap)
                ?: return
        val httpListener: IHttpListener<SceneDataInfo> = object : IHttpListener<SceneDataInfo> {
            override fun onSuccess(sceneDataInfo: SceneDataInfo?) {
                SyncTripTraceLog.i(
                    hashCode().toString() + " TravelControllerV2 getSceneInfo end success-searchId=" +
                            (if (sceneDataInfo != null) sceneDataInfo.searchId else "")
                )

                // Unlike the start callback, the old end fence is removed even when stopped; only
                // the redraw is skipped.
                if (mMap != null) {
                    mMap.removeElementGroupByTag("syncfencePolygon")
                }

                if (sceneDataInfo?.aoi != null && !sctxStopped) {
                    drawFence(sceneDataInfo.aoi, "syncfencePolygon")
                }
            }

            override fun onFail(e: IOException) {
                SyncTripTraceLog.i(hashCode().toString() + " TravelControllerV2 getSceneInfo end fail=" + e.cause)
            }
        }
        poiBaseApi.getSceneInfo(param, httpListener)
    }

    companion object {
        /**
         * Zoom at or above this value counts as off-level for the brand marker options.
         */
        const val START_MAP_BRAND_MARKER_WAITING_VISIBLE_ZOOM = 13.0
    }
}
