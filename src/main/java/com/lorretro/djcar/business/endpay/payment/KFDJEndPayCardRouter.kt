/*
 * Router for the pay card, built from an interactor, child builder classes and a dependency. It
 * answers panel item requests by forwarding achieveMultiItemModel to the interactor and returning
 * that list or null unchanged.
 */
package com.lorretro.djcar.business.endpay.payment

import android.annotation.SuppressLint
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.pubmodule.panel.PanelItemModel

@SuppressLint("Keep")
@Keep
internal class KFDJEndPayCardRouter(
    interactor: KFDJEndPayCardInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJEndPayCardDependency

) : QURouter<KFDJEndPayCardInteractable>(interactor, childBuilders, dependency), KFDJEndPayCardRouting

, KFDJEndPayCardRoutable{

    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        return interactor.achieveMultiItemModel()
    }
}
