/*
 * Gathers the sync-trip, departure, car sliding, route choice, walk navigation, scene and
 * real-picture contracts into one controller for the on-trip car scene. It adds POI and waypoint
 * selection, marker info-window text and providers, and switching the boarding mode. Several
 * members have default bodies, so implementers may skip them: resetPosition passes its padding to
 * doBestView, the recommended-point methods do nothing, and createMinibusSmallMap returns null.
 */
package com.didi.map.flow.scene.ontrip.controller

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.Fragment
import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.IRealPicController
import com.didi.map.flow.scene.ISceneController
import com.didi.map.flow.scene.ontrip.component.OnTripMinibusSmallMapComponent
import com.didi.map.flow.scene.ontrip.param.StartOnTripType
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.synctrip.sdk.BetterPointType
import com.sdk.address.address.AddressException
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoiBaseInfo

interface IOnTripCarController :
    ISyncTripController,
    ISyncDepartureController,
    ICarSlidingController,
    IChooseRouteController,
    IWalkNavController,
    ISceneController,
    IRealPicController {

    @Throws(AddressException::class)
    fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int)

    @Throws(AddressException::class)
    fun startPoiSelector(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int)

    /**
     * Both waypoint overloads take the same isClearTop flag alongside the nullable selection
     * parameters, and both may throw AddressException.
     */
    @Throws(AddressException::class)
    fun startWaypointsV6(
        activity: Activity?,
        param: PoiSelectParam<*, *>?,
        requestCode: Int,
        isClearTop: Boolean
    )

    @Throws(AddressException::class)
    fun startWaypointsV6(
        fragment: Fragment?,
        param: PoiSelectParam<*, *>?,
        requestCode: Int,
        isClearTop: Boolean
    )

    /**
     * 设置某个点的InfoWindow描述
     *
     * @param markerType Map Marker
     */
    fun setNameMarkerDesc(markerType: MarkerType, addressDesc: String)

    /**
     * 隐藏某个点的InfoWindow
     */
    fun hideInfoWindow(markerType: MarkerType)

    /**
     * By default, resetting the position only reframes the best view inside the given padding;
     * implementers may override this.
     */
    fun resetPosition(padding: Padding) {
        doBestView(padding)
    }

    /**
     * 代驾最优点显示
     */
    fun showRecPoint(
        view: View,
        icon: Bitmap,
        poiInfo: RpcPoiBaseInfo,
        type: BetterPointType
    ) {
    }

    /**
     * 代驾最优点移除
     */
    fun removeRecPoint(poiInfo: RpcPoiBaseInfo) {}
    /**
     * An empty default, like the single-point removal above, so only implementers that draw
     * recommended points need to override it.
     */
    fun removeAllRecPoint() {}

    /**
     * 切换上车模式
     *
     * @param startOnTripType 切换上车模式
     */
    fun updateStartOnTripType(startOnTripType: StartOnTripType)

    /**
     * The provider is nullable, so the signature allows null; markerType picks which marker's info
     * window the provider applies to.
     */
    fun setInfoWindowViewProvider(infoWindowProvider: IInfoWindowProvider?, markerType: MarkerType)

    /**
     * Returns null unless overridden, so callers must treat the minibus small map as optional.
     */
    fun createMinibusSmallMap(): OnTripMinibusSmallMapComponent? {
        return null
    }
}
