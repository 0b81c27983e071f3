/*
 * Wraps a single home position view created with the shared context, forwarding its pickup,
 * destination and position clicks to the listener. It passes text and address updates from the
 * interactor straight down to that view.
 */
package com.lorretro.sfcar.business.home.fromtoposition

import com.lorretro.sfcar.business.home.fromtoposition.view.KFSFCHomePositionView
import com.lorretro.sfcar.common.util.getContext
import com.sdk.poibase.model.RpcPoi

internal class KFSFCHomePositionPresenter() : KFSFCFromToPositionPresentable {

    override var listener: KFSFCFromToPositionPresentableListener? = null

    private val homePositionView = KFSFCHomePositionView(getContext())

    /**
     * Click handlers are attached here and not at construction, so the view ignores clicks until
     * this has been called once. listener is read at click time, so setting it later still works.
     */
    override fun getHomePositionView(): KFSFCHomePositionView? {
        homePositionView.fromViewClick = {
            listener?.onClickFromAddress()
        }
        homePositionView.toViewClick = {
            listener?.onClickToAddress()
        }
        homePositionView.positionClick = {
            listener?.onPositionClick()
        }
        return homePositionView
    }

    override fun updateFromViewState(viewState: String) {
        homePositionView.updateFromViewState(viewState)
    }

    override fun updateToViewState(viewState: String) {
        homePositionView.updateToViewState(viewState)
    }

    /**
     * Shows the POI display name plus its bottom-side description, both possibly null. The
     * position button is hidden once an address is shown.
     */
    override fun updateFromView(rpcPoi: RpcPoi?) {
        homePositionView.setStartAddress(rpcPoi?.base_info?.displayname, rpcPoi?.extend_info?.start_bottom_side_desc)
        hidePositionView()

    }

    override fun showPositionView() {
        homePositionView.showPositionView()
    }

    override fun hidePositionView() {
        homePositionView.hidePositionView()
    }
}
