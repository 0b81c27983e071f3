package com.lorretro.sfcar.business.common.drivercard.operationarea

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.common.call.KFSFCPhoneOperationRouting
import com.lorretro.sfcar.business.common.drivercard.moreoperation.KFSFCMoreOperationRouting
import com.lorretro.sfcar.business.common.im.KFSFCIMRouting
import com.lorretro.sfcar.business.common.share.KFSFCShareRouting
import com.lorretro.sfcar.business.const_.KFSFCPageId
import com.lorretro.sfcar.business.waitservice.prepay.KFSFCPrepayRouting
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.createAndAttachChildRouter

@Keep
class KFSFCOperationAreaRouter(
    interactor: KFSFCOperationAreaInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCOperationAreaDependency
) : QURouter<KFSFCOperationAreaInteractable>(interactor, childBuilders, dependency),
    KFSFCOperationAreaRouting, KFSFCOperationAreaRoutable {

    /**
     * Child routers stay null until didLoad attaches them; initImInfo does nothing while imRouter
     * is null.
     */
    private var moreOperationRouter: KFSFCMoreOperationRouting? = null

    private var phoneRouter: KFSFCPhoneOperationRouting? = null

    private var imRouter: KFSFCIMRouting? = null

    private var shareRouter: KFSFCShareRouting? = null

    private var prepayRouter: KFSFCPrepayRouting? = null

    private var imInfoInitComplete = false

    override fun didLoad() {
        super.didLoad()
        // pageId is only logged here, so a missing or different dependency just logs null.
        val pageId: KFSFCPageId? = (dependency as? KFSFCOperationAreaDependency)?.pageId
        KFSFCLogUtil.d("OperationAreaRouter pageId $pageId")

        moreOperationRouter =
            createAndAttachChildRouter(this, moreOperationRouter, "KFSFCMoreOperationRouting")
        phoneRouter =
            createAndAttachChildRouter(this, phoneRouter, "KFSFCPhoneOperationRouting")
        imRouter =
            createAndAttachChildRouter(this, imRouter, "KFSFCIMRouting")
        shareRouter =
            createAndAttachChildRouter(this, shareRouter, "KFSFCShareRouting")
        prepayRouter =
            createAndAttachChildRouter(this, prepayRouter, "KFSFCPrepayRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun getOperationAreaView(): View? {
        return this.interactor.getOperationAreaView()
    }

    override fun initImInfo() {
        // IM info is pushed to the child at most once per router instance.
        if (imRouter == null || imInfoInitComplete) { return }
        val imDataInfo = KFSFCOrderService.currentPsgDetailModel()?.data ?: return
        // The flag is set only after order detail data exists, so an early call without data can
        // be repeated later and still deliver it.
        imInfoInitComplete = true
        imRouter?.initImInfo(imDataInfo)
    }
}
