/*
 * Builds the end-of-service cut-fee card unit, wiring a component, presenter and interactor into a
 * router that the caller receives from build.
 */
package com.lorretro.sfcar.business.endservice.cutfee

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCEndCutFeeCardBuilder
    : QUBuilder<KFSFCEndCutFeeCardRouting, QUDependency, QUListener>() {

    /**
     * 需要注册子Builder在这里
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        // No child units are registered, so the router gets an empty list.
        return emptyList();
    }

    override fun identifier(): String {
        return "KFSFCEndCutFeeCardRouting";
    }

    override fun build(listener: QUListener?): KFSFCEndCutFeeCardRouting {

        val component = KFSFCEndCutFeeCardComponent(this.dependency)
        val presenter = KFSFCEndCutFeeCardPresenter()
        // The as? casts mean a listener or dependency of another type reaches the interactor as
        // null rather than throwing.
        val interactor =
            KFSFCEndCutFeeCardInteractor(
                listener as? KFSFCEndCutFeeCardListener,
                presenter,
                this.dependency as? KFSFCEndCutFeeCardDependency
            )

        return KFSFCEndCutFeeCardRouter(interactor, childBuilders(), component);
    }
}
