/*
 * Routes the prepay module. It registers one function URL and passes match-info data and
 * dialog-open requests on to its interactor, which does the actual work.
 */
package com.lorretro.sfcar.business.waitservice.prepay

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel

@Keep
class KFSFCPrepayRouter(
    interactor: KFSFCPrepayInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCPrepayDependency
) : QURouter<KFSFCPrepayInteractable>(interactor, childBuilders, dependency), KFSFCPrepayRouting,
    KFSFCPrepayRoutable {

    /**
     * Lists the URLs this router answers to; here that is only the create-prepay route.
     */
    override fun functionUrls(): List<String> {
        return listOf(
            "kfhxztravel://sfc/bird/prepay/createprepay"
        )
    }

    override fun didLoad() {
        super.didLoad()
    }

    override fun dispatchMatchInfoData(matchInfoData: KFSFCMatchInfoModel?) {
        // The KFSFCPrepayRouting default runs first, then the interactor gets the same data, which
        // may be null.
        super<KFSFCPrepayRouting>.dispatchMatchInfoData(matchInfoData)
        interactor.dispatchMatchInfoData(matchInfoData)
    }


    override fun didUnload() {
        super.didUnload()
    }

    override fun openPrepayDialog() {
        interactor.openPrepayDialog()
    }
}
