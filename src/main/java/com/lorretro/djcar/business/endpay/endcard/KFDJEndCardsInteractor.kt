/*
 * Builds the end-cards panel items and lays the child routers' views into them. Each call to
 * achieveMultiItemModel returns two items: a top card holding the presenter's view and a bottom
 * suspended item holding bottomContainer. It then clears the presenter's children and re-adds the
 * driver cards and pay cards from the router's child item models, while the pay button goes into
 * bottomContainer. The page id comes from the parent listener.
 */
package com.lorretro.djcar.business.endpay.endcard

import android.view.ViewGroup
import android.widget.FrameLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.R
import com.lorretro.djcar.business.endpay.enddriver.KFDJEndDriverCardsListener
import com.lorretro.djcar.business.endpay.payment.KFDJEndPayCardListener
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.getContext
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.panel.PanelItemPositionState

class KFDJEndCardsInteractor(
    listener: KFDJEndCardsListener? = null,
    presenter: KFDJEndCardsPresentable? = null,
    dependency: KFDJEndCardsDependency? = null
) : QUInteractor<KFDJEndCardsPresentable, KFDJEndCardsRoutable, KFDJEndCardsListener, KFDJEndCardsDependency>(
    listener, presenter, dependency
), KFDJEndCardsInteractable, QUListener, KFDJEndDriverCardsListener, KFDJEndPayCardListener,
    KFDJEndCardsPresentableListener
{

    // Created once per interactor, so every call returns the same container as the bottom item and
    // only its content is replaced.
    private val bottomContainer = FrameLayout(getContext())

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

    // Null when no listener was passed in.
    override val pageId: KFPubPageId?
        get() = listener?.getPageId()

    override fun achieveMultiItemModel(): ArrayList<PanelItemModel> {
        LogUtil.fi("end pay refresh end cards with: obj =[" + KFDJLogUtil + "]")
        val resultList = ArrayList<PanelItemModel>()
        val endCardsTopModel = PanelItemModel(
            "KFDJCardIdEndCardsTop",
            PanelItemPositionState.Card,
            presentable?.getEndCardsView()
        )
        endCardsTopModel.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        resultList.add(endCardsTopModel)

        val endCardsBottomModel = PanelItemModel(
            "KFDJCardIdEndCardsBottom",
            PanelItemPositionState.SuspendBottom,
            bottomContainer
        )
        endCardsBottomModel.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        resultList.add(endCardsBottomModel)
        // Clearing first drops cards from an earlier call, so views that are missing now do not
        // linger.
        presentable?.removeChildViews()
        // Items with a null view, and ids other than the three below, are ignored; driver and pay
        // cards are added in the order the router lists them.
        router.allItemModelArray().forEach { itemModel ->
            if (itemModel.view != null) {
                if(itemModel.positionState == PanelItemPositionState.Card) {
                    if (itemModel.id == "KFDJCardIdEndDriverCards") {
                        // Only the driver cards get this background; pay cards are added
                        // unchanged.
                        itemModel.view?.setBackgroundResource(R.drawable.kf_dj_end_driver_cards_background)
                        presentable?.addSafeChildView(itemModel.view)
                    }
                    if (itemModel.id == "KFDJCardIdEndPayCards") {
                        presentable?.addSafeChildView(itemModel.view)
                    }
                }else if(itemModel.positionState == PanelItemPositionState.SuspendBottom) {
                    if (itemModel.id == "KFDJCardIdEndPayCardsButton") {
                        // Emptied first so the container holds just the current button view.
                        bottomContainer.removeAllViews()
                        bottomContainer.addView(itemModel.view)
                    }
                }
            }
        }
        return resultList
    }
}
