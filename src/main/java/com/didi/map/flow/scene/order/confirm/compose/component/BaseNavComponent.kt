/*
 * Base for a confirm-page map component that draws start and end markers and a route, while
 * subclasses do the drawing and route fetching. enter clears and redraws the markers and then asks
 * for a route. leave takes down the route and markers. The map's unique-info-window flag is turned
 * off on enter and back on in leave. param holds the marker model that the update methods write
 * and that redraws run after.
 */
package com.didi.map.flow.scene.order.confirm.compose.component

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam
import com.didi.map.flow.scene.order.confirm.compose.NavMapManager
import com.didi.map.flow.utils.MapUtil
import com.didi.map.flow.widget.DoubleRowView
import com.sdk.poibase.PoiBaseLog

abstract class BaseNavComponent(
    var param: BaseConfirmSceneParam?,
    val mapView: MapView?
) : IBaseNavComponent {

    /**
     * Slots for the drawn start marker, end marker and route line; the base class never reads or
     * sets them, so subclasses keep them.
     */
    var mStartMarker: IMapElement? = null

    var mEndMarker: IMapElement? = null

    var mLine: IMapElement? = null

    /**
     * Created on first use, so a component that never shows an info window never builds a manager.
     */
    val mapMapManager: NavMapManager by lazy { NavMapManager() }

    companion object {}

    /**
     * Markers are removed before they are added, so a repeated enter redraws them. The route is
     * requested last, once the markers are in place.
     */
    override fun enter() {
        mapView?.map?.setInfoWindowUnique(false)
        removeStartAndEndMarker()
        addStartAndEndMarker()
        requestRoute()
    }

    /**
     * Teardown runs in the reverse order of enter and restores the unique-info-window flag.
     */
    override fun leave() {
        removeRoute()
        removeStartAndEndMarker()
        mapView?.map?.setInfoWindowUnique(true)
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    fun showInfoWindow(marker: IMapElement?, view: View, map: Map?) {
        mapMapManager.showInfoWindow(marker, view, map)
    }

    /**
     * Replaces the whole route; a null list is passed on to addRoute unchanged.
     */
    fun updateRoute(geoList: List<LatLng>?) {
        removeRoute()
        addRoute(geoList)
    }

    /**
     * A null model is ignored and the current markers stay. The new model goes into param before
     * addStartAndEndMarker runs. The old route is then removed and no new one is requested here.
     */
    fun updateStartEndMarker(startEndMarkerModel: StartEndMarkerModel?) {
        if (startEndMarkerModel == null)
            return
        removeStartAndEndMarker()
        param?.startEndMarkerModel = startEndMarkerModel
        PoiBaseLog.i("BaseNavComponent", "updateStartEndMarker startEndMarkerModel = $startEndMarkerModel")
        addStartAndEndMarker()
        removeRoute()
    }

    override fun doBestView(padding: Padding?) {
    }

    abstract fun addRoute(geoList: List<LatLng>?)

    abstract fun removeRoute()

    abstract fun addStartAndEndMarker()

    abstract fun removeStartAndEndMarker()

    abstract fun requestRoute()

    /**
     * Only stores the model; unlike updateStartEndMarker, it redraws nothing.
     */
    override fun updateStartEndModel(startEndMarkerModel: StartEndMarkerModel?) {
        param?.startEndMarkerModel = startEndMarkerModel
    }

    /**
     * measure(0, 0) asks for an unspecified size, so measuredWidth is the full one-line width of
     * the address at 13dip. For example, a 100dp width is under 130dp and passes true to setData,
     * and a 200dp width passes false.
     */
    fun createStartDoubleRowView(context: Context, address: String?): View {
        // 测试用TextView看下字数是多少决定是否用长版气泡
        val textView = TextView(context)
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
        textView.text = address
        val doubleRowView = DoubleRowView(context)
        textView.measure(0, 0)
        //小于确认页出发地气泡最大宽度余量
        doubleRowView.setData(address, textView.measuredWidth < MapUtil.dpToPx(context, 130F))
        return doubleRowView
    }
}
