/*
 * Shows a dialog that opens in a loading state, fetches box estimate details for the params given
 * to setParamsToRequest, and then takes one of three paths. It can build up to two tab pages in a
 * swipe-disabled ViewPager2, show a tap-to-retry failure panel, or close and publish a refresh
 * event. The request callbacks act on the views that initView looks up. The stored request params
 * let a tap on the failure panel resend the same request. omegaParams is read when the view is
 * created, so it has to be set first for the show event to carry it.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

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
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimateBoxDetailResponse
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository
import com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment.KFRefactorCarBoxDetailFragment
import com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment.KFRefactorEstimateCompensateFragment
import com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment.KFRefactorExpensiveExtraFragment
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.preload.KFImagePreloadImpl
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.ToastType
import kotlinx.coroutines.launch

class KFRefactorCarBoxAsyncDialog(fragmentLifecycle: Lifecycle) :
    KFBaseLifeCycleDialog(fragmentLifecycle, true) {

    private var loadingView: ImageView? = null
    private var failContainer: ViewGroup? = null
    private var failImage: ImageView? = null
    private var failText: TextView? = null

    private var viewPager: ViewPager2? = null
    private var tabLayout: TabLayout? = null

    /**
     * Kept from the last setParamsToRequest call so a tap on the failure panel can repeat it;
     * while it is null, that tap does nothing.
     */
    private var requestParams: Map<String, Any?>? = null
    private var omegaParams: Map<String, Any?>? = null

    override fun getLayout(): Int = R.layout.kf_refactor_dialog_car_box_async

    override fun initView() {
        mRootView.findViewById<ImageView>(R.id.async_box_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        loadingView = mRootView.findViewById(R.id.async_box_loading_view)
        // The dialog opens in the loading state, which lasts until a response hides it or the
        // failure panel replaces it.
        toggleLoading(true)

        failContainer = mRootView.findViewById(R.id.async_box_fail_container)
        failContainer?.setOnClickListener {
            requestParams?.let {
                // Hides the failure panel and shows loading again before resending the stored
                // params.
                failContainer?.visibility = View.GONE
                toggleLoading(true)
                setParamsToRequest(it)
            }
        }
        failImage = mRootView.findViewById(R.id.async_box_fail_img)
        failText = mRootView.findViewById(R.id.async_box_fail_text)
        viewPager = mRootView.findViewById(R.id.async_box_viewPager)
        tabLayout = mRootView.findViewById(R.id.async_box_tabLayout)
        // omegaParams is read here, so setOmegaParams must be called before the view is created
        // for the show event to include them.
        LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_sw", omegaParams)
    }

    fun setOmegaParams(map: Map<String, Any?>) {
        omegaParams = map
    }

    private fun showDialogFragments(model: EstimateBoxDetailResponse.EstimateBoxDetailModel) {

        // This index is applied to the filtered title list, not to the raw boxDetailTabList.
        val tabActiveIdx = model.tabActiveIdx

        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        // at most two tabs are shown
        for (idx in 0 until (model.boxDetailTabList?.size ?: 0).coerceAtMost(2)) {
            // Null entries and tabs without a name get no page, so page positions can differ from
            // positions in boxDetailTabList.
            val tabModel = model.boxDetailTabList?.get(idx) ?: continue
            val title = tabModel.tabName
            if (title.isNullOrEmpty()) continue
            // Types 1 and 2 share the box detail page, type 3 chooses a rule page by version and
            // content, and any other type gets no page. For example, a type-3 tab with version "1"
            // but an empty ruleInfo falls through to the URL check.
            val fragment: Fragment? = when (tabModel.tabType) {
                1, 2 -> {
                    KFRefactorCarBoxDetailFragment().apply {
                        arguments = Bundle().apply {
                            putSerializable("argument_key_box_detail", tabModel)
                        }
                        setButtonClickListener(View.OnClickListener {
                            LorreTroOmegaHelper.trackEvent(
                                "kf_special_offer_modelpopup_bt_ck",
                                omegaParams
                            )
                            dismissAllowingStateLoss()
                        })
                    }
                }
                3 -> {
                    if (TextUtils.equals(tabModel.version, "1") && KotlinUtils.isNotNullOrEmpty(
                            tabModel.ruleInfo
                        )
                    ) {
                        KFRefactorExpensiveExtraFragment(tabModel.convertExpensiveModel(), true) {
                            dismissAllowingStateLoss()
                        }
                    } else if (tabModel.ruleUrl?.isNotEmpty() == true && tabModel.ruleUrl != "null") {
                        // This branch is used only when ruleUrl is non-empty and not the literal
                        // text "null". Unlike the version-1 page, its close callback also tracks
                        // the button click.
                        KFRefactorEstimateCompensateFragment(
                            tabModel.ruleUrl!!,
                            tabModel.confirmButton
                        ) {
                            LorreTroOmegaHelper.trackEvent(
                                "kf_special_offer_modelpopup_bt_ck",
                                omegaParams
                            )
                            dismissAllowingStateLoss()

                        }
                    } else {
                        null
                    }
                }
                else -> {
                    null
                }
            }
            // A title is added only together with its page, which keeps both lists the same length
            // so that titles[position] labels the matching page.
            if (fragment != null) {
                fragments.add(fragment)
                titles.add(title)
            }
        }

        if (viewPager != null && tabLayout != null && titles.isNotEmpty() && fragments.isNotEmpty()) {
            val adapter = AsyncDialogFragmentAdapter(fragments)
            viewPager?.adapter = adapter
            // Swiping is off, so pages change only through the tabs.
            viewPager?.isUserInputEnabled = false
            TabLayoutMediator(tabLayout!!, viewPager!!) { tab, position -> tab.text = titles[position] }.attach()
            // An out-of-range index leaves the pager on the first page. For example, tabActiveIdx
            // 2 with two titles is ignored.
            if (tabActiveIdx in 0..titles.lastIndex) {
                viewPager?.setCurrentItem(tabActiveIdx, false)

            }
            // The listener is added after the initial selection, so it reports only later taps.
            // The initially selected tab is reported by the explicit call below.
            tabLayout?.addOnTabSelectedListener(object : KFRefactorEstimateSubsidyDialog.OnTabSelectedListenerImpl() {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    super.onTabSelected(tab)
                    KotlinKit.asTrackEvent("kf_subsidy_detail_tab_ck", mapOf("tab_txt" to tab?.text))
                }
            })
            // getOrElse falls back to the first title when tabActiveIdx is out of range, which
            // matches the page left selected above.
            KotlinKit.asTrackEvent("kf_subsidy_detail_tab_ck", mapOf("tab_txt" to titles.getOrElse(tabActiveIdx) { titles[0] }))
        }
    }

    /**
     * The spinner is started or stopped only when the image's drawable is an AnimationDrawable;
     * its visibility is changed either way.
     */
    private fun toggleLoading(isLoading: Boolean) {
        if (isLoading) {
            loadingView?.visibility = View.VISIBLE
            val ad = loadingView?.drawable
            if (ad is AnimationDrawable) {
                ad.start()
            }
        } else {
            val ad = loadingView?.drawable
            if (ad is AnimationDrawable) {
                ad.stop()
            }
            loadingView?.visibility = View.GONE
        }
    }

    /**
     * Replaces the spinner with the failure panel. A null or empty message falls back to the
     * default retry text.
     */
    private fun showFailView(errorMsg: String?) {
        toggleLoading(false)
        failContainer?.visibility = View.VISIBLE
        failImage?.also {
            val url = KFImagePreloadImpl.getDrawableUrlMap().get("kf_ic_default_no_network")
            ConstantKit.loadImage(context, url, it)
        }
        failText?.text = if (errorMsg.isNullOrEmpty()) "加载失败，请点击重试" else errorMsg
    }

    /**
     * Stores the params for retry and runs the request on the dialog's lifecycleScope. Errno 0
     * with a non-empty tab list builds the pages. Errno 120001 shows a toast, closes the dialog
     * and publishes a refresh event. Any other response, including errno 0 without tabs, shows the
     * failure panel with the server message.
     */
    fun setParamsToRequest(params: Map<String, Any?>) {
        requestParams = params
        lifecycleScope.launch {
            KFPreSaleApiRepository.getBoxEstimateDetail(params as Map<String, Any>).onSuccess { model ->
                if (model.errno == 0 && KotlinUtils.isNotNullOrEmpty(model.data.boxDetailTabList)) {
                    toggleLoading(false)
                    showDialogFragments(model.data)
                } else if (model.errno == 120001) {
                    // estimate expired: close and ask the confirm page to refresh
                    KotlinUtils.showToast(
                        ToastType.INFO,
                        model.errmsg?.takeIf { it.isNotEmpty() } ?: "页面停留太久啦，请重试～"
                    )
                    dismissAllowingStateLoss()
                    BaseEventPublisher.getPublisher()
                        .publish("event_estimate_detail_refresh", ConfirmPageEvent.EventEstimateParams())
                } else {
                    showFailView(model.errmsg)
                }
            }.onFailure {
                // A failed call passes null, so the default retry text is shown.
                showFailView(null)
            }

        }
    }

    /**
     * Serves the prebuilt fragment instances in list order. Because it is built on this dialog,
     * the pages live in the dialog's child fragment manager and follow its lifecycle.
     */
    inner class AsyncDialogFragmentAdapter(val fragments: ArrayList<Fragment>) :
        FragmentStateAdapter(this@KFRefactorCarBoxAsyncDialog) {
        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }
}
