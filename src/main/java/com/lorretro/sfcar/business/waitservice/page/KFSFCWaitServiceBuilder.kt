/*
 * Builds the waiting page node. build creates a component and a KFSFCWaitServiceFragment, and sets
 * the fragment as the interactor's presenter. It returns a KFSFCWaitServiceRouter that holds the
 * interactor, the four child builders and the component. The fragment later asks its presentable
 * listener for the menu, travel info, selectable and guide area views and places them itself.
 * KFSFCRootBuilder lists this builder among its children.
 */
package com.lorretro.sfcar.business.waitservice.page

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.waitservice.waitguideoperationarea.KFSFCWaitGuideOperationAreaBuilder
import com.lorretro.sfcar.business.waitservice.waitmenu.KFSFCWaitMenuBuilder
import com.lorretro.sfcar.business.waitservice.waitselectable.KFSFCWaitSelectableCpBuilder
import com.lorretro.sfcar.business.waitservice.waittravelinfo.KFSFCWaitTravelInfoBuilder

@Keep
class KFSFCWaitServiceBuilder : QUBuilder<KFSFCWaitServiceRouting, QUDependency, QUListener>() {

    override fun identifier(): String {
        return "KFSFCWaitServiceRouting"
    }


    override fun scheme(): String {
        return "kfhxztravel://sfc/wait"
    }

    /**
     * Each call builds a new list, and build hands this list to the router.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFSFCWaitMenuBuilder::class.java,
            KFSFCWaitTravelInfoBuilder::class.java,
            KFSFCWaitGuideOperationAreaBuilder::class.java,
            KFSFCWaitSelectableCpBuilder::class.java
        )
    }


    override fun build(listener: QUListener?): KFSFCWaitServiceRouting {
        val component = KFSFCWaitServiceComponent(dependency)
        val fragment = KFSFCWaitServiceFragment()
        // The listener and dependency casts give null when the type does not match. The fragment
        // is the presenter because it implements KFSFCWaitServicePresentable.
        val interactor =
            KFSFCWaitServiceInteractor(
                listener = listener as? KFSFCWaitServiceListener,
                presenter = fragment,
                dependency = dependency as? KFSFCWaitServiceDependency
            )
        return KFSFCWaitServiceRouter(interactor, childBuilders(), component)
    }
}
