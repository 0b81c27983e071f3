/*
 * Builds the root node. It lists the stage builders that the root router receives as children, and
 * in build it wires the component, interactor and router together.
 */
package com.lorretro.djcar.business.root

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.cancel.page.KFDJCancelServiceBuilder
import com.lorretro.djcar.business.endpay.page.KFDJEndPayBuilder
import com.lorretro.djcar.business.endservice.page.KFDJEndServiceBuilder
import com.lorretro.djcar.business.estimate.page.KFDJEstimateBuilder
import com.lorretro.djcar.business.home.page.KFDJHomeBuilder
import com.lorretro.djcar.business.inservice.page.KFDJInServiceBuilder
import com.lorretro.djcar.business.waitservice.page.KFDJWaitServiceBuilder

@Keep
class KFDJRootBuilder : QUBuilder<KFDJRootRouting, QUDependency, QUListener>() {

    /**
     * Seven stage builders, in this order: home, calling, waiting for pickup, in service, awaiting
     * payment, awaiting review, cancelled order; each call makes a new list.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            /**
             * 首页
             */
            KFDJHomeBuilder::class.java,

            /**
             *呼唤中
             */
            KFDJEstimateBuilder::class.java,

            /**
             * 等待接驾
             */
            KFDJWaitServiceBuilder::class.java,

            /**
             * 服务中
             */
            KFDJInServiceBuilder::class.java,

            /**
             * 待支付
             */
            KFDJEndPayBuilder::class.java,

            /**
             * 待评价
             */
            KFDJEndServiceBuilder::class.java,

            /**
             * 取消单
             */
            KFDJCancelServiceBuilder::class.java
        )
    }

    override fun build(listener: QUListener?): KFDJRootRouting {
        val component = KFDJRootComponent(dependency)
        // Both arguments use as? casts, so a listener that is not a KFDJRootListener, or a
        // dependency that is not a KFDJRootDependency, reaches the interactor as null instead of
        // throwing; no presentable is passed.
        val interactor = KFDJRootInteractor(listener as? KFDJRootListener, null, dependency as? KFDJRootDependency)
        // The router gets the component rather than the raw dependency because its constructor
        // needs a KFDJRootDependency, and the component implements that interface.
        return KFDJRootRouter(interactor, childBuilders(), component)
    }

    override fun identifier(): String {
        // Same text as the name of the KFDJRootRouting interface that build returns.
        return "KFDJRootRouting"
    }

}
