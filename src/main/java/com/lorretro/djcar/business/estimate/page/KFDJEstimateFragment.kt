/*
 * A fragment that hosts the estimate page: it places the navigation bar under the status bar and
 * puts each panel item view into a container chosen by its position state. It also tracks the
 * bottom container's height. The layout listener is registered on the bottom container in
 * onViewCreatedImpl and removed in onDestroyView. Between those two calls, each change in the
 * container's height is passed to the listener through updateCarListBottomMargin.
 */
package com.lorretro.djcar.business.estimate.page

import com.zenvinia.sdk.app.navigation.OneNavigation
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.base.KFDJBaseFragment
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.notContainsAndSafeAddView
import com.lorretro.pubmodule.common.view.KFPubNavigateView
import com.lorretro.pubmodule.panel.PanelItemPositionState

/**
 * @description KFDJEstimateFragment: 承载 estimatePage 页面
 */

class KFDJEstimateFragment : KFDJBaseFragment<KFDJEstimatePresentableListener>(), KFDJEstimatePresentable, KFDJEstimateListener {

    override fun getBundle(): Bundle ? = arguments

    override fun getLayoutId(): Int = R.layout.kf_dj_fragment_estimate

    override fun onBack() {
        super.onBack()
        // The listener is told after the base back handling runs.
        listener?.onBackToCurFragment()
    }

    /**
     * 底部吸底容器，其高度变化时通知 listener 更新商品列表底部间距
     */
    private var bottomContainer: FrameLayout? = null
    /**
     * This starts at the dimen value, so a layout is only reported when its measured height
     * differs from it.
     */
    private var bottomMargin: Int = ConstantKit.asDimen(R.dimen.kf_dj_estimate_form_container_bottom_padding)
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // 6dp 留出一点间隔
            val height = (bottom - top) + KotlinUtils.getDp(6)
            KFDJLogUtil.d("KFDJEstimateFragment bottomContainer [$top, ${bottom}, ${oldTop}, $oldBottom] $height -> $bottomMargin")
            // Example: a container laid out from top 1000 to bottom 1200 gives 200 plus 6dp, which
            // is 218 at a density of 3. The listener is called only when this value is positive
            // and has changed, so repeated layouts at the same height send nothing.
            if (height > 0 && height != bottomMargin) {
                bottomMargin = height
                listener?.updateCarListBottomMargin(height)
            }
        }
    }

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)
        bottomContainer = view.findViewById(R.id.confirm_fragment_bottom_container)
        // The listener is registered here and removed in onDestroyView, so it does not keep
        // reporting after the view is gone.
        bottomContainer?.addOnLayoutChangeListener(layoutChangeListener)
        val toolsbarNavigateView = view.findViewById<KFPubNavigateView>(R.id.estimate_page_navigate_view)
        toolsbarNavigateView?.apply {
            // 让 toolsbar 顶部 + 一个状态栏高度，使状态栏高度位于 activity
            val statusHeight = AppUtils.getStatusBarHeight(this.context)
            // The navigation view's top margin grows by the status bar height, so it sits below
            // the status bar.
            KotlinUtils.setMarginTop(this, statusHeight)
            setBackBtnClick {
                OneNavigation.popBackStack()
            }
        }

        // A model is attached only if it has a view and that view has no parent yet; views already
        // attached somewhere are skipped.
        listener?.allItemModelArray()?.forEach { model ->
            if (model.view == null || model.view!!.parent != null) {
                return@forEach
            }
            // Card items go into the cards container and SuspendBottom items go into the bottom
            // container, where they add to the tracked height. SuspendLeft and SuspendRight items
            // go into the side containers, and any other state is ignored.
            when (model.positionState) {
                PanelItemPositionState.Card -> {
                    panelCardsContainer?.notContainsAndSafeAddView(model.view!!, model.layoutParams)
                }
                PanelItemPositionState.SuspendBottom -> {
                    bottomContainer?.notContainsAndSafeAddView(model.view!!, model.layoutParams)
                }
                PanelItemPositionState.SuspendLeft -> {
                    paneLeftContainer?.notContainsAndSafeAddView(model.view!!, model.layoutParams)
                }
                PanelItemPositionState.SuspendRight -> {
                    panelRightContainer?.notContainsAndSafeAddView(model.view!!, model.layoutParams)
                }
                else -> {

                }
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        bottomContainer?.removeOnLayoutChangeListener(layoutChangeListener)
    }

    override fun setKfPanelOffsetBackground(isOffsetTransParent: Boolean) {
        LogUtil.logDebugRemote("KFDJHomeFragment setKfPanelOffsetBackground：$isOffsetTransParent")
        // A transparent offset uses the transparent-top drawable; otherwise the f5f5f5 rounded
        // drawable is used.
        if(isOffsetTransParent){
            kfPanel?.setContentBackground(R.drawable.kf_dj_estimate_panel_content_top_transparent_bg)
        }else{
            kfPanel?.setContentBackground(R.drawable.kf_dj_bg_f5f5f5_top_corner_16dp)
        }
    }

}
