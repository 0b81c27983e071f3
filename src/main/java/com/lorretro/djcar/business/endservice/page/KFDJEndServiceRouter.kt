/*
 * Routes the end-service page: didLoad creates and attaches three child routers by identifier
 * string, panel items come from the attached children, and the reset-click listener goes to the
 * map-reset child. That child field is null until didLoad assigns it, so listeners set earlier are
 * ignored.
 */
package com.lorretro.djcar.business.endservice.page

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.djcar.business.common.drivercard.moreoperation.KFDJMoreOperationRouting
import com.lorretro.pubmodule.bird.resetMap.KFPubMapResetRouting
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldRouting
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.createAndAttachChildRouter
import com.lorretro.pubmodule.utils.getChildQUItemModelArray

@Keep
internal class KFDJEndServiceRouter(
    interactor: KFDJEndServiceInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJEndServiceDependency)
    : QURouter<KFDJEndServiceInteractable>(interactor, childBuilders, dependency),
    KFDJEndServiceRoutable, KFDJEndServiceRouting {

    private var moreOperationRouter: KFDJMoreOperationRouting? = null

    private var mapResetRouting: KFPubMapResetRouting? = null

    private var safetyShieldRouting: KFPubSafetyShieldRouting? = null


    /**
     * Item models are gathered from the attached child routers through the shared helper.
     */
    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return this.getChildQUItemModelArray()
    }


    override fun didLoad() {
        // The base router loads first, and the children are attached after it.
        super<QURouter>.didLoad()
        moreOperationRouter = createAndAttachChildRouter(moreOperationRouter, "KFDJMoreOperationRouting")
        mapResetRouting = createAndAttachChildRouter(mapResetRouting, "KFPUBMapResetRouting")
        //安全盾
        safetyShieldRouting = createAndAttachChildRouter(safetyShieldRouting,"KFSFCSafetyShieldRouting")
    }

    override fun setRestClickListener(click: View.OnClickListener) {
        // If the map-reset child is still null, the listener is dropped without error.
        mapResetRouting?.setResetClick(click)
    }

}
