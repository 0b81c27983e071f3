/*
 * Declares the home-page map operations. switchToHomeMapScene registers the listeners the scene
 * calls back for departure and city changes, location, capacities and padding. The other methods
 * fill or refresh the start point from an error, a POI or a location, and reset or fit the camera.
 * They also open the POI selector and handle pin touches, bubbles and city changes.
 */
package com.zenvinia.onecar.business.map.listener

import android.view.View

import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.departure.IDepartureChangeListener
import com.didi.map.flow.component.departure.IGetLoactionInterface
import com.didi.map.flow.presenter.MapFlowPresenter
import com.didi.map.flow.scene.global.IPaddingGetter
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter
import com.didi.map.flow.scene.mainpage.car.track.ErrorType
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.city.RpcCity

interface IKFHomeMapScene {

    /**
     * All five listeners are non-null and are supplied together when entering the scene.
     */
    fun switchToHomeMapScene(
            departureChangeListener: IDepartureChangeListener,
            departureCityChangedListener: MapFlowPresenter.OnDepartureCityChangedListener,
            getLocationListener: IGetLoactionInterface,
            getCapacitiesListener: ICapacitiesGetter,
            getPaddingListener: IPaddingGetter
    )

    /**
     * query defaults to null, so callers may open the selector without prefilled text.
     */
    fun startPoiSelector(requestCode: Int, addressType: Int, isForceIntoSug: Boolean, query: String? = null)

    /**
     * locLatLng defaults to null, so callers may omit an explicit target point.
     */
    fun resetToCurrentLatLng(padding: Padding?, isClick: Boolean, locLatLng: LatLng? = null)

    fun setPinHeaderClickListener(listener: View.OnClickListener)

    fun setOnTouchListener(listener: View.OnTouchListener)

    fun clear()

    fun removeBubble()

    fun handleChangeCityEvent(city: RpcCity)

    /**
     * error is nullable, and coldStartTime travels with both fill methods.
     */
    fun fillStartPoiByError(error: ErrorType?, coldStartTime: Long)

    fun fillStartPoiByPoi(poi: RpcPoi?, coldStartTime: Long)

    /**
     * The result arrives through the callback rather than a return value, and may be null.
     */
    fun getEndAddressRpcPoiAsync(userId: String?, cityId: Int, callback: (RpcPoi?) -> Unit)

    fun showLocationMarker()

    fun doBestView(padding: Padding)

    fun updateLocation(location: DIDILocation?)

    fun updateCarSlidingInterval(interval: Int)

}
