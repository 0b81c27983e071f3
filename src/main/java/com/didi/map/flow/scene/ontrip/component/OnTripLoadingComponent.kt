/*
 * Shows a start pin and a text label for the start address on the map while the trip is loading.
 * enter() turns on the business net union, draws both markers at the start POI and enables
 * tap-centre zoom; leave() removes the markers and disables it. doBestView and the info-window
 * methods act on the start marker, so they only have an effect between enter() and leave().
 */
package com.didi.map.flow.scene.ontrip.component

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.didi.common.map.MapView
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Padding
import com.didi.map.element.draw.view.MapStrokeTextView
import com.didi.map.flow.R
import com.didi.map.flow.scene.ontrip.controller.MarkerType
import com.didi.map.flow.scene.ontrip.param.OnTripLoadingParam
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.flow.scene.ontrip.setInfoWindow
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.ZIndexUtil
import com.didi.map.synctrip.sdk.mapelements.utils.ImageUtil
import com.didi.map.synctrip.sdk.mapelements.utils.PoiAddressNameUtils
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.sdk.poibase.PoiBaseLog
import java.util.Locale

class OnTripLoadingComponent(private val param: OnTripLoadingParam?, private val mapView: MapView?) : IOnTripComponent {

    /**
     * Set in enter() and cleared in leave(); enter() assumes leave() ran before it is called
     * again, since a second call replaces the references without removing the earlier markers.
     */
    private var startMarker: Marker? = null
    private var addressMarker: Marker? = null

    companion object {
        private const val TAG = "OnTripLoadingComponent"
    }

    override fun enter() {
        PoiBaseLog.i(TAG, "enter()...")
        // 使用乘客联网组件
        mapView?.context?.let {
            PoiBaseLog.i(TAG, "NetUnion: true")
            DIDILocationManager.getInstance(it).setBusinessNetUnion(true)
        }
        // 添加起点大头针
        param?.startPoi?.base_info?.also { baseInfo ->
            val markerOptions = MarkerOptions()
            // If the icon resource cannot be decoded, no start pin is added but the address label
            // is still built; the 0.5/1.0 anchor puts the icon's bottom centre on the start point.
            BitmapFactory.decodeResource(mapView?.resources, param.startIconResourceId)?.also { bitmap ->
                BitmapDescriptorFactory.fromBitmap(bitmap).also { bitmapDescriptor ->
                    markerOptions
                            .position(LatLng(baseInfo.lat, baseInfo.lng))
                            .anchor(0.5f, 1.0f)
                            .icon(bitmapDescriptor)
                            .draggable(false)
                            .visible(true)
                            .zIndex(ZIndexUtil.getZIndex(5))
                    startMarker = mapView?.map?.addMarker(markerOptions)
                }
            }
            // 构建address纯文件marker
            val currentLanguage = mapView?.context?.resources?.configuration?.locale?.language
            // Only the language part of the locale is compared, so any English locale, en-GB as
            // well as en-US, and Korean take the English splitting, while every other language
            // takes the Chinese one.
            val isEnglishLanguage = TextUtils.equals(currentLanguage, Locale.US.language)
            val isKoreanLanguage = TextUtils.equals(currentLanguage, Locale.KOREAN.language)
            val addressSpanableString = if (isEnglishLanguage || isKoreanLanguage) {
                PoiAddressNameUtils.splitAddressNameForEn(baseInfo.displayname)
            } else {
                PoiAddressNameUtils.splitAddressNameForZh(baseInfo.displayname)
            }
            var rootView: View = LayoutInflater.from(mapView?.context).inflate(R.layout.ontrip_loading_map_address_name_text, null)
            val tvLocationAddress = rootView.findViewById<MapStrokeTextView>(R.id.tv_address_name)
            tvLocationAddress.text = addressSpanableString
            val paint = tvLocationAddress.paint
            paint.isFakeBoldText = true
            // This return leaves enter() itself, because also is inline; when the view cannot be
            // turned into a bitmap, no address marker is added and setZoomTapCenterEnabled(true)
            // is skipped.
            var bitmap: Bitmap? = ImageUtil.convertViewToBitmap(rootView) ?: return
            val options = MarkerOptions()
            options.position(LatLng(baseInfo.lat, baseInfo.lng))
            // A left-edge, vertically centred anchor makes the label start at the start point and
            // run to the right.
            options.anchor(0f, 0.5f)
            options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            options.draggable(false)
            options.dodgeAnnotation(true)
            // One below the start pin's z-index, so the pin draws over the label where they
            // overlap.
            options.zIndex(ZIndexUtil.getZIndex(5) - 1)
            addressMarker = mapView?.map?.addMarker(options)

        }
        setZoomTapCenterEnabled(true)
    }

    // 切换地图缩放时的点击居中开关
    fun setZoomTapCenterEnabled(enabled: Boolean) {
        mapView?.map?.apply {
            setZoomInTapCenterSwitch(enabled)
            setZoomOutTapCenterSwitch(enabled)
        }
    }

    /**
     * Fits the map around the start marker with the fixed 17f and the given padding; after
     * leave(), the position passed is null.
     */
    fun doBestView(padding: Padding) {
        PoiBaseLog.i(TAG, "doBestView padding: $padding")
        BestViewUtil.doBestView(
                mapView?.map,
                true,
                17f,
                startMarker?.position,
                null,
                padding
        )
    }

    /**
     * Markers are nulled after removal, so a repeated leave() removes nothing twice and a later
     * enter() can add fresh ones.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "leave()...")
        startMarker?.also {
            mapView?.map?.remove(it)
            startMarker = null
        }
        addressMarker?.also {
            mapView?.map?.remove(it)
            addressMarker = null
        }
        setZoomTapCenterEnabled(false)
    }

    override fun onResume() {
        PoiBaseLog.i(TAG, "onResume()...")
    }

    override fun onPause() {
        PoiBaseLog.i(TAG, "onPause()...")
    }

    /**
     * Only START_MARKER is handled and other types are ignored; the provider is asked for a view
     * with 0, 0 even when no start marker exists, and the type is set to 2 only when it differs.
     */
    fun setInfoWindowViewProvider(infoWindowProvider: IInfoWindowProvider?, markerType: MarkerType) {
        if (markerType == MarkerType.START_MARKER) {
            val infoWindowView = infoWindowProvider?.onProvideInfoWindowView(0, 0)
            startMarker?.also {
                if (it.infoWindowType != 2) {
                    it.infoWindowType = 2
                }
                it.setInfoWindow(mapView?.map, infoWindowView, infoWindowProvider)
            }
        }
    }

    fun hideInfoWindow(markerType: MarkerType) {
        if (markerType == MarkerType.START_MARKER) {
            startMarker?.hideInfoWindow()
        }
    }
}
