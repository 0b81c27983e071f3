/*
 * Routing contract for opening the prepay dialog; birdCall and onPageDestroyed only pass through
 * to the QURoutable defaults.
 */
package com.lorretro.sfcar.business.waitservice.waitguideoperationarea

import com.didi.bird.base.QUContext
import com.didi.bird.base.QURoutable

interface KFSFCWaitGuideOperationAreaRoutable : QURoutable {

    /**
     * 开启预付弹窗
     */
    fun openPrepayDialog()

    /**
     *  调用业务的扩展方法
     */
    override fun birdCall(url: String, context: QUContext?) {
        super.birdCall(url, context)
    }

    override fun onPageDestroyed() {
        super.onPageDestroyed()
    }
}
