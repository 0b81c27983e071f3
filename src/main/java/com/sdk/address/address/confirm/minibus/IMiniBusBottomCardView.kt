/*
 * Declares the calls that fill a minibus confirm bottom card: description texts, confirm button
 * state and listener, loading state, and the station result.
 */
package com.sdk.address.address.confirm.minibus

import android.text.Spannable
import android.view.View

import com.sdk.poibase.model.minibus.MiniBusCardInfo
import com.sdk.poibase.model.minibus.MiniBusStationInfo

interface IMiniBusBottomCardView {
    fun setDesc(msg: Spannable?)
    fun setButtonEnable(enable: Boolean)
    fun setConfirmButtonClickListener(listener: View.OnClickListener?)
    fun setLoading(isShowLoading: Boolean)
    fun setMinibusStationInfo(stationInfo: MiniBusStationInfo?, cardInfo: MiniBusCardInfo?, exceptionMsg: String)
    fun setTopDesc(msg: String?)
}
