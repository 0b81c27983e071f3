/*
 * Supplies the panel item for the invite-trip card and keeps its contents current. The item is
 * built once around the presenter's shared view. Each achieveItemModel call then refills that view
 * from the passenger order detail held by KFSFCOrderService. The lifecycle overrides only forward
 * to the base class.
 */
package com.lorretro.sfcar.business.invite.invitetrip

import android.view.ViewGroup
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.invite.invitetrip.view.KFSFCInviteTripView
import com.lorretro.sfcar.business.invite.invitetrip.view.KFSFCInviteTripViewData
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService

class KFSFCInviteTripInfoInteractor(
    listener: KFSFCInviteTripInfoListener? = null,
    presenter: KFSFCInviteTripInfoPresentable? = null,
    dependency: KFSFCInviteTripInfoDependency? = null,
) : QUInteractor<KFSFCInviteTripInfoPresentable, KFSFCInviteTripInfoRoutable, KFSFCInviteTripInfoListener, KFSFCInviteTripInfoDependency>(
    listener = listener,
    presentable = presenter,
    dependency = dependency),
    KFSFCInviteTripInfoInteractable,
    QUListener,
    KFSFCInviteTripInfoPresentableListener {

    /**
     * Cached item that stays null until the first achieveItemModel call.
     */
    private var itemModel : PanelItemModel? = null

    override fun achieveItemModel(): PanelItemModel? {
        if (itemModel == null) {
            // If presentable is null, the item holds no view, and the later cast then makes every
            // refresh a no-op.
            itemModel = PanelItemModel("KFSFCCardIdInviteTripInfo", view = presentable?.getInviteTripInfoView()).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        // 每次获取时用当前订单详情刷新视图
        val orderModel = KFSFCOrderService.currentPsgDetailModel()
        // With no current order, or an order whose data is null, the view keeps whatever it showed
        // before.
        if (orderModel != null) {
            orderModel.data?.let { detailModel ->
                (itemModel?.view as? KFSFCInviteTripView)?.setInviteTripData(KFSFCInviteTripViewData.orderDetailConvertViewData(detailModel))
            }
        }
        return itemModel
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun willResignActive() {
        super.willResignActive()
    }

}
