/*
 * Assembles the end pay page: build creates a component from the dependency, a fragment that acts
 * as presenter, and an interactor given the listener and dependency cast to the page's types. It
 * then hands these and the child builder list to a router. A listener or dependency of another
 * type reaches the interactor as null through as?.
 */
package com.lorretro.djcar.business.endpay.page

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.endpay.endcard.KFDJEndCardsBuilder
import com.lorretro.djcar.business.endpay.endstatusinfo.KFDJEndStatusInfoBuilder
import com.lorretro.pubmodule.bird.resetMap.KFPubMapResetBuilder
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldBuilder

@Keep
class KFDJEndPayBuilder : QUBuilder<KFDJEndPayRouting, QUDependency, QUListener>() {
    override fun scheme(): String {
        return "kfhxztravel://dj/endpay"
    }

    override fun identifier(): String {
        return "KFDJEndServiceRouting"
    }

    /**
     * Returns a new list on each call, holding the four child modules in the order they are added.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        val list = ArrayList<Class<out QUBuilder<*, *, *>>>()
        // 地图重置模块
        list.add(KFPubMapResetBuilder::class.java)

        // 司乘模块
        list.add(KFDJEndStatusInfoBuilder::class.java)

        // 卡片模块
        list.add(KFDJEndCardsBuilder::class.java)

        // 行程关闭安全按钮
        list.add(KFPubSafetyShieldBuilder::class.java)
        return list
    }

    override fun build(listener: QUListener?): KFDJEndPayRouting {
        val component = KFDJEndPayComponent(dependency)
        val fragment = KFDJEndPayFragment()
        val interactor = KFDJEndPayInteractor(
            listener as? KFDJEndPayListener,
            fragment,
            dependency as? KFDJEndPayDependency
        )
        return KFDJEndPayRouter(interactor, childBuilders(), component)
    }
}
