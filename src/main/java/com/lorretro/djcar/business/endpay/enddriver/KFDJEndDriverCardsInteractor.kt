/*
 * Builds and refreshes the panel item that shows the driver cards. On each request it reuses one
 * cached item and reads the current passenger detail from the order service. It converts that
 * detail to view data and pushes it into the view along with the operation area view taken from
 * the router. The page id is read from the listener and passed on.
 */
package com.lorretro.djcar.business.endpay.enddriver

import android.widget.LinearLayout

import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.common.drivercard.operationarea.KFDJOperationAreaListener
import com.lorretro.djcar.business.endpay.enddriver.view.KFDJEndDriverCardsView
import com.lorretro.djcar.business.endpay.enddriver.view.KFDJEndDriverCardsViewData
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId
import com.lorretro.pubmodule.panel.PanelItemModel

internal class KFDJEndDriverCardsInteractor(
    listener: KFDJEndDriverCardsListener? = null,
    presentable: KFDJEndDriverCardsPresentable? = null,
    dependency: KFDJEndDriverCardsDependency? = null
) : QUInteractor<KFDJEndDriverCardsPresentable, KFDJEndDriverCardsRoutable,
        KFDJEndDriverCardsListener, KFDJEndDriverCardsDependency>(listener, presentable, dependency),
    KFDJEndDriverCardsInteractable, QUListener, KFDJOperationAreaListener,
    KFDJEndDriverCardsPresentableListener {

    /**
     * Created on the first request and then kept, so the same view is returned every time.
     */
    private var itemModel: PanelItemModel? = null

    override val pageId: KFPubPageId?
        get() = listener?.pageId

    override fun achieveItemModel(): PanelItemModel? {
        if (itemModel == null) {
            val item = PanelItemModel("KFDJCardIdEndDriverCards", view = presentable?.getEndDriverCardsView())
            item.layoutParams = LinearLayout.LayoutParams(-1, -2)
            itemModel = item
        }
        // The data is read and applied again on every call, even when the item is already cached.
        // A null order detail is passed straight to the converter.
        val psgDetail = KFDJOrderService.currentPsgDetailModel()?.data
        val endDataView = (itemModel?.view as? KFDJEndDriverCardsView

            )
        endDataView?.setEndDriverCardsData(
            KFDJEndDriverCardsViewData.orderDetailConvertViewData(psgDetail),
            router.getOperationAreaView()
        )

        return itemModel
    }
}
