/*
 * Shows a loading animation, fetches box estimate detail through the repository and turns the
 * response into up to two tabbed pages in a swipe-disabled ViewPager2, or into a retry view on
 * failure. View references are looked up in initView, and the request results later act on them
 * through null-checked fields. setParamsToRequest stores its params before launching, and the
 * retry click reuses them, so the first request must be made before a retry can happen. Errno
 * 120001 gets its own path: a toast, dismissal and a published refresh event instead of the retry
 * view. Tracking calls read omegaParams when they run, so setOmegaParams should come before the
 * view is set up.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view.dialog

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.didi.payment.sign.utils.ConstantKit
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimateBoxDetailResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.EstimateSubsidyDialog
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.ExpensiveExtraFragment
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.KFEstimateCompensateFragment
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.preload.KFImagePreloadImpl
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.ToastType
import kotlinx.coroutines.launch

class KFCarBoxAsyncDialog(fragmentLifecycle: Lifecycle) :
    KFBaseLifeCycleDialog(fragmentLifecycle, true) {

    /**
     * Its drawable is started or stopped only when it is an AnimationDrawable.
     */
    private var loadingView: ImageView? = null

    private var failContainer: ViewGroup? = null

    private var failImage: ImageView? = null

    private var failText: TextView? = null

    /**
     * Kept so a tap on the fail container can repeat the last request with the same params.
     */
    private var requestParams: Map<String, Any>? = null

    private var viewPager: ViewPager2? = null

    private var tabLayout: TabLayout? = null

    private fun showDialogFragments(model: EstimateBoxDetailResponse.EstimateBoxDetailModel) {
        // This index refers to the built tab list, not the source list: with source [A with empty
        // name, B], only B is kept, so an index of 1 is out of range and the pager stays on 0.
        val tabActiveIdx = model.tabActiveIdx
        var fragment: Fragment?
        val fragments = ArrayList<Fragment>()
        val tabName = ArrayList<String>()
        // at most two tabs are shown
        for (i in 0 until minOf(model.boxDetailTabList?.size ?: 0, 2)) {
            val tabContentItem = model.boxDetailTabList?.getOrNull(i) ?: continue
            // Reset on each pass so a fragment built for an earlier entry is not added again under
            // this tab.
            fragment = null
            if (tabContentItem.tabName.isNullOrEmpty()) {
                continue
            }

            when {
                // Types 1 and 2 share one detail page, which receives the whole tab item as a
                // serializable argument.
                tabContentItem.tabType == 1 || tabContentItem.tabType == 2 -> {
                    fragment = KFCarBoxDetailFragment().apply {
                        arguments = Bundle().apply {
                            putSerializable("argument_key_box_detail", tabContentItem)
                        }
                        setButtonClickListener {
                            LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_bt_ck",omegaParams)
                            dismissAllowingStateLoss()
                        }
                    }
                }
                tabContentItem.tabType == 3 -> {
                    // Version "1" with rule info uses the native page; otherwise the URL page is
                    // used, and an empty ruleUrl or the literal "null" yields no fragment,
                    // dropping the tab; tab types other than 1–3 are dropped as well.
                    if (TextUtils.equals(tabContentItem.version, "1") && KotlinUtils.isNotNullOrEmpty(tabContentItem.ruleInfo)) {
                        val model = tabContentItem.convertExpensiveModel()
                        fragment = ExpensiveExtraFragment(model, true) {
                            dismissAllowingStateLoss()
                        }
                    } else {
                        val ruleUrl = tabContentItem.ruleUrl
                        if (!ruleUrl.isNullOrEmpty() && ruleUrl != "null") {
                            val buttonText = tabContentItem.confirmButton
                            fragment = KFEstimateCompensateFragment(ruleUrl, buttonText) {
                                LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_bt_ck",omegaParams)
                                dismissAllowingStateLoss()
                            }
                        }
                    }
                }
            }
            // Names and fragments are added together so that position N in both lists is the same
            // tab for the mediator.
            if (fragment != null) {
                tabName.add(tabContentItem.tabName ?: "")
                fragments.add(fragment)
            }
        }
        if (viewPager != null && tabLayout != null && tabName.isNotEmpty() && fragments.isNotEmpty()) {
            val fragmentAdapter = AsyncDialogFragmentAdapter(fragments)
            viewPager!!.adapter = fragmentAdapter
            // Swiping is off, so pages change only through the tabs.
            viewPager!!.isUserInputEnabled = false
            TabLayoutMediator(tabLayout!!, viewPager!!) { tab, position ->
                tab.text = tabName[position]
            }.attach()

            // Jumps without animation; an out-of-range index leaves the first tab selected.
            if (tabActiveIdx in tabName.indices) {
                viewPager!!.setCurrentItem(tabActiveIdx, false)
            }
            // The listener is added after the initial selection, so that selection is not logged
            // through it; the call below logs it once instead.
            tabLayout!!.addOnTabSelectedListener(object : EstimateSubsidyDialog.OnTabSelectedListenerImpl() {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    super.onTabSelected(tab)
                    KotlinKit.asTrackEvent("kf_subsidy_detail_tab_ck", mapOf("tab_txt" to tab?.text))
                }
            })
            // tabName is non-empty here, so index 0 is in range; this logs the selected tab's name
            // once at setup.
            KotlinKit.asTrackEvent("kf_subsidy_detail_tab_ck", mapOf("tab_txt" to tabName.getOrElse(tabActiveIdx) { tabName[0] }))
        }
    }

    private var omegaParams: Map<String, Any>? = null

    /**
     * Hides the loading animation first; a null or empty errMsg falls back to the default text.
     */
    private fun showFailView(errMsg: String?) {
        toggleLoading(false)
        failContainer?.visibility = View.VISIBLE
        failImage?.let {
            ConstantKit.loadImage(context, KFImagePreloadImpl.drawableUrlMap["kf_ic_default_no_network"], it)
        }
        failText?.text = if (errMsg.isNullOrEmpty()) "加载失败，请点击重试" else errMsg
    }

    /**
     * Hands back the prebuilt instances by position, with the dialog as the host fragment.
     */
    inner class AsyncDialogFragmentAdapter(val fragments:ArrayList<Fragment>) : FragmentStateAdapter(this@KFCarBoxAsyncDialog) {
        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }

    fun toggleLoading(showLoading: Boolean) {
        if (showLoading) {
            loadingView?.visibility = View.VISIBLE
            (loadingView?.drawable as? AnimationDrawable)?.start()
        } else {
            (loadingView?.drawable as? AnimationDrawable)?.stop()
            // The animation is stopped before the view is hidden.
            loadingView?.visibility = View.GONE
        }
    }

    override fun getLayout(): Int {
        return R.layout.dialog_car_box_async
    }

    override fun initView() {
        mRootView.findViewById<ImageView>(R.id.async_box_close).setOnClickListener {
            dismissAllowingStateLoss()
        }

        loadingView = mRootView.findViewById(R.id.async_box_loading_view)
        // Loading shows from the start until a result or failure arrives.
        toggleLoading(true)

        failContainer = mRootView.findViewById(R.id.async_box_fail_container)
        // Retry hides this view, restores loading and resends the stored params; the params must
        // already be set.
        failContainer?.setOnClickListener {
            failContainer?.visibility = View.GONE
            toggleLoading(true)
            setParamsToRequest(requestParams!!)
        }
        failImage = mRootView.findViewById(R.id.async_box_fail_img)
        failText = mRootView.findViewById(R.id.async_box_fail_text)

        viewPager = mRootView.findViewById(R.id.async_box_viewPager)
        tabLayout = mRootView.findViewById(R.id.async_box_tabLayout)
        // Logged with whatever omegaParams hold at this moment.
        LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_sw",omegaParams)
    }

    fun setOmegaParams(map: Map<String, Any>) {
        omegaParams = map
    }

    fun setParamsToRequest(params: Map<String, Any>) {
        requestParams = params
        // Runs in the dialog's lifecycleScope, so the request is cancelled once that lifecycle is
        // destroyed.
        lifecycleScope.launch {
            val result = KFPreSaleApiRepository.getBoxEstimateDetail(params)
            // A success with errno 0 but an empty or missing tab list goes to the fail view with
            // the server message.
            if (result.isSuccess) {
                result.getOrNull()?.let { response ->
                    if (response.errno == 0 && response.data!!.boxDetailTabList?.isNotEmpty() == true) {
                        toggleLoading(false)
                        showDialogFragments(response.data!!)
                    } else if (response.errno == 120001) {
                        KotlinUtils.showToast(ToastType.INFO, response.errmsg?.ifEmpty { null }?: "页面停留太久啦，请重试～",)
                        dismissAllowingStateLoss()
                        BaseEventPublisher.getPublisher().publish("event_estimate_detail_refresh", ConfirmPageEvent.EventEstimateParams())
                    } else {
                        showFailView(response.errmsg)
                    }
                }
            }

            // Any failure shows the fail view with its default text.
            if (result.exceptionOrNull() != null) {
                showFailView(null)
            }
        }
    }
}
