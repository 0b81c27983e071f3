/*
 * Renders estimate platform states into one inflated layout, switching between a loading panel, an
 * error panel and a list of car partners with a header image, logo, emotion view and optional
 * price slide bar. render casts each incoming state and handleState sends each variant to a helper
 * that binds data and toggles container visibility. Child views are looked up lazily from rootView
 * on first use. Once partners are shown, a scroll listener and an observer share
 * viewModel.guideScrollLive: scrolling publishes whether more rows lie below, and click or booking
 * events posted there scroll the list.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelHelper
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.estimateplatform.EstimatePlatformIntent
import com.zenvinia.onecar.lorretro.component.estimateplatform.EstimatePlatformState
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.GuideScrollMoreEvent
import com.zenvinia.onecar.lorretro.component.estimateplatform.adapter.EstimatePlatformAdapter
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.PackageData
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.PriceSlideData
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

class EstimatePlatformView(val params: ComponentParams) : StateView<EstimatePlatformIntent, Any>() {

    /**
     * The fragment must already be attached when this view is built, otherwise the non-null
     * assertion throws.
     */
    private val context = params.fragment.context!!
    /**
     * Scoped to the fragment's ViewModelStore, so every component asking with the same fragment
     * and class gets the same instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            params.fragment as ViewModelStoreOwner
        )[EstimatePlatformViewModel::class.java]
    }

    /**
     * Inflated without a parent, so the root's layout params take effect only once a host attaches
     * rootView.
     */
    @SuppressLint("InflateParams")
    val rootView = LayoutInflater.from(context)
        .inflate(R.layout.c_estimate_platform, null)

    private val layoutManager = LinearLayoutManager(
        context, LinearLayoutManager.VERTICAL, false
    )

    /**
     * The vertical layoutManager is attached on first access.
     */
    private val recyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.estimate_recycleview).apply {
            layoutManager = this@EstimatePlatformView.layoutManager
        }
    }

    private val recyclerAdapter by lazy {
        EstimatePlatformAdapter(params.fragment)
    }

    private val loadingContainer by lazy {
        rootView.findViewById<FrameLayout>(
            R.id.estimate_form_loading_container
        )
    }

    private val errorContainer by lazy {
        rootView.findViewById<ConstraintLayout>(
            R.id.estimate_form_error_container
        )
    }

    private val contentContainer by lazy {
        rootView.findViewById<RelativeLayout>(R.id.estimate_container)
    }

    private val imgBg by lazy {
        rootView.findViewById<ImageView>(R.id.estimate_top_bg)
    }

    private val imgLogo by lazy {
        rootView.findViewById<ImageView>(R.id.estimate_bg_logo)
    }

    private val emotionView by lazy { rootView.findViewById<PlatformEmotionView>(R.id.estimate_emotion) }

    private val errorImg by lazy {
        rootView.findViewById<ImageView>(R.id.estimate_form_error_img)
    }
    private val errorText by lazy {
        rootView.findViewById<TextView>(R.id.estimate_form_error_text)
    }

    private val errorRetry by lazy {
        rootView.findViewById<TextView>(R.id.estimate_form_error_retry)
    }

    private val priceSlideBar by lazy {
        rootView.findViewById<EstimatePriceSlideBar>(R.id.estimate_price_slidebar)
    }

    private val fasterResponseImg by lazy {
        rootView.findViewById<ImageView>(R.id.iv_response_faster)
    }

    /**
     * May be null; onEvent then scrolls without expanding the panel.
     */
    private val kfPanel by lazy { KFPanelHelper.findPanel(view) }

    /**
     * Holds the last value passed to updateFasterResponse; the count tracks how many times the
     * animation was started.
     */
    private var fasterResponseShown = false
    private var fasterResponseShowCount = 0

    /**
     * One lazy instance, so each observe call in renderCarPartners passes the same observer rather
     * than a new one.
     */
    private val observer by lazy {
        Observer<GuideScrollMoreEvent?> {
            onEvent(it)
        }
    }

    private val scrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            /**
             * Publishes Visible while the list can still scroll down, and Gone once the bottom is
             * reached.
             */
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                LogUtil.logDebug("Platform RecyclerView onScrolled()")
                viewModel.guideScrollLive.value =
                    if (this@EstimatePlatformView.recyclerView.canScrollVertically(1)) {
                        GuideScrollMoreEvent.GuideViewVisibleEvent
                    } else GuideScrollMoreEvent.GuideViewGoneEvent
            }
        }
    }

    override fun getView(): View = rootView

    /**
     * Callers must pass an EstimatePlatformState or null.
     */
    override fun render(state: Any?) {
        handleState(state as EstimatePlatformState?)
    }

    private fun handleState(state: EstimatePlatformState?) {
        // A null state leaves the current UI as it is.
        if (state == null) return
        when (state) {
            is EstimatePlatformState.EstimateLoading -> showLoading()
            is EstimatePlatformState.EstimateFail -> showEstimateFail(state)
            is EstimatePlatformState.SetCarPartner -> renderCarPartners(state.carPartners)
            is EstimatePlatformState.UpdateCarpoolStatus -> {
                recyclerAdapter.notifyItemChanged(state.position)
            }
            is EstimatePlatformState.SetPaddingBottom -> {
                // Only bottom padding is set; the other three sides are reset to zero.
                contentContainer.setPadding(0, 0, 0, state.paddingBottom)
            }
        }
    }

    /**
     * Header data is bound from the current estimate model before the list is shown, and both
     * bindings accept a missing model.
     */
    private fun renderCarPartners(data: List<CarPartner>) {
        bindPackageData(viewModel.getEstimateModelOrNull()?.packageData)
        updatePriceSlideBar(viewModel.getEstimateModelOrNull()?.priceSlideData)
        loadingContainer.visibility = View.GONE
        errorContainer.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        recyclerAdapter.setCarPartners(data)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.adapter = recyclerAdapter
        recyclerView.addOnScrollListener(scrollListener)
        viewModel.guideScrollLive.observe(
            params.fragment as LifecycleOwner,
            observer
        )
    }

    private fun updatePriceSlideBar(data: PriceSlideData?) {
        viewModel.slideValidReadOnly.value
        // Only an explicit false hides the bar; a null value falls through and shows it.
        if (viewModel.slideValidReadOnly.value == false) {
            priceSlideBar.visibility = View.GONE
            return
        }
        priceSlideBar.visibility = View.VISIBLE
        // data must be non-null whenever the bar is shown. The callback redraws every row and
        // passes its flag to the faster-response logic.
        priceSlideBar.bindData(params.fragment, viewModel, data!!){
            recyclerAdapter.notifyDataSetChanged()
            updateFasterResponse(it)
        }
        // An empty trace id is sent when there is no estimate model.
        val traceId = viewModel.getEstimateModelOrNull()?.estimateTraceId ?: ""
        LorreTroOmegaHelper.trackEventWithParam(
            "kf_bubble_price_axis_sw",
            "trace_id",
            traceId
        )
    }

    // The faster-response animation is played at most twice.
    private fun updateFasterResponse(show: Boolean) {
        // Reacts only to changes. Example, starting from zero: true shows and counts 1, false
        // hides, true shows and counts 2, false hides, then true changes the flag but shows
        // nothing because the count is already 2.
        if (fasterResponseShown == show) return
        fasterResponseShown = show
        if (show && fasterResponseShowCount < 2) {
            fasterResponseShown = true
            // Both caches are skipped, so each showing loads the drawable afresh.
            Glide.with(params.activity)
                .load(R.drawable.kf_anim_response_faster)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(fasterResponseImg)
            fasterResponseImg.visibility = View.VISIBLE
            fasterResponseShowCount++
        }
        if (!show) fasterResponseImg.visibility = View.GONE
    }

    private fun bindPackageData(packageData: PackageData?) {
        // The second element of the pair is used both as placeholder and as error image; nothing
        // is loaded when the pair is null.
        packageData?.getBgUrlAndPlaceId()?.let { entry ->
            Glide.with(context)
                .load(entry.first)
                .placeholder(entry.second.toInt())
                .error(entry.second.toInt())
                .into(imgBg)
        }

        // isNullOrBlank is true for a null packageData, so the else branch always has a non-null
        // packageData.
        if (packageData?.logo.isNullOrBlank()) {
            imgLogo.visibility = View.GONE
        } else {
            val guide = packageData?.newUserEmotion
            // The logo is hidden when newUserEmotion passes verifyNotNull, even if a logo URL is
            // present.
            if (packageData != null && guide != null && guide.verifyNotNull()) {
                imgLogo.visibility = View.GONE
            } else {
                Glide.with(context).load(packageData!!.logo).into(imgLogo)
                imgLogo.visibility = View.VISIBLE
            }
        }

        // The emotion view is bound even when packageData is null. The click listener is replaced
        // on each bind and may send a null linkUrl.
        emotionView.bindData(packageData)
        imgBg.setOnClickListener {
            this.emitIntent(EstimatePlatformIntent.ClickEmotion(packageData?.linkUrl))
        }
    }

    private fun showLoading() {
        // INVISIBLE keeps the list and error panel in the layout while the loading panel covers
        // them.
        recyclerView.visibility = View.INVISIBLE
        errorContainer.visibility = View.INVISIBLE
        loadingContainer.visibility = View.VISIBLE
        viewModel.guideScrollLive.value = GuideScrollMoreEvent.GuideViewGoneEvent
        // Detaches the slide bar's price observer until a later bind.
        priceSlideBar.removePriceObserver()
    }

    private fun showEstimateFail(error: EstimatePlatformState.EstimateFail) {
        // The list's visibility is not changed here.
        loadingContainer.visibility = View.GONE
        errorContainer.visibility = View.VISIBLE
        viewModel.guideScrollLive.value = GuideScrollMoreEvent.GuideViewGoneEvent

        // A blank retry text makes the panel non-clickable; otherwise a click sends a retry intent
        // carrying isLogin.
        if (error.retryText.isNullOrBlank()) {
            errorImg.setImageResource(R.drawable.kf_ic_default_unopen)
            errorContainer.isEnabled = false
        } else {
            errorImg.setImageResource(R.drawable.kf_ic_default_no_network)
            errorContainer.isEnabled = true
            errorContainer.setOnClickListener {
                emitIntent(EstimatePlatformIntent.EstimateRetryIntent(error.isLogin))
            }

        }
        // A non-empty url replaces the local drawable with a remote image.
        if (!TextUtils.isEmpty(error.url)) {
            Glide.with(context).load(error.url).into(errorImg)
        }
        errorText.setTextOrDefault(
            error.text,
            context.resources.getString(R.string.load_fail_def_text)
        )
        errorRetry.setTextOrDefault(error.retryText)
    }

    private fun onEvent(event: GuideScrollMoreEvent?) {
        // Scrolls to the last adapter position.
        if (event is GuideScrollMoreEvent.OnGuideViewClick) {
            recyclerView.smoothScrollToPosition(recyclerAdapter.itemCount - 1)
            return
        }
        // Indices outside the adapter's range are ignored.
        if (event is GuideScrollMoreEvent.SelectBookingEvent &&
            event.index >= 0 && event.index < recyclerAdapter.itemCount) {
            // The panel is expanded first and the scroll is posted 800 ms later rather than run
            // immediately.
            kfPanel?.setState(IKFPanel.State.WHOLE_EXPAND, true)
            view.postDelayed({
                recyclerView.smoothScrollToPosition(event.index)
            }, 800)
        }
    }
}
