/*
 * A FrameLayout for the wait page's car-selection area that inflates a RecyclerView and feeds
 * PredictManageInfo into a WaitSelectableAdapter. mFragment and mPriceDetailListener must be
 * assigned before bindData, which requires both; the fragment also scopes the
 * SelectableCarViewModel shared with the adapter. The first bind builds the adapter, layout
 * manager, scroll listener and an optional suggestion footer through HeaderAndFooterWrapper, and
 * later binds only swap data and notify. Scrolling and layout changes report to the ViewModel
 * whether the list can still scroll down.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvinia.onecar.lorretro.aggregation.element.adapter.HeaderAndFooterWrapper
import com.zenvinia.onecar.lorretro.component.waitrspcard.adapter.WaitSelectableAdapter
import com.zenvinia.onecar.lorretro.component.waitrspcard.adapter.WaitSelectableCarAdapter
import com.zenvinia.onecar.lorretro.component.waitrspcard.model.SelectableCarViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.rider.R
import com.zenvinia.sdk.toPx
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

/**
 * 包含可选车型的view 等待页选车容器
 */
class AllCarSelectableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IWaitView<PredictManageInfo> {

    var mPriceDetailListener: IWaitRspCardView.PriceDetailListener? = null

    /**
     * This is lazy and caches its first result, so if mFragment is still null on first access it
     * stays null for good.
     */
    private val mViewModel: SelectableCarViewModel? by lazy {
        mFragment?.let {
            ViewModelProvider(it).get(SelectableCarViewModel::class.java)
        }
    }

    var mFragment: Fragment? = null
    /**
     * The layout is inflated with this view as parent, so the layout's views are attached into
     * this FrameLayout and the call returns this view itself.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.wait_all_selectable_car_card, this)

    private val mAllSelectableView: RecyclerView =
        rootView.findViewById(R.id.all_car_selectable)

    private var selectableAdapter: WaitSelectableAdapter? = null
    /**
     * It is true until the first onScrolled call, and only scrollListener clears it.
     */
    var firstLoad = true
    /**
     * canScrollVertically(1) is true while content remains below, so height changes keep the
     * ViewModel's scroll state current.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        mViewModel?.updateScrollState(mAllSelectableView.canScrollVertically(1))
    }
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (firstLoad) {
                mViewModel?.updateInitialScrollState(mAllSelectableView.canScrollVertically(1))
                firstLoad = false
            }

            // 监听 recyclerView 的高度变化
            mAllSelectableView.removeOnLayoutChangeListener(layoutChangeListener)
            mAllSelectableView.addOnLayoutChangeListener(layoutChangeListener)
            mViewModel?.updateScrollState(mAllSelectableView.canScrollVertically(1))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun bindData(data: PredictManageInfo) {
        // This throws IllegalArgumentException if either value is unset.
        require(mFragment != null && mPriceDetailListener != null)

        // 如果盘子都为空，那么就隐藏所有容器
        if ((data.selectableCp == null && data.expressCarPartner == null) || data.waitCardVersion == 1) {
            mAllSelectableView.visibility = GONE
            mViewModel?.updateScrollState(false)
            return
        }
        mAllSelectableView.visibility = VISIBLE

        // A missing selectableCp falls back to append state 0 and an empty fee description.
        mViewModel?.updateAppendState(data.selectableCp?.isShowAppendButton ?: 0, data.waitCardVersion)
        mViewModel?.updateEstimateFeeDesc(data.selectableCp?.estimateFeeDesc ?: "")

        // On a rebind only the data is swapped; the layout manager, listeners and any footer from
        // the first bind are kept as they were.
        selectableAdapter?.also {
            it.selectableCp = data.selectableCp
            it.carPartner = data.expressCarPartner
            // This notifies the adapter attached to the RecyclerView, which is the wrapper around
            // WaitSelectableAdapter.
            mAllSelectableView.adapter?.notifyDataSetChanged()
        }
            ?: WaitSelectableAdapter(
                mFragment,
                data.expressCarPartner,
                data.selectableCp,
                mAllSelectableView
            ).also {
                WaitSelectableCarAdapter.setActive(false)
                // The listener is copied once at creation, so a later reassignment of
                // mPriceDetailListener does not reach this adapter.
                it.priceDetailListener = mPriceDetailListener
                selectableAdapter = it

                mAllSelectableView.addOnScrollListener(scrollListener)
                mAllSelectableView.layoutManager = LinearLayoutManager(mAllSelectableView.context).apply {
                    orientation = RecyclerView.VERTICAL
                }

                val finalAdapter = HeaderAndFooterWrapper(it)

                // The footer is added only when suggestText is non-blank, with 6 top and 16 bottom
                // padding converted by toPx.
                if (!data.suggestData?.suggestText.isNullOrBlank()) {
                    val hintView = TextView(mAllSelectableView.context)
                    hintView.text = data.suggestData?.suggestText
                    hintView.textSize = 12f
                    hintView.setTextColor(ConstantKit.getColor(R.color.color_999999))
                    hintView.setPadding(0, 6.toPx(), 0, 16.toPx())
                    hintView.gravity = Gravity.CENTER
                    hintView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    finalAdapter.addFooterView(hintView)
                }
                mAllSelectableView.adapter = finalAdapter
            }
    }

    fun refreshSelectableViews() {
        selectableAdapter?.refreshChildren()
    }

    fun scrollToBottom() {
        // The target is the attached adapter's count, so after the first bind it is the wrapper's
        // count, and 0 when no adapter is set.
        mAllSelectableView.smoothScrollToPosition(mAllSelectableView.adapter?.itemCount ?: 0)
    }

}
