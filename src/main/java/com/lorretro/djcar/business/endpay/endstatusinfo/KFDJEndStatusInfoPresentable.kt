/*
 * Presenter contract that exposes the card view the interactor places in its panel item; the data
 * argument defaults to null.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo

import android.view.View

import com.didi.bird.base.QUPresentable
import com.lorretro.djcar.business.endpay.endstatusinfo.view.KFDJEndStatusInfoViewData

interface KFDJEndStatusInfoPresentable : QUPresentable<KFDJEndStatusInfoPresentableListener> {
    fun getEndStatusInfoView(data: KFDJEndStatusInfoViewData? = null): View?
}
