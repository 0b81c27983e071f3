/*
 * Full-screen page for the waiting state. onAttach copies a non-empty order id from the arguments
 * into DTOrderStore before any view exists. onViewCreatedImpl then finds its views, loads the
 * header background and moves the top controls below the status bar. It fills its containers with
 * views taken from the presentable listener. The remaining methods change the background and
 * switch the state view, and they hide the menu container while loading or retry is shown.
 */
package com.lorretro.sfcar.business.waitservice.page

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.didi.travel.sdk.core.DTOrderStore
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.app.IFullScreen
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.getDp
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.lorretro.commonbiz.bird.KFBaseQUPageFragment
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.widget.KFSFCNetStateView
import com.lorretro.sfcar.common.widget.StateViewType

class KFSFCWaitServiceFragment:
    KFBaseQUPageFragment<KFSFCWaitServicePresentableListener>(),
    KFSFCWaitServicePresentable,
    IFullScreen {
    override fun getLayoutId(): Int = R.layout.kf_sfc_fragment_wait

    /**
     * These stay null until onViewCreatedImpl runs. Every later use goes through ?., so a call
     * made earlier does nothing.
     */
    private var waitCardContainer: LinearLayout? = null
    private var waitRightContainer: FrameLayout? = null
    private var waitHeaderContainer: FrameLayout? = null
    private var backIcon: ImageView? = null
    private var stateView: KFSFCNetStateView? = null
    private var pageBgView: ImageView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (arguments?.get("bundle_key_new_order_id") as? String)?.let {
            if (!TextUtils.isEmpty(it)) {
                DTOrderStore.putUniqueId(it)
            }
        }
    }

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)
        // The containers are looked up through the base class rootView, not through the view
        // parameter, so they stay null if rootView is null.
        waitCardContainer = rootView?.findViewById(R.id.wait_card_container)
        waitRightContainer = rootView?.findViewById(R.id.wait_right_container)
        waitHeaderContainer = rootView?.findViewById(R.id.wait_header_container)
        backIcon = view.findViewById(R.id.kf_sfc_page_back_iv)
        stateView = view.findViewById(R.id.state_view)
        pageBgView = view.findViewById(R.id.wait_page_bg)


        // Default header image from a string resource; updateBg can replace it later.
        pageBgView?.let {
            ConstantKit.loadImage(context, ConstantKit.asString(R.string.img_kf_sfc_wait_header_bg), it)
        }

        // The top margin is the status bar height plus 5.getDp(), the same offset the menu uses.
        backIcon?.apply {
            val statusBarHeight = AppUtils.getStatusBarHeight(context)
            val marginTop = statusBarHeight + 5.getDp()
            ConstantKit.setMargin(this, 0, marginTop, 0, 0)
        }

        backIcon?.setOnClickListener {
            OneNavigation.popBackStack()
        }

        // addView rejects a null child with an exception, so the listener must return a non-null
        // menu view.
        waitRightContainer?.also {
            val menuView = listener?.getMenuView()
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val statusBarHeight = AppUtils.getStatusBarHeight(context)
            val marginTop = statusBarHeight + 5.getDp()
            lp.setMargins(0, marginTop, 0, 0)
            it.addView(menuView, lp)
        }

        // Travel info fills the width and sits 67.getDp() below the status bar, lower than the
        // 5.getDp() offset used by the back icon and the menu.
        waitHeaderContainer?.also {
            val travelInfoView = listener?.getTravelInfoView()
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val statusBarHeight = AppUtils.getStatusBarHeight(context)
            val marginTop = statusBarHeight + 67.getDp()
            lp.setMargins(0, marginTop, 0, 0)
            it.addView(travelInfoView, lp)
        }



        // The selectable view is added before the guide area, so it comes first in the card
        // container. Both views need the same non-null rule as the menu.
        waitCardContainer?.apply {
            val waitSelectableCpView = listener?.getWaitSelectableCpView()
            addView(
                waitSelectableCpView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
        waitCardContainer?.apply {
            val guideOperationAreaView = listener?.getWaitGuideOperationAreaView()
            addView(
                guideOperationAreaView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
        // Sends one tracking event each time the view is created, tagged with
        // KFSFCOrderService.curOrderId().
        OmegaUtils.trackEvent("kf_sfc_orderstatuscard_sw", mapOf("order_id" to KFSFCOrderService.curOrderId()))
    }

    /**
     * Does nothing if the view or the context is gone. A null statusImg is still passed on to
     * loadImage.
     */
    override fun updateBg(statusImg: String?) {
        pageBgView?.also {
            context?.also { c ->
                ConstantKit.loadImage(c, statusImg, it)
            }
        }
    }

    /**
     * The menu container is hidden while the state view shows loading.
     */
    override fun showLoading() {
        stateView?.setStateType(StateViewType.StateViewLoading)
        waitRightContainer?.visibility = View.GONE

    }

    override fun hideLoading() {
        stateView?.setStateType(StateViewType.StateViewHide)
        waitRightContainer?.visibility = View.VISIBLE
    }

    /**
     * The retry callback is given to the state view. The menu stays hidden until hideLoading, the
     * only method here that shows it again.
     */
    override fun showNetRetryView(function: () -> Unit) {
        stateView?.setStateType(StateViewType.StateViewFailRetry, function)
        waitRightContainer?.visibility = View.GONE
    }
}
