package com.lorretro.sfcar.business.waitservice.waitselectable

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel

/** Stands in for the missing router of the selectable-carpool card: hands match data to the interactor. */
@Keep
class KFSFCWaitSelectableCpRouter(
    interactor: KFSFCWaitSelectableCpInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCWaitSelectableCpDependency
) : QURouter<KFSFCWaitSelectableCpInteractable>(interactor, childBuilders, dependency),
    KFSFCWaitSelectableCpRouting, KFSFCWaitSelectableCpRoutable {

    override fun getWaitSelectableCpView(): View? = interactor.getWaitSelectableCpView()

    override fun dispatchMatchInfoData(matchInfoData: KFSFCMatchInfoModel?) {
        interactor.dispatchMatchInfoData(matchInfoData)
    }
}
