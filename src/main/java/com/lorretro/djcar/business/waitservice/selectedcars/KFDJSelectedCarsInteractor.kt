/*
 * Drives the selected-cars card. It hands the panel one item model wrapping the presenter's card
 * view, and turns each incoming match model into view data bound to that view. Conversions that
 * yield null or repeat the last accepted data are skipped.
 */
package com.lorretro.djcar.business.waitservice.selectedcars

import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.waitservice.selectedcars.model.KFDJSelectedCarsViewData
import com.lorretro.djcar.business.waitservice.selectedcars.model.covertToSelectedCarsViewData
import com.lorretro.djcar.business.waitservice.selectedcars.view.KFDJSelectedCarsView
import com.lorretro.djcar.common.travel.model.PredictManageInfoModel
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.pubmodule.panel.PanelItemModel

class KFDJSelectedCarsInteractor(
    listener: KFDJSelectedCarsListener? = null,
    presenter: KFDJSelectedCarsPresentable? = null,
    dependency: KFDJSelectedCarsDependency? = null,
) : KFDJSelectedCarsInteractable,
    QUInteractor<KFDJSelectedCarsPresentable, KFDJSelectedCarsRoutable, KFDJSelectedCarsListener, KFDJSelectedCarsDependency>(
        listener,
        presenter,
        dependency
    ), QUListener, KFDJSelectedCarsPresentableListener {

    private var itemModel: PanelItemModel? = null
    /**
     * Last accepted view data, compared against each new conversion to skip repeats.
     */
    private var viewData: KFDJSelectedCarsViewData? = null

    override fun achieveItemModel(): PanelItemModel? {
        // Built only once, so the view it holds is whatever selectedCardView returned on that
        // first call; the card spans the full width and sizes its height to its content.
        if (itemModel == null) {
            itemModel = PanelItemModel(
                "KFDJCardIdWaitSelectedCars",
                view = presentable?.selectedCardView
            ).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
        }

        return itemModel
    }

    override fun dispatchMatchInfoData(predictManageData: PredictManageInfoModel?) {
        val data = covertToSelectedCarsViewData(predictManageData)
        // A null conversion leaves the previous data on screen; the comparison uses equals, so a
        // new but equal object is also skipped.
        if (data == null || data == viewData) {
            KFDJLogUtil.d("KFDJSelectedCarsViewData null or equal")
            return
        }
        // Stored before the view check, so an update accepted while no card view is available is
        // still skipped when it arrives again.
        viewData = data
        presentable?.selectedCardView?.let { view ->
            if (view is KFDJSelectedCarsView) {
                view.bindData(data)
                // The listener gets the unconverted model and is replaced with each accepted
                // update.
                // The card's tap action is not known here; the tap is only logged.
                view.clickListener = android.view.View.OnClickListener {
                    KFDJLogUtil.d("KFDJSelectedCars click ${predictManageData?.title}")
                }
            }
        }
    }
}
