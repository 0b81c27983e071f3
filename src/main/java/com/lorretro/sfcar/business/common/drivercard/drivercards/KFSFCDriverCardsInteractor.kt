/*
 * Turns the driver cards module into one panel item. The achieveItemModel method builds the item
 * around the presenter's root view on its first call. On every call it then adds the driver info
 * view, the operation area view and, when the current order supplies button data, the start trip
 * view obtained from the router. It also relays refreshOrderStatus to its own listener. The
 * lifecycle overrides only call the base class.
 */
package com.lorretro.sfcar.business.common.drivercard.drivercards

import android.view.ViewGroup
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.sdk.app.initialize.track.DimenUtils
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.lorretro.sfcar.business.common.drivercard.operationarea.KFSFCOperationAreaListener
import com.lorretro.sfcar.business.inservice.starttrip.KFSFCTripConfirmAreaListener
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCLogUtil

class KFSFCDriverCardsInteractor(
listener: KFSFCDriverCardsListener? = null,
presenter: KFSFCDriverCardsPresentable? = null,
dependency: KFSFCDriverCardsDependency? = null
) : QUInteractor<KFSFCDriverCardsPresentable, KFSFCDriverCardsRoutable, KFSFCDriverCardsListener, KFSFCDriverCardsDependency>(
    listener,
    presenter,
    dependency
), KFSFCDriverCardsInteractable, QUListener,
    KFSFCOperationAreaListener, KFSFCTripConfirmAreaListener, KFSFCDriverCardsPresentableListener {

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    /**
     * Forwards the call to the parent listener and is dropped silently when the builder's cast
     * left the listener null.
     */
    override fun refreshOrderStatus() {
        listener?.refreshOrderStatus()
    }

    /**
     * Created on the first call and reused afterwards, so the same panel item and layout params
     * come back on later calls. If the presenter's view was null at creation time, the item keeps
     * a null view.
     */
    var itemModel: PanelItemModel? = null

    override fun achieveItemModel(): PanelItemModel? {
        if (null == itemModel) {
            itemModel = PanelItemModel("KFSFCCardIdDriverCard", view = presentable?.getBirdView())
            itemModel?.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        // These additions run on every call, not only the first. The presenter skips views that
        // are already inside its cards view, so repeated calls do not add duplicates.
        presentable?.addChildView(router.getDriverInfoView(), null)

        presentable?.addChildView(router.getOperationAreaView(), null)

        // Once the flow status is TripBegun, the confirm-arrive button data is used. In every
        // other status, including a null status, the confirm-reach button data is used.
        val status = KFSFCOrderService.curOrderStatusFlow()
        KFSFCLogUtil.d("DriverCardsInteractor status " + status)
        val confirmReachArriveButtonData =
            if (status == DTSFCFlowStatus.KFSFCFlowStatus_TripBegun) {
                KFSFCOrderService.currentPsgDetailModel()?.data?.confirmArriveButton
            } else {
                KFSFCOrderService.currentPsgDetailModel()?.data?.confirmReachButton
            }

        // The start trip view is added only when there is button data. A missing order detail,
        // missing data or missing button means no start trip view.
        if (null != confirmReachArriveButtonData) {
            // The view is 44 dp tall, with 18 dp margins on the left, right and bottom and a 5 dp
            // top margin. Each value is converted to pixels by DimenUtils and truncated to Int.
            presentable?.addChildView(router.getStartTripView(confirmReachArriveButtonData),
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtils.dpToPx(44, 0.5F).toInt()
                ).apply {
                    //args: horizontal margins, Top margin, bottom margin
                    val margin = DimenUtils.dpToPx(18, 0.5F).toInt()
                    setMargins(margin, DimenUtils.dpToPx(5, 0.5F).toInt(), margin, margin)
                })
        }

        return itemModel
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
