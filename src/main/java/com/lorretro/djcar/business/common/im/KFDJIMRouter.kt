/*
 * Router for IM that hands its interactor, child builder classes and dependency to QURouter and
 * declares three function URLs.
 */
package com.lorretro.djcar.business.common.im

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFDJIMRouter(
    interactor: KFDJIMInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJIMDependency
) : QURouter<KFDJIMInteractable>(
    interactor = interactor,
    childBuilderClasses = childBuilders,
    dependency = dependency
), KFDJIMRouting, KFDJIMRoutable {

    /**
     * Both lifecycle hooks only defer to the base class.
     */
    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * The list holds the open, unread-count and IM-info-init paths under one scheme.
     */
    override fun functionUrls(): List<String> {
        return listOf(
            "kfhxztravel://dj/bird/im/open",
            "kfhxztravel://dj/bird/im/unread_count",
            "kfhxztravel://dj/bird/im/init_im_info",
        )
    }
}
