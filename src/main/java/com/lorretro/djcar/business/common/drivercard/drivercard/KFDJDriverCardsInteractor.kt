/*
 * Supplies the driver card as a panel item. The first call to achieveItemModel wraps the
 * presenter's root view in a PanelItemModel. Each call then asks the presenter to add the router's
 * two child views into the card and logs the current order status. The page id is taken from the
 * listener.
 */
package com.lorretro.djcar.business.common.drivercard.drivercard

import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.common.drivercard.driverinfo.KFDJDriverInfoListener
import com.lorretro.djcar.business.common.drivercard.operationarea.KFDJOperationAreaListener
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId
import com.lorretro.pubmodule.panel.PanelItemModel

class KFDJDriverCardsInteractor(listener: KFDJDriverCardsListener? = null,
                                presenter: KFDJDriverCardsPresentable? = null,
                                dependency: KFDJDriverCardsDependency? = null) :
        QUInteractor<KFDJDriverCardsPresentable,
                KFDJDriverCardsRoutable,
                KFDJDriverCardsListener,
                KFDJDriverCardsDependency>
            (listener, presenter, dependency), KFDJDriverCardsInteractable, QUListener, KFDJDriverCardsPresentableListener, KFDJOperationAreaListener, KFDJDriverInfoListener{

    /**
     * Created on the first call to achieveItemModel and returned as-is afterwards.
     */
    private var itemModel: PanelItemModel? = null
    /**
     * This is null when there is no listener, for example when the builder's cast failed.
     */
    override val pageId: KFPubPageId?
        get() = listener?.getPageId()

    override fun achieveItemModel(): PanelItemModel? {
        if (itemModel == null) {
            // The model takes whatever birdView is on the first call. If presentable is null then,
            // the cached model keeps a null view.
            itemModel = PanelItemModel("KFSFCCardIdDriverCard", view = presentable?.birdView).apply {
                // The item fills the panel's width and takes only the height its content needs.
                this.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }
       // This runs on every call. The presenter skips null views and views already attached, so
       // repeated calls do not add a view twice.
       presentable?.addChildView(router.driverInfoView)
       presentable?.addChildView(router.operationAreaView)
        KFDJLogUtil.d("DriverCardsInteractor status ${KFDJOrderService.curOrderStatusFlow()}")
        return itemModel
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
    }


    override fun willResignActive() {
        super.willResignActive()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }
}
