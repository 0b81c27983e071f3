/*
 * Presenter contract over an address result type and a pin type; it keeps an optional card view
 * and turns bubble, address or station data into calls on that view.
 */
package com.sdk.address.address.confirm.minibus

import com.sdk.poibase.model.minibus.MiniBusCardInfo
import com.sdk.poibase.model.minibus.MiniBusStationInfo

interface IMiniBusPresenter<Data, Pin> {
    fun getView(): IMiniBusBottomCardView? = null
    fun setView(view: IMiniBusBottomCardView?)
    fun handleBubbleInfo(addressResult: Data?, addressDest: Pin?)
    fun handleCardInfo(addressResult: Data?)
    fun handleCardInfo(stationInfo: MiniBusStationInfo?, cardInfo: MiniBusCardInfo?) {
    }
    fun setLoading(isShowLoading: Boolean)
}
