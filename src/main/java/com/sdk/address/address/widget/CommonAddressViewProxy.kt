/*
 * Shows one of two common-address view implementations inside a FrameLayout, choosing between them
 * once at construction from the PoiSelectApollo experiment flag. The init block builds the chosen
 * view, places it in the shared companion slot, adds it as a child and then clears the slot. After
 * that, each ICommonAddressView call is forwarded unchanged to that single delegate, so callers
 * hold the proxy and never see which implementation is live.
 */
package com.sdk.address.address.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.sdk.address.util.PoiSelectApollo
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.common.RpcCommonPoi

import java.util.ArrayList

class CommonAddressViewProxy @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null
) : FrameLayout(ctx, attrs), ICommonAddressView {

    /**
     * Receives every interface call. It is assigned once in init and never replaced, so the flag
     * is read once per proxy instance.
     */
    private val actualView: ICommonAddressView


    init {
        // A true flag builds the flow variant and a false flag builds the plain V7 view. Both are
        // given the proxy's own context and attributes.
        if (PoiSelectApollo.getRecSugPageOptimizeExp()) {
            actualView = CommonAddressViewV7Flow(ctx, attrs)
        } else {
            actualView = CommonAddressViewV7(ctx, attrs)
        }
        pendingView = actualView
        // This local copy shadows the companion property, so the checks below work on one stable
        // value even though the companion slot is a shared mutable var.
        val pendingView = pendingView
        if (pendingView is ViewGroup) {
            // A delegate with no layout params is added full width with wrap-content height. A
            // delegate that already has params keeps its own.
            if (pendingView.layoutParams == null) {
                val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                this.addView(pendingView as View?, layoutParams)
            } else {
                this.addView(pendingView as View?)
            }
        }
        // Resetting the slot here means it is non-null only while this init block runs.
        CommonAddressViewProxy.pendingView = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The slot belongs to the companion rather than this instance, so detaching any proxy
        // clears it for all of them.
        pendingView = null
    }

    /**
     * Each member from here down only forwards to actualView. The proxy adds no state or checks of
     * its own.
     */
    override fun updateFavoritesContent() = actualView.updateFavoritesContent()

    override fun setCommonAddress(commonAddressList: ArrayList<RpcPoi>?) = actualView.setCommonAddress(commonAddressList)

    override val commonAddressList: ArrayList<RpcPoi>? get() = actualView.commonAddressList

    override val homeAddress: RpcCommonPoi? get() = actualView.homeAddress

    override val companyAddress: RpcCommonPoi? get() = actualView.companyAddress

    override fun setCommonAddressClickListener(listener: OnClickListener) = actualView.setCommonAddressClickListener(listener)

    override fun setCommonAddressVisibility(visibility: Int) = actualView.setCommonAddressVisibility(visibility)

    override fun setCompany(companyAddress: RpcCommonPoi?) = actualView.setCompany(companyAddress)

    override fun setCompanyClickListener(companyListener: OnClickListener) = actualView.setCompanyClickListener(companyListener)

    override fun setCompanyMoreClickListener(listener: OnClickListener) = actualView.setCompanyMoreClickListener(listener)

    override fun setCompanyVisibility(visibility: Int) = actualView.setCompanyVisibility(visibility)

    override fun setDragMapClickListener(listener: OnClickListener) = actualView.setDragMapClickListener(listener)

    override fun setDragMapVisibility(visibility: Int) = actualView.setDragMapVisibility(visibility)

    override fun setFavoritesClickListener(listener: OnClickListener) = actualView.setFavoritesClickListener(listener)

    override fun setFavoritesVisibility(visibility: Int) = actualView.setFavoritesVisibility(visibility)

    override fun setHome(homeAddress: RpcCommonPoi?) = actualView.setHome(homeAddress)

    override fun setHomeAndCompanyVisibility(visibility: Int) = actualView.setHomeAndCompanyVisibility(visibility)

    override fun setHomeClickListener(homeListener: OnClickListener) = actualView.setHomeClickListener(homeListener)

    override fun setHomeMoreClickListener(listener: OnClickListener) = actualView.setHomeMoreClickListener(listener)

    override fun setHomeVisibility(visibility: Int) = actualView.setHomeVisibility(visibility)

    override fun setMyLocationClickListener(listener: OnClickListener) = actualView.setMyLocationClickListener(listener)

    override fun setMyLocationVisibility(visibility: Int) = actualView.setMyLocationVisibility(visibility)

    override fun showHomeAndCompanyMore(isShow: Boolean) = actualView.showHomeAndCompanyMore(isShow)

    override fun showOnlyMyLocationAndDragMapView() = actualView.showOnlyMyLocationAndDragMapView()

    /**
     * These getters hand back the delegate's own layout groups, which the interface types allow to
     * be null.
     */
    override val dragMapLayout: ViewGroup? get() = actualView.dragMapLayout

    override val commonAddressLayout: ViewGroup? get() = actualView.commonAddressLayout

    override val myLocationLayout: ViewGroup? get() = actualView.myLocationLayout


    companion object {
        // Holds the freshly created delegate view until it has been attached to the proxy
        var pendingView: ICommonAddressView? = null
    }
}
