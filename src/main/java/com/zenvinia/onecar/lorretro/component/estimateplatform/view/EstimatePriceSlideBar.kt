/*
 * A price-range panel built on a two-way slider, fed by an EstimatePlatformViewModel. bindData
 * sets the slider's width, bounds and snapping function, then observes the brand list, the answer
 * rate and the booking flag. A slider drag pushes the chosen range to the view model and raises
 * skipNextPriceUpdate, so the brand observer ignores its next call once. The title, rate row and
 * booking icon share viewModel and lastRate. Panel state events expand or collapse an address row,
 * and removePriceObserver detaches only the brand observer.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelHelper
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.PriceSlideData
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.PlatformUtil
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.getBarlowFont2
import com.zenvinia.onecar.lorretro.utils.getDensity
import com.zenvinia.onecar.lorretro.utils.getKfPinkColor
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.lorretro.utils.setHeight
import com.zenvinia.onecar.lorretro.widgets.TwoWaySlideBar
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.UIUtils
import com.zenvinia.rider.R
import com.zenvinia.sdk.dpToPx

/**
 * Implements IKFPanel.EventListener so that onStateChanged is called once bindData registers this
 * view with the panel.
 */
class EstimatePriceSlideBar constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IKFPanel.EventListener {

    /**
     * Screen width minus 28dp, rounded by adding 0.5 before truncating; with density 3 and a
     * 1080px screen this is 1080 - 84 = 996.
     */
    private var sliderWidth: Int =
        UIUtils.getScreenWidth(context) - (getDensity() * 28F + 0.5F).toInt()

    /**
     * Default title, replaced by carpoolData.title in bindData; it is shown only when booking is
     * checked and no brand is selected.
     */
    private var title = ResourcesHelper.getString(context, R.string.price_slide_booking_title)

    /**
     * With attachToRoot true, inflate returns this FrameLayout, so the lookups below search the
     * inflated children.
     */
    val mView: View =
        LayoutInflater.from(context).inflate(R.layout.layout_platform_price_slide, this, true)

    private val mTitle = mView.findViewById<TextView>(R.id.ope_select_text)
    private val mRateText = mView.findViewById<TextView>(R.id.ope_rate_text)
    /**
     * Lazy, so the Barlow typeface is applied on first access.
     */
    private val mRateNum by lazy {
        mView.findViewById<TextView>(R.id.ope_rate_num)
            .apply {
                typeface = getBarlowFont2()
            }
    }
    private val mBookingImg = mView.findViewById<ImageView>(R.id.ope_iv_booking)
    private val mBookingText = mView.findViewById<TextView>(R.id.ope_booking_text)
    private val mSlideBar = mView.findViewById<TwoWaySlideBar>(R.id.two_way_slide_bar)
    private val mAddressContainer by lazy {
        mView.findViewById<LinearLayout>(R.id.platform_address_container)
    }
    private val mAddressStart by lazy {
        mView.findViewById<TextView>(R.id.tv_start)
    }
    private val mAddressEnd by lazy {
        mView.findViewById<TextView>(R.id.tv_end)
    }
    /**
     * The lookup may find no panel, which is why every use goes through a safe call.
     */
    private val mKFPanel by lazy {
        KFPanelHelper.findPanel(mView)
    }

    /**
     * Raised by the slider's scroll callback and cleared by mPriceObserver, which then returns
     * without changing the recommended range.
     */
    private var skipNextPriceUpdate: Boolean = false
    private var viewModel: EstimatePlatformViewModel? = null

    /**
     * -1 means no rate has arrived yet. 0 means the last rate was zero.
     */
    private var lastRate = -1

    fun bindData(
        fragment: Fragment,
        viewModel: EstimatePlatformViewModel,
        slideData: PriceSlideData,
        callback: (Boolean) -> Unit
    ) {
        this.viewModel = viewModel
        // Deferred to the view's message queue, so the panel lookup and listener registration run
        // after this method returns.
        mView.post {
            mKFPanel?.addEventListener(this)
        }
        // booking
        mBookingText.text = slideData.carpoolData?.bookingText ?: ""
        slideData.carpoolData?.title?.let {
            title = it
        }
        // The 58dp is taken off only when a carpool partner exists; with density 3 the width is
        // 996 - 174 = 822.
        val width = if (viewModel.findCarpoolPartner() != null) {
            // 展示预约拼车
            sliderWidth - (getDensity() * 58F + 0.5F).toInt()
        } else {
            // 不展示预约拼车
            sliderWidth
        }
        // A local lazy delegate, so the list is sorted on the first snap and then cached; later
        // brand updates do not change what getUsablePrice sees.
        val sortedRealtimeBrands by lazy {
            viewModel.carBrandsLive.value?.sorted()
        }
        mSlideBar.setupSlideBar(
            width,
            minPrice = slideData.priceMin,
            maxPrice = slideData.priceMax,
            priceStep = slideData.priceStep,
            fastRate = slideData.fastRatePrice.toInt(),
            fastResponseText = slideData.fastResText ?: "超快应答",
            scrollCallback = { start,end,selectPrice ->
                skipNextPriceUpdate = true
                viewModel.selectPriceRange(start,end)
                updatePriceAxisState()
                callback(selectPrice)
            },
            usablePriceCallback = getUsablePrice(sortedRealtimeBrands)
        )

        viewModel.carBrandsLive.observe(fragment, mPriceObserver)
        viewModel.ansRateLive.observe(fragment, mRateObserver)

        // An empty LiveData counts as unchecked.
        val initChecked = viewModel.bookingChecked.value ?: false
        updateBookingIcon(slideData, initChecked)
        // postValue is asynchronous; the bookingChecked observer below redraws the icon once the
        // value lands.
        mBookingImg.setOnClickListener {
            val selected = !mBookingImg.isSelected
            mBookingImg.isSelected = selected
            viewModel.bookingChecked.postValue(selected)

            LorreTroOmegaHelper.trackEventWithParams(
                "kf_bubble_price_axis_icon_ck", hashMapOf<String, Any>(
                    "trace_id" to (viewModel.getEstimateModelOrNull()?.estimateTraceId ?: ""),
                    "result" to if (selected) 1 else 0
                )
            )
        }

        viewModel.bookingChecked.observe(fragment) {
            updateBookingIcon(slideData, it)
        }

        // Booking controls stay only when carpool data, a partner and its carpoolComp all exist;
        // the unchecked branch of updateBookingIcon shows them again under the same condition.
        if (slideData.carpoolData == null || viewModel.findCarpoolPartner() == null ||
            viewModel.findCarpoolPartner()?.carpoolComp == null
        ) {
            mBookingImg.visibility = View.GONE
            mBookingText.visibility = View.GONE
        }
    }

    /**
     * 区间内有品牌时保持 startPrice，否则取离 startPrice 最近的品牌价格
     */
    private fun getUsablePrice(sortedRealtimeBrands: List<CarBrand>?):
            (startPrice: Int, startFromLeft: Boolean, endPrice: Int) -> Double {

        // Example with brand prices 10, 20, 40. From the left, start 25 and end 35: no brand in
        // [25, 35), so it returns 20.0, the last brand below 25. With start 15 it finds 20 in
        // range and keeps 15.0. From the right, start 35 and end 25: no brand in (25, 35], so it
        // returns 40.0, the first brand above 35.
        return fun(
            slidePriceStart: Int,
            startFromLeft: Boolean,
            slidePriceEnd: Int
        ): Double {
            // With no brands there is nothing to snap to, so the start price is kept.
            if (sortedRealtimeBrands.isNullOrEmpty()) {
                return slidePriceStart.toDouble()
            }

            if (startFromLeft) {
                // 区间内没有品牌时，取小于slidePriceStart的最后一个品牌价格
                val bigThanStart = sortedRealtimeBrands.firstOrNull { it.price >= slidePriceStart && it.price < slidePriceEnd }
                if (bigThanStart == null) {
                    return sortedRealtimeBrands.lastOrNull { it.price < slidePriceStart }?.price ?: slidePriceStart.toDouble()
                }
            } else {
                // 区间内没有品牌时，取大于slidePriceStart的第一个品牌价格
                val smallThanStart = sortedRealtimeBrands.firstOrNull { it.price <= slidePriceStart && it.price > slidePriceEnd }
                if (smallThanStart == null) {
                    return sortedRealtimeBrands.firstOrNull { it.price > slidePriceStart }?.price ?: slidePriceStart.toDouble()
                }
            }
            return slidePriceStart.toDouble()
        }
    }

    /**
     * Lazy and held in a field, so observe and removeObserver get the same instance.
     */
    private val mPriceObserver: Observer<List<CarBrand>> by lazy {
        Observer {
            if (skipNextPriceUpdate) {
                skipNextPriceUpdate = false
                return@Observer
            }
            LogUtil.logDebug("PlatformSlideBar observer")
            updatePriceAxisState()
            val selectedBrands = viewModel?.checkedBrands
            // With no checked brands the slider is reset; otherwise the recommended range runs
            // from the lowest to the highest checked brand in CarBrand's own ordering.
            if (selectedBrands.isNullOrEmpty()) {
                mSlideBar.reset()
                return@Observer
            }
            mSlideBar.setRecommendPrice(
                recommendLow = selectedBrands.min().price,
                recommendHigh = selectedBrands.max().price
            )
        }
    }

    private val mRateObserver: Observer<Int?> by lazy {
        Observer {
            // Uses let without a safe call, so updateRateText runs even when formatRateText is
            // null; a null rate is passed on as 0.
            viewModel?.getEstimateModelOrNull()?.packageData?.formatRateText.let { formatRateText ->
                updateRateText(it ?: 0, formatRateText)
            }
        }
    }

    /**
     * addressExpanded makes the animation run only on a change: WHOLE_EXPAND shows the row, and
     * any other state hides it.
     */
    override fun onStateChanged(state: IKFPanel.State, isAnimate: Boolean) {
        when (state) {
            IKFPanel.State.WHOLE_EXPAND -> {
                if (!addressExpanded) {
                    setAddressVisible(true)
                    addressExpanded = true
                }
            }
            else -> {
                if (addressExpanded) {
                    setAddressVisible(false)
                    addressExpanded = false
                }
            }
        }
    }

    private var addressExpanded = false

    /**
     * The addresses are read from FormStore only when showing; collapsing leaves the old text in
     * place. Height animates between 0 and 36dp over 160ms.
     */
    private fun setAddressVisible(visible: Boolean) {
        if (visible) {
            mAddressStart.text = FormStore.getInstance().getDepartAddress()?.displayName
            mAddressEnd.text = FormStore.getInstance().getDestAddress()?.displayName
        }
        ValueAnimator.ofInt(
            if (visible) 0 else 36.dpToPx(),
            if (visible) 36.dpToPx() else 0
        ).apply {
            addUpdateListener {
                mAddressContainer.setHeight(it.animatedValue as Int)
            }
            duration = 160
        }.start()
    }

    private fun updateBookingIcon(data: PriceSlideData?, isCheckedState: Boolean) {
        val selectStr = viewModel?.getEstimateModelOrNull()?.packageData?.formatSelectText
        val selectedBrandSize = viewModel?.checkedBrands?.size ?: 0
        updateTitleText(selectedBrandSize, selectStr, isCheckedState)
        // 预约开关icon
        if (isCheckedState) {
            // The checked icon skips both memory and disk cache, so it is fetched again on each
            // change.
            Glide.with(context)
                .load(data?.carpoolData?.selectedIcon).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.kf_placeholder)
                .into(mBookingImg)
            mBookingText.setTextColor(getKfPinkColor())
        } else {
            Glide.with(context)
                .load(data?.carpoolData?.unSelectedIcon)
                .placeholder(R.drawable.kf_placeholder)
                .into(mBookingImg)
            mBookingText.setTextColor(ResourcesHelper.getColor(context, R.color.color_999999))
            if (data?.carpoolData != null && viewModel?.findCarpoolPartner()?.carpoolComp != null) {
                mBookingImg.visibility = View.VISIBLE
                mBookingText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Besides refreshing the title, this clears the slider's gray state and logs a tracking event
     * whose result is 1 when booking is checked.
     */
    private fun updatePriceAxisState() {
        val selectedCount = viewModel?.checkedBrands?.size ?: 0
        val selectStr = viewModel?.getEstimateModelOrNull()?.packageData?.formatSelectText
        val checkedState = viewModel?.bookingChecked?.value ?: false
        updateTitleText(
            selectedCount,
            selectStr,
            checkedState
        )

        mSlideBar.setGrayState(false)
        LorreTroOmegaHelper.trackEventWithParams(
            "kf_bubble_price_axis_icon_sw", hashMapOf<String, Any>(
                "trace_id" to (viewModel?.getEstimateModelOrNull()?.estimateTraceId ?: ""),
                "result" to if (checkedState) 1 else 0
            )
        )
    }

    private fun updateTitleText(brandCount: Int, selectStr: String?, checkedState: Boolean) {
        // The rate row needs both a positive rate received and at least one checked brand; a
        // lastRate of -1 or 0 keeps it hidden.
        setRateVisible(lastRate > 0 && brandCount > 0)
        // With booking checked and no brand, the plain title is shown and the count format is not
        // used.
        if (checkedState && brandCount <= 0) {
            mTitle.text = title
            return
        }
        // The format string gets the count as its argument; a count of 0 is highlighted gray, any
        // other count pink.
        mTitle.highLight(
            String.format(
                selectStr ?: context.getString(R.string.estimate_select_brand_format),
                brandCount.toString()
            ),
            Color.parseColor(if (brandCount == 0) "#666666" else "#FF009D")
        )
    }

    @SuppressLint("SetTextI18n")
    private fun updateRateText(rate: Int, formatRateText: String?) {
        // Repeated rates are ignored. lastRate is kept while the row is hidden, so the row shows
        // the rate again once a brand is checked.
        if (lastRate == rate) {
            return
        }
        lastRate = rate
        val rateVisible = rate > 0 && (viewModel?.checkedBrands?.size ?: 0) > 0
        setRateVisible(rateVisible)
        if (rate > 0) {
            // The prefix is built once, on the first positive rate. It is a full-width comma
            // followed by the text with its "{%s}" placeholder removed, and later changes to
            // formatRateText leave it as it is.
            if (mRateText.text.isNullOrBlank()) {
                mRateText.text = "\uff0c${
                    formatRateText?.replace("{%s}", "")
                        ?: context.getString(R.string.estimate_rate)
                }"
            }
            PlatformUtil.setRateNum(mRateNum, rate)
        }
    }

    /**
     * Showing writes lastRate into the number again, so a rate kept while hidden shows up; hiding
     * resets the text to "0".
     */
    private fun setRateVisible(visible: Boolean) {
        if (visible) {
            PlatformUtil.setRateNum(mRateNum, lastRate)
            mRateText.visibility = View.VISIBLE
            mRateNum.visibility = View.VISIBLE
        } else {
            mRateText.visibility = View.GONE
            mRateNum.visibility = View.GONE
            mRateNum.text = "0"
        }
    }

    /**
     * Only the brand observer is removed; the rate and booking observers remain bound to the
     * fragment's lifecycle.
     */
    fun removePriceObserver() {
        viewModel?.carBrandsLive?.removeObserver(mPriceObserver)
    }
}
