/*
 * Base for templates whose bottom panel is the feature x-panel. Once the view is ready, it finds
 * that component and forwards the panel's scroll and status events to the template's map padding,
 * scroll height and status hooks, then attaches the panel. The method is final, so subclasses
 * react through those hooks.
 */
package com.zenvinia.onecar.lorretro.template.base

import com.zenvinia.onecar.lorretro.component.xpanel.FeatureXPanelComponent
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelView
import com.zenvinia.onecar.lorretro.component.xpanel.view.IXPanelView

abstract class FeatureTemplateFragment : TemplateFragment() {
    final override fun onViewReady() {
        // If there is no component of this type, nothing is wired and attachXPanel is never
        // called.
        val xPanelComponent = getComponent("xpanel_feature") as? FeatureXPanelComponent ?: return
        (xPanelComponent.view as IFeatureXPanelView).also {
            onFeatureViewBound(it)
            it.addScrollListener(object : IFeatureXPanelView.FeatureXPanelScrollListener {
                // Map padding follows the panel's bottom height, while scroll height adds the drag
                // delta. For example, bottomHeight 300 and dy 40 give padding 300 and scroll
                // height 340.
                override fun onScrolled(bottomHeight: Int, dy: Int) {
                    setMapBottomPadding(bottomHeight)
                    setScrollHeight(bottomHeight + dy)
                }

                override fun onExtendedScroll(bottomHeight: Int) {
                    setScrollHeight(bottomHeight + it.bottomShowHeight)
                }

                override fun onStatusChanged(
                    from: IFeatureXPanelCore.Status,
                    to: IFeatureXPanelCore.Status,
                    isAnim: Boolean
                ) {
                    onXPanelStatusChanged(from, to)
                }

                override fun onAnimationEnd() {
                    onFragmentBackToHome()
                }
            })
            // Reports the current status as both from and to, so the template starts in sync
            // before any change event arrives.
            onXPanelStatusChanged(it.currentStatus, it.currentStatus)
        }
        attachXPanel(xPanelComponent.view as IXPanelView)
    }

    private fun onFeatureViewBound(featureXPanelView: IFeatureXPanelView) {

    }
}
