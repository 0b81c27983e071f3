/*
 * Builds the driver home page module. build wraps the incoming dependency in a KFDJHomeComponent
 * and creates the fragment as the view. It then creates the interactor from the listener, the view
 * and the dependency, and passes the interactor, the child builder list and the component to the
 * router. The identifier and scheme expose the module to lookup by name and by deep link.
 */
package com.lorretro.djcar.business.home.page

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.common.im.KFDJIMBuilder
import com.lorretro.djcar.business.home.progressOrder.KFDJHomeProgressOrderBuilder
import com.lorretro.pubmodule.bird.emotionCommunication.KFEmotionCommunicationBuilder
import com.lorretro.pubmodule.bird.feeds.KFFeedsBuilder
import com.lorretro.pubmodule.bird.position.KFPositionBuilder
import com.lorretro.pubmodule.bird.resetMap.KFPubMapResetBuilder
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldBuilder

@Keep
internal class KFDJHomeBuilder : QUBuilder<KFDJHomeRouting, QUDependency, QUListener>() {

    /**
     * Lists the child modules the home router receives. build passes this same list to
     * KFDJHomeRouter.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFPositionBuilder::class.java,
            KFFeedsBuilder::class.java,
            KFEmotionCommunicationBuilder::class.java,
            KFDJHomeProgressOrderBuilder::class.java,
            KFPubMapResetBuilder::class.java,
            KFPubSafetyShieldBuilder::class.java,
            KFDJIMBuilder::class.java,
        )
    }

    override fun identifier(): String = "KFDJHomeRouting"


    override fun scheme(): String = "kfhxztravel://dj/home"


    override fun build(listener: QUListener?): KFDJHomeRouting {
        val component = KFDJHomeComponent(dependency)
        val view = KFDJHomeFragment()
        // The as? casts give the interactor null instead of throwing when the listener or
        // dependency has another type.
        val interactor = KFDJHomeInteractor(listener as? KFDJHomeListener, view, dependency as? KFDJHomeDependency)
        // The router receives the component, not the raw dependency, so children see the home page
        // id.
        return KFDJHomeRouter(interactor, childBuilders(), component)
    }
}
