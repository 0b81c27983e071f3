/*
 * Routes the wait-service page: didLoad creates and attaches five child routings and keeps each in
 * a field, which the view getters and openPrepayDialog then read. Match data reaches this router
 * through dispatchMatchInfoData and is fanned out to every child that accepts it. Until didLoad
 * runs, each field is null, so the getters return null and openPrepayDialog does nothing.
 */
package com.lorretro.sfcar.business.waitservice.page

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.business.waitservice.page.protocal.KFSFCWaitItemDataDelegate
import com.lorretro.sfcar.business.waitservice.prepay.KFSFCPrepayRouting
import com.lorretro.sfcar.business.waitservice.waitguideoperationarea.KFSFCWaitGuideOperationAreaRouting
import com.lorretro.sfcar.business.waitservice.waitmenu.KFSFCWaitMenuRouting
import com.lorretro.sfcar.business.waitservice.waitselectable.KFSFCWaitSelectableCpRouting
import com.lorretro.sfcar.business.waitservice.waittravelinfo.KFSFCWaitTravelInfoRouting
import com.lorretro.sfcar.common.util.createAndAttachChildRouter

@Keep
class KFSFCWaitServiceRouter(
    interactor: KFSFCWaitServiceInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCWaitServiceDependency
) : QURouter<KFSFCWaitServiceInteractable>(interactor, childBuilders, dependency),
    KFSFCWaitServiceRouting, KFSFCWaitServiceRoutable {
    /**
     * Each child routing is null until didLoad assigns it, and the safe calls below depend on
     * that.
     */
    private var prepayRouting: KFSFCPrepayRouting? = null
    private var waitMenuRouting: KFSFCWaitMenuRouting? = null
    private var waitTravelInfoRouting: KFSFCWaitTravelInfoRouting? = null
    private var waitGuideOperationAreaRouting: KFSFCWaitGuideOperationAreaRouting? = null
    private var waitSelectableCpRouting: KFSFCWaitSelectableCpRouting? = null

    override fun didLoad() {
        super.didLoad()
        // The current field value and the name are passed in, and whatever comes back replaces the
        // field, so a null result leaves that area without views or actions.
        prepayRouting =
            createAndAttachChildRouter(prepayRouting, "KFSFCPrepayRouting")
        waitMenuRouting =
            createAndAttachChildRouter(waitMenuRouting, "KFSFCWaitMenuRouting")
        waitTravelInfoRouting =
            createAndAttachChildRouter(waitTravelInfoRouting, "KFSFCWaitTravelInfoRouting")
        waitGuideOperationAreaRouting =
            createAndAttachChildRouter(waitGuideOperationAreaRouting, "KFSFCWaitGuideOperationAreaRouting")
        waitSelectableCpRouting =
            createAndAttachChildRouter(waitSelectableCpRouting, "KFSFCWaitSelectableCpRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun dispatchMatchInfoData(matchInfoData: KFSFCMatchInfoModel?) {
        super.dispatchMatchInfoData(matchInfoData)
        // Children that do not implement KFSFCWaitItemDataDelegate are skipped by the safe cast
        // rather than failing; each delegate gets the same, possibly null, model after super has
        // handled it.
        children.forEach {
            val itemDataDelegate = it as? KFSFCWaitItemDataDelegate
            itemDataDelegate?.dispatchMatchInfoData(matchInfoData)
        }
    }

    override fun getMenuView(): View? {
        return waitMenuRouting?.getMenuView()
    }

    /**
     * Reads the child's travelInfoView property, unlike the sibling getters, which call methods.
     */
    override fun getTravelInfoView(): View? {
        return waitTravelInfoRouting?.travelInfoView
    }

    override fun getWaitGuideOperationAreaView(): View? {
        return waitGuideOperationAreaRouting?.getWaitGuideOperationAreaView()
    }

    override fun getWaitSelectableCpView(): View? {
        return waitSelectableCpRouting?.getWaitSelectableCpView()
    }

    override fun openPrepayDialog() {
        prepayRouting?.openPrepayDialog()
    }
}
