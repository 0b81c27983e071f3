/*
 * Connects the map-reset button to the panel and to the current map scene. The panel reads
 * achieveItemModel to place the presenter's view as a right-side suspended item. The presenter
 * calls onMapResetClick when the button is tapped. That handler asks the listener for its scene
 * adapter and resets each sub-scene the adapter returns as non-null, passing the listener's page
 * padding.
 */
package com.lorretro.sfcar.common.resetMap

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.panel.PanelItemPositionState

class KFSFCMapResetInteractor(
    listener: KFSFCMapResetListener? = null,
    presenter: KFSFCMapResetPresentable? = null,
    dependency: KFSFCMapResetDependency? = null
)
    : QUInteractor<KFSFCMapResetPresentable, KFSFCMapResetRoutable, KFSFCMapResetListener,KFSFCMapResetDependency>(
    listener,presenter,dependency
), KFSFCMapResetInteractable, QUListener, KFSFCMapResetPresentableListener  {


    /**
     * Builds a new model on each call. The view is null when no presentable is attached, and the
     * wrap-content params carry a 7 dp right margin.
     */
    override fun achieveItemModel(): PanelItemModel {
        return PanelItemModel("KFSFCCardIdMapReset", PanelItemPositionState.SuspendRight, presentable?.getMapResetView()).also {
            it.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also { lp ->
                lp.rightMargin = KotlinUtils.getDp(7)
            }
        }
    }

    override fun getMapResetView(): View? {
        return presentable?.getMapResetView()
    }

    /**
     * Each block reads the listener and scene again, so a null scene is skipped. The home scene
     * uses resetToCurrentLatlng, confirm uses doBestView, and the rest use resetToBestView.
     */
    override fun onMapResetClick() {
        listener?.let { current ->
            current.getMapScene()?.homeMapScene?.also {
                it.resetToCurrentLatlng(current.getPagePadding(), true)
            }
        }
        listener?.let { current ->
            current.getMapScene()?.confirmMapScene?.also {
                it.doBestView(current.getPagePadding())
            }
        }
        listener?.let { current ->
            current.getMapScene()?.invitedAndCancelMapScene?.also {
                it.resetToBestView(current.getPagePadding())
            }
        }
        listener?.let { current ->
            current.getMapScene()?.serviceMapScene?.also {
                it.resetToBestView(current.getPagePadding())
            }
        }
        listener?.let { current ->
            current.getMapScene()?.endServiceMapScene?.also {
                it.resetToBestView(current.getPagePadding())
            }
        }
        listener?.let { current ->
            current.getMapScene()?.cancelServiceMapScene?.also {
                it.resetToBestView(current.getPagePadding())
            }
        }
    }

}
