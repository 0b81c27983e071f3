/*
 * View-side contract for the origin and destination module: it shows or hides the position view,
 * fills the origin from a POI, sets state strings for both ends and exposes the view.
 */
package com.lorretro.sfcar.business.home.fromtoposition

import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.home.fromtoposition.view.KFSFCHomePositionView
import com.sdk.poibase.model.RpcPoi

/**
 * 首页起终点位置模块Presentable
 */
interface KFSFCFromToPositionPresentable : QUPresentable<KFSFCFromToPositionPresentableListener> {
    fun showPositionView()
    fun hidePositionView()
    fun updateFromView(address: RpcPoi?)
    fun updateFromViewState(state: String)
    fun updateToViewState(state: String)
    fun getHomePositionView() : KFSFCHomePositionView?
}
