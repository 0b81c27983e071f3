/*
 * Sets up the cancel-service page's router. On load it creates four child routers (cancel recall,
 * map reset, more operation and safety shield) through createAndAttachChildRouter, and keeps each
 * one in its own field. The interactor and dependency go straight to QURouter. Panel items are
 * gathered from the attached children. The reset click passed in through KFDJCancelServiceRoutable
 * is handed to the map reset child, so it only has an effect once didLoad has run.
 */
package com.lorretro.djcar.business.cancel.page

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.djcar.business.cancel.cancelrecall.KFDJCancelRecallRouting
import com.lorretro.djcar.business.common.drivercard.moreoperation.KFDJMoreOperationRouting
import com.lorretro.pubmodule.bird.resetMap.KFPubMapResetRouting
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldRouting
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.createAndAttachChildRouter
import com.lorretro.pubmodule.utils.getChildQUItemModelArray

@Keep
class KFDJCancelServiceRouter(
    interactor: KFDJCancelServiceInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJCancelServiceDependency
) : QURouter<KFDJCancelServiceInteractable>(interactor, childBuilders, dependency),
    KFDJCancelServiceRouting, KFDJCancelServiceRoutable {

    //<editor-fold desc="members">

    private var cancelRealCallRouter: KFDJCancelRecallRouting? = null

    /**
     * Stays null until didLoad assigns it, and setRestClickListener can only reach the map reset
     * child through this field.
     */
    private var mapResetRouting: KFPubMapResetRouting? = null

    private var safetyShieldRouting: KFPubSafetyShieldRouting? = null

    private var moreOperationRouter : KFDJMoreOperationRouting ?= null

    //</editor-fold">

    //<editor-fold desc="overrides: QURouter">

    override fun didLoad() {
        super.didLoad()
        // Each call gets the field's current value and a tag, and its result is written back into
        // that same field. Children are created in this order: recall, map reset, more operation,
        // safety shield.
        cancelRealCallRouter =
            createAndAttachChildRouter(
                this,
                cancelRealCallRouter,
                CHILD_KF_CANCEL_RECALL_ROUTING_TAG
            )
        mapResetRouting =
            createAndAttachChildRouter(
                this,
                mapResetRouting,
                CHILD_KF_PUB_MAP_RESET_ROUTING_TAG
            )
        moreOperationRouter = createAndAttachChildRouter(
            this,
            moreOperationRouter,
            CHILD_KF_DJ_MORE_OPERATION_ROUTING_TAG
        )
        safetyShieldRouting =
            createAndAttachChildRouter(
                this,
                safetyShieldRouting,
                CHILD_KF_SFC_SAFETY_SHIELD_ROUTING_TAG
            )
    }

    /**
     * Only calls the base class. The four child fields keep their references after unload.
     */
    override fun didUnload() {
        super.didUnload()
    }

    /**
     * Builds the panel item list from the child routers through getChildQUItemModelArray, not from
     * items of this router's own.
     */
    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return getChildQUItemModelArray()
    }

    //</editor-fold">

    //<editor-fold desc=" override: KFDJCancelServiceRoutable">

    override fun setRestClickListener(click: View.OnClickListener) {
        // This is a safe call. Before didLoad, or if the helper left mapResetRouting null, the
        // listener is dropped and not kept for later.
        mapResetRouting?.setResetClick(click)
    }

    //</editor-fold">

    companion object {
        /**
         * Each child created in didLoad is passed its own tag from here, so changing a value
         * changes the tag sent for that child.
         */
        private const val CHILD_KF_CANCEL_RECALL_ROUTING_TAG = "KFDJCancelReCallRouting"
        private const val CHILD_KF_PUB_MAP_RESET_ROUTING_TAG = "KFPUBMapResetRouting"
        private const val CHILD_KF_SFC_SAFETY_SHIELD_ROUTING_TAG = "KFSFCSafetyShieldRouting"
        private const val CHILD_KF_DJ_MORE_OPERATION_ROUTING_TAG = "KFDJMoreOperationRouting"
    }
}
