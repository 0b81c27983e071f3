/*
 * Router for the wait guide operation area that attaches a prepay child router on load and sends
 * incoming match info to both its interactor and that child. View requests go to the interactor,
 * and prepay dialog requests go to the child routing.
 */
package com.lorretro.sfcar.business.waitservice.waitguideoperationarea

import com.didi.bird.base.QUContext
import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.business.waitservice.prepay.KFSFCPrepayRouting
import com.lorretro.sfcar.common.util.createAndAttachChildRouter

@Keep
class KFSFCWaitGuideOperationAreaRouter(
    interactor: KFSFCWaitGuideOperationAreaInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCWaitGuideOperationAreaDependency
) : QURouter<KFSFCWaitGuideOperationAreaInteractable>(
    interactor,
    childBuilders,
    dependency
), KFSFCWaitGuideOperationAreaRouting, KFSFCWaitGuideOperationAreaRoutable {
    override fun birdCall(url: String, quContext: QUContext?) {
        // QURouter and the routable interface both supply this method, so Kotlin requires the
        // supertype to be named explicitly.
        super<QURouter>.birdCall(url, quContext)
    }

    override fun onPageDestroyed() {
        super<QURouter>.onPageDestroyed()
    }


    private var prepayRouting: KFSFCPrepayRouting? = null

    override fun didLoad() {
        // Created before super.didLoad runs; until this assignment prepayRouting is null and the
        // calls that use it below do nothing.
        prepayRouting = createAndAttachChildRouter(
            this,
            prepayRouting,
            "KFSFCPrepayRouting"
        )
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun dispatchMatchInfoData(matchInfoData: KFSFCMatchInfoModel?) {
        super<KFSFCWaitGuideOperationAreaRouting>.dispatchMatchInfoData(matchInfoData)
        interactor.dispatchMatchInfoData(matchInfoData)
        prepayRouting?.dispatchMatchInfoData(matchInfoData)
    }

    //获取视图
    override fun getWaitGuideOperationAreaView(): View? {
        return interactor.getWaitGuideOperationAreaView()
    }

    //开启预付弹窗
    override fun openPrepayDialog() {
        // Does nothing if the child routing was not created.
        prepayRouting?.openPrepayDialog()
    }
}
