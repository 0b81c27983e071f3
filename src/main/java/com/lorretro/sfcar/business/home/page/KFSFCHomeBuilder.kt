package com.lorretro.sfcar.business.home.page

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.home.emotionCommunicate.KFSFCHomeCommunicationBuilder
import com.lorretro.sfcar.business.home.feeds.KFSFCHomeFeedsBuilder
import com.lorretro.sfcar.business.home.fromtoposition.KFSFCHomePositionBuilder
import com.lorretro.sfcar.business.home.progressorder.KFSFCHomeProgressOrderBuilder
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetBuilder

/**
 * 顺风车首页 Builder
 */
@Keep
class KFSFCHomeBuilder : QUBuilder<KFSFCHomeRouting, QUDependency, QUListener>() {

    /**
     * The router receives these child builders in the order listed.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFSFCHomePositionBuilder::class.java,
            KFSFCHomeCommunicationBuilder::class.java,
            KFSFCHomeProgressOrderBuilder::class.java,
            KFSFCHomeFeedsBuilder::class.java,
            KFSFCMapResetBuilder::class.java
        )
    }

    override fun identifier(): String = "KFSFCHomeRouting"

    override fun scheme(): String = "kfhxztravel://sfc/home"

    override fun build(listener: QUListener?): KFSFCHomeRouting {
        val component = KFSFCHomeComponent(dependency)
        val view = KFSFCHomeFragment()
        val interactor = KFSFCHomeInteractor(
            listener as? KFSFCHomeListener,
            view,
            dependency as? KFSFCHomeDependency
        )
        return KFSFCHomeRouter(interactor, childBuilders(), component)
    }
}
