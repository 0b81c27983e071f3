/*
 * Shows a card of selectable car brands in a vertical list, with a title tip and a "check all" box
 * that mirrors the selection state. The host must call setFragment first, so the view model
 * resolves, then feed data through updateData. On the first call, updateData creates the adapter
 * and logs exposure events. Later calls swap the list and refresh it. Every user change to the
 * selection (the check-all box, its label or a single row) sends an analytics event and then
 * re-syncs the check-all box from SelectableCarViewModel.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.waitrspcard.adapter.WaitSelectableCarAdapter
import com.zenvinia.onecar.lorretro.component.waitrspcard.model.SelectableCarViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.wait.SelectableCp

class CarSelectableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IWaitView<SelectableCp> {

    private var fragment: Fragment? = null
    private val cardView: View = LayoutInflater.from(context).inflate(R.layout.wait_selectable_car_card, this)
    private var tipText: String? = null
    private val titleView = cardView.findViewById<TextView>(R.id.partner_title)
    private val checkAllBox = cardView.findViewById<CheckBox>(R.id.partner_check)
    private val checkAllText = cardView.findViewById<TextView>(R.id.partner_check_text)
    private val recyclerView = cardView.findViewById<RecyclerView>(R.id.partner_recyclerview)
    private var carCount = 0
    /**
     * The lazy body runs once, on first access. If the fragment is still null at that moment, null
     * is cached for the life of this view, and every viewModelLazy call after that does nothing.
     */
    private val viewModelLazy: SelectableCarViewModel? by lazy {
        if (fragment == null) return@lazy null
        ViewModelProvider(fragment as ViewModelStoreOwner)[SelectableCarViewModel::class.java]
    }
    private var adapter: WaitSelectableCarAdapter? = null
    private var firstLoad = true
    private var traceId = ""
    private var brandNames = ""

    private var priceDetailListener: IWaitRspCardView.PriceDetailListener? = null

    init {
        // isPressed is true only for a user touch, so the programmatic isChecked assignment in
        // updateCheckAllState does not log an event or change the model again.
        checkAllBox.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isPressed) {
                onCheckAllChanged(isChecked)
            }
        }
        checkAllText.setOnClickListener {
            // Tapping the label asks for the opposite of the box's current state. The box itself
            // is then set from the model, and that change is not pressed, so the box's listener
            // stays quiet.
            onCheckAllChanged(!checkAllBox.isChecked)
            updateCheckAllState()
        }
    }

    fun setPriceDetailListener(listener: IWaitRspCardView.PriceDetailListener?) {
        priceDetailListener = listener
    }

    fun setFragment(fragment: Fragment?) {
        this.fragment = fragment
    }

    private fun onCheckAllChanged(isChecked: Boolean) {
        LorreTroOmegaHelper.trackEventWithParams(
            "kf_bubble_bubblecard_all_ck",
            mapOf(
                "trace_id" to traceId,
                "model" to brandNames,
                "result" to isChecked
            )
        )
        // The adapter is refreshed in full because every row's checked state may have changed.
        viewModelLazy?.setAllBrandsChecked(context, isChecked)
        adapter?.notifyDataSetChanged()
    }

    private fun updateCheckAllState() {
        // A null view model counts as "not all checked", so the box is cleared.
        checkAllBox.isChecked = viewModelLazy?.isAllChecked() == true
    }

    fun scrollToLast() {
        recyclerView.smoothScrollToPosition(carCount - 1)
    }

    fun reset() {
    }

    fun updateData(data: SelectableCp) {
        // The result is kept in tipText and passed back on the next call, so
        // ConstantKit.highLightText gets the previous text along with the new appendCpTip.
        tipText = ConstantKit.highLightText(
            titleView,
            tipText,
            data.appendCpTip,
            ResourcesHelper.getColor(context, R.color.color_FF009D),
            0
        )
        traceId = data.estimateTraceId ?: ""
        // cpItems must be non-null, or the !! throws here.
        val cpList = data.cpItems!!
        carCount = cpList.size
        // Without a fragment only the tip, trace id and count are updated, and no list is built.
        fragment?.let {
            viewModelLazy?.refreshBrands(context, cpList as MutableList<CarBrand>, data.estimateTraceId ?: "")
            val brandNameStr = StringBuilder()
            // The names are joined with commas for the analytics "model" field. For example,
            // brands A, B and C give "A,B,C".
            for (item in cpList) {
                brandNameStr.append(
                    (if (cpList.indexOf(item) > 0) "," else "") + item.brandName
                )
            }
            brandNames = brandNameStr.toString()
            // The adapter, layout manager and animator setup are created only once. Later updates
            // reuse the same adapter with the new list.
            if (adapter == null) {
                val itemAnimator = recyclerView.itemAnimator as DefaultItemAnimator
                // With change animations off, notifyDataSetChanged refreshes rows in place instead
                // of cross-fading them.
                itemAnimator.supportsChangeAnimations = false
                recyclerView.layoutManager = LinearLayoutManager(
                    context, RecyclerView.VERTICAL, false
                )
                adapter = WaitSelectableCarAdapter(recyclerView, it, cpList, { brand, isSelected ->
                    LorreTroOmegaHelper.trackEventWithParams(
                        "kf_bubble_bubblecard_change_ck",
                        mapOf(
                            "trace_id" to traceId,
                            "estimate_id" to brand.estimateId,
                            "brand" to brand.productCategory,
                            "model" to brand.brandName,
                            "result" to isSelected
                        )
                    )
                    // After a single row is toggled, the check-all box is set again from the
                    // model.
                    updateCheckAllState()
                }, priceDetailListener)
                recyclerView.adapter = adapter
            } else {
                adapter!!.mSelectableCars = cpList
                adapter!!.notifyDataSetChanged()
            }
            updateCheckAllState()
            // Both the visibility check and the scroll listener are added only on the first load,
            // so repeated updates do not stack listeners or log exposures twice.
            if (firstLoad) {
                // Tell the view model whether the last car is still not fully visible
                recyclerView.post {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastCompletelyVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition()
                    viewModelLazy?.setAllChecked(lastCompletelyVisiblePos != carCount - 1)
                }
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val layoutManager = this@CarSelectableView.recyclerView.layoutManager as LinearLayoutManager
                        val lastCompletelyVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition()
                        // Each scroll repeats the check. Once the last row (index carCount - 1)
                        // becomes fully visible, false is passed.
                        viewModelLazy?.setEnabledFlag(lastCompletelyVisiblePos != carCount - 1)
                    }
                })
                // One exposure event is logged per car, with its selected state at first load.
                for (index in cpList.indices) {
                    LorreTroOmegaHelper.trackEventWithParams(
                        "kf_model_card_sw",
                        mapOf(
                            "trace_id" to data.estimateTraceId,
                            "estimate_id" to cpList[index].estimateId,
                            "brand" to cpList[index].productCategory,
                            "model" to cpList[index].brandName,
                            "result" to cpList[index].selected
                        )
                    )
                }
                firstLoad = false
            }
        }
    }

    fun clearSelection() {
        adapter?.clearSelection()
    }
}
