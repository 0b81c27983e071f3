/*
 * Builds the estimate-form unit: a component that wraps the dependency, an interactor with a fresh
 * presenter on every build, and a router that also receives the time and passenger-count child
 * builders.
 */
package com.lorretro.sfcar.business.estimate.estimateform

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.estimate.selectpassengercount.KFSFCSelectPassengerCountBuilder
import com.lorretro.sfcar.business.estimate.selecttime.KFSFCSelectTimeBuilder

@Keep
class KFSFCEstimateFormBuilder : QUBuilder<KFSFCEstimateFormRouting, QUDependency, QUListener>() {

    override fun identifier(): String {
        return "KFSFCEstimateFormRouting"
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(KFSFCSelectTimeBuilder::class.java, KFSFCSelectPassengerCountBuilder::class.java)
    }

    override fun build(listener: QUListener?): KFSFCEstimateFormRouting {
        // Throws if dependency was never set.
        val component = KFSFCEstimateFormComponent(dependency!!)
        // Both casts use as?, so a listener or dependency of another type reaches the interactor
        // as null.
        val interactor = KFSFCEstimateFormInteractor(listener as? KFSFCEstimateFormListener, KFSFCEstimateFormPresenter(), dependency as? KFSFCEstimateFormDependency)
        return KFSFCEstimateFormRouter(interactor, childBuilders(), component)
    }
}
