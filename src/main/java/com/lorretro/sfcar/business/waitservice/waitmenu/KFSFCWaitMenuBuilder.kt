package com.lorretro.sfcar.business.waitservice.waitmenu

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.waitservice.waitcancel.KFSFCWaitCancelBuilder

/**
 * 等待应答页右上角菜单: its cancel entry runs the wait-cancel child through its bird scheme.
 */
@Keep
class KFSFCWaitMenuBuilder : QUBuilder<KFSFCWaitMenuRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(KFSFCWaitCancelBuilder::class.java)
    }

    override fun identifier(): String {
        return "KFSFCWaitMenuRouting"
    }

    override fun build(listener: QUListener?): KFSFCWaitMenuRouting {
        val component = KFSFCWaitMenuComponent(dependency)
        val presenter = KFSFCWaitMenuPresenter()
        val interactor = KFSFCWaitMenuInteractor(
            listener as? KFSFCWaitMenuListener,
            presenter,
            dependency as? KFSFCWaitMenuDependency
        )
        return KFSFCWaitMenuRouter(interactor, childBuilders(), component)
    }
}
