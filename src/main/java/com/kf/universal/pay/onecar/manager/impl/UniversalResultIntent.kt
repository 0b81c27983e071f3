/*
 * A sealed family of result messages, each an IManagerIntent. Data cases carry an Intent to launch
 * (optionally with a request code), a third-party channel ID, a loaded view model, an error with
 * its presenter action, or loading text with its view action.
 */
package com.kf.universal.pay.onecar.manager.impl

import android.content.Intent

import com.kf.universal.base.http.model.Error
import com.kf.universal.pay.biz.model.UniversalViewModel
import com.kf.universal.pay.biz.presenter.IUniversalPayPresenter
import com.kf.universal.pay.biz.ui.IUniversalPayView
import com.kf.universal.pay.onecar.manager.IManagerIntent

/**
 * ShowPayContent and PaySuccess are payload-free singletons, and because the class is sealed, a
 * when over its cases can be exhaustive without an else branch.
 */
sealed class UniversalResultIntent : IManagerIntent {
    data class StartActivity(var intent: Intent) : UniversalResultIntent()

    data class ThirdPayComplete(val channelID: Int) : UniversalResultIntent()

    data class StartActivityForResult(var intent: Intent, var requestCode: Int) : UniversalResultIntent()

    data class PayInfoSuccess(val model: UniversalViewModel) : UniversalResultIntent()

    data class Fail(
        val action: IUniversalPayPresenter.Action,
        val error: Error
    ) : UniversalResultIntent()

    data class PayLoading(
        val action: IUniversalPayView.Action,
        val loading: String
    ) : UniversalResultIntent()

    object ShowPayContent : UniversalResultIntent()

    object PaySuccess : UniversalResultIntent()
}
