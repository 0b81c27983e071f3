/*
 * Supplies the panel entry for the map-reset button and forwards click registration to the
 * presenter. Both members go through presentable. Without a presenter, setResetClick does nothing
 * and the model carries a null view.
 */
package com.lorretro.pubmodule.bird.resetMap

import android.view.View
import android.widget.FrameLayout

import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.zenvinia.sdk.util.dp
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.panel.PanelItemPositionState

class KFPubMapResetInteractor(
    listener: KFPubMapResetListener? = null,
    presenter: KFPubMapResetPresentable? = null,
    dependency: KFPubMapResetDependency? = null
) : QUInteractor<KFPubMapResetPresentable, KFPubMapResetRoutable, KFPubMapResetListener, KFPubMapResetDependency>(
    listener,
    presenter,
    dependency
),
    KFPubMapResetInteractable,
    QUListener,
    KFPubMapResetPresentableListener {
    /**
     * Builds an item keyed "KFPUBCardIdMapReset" and pinned SuspendRight, wrapping the presenter's
     * image view at its natural size. Repeated calls create new models that all hold the same view
     * instance.
     */
    override fun achieveItemModel(): PanelItemModel {
        val presenter = presentable
        val model = PanelItemModel("KFPUBCardIdMapReset", PanelItemPositionState.SuspendRight, presenter?.getMapResetView())
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // The button sits 7dp in from the right edge of its frame.
        layoutParams.rightMargin = 7.dp
        model.layoutParams = layoutParams
        return model
    }

    override fun setResetClick(listener: View.OnClickListener) {
        presentable?.setResetClick(listener)
    }
}
