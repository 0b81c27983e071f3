/*
 * Routes the more-operation unit. When loaded, it creates and attaches phone-operation and IM
 * child routers and keeps them in fields. It also declares the URLs it handles, and unloading only
 * defers to the base class.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.djcar.business.common.im.KFDJIMRouting
import com.lorretro.pubmodule.bird.call.KFPubPhoneOperationRouting
import com.lorretro.pubmodule.utils.createAndAttachChildRouter

@Keep
class KFDJMoreOperationRouter(
    interactor: KFDJMoreOperationInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJMoreOperationDependency
): QURouter<KFDJMoreOperationInteractable>(
    interactor,
    childBuilders,
    dependency
), KFDJMoreOperationRouting, KFDJMoreOperationRoutable {

    /**
     * Null until didLoad. The current value is handed to createAndAttachChildRouter, and the
     * result replaces it.
     */
    private var phoneRouter: KFPubPhoneOperationRouting? = null
    private var imRouter: KFDJIMRouting? = null

    override fun didLoad() {
        super.didLoad()
        phoneRouter = createAndAttachChildRouter(this, phoneRouter, "KFPUBPhoneOperationRouting")
        imRouter = createAndAttachChildRouter(this, imRouter, "KFDJIMRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun functionUrls(): List<String> {
        // URLs this router answers; both lead to the same unit.
        return listOf("kfhxztravel://dj/bird/more_operation/open", "kfhxztravel://dj/bird/operation_area/action")
    }

}
