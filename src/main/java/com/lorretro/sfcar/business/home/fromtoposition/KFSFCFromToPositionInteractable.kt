/*
 * Interactor contract for the home origin and destination module: it supplies its position view
 * and panel item data and accepts the page scene.
 */
package com.lorretro.sfcar.business.home.fromtoposition

import android.view.View
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

/**
 * 首页起终点位置模块Interactable
 */
interface KFSFCFromToPositionInteractable : QUInteractable, KFPanelItemDataDelegate {
    fun getPositionView(): View?
    fun setPageScene(scene: KFSFCMapSceneAdapter?)
}
