/*
 * Routes the wait-service page. Once loaded, it asks the helper to create and attach four children
 * (map reset, wait status, selected cars, safety shield) and keeps a handle to each. Match data
 * from above is fanned out to the children that accept it. The reset click goes to the map-reset
 * child, and the panel's item list is gathered from the children.
 */
package com.lorretro.djcar.business.waitservice.page

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.djcar.business.waitservice.selectedcars.KFDJSelectedCarsRouting
import com.lorretro.djcar.business.waitservice.waitstatus.KFDJWaitStatusInfoRouting
import com.lorretro.djcar.common.travel.model.PredictManageInfoModel
import com.lorretro.pubmodule.bird.resetMap.KFPubMapResetRouting
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldRouting
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.createAndAttachChildRouter
import com.lorretro.pubmodule.utils.getChildQUItemModelArray

@Keep
class KFDJWaitServiceRouter(
    interactor: KFDJWaitServiceInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJWaitServiceDependency,
) : QURouter<KFDJWaitServiceInteractable>(interactor, childBuilders, dependency),
    KFDJWaitServiceRouting, KFDJWaitServiceRoutable {

    /**
     * Null until didLoad; the current value is passed back into the helper along with an
     * identifier.
     */
    private var resetRouting: KFPubMapResetRouting? = null
    private var waitStatusRouting: KFDJWaitStatusInfoRouting? = null
    private var selectedCarRouting: KFDJSelectedCarsRouting? = null
    private var safetyShieldRouting: KFPubSafetyShieldRouting? = null

    override fun didLoad() {
        super.didLoad()
        resetRouting = createAndAttachChildRouter(
            this, resetRouting, "KFPUBMapResetRouting"
        )
        waitStatusRouting = createAndAttachChildRouter(
            this, waitStatusRouting, KFDJWaitStatusInfoRouting::class.java.simpleName
        )
        // This name is the same string KFDJSelectedCarsBuilder.identifier() returns.
        selectedCarRouting = createAndAttachChildRouter(
            this, selectedCarRouting, KFDJSelectedCarsRouting::class.java.simpleName
        )
        safetyShieldRouting = createAndAttachChildRouter(
            this, safetyShieldRouting, "KFSFCSafetyShieldRouting"
        )
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * Children that do not implement KFDJWaitItemDataDelegate are skipped, and a null model is
     * passed on unchanged so each child decides how to treat it.
     */
    override fun dispatchMatchInfoData(predictManageData: PredictManageInfoModel?) {
        children.forEach {
            if (it is KFDJWaitItemDataDelegate) {
                it.dispatchMatchInfoData(predictManageData)
            }
        }
    }

    /**
     * If called before didLoad sets resetRouting, or if it stays null, the listener is dropped
     * without error.
     */
    override fun setRestClickListener(click: View.OnClickListener) {
       this.resetRouting?.setResetClick(click)
    }

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return this.getChildQUItemModelArray()
    }
}
