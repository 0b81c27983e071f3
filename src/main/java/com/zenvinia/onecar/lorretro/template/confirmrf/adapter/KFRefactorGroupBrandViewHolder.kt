/*
 * Renders one group card: a compensation header above a nested vertical list of grouped car
 * brands. The header has an offer state and a selected state, chosen by the fragment-scoped view
 * model's groupCompensationEnabled flag. bindData stores the brand, draws the header from the
 * flag's current value, and builds the nested adapter once, afterwards only swapping its data. The
 * init block observes the same flag for the fragment's view lifecycle, so later toggles redraw the
 * header through updateView. User actions leave through the constructor callbacks, and onRecycled
 * clears the stored brands so a recycled holder ignores flag changes and redraws on its next bind.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.adapter

import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorOvertimeCompensationDialog
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.SlideRecyclerView
import com.zenvinia.onecar.lorretro.template.confirmrf.adapter.group.KFRefactorEstimateGroupItemBrandAdapter
import com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel.KFRefactorEstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.renderRichTextUiStyle

/**
 * itemCheckedCallback receives a selected flag, a position and a brand;
 * groupCarsVisibleChangedCallback receives the two booleans that the header drawing reports.
 */
class KFRefactorGroupBrandViewHolder(
    val context: Context,
    itemView: View,
    private val fragment: Fragment,
    private val itemCheckedCallback: (Function3<Boolean, Int, CarBrand, Unit>?)?,
    private val innerDialogConfirmCheckedCallback: (Function2<CarBrand, Int, Unit>?)?,
    private val guideBtnCallback: Function2<CarBrand, String, Unit>? = null,
    val groupCarsVisibleChangedCallback: Function2<Boolean, Boolean, Unit>? = null
) : KFRefactorBaseBrandViewHolder(itemView) {

    companion object {
        /**
         * Passed unchanged as an argument to the nested adapter's constructor.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Last brand given to bindData, read by the flag observer; null after onRecycled, so the
     * observer then does nothing.
     */
    var brand: CarBrand? = null
    private var adapter: KFRefactorEstimateGroupItemBrandAdapter? = null

    /**
     * Brand object and flag last drawn by updateView, kept so an identical redraw and its tracking
     * event can be skipped.
     */
    private var currentBrand: CarBrand? = null
    private var currentVisible: Boolean? = null

    // 新的补贴项
    private val compensatedLayout: ConstraintLayout = itemView.findViewById(R.id.refactor_group_brand_compensated_layout)
    private val compensatedTitleTv: TextView = itemView.findViewById(R.id.refactor_group_brand_compensated_title_tv)
    private val compensatedDescTv: TextView = itemView.findViewById(R.id.refactor_group_brand_compensated_desc_tv)
    private val compensatedImageIv: ImageView = itemView.findViewById(R.id.refactor_group_brand_compensated_image_iv)
    private val gestureIv: ImageView = itemView.findViewById(R.id.refactor_group_brand_gesture_iv)
    private val openBtn: TextView = itemView.findViewById(R.id.refactor_group_brand_btn_open)

    // 新的补贴已选中项
    private val compensatedCheckLayout: ConstraintLayout = itemView.findViewById(R.id.refactor_group_brand_compensated_check_layout)
    private val compensatedTitleCheckTv: TextView = itemView.findViewById(R.id.refactor_group_brand_compensated_title_check_tv)
    private val compensatedDescCheckTv: TextView = itemView.findViewById(R.id.refactor_group_brand_compensated_desc_check_tv)
    private val compensatedImageCheckIv: ImageView = itemView.findViewById(R.id.refactor_group_brand_compensated_image_check_iv)

    private val bgView: View = itemView.findViewById(R.id.refactor_group_brand_bg_view)
    val recyclerView: SlideRecyclerView = itemView.findViewById(R.id.refactor_group_brand_recycler)

    /**
     * Scoped to the fragment, so every holder in that fragment shares one instance and one
     * groupCompensationEnabled flag.
     */
    private val viewModel: KFRefactorEstimatePlatformViewModel by lazy {
        ViewModelProvider(fragment).get(KFRefactorEstimatePlatformViewModel::class.java)
    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Registered once per holder. It redraws only when a brand with a compensation model is
        // bound; other brands are drawn entirely by bindData.
        viewModel.groupCompensationEnabled.observe(fragment.viewLifecycleOwner) { enabled ->
            brand?.takeIf {
                it.refactorCompensateInfoModel != null
            }?.let {
                updateView(it, enabled!!)
            }
        }
    }

    private fun updateView(brand: CarBrand, visible: Boolean) {
        // Checks object identity, not equality. Example: bindData draws brand B with true, then
        // the observer delivers true for B, so this returns with no tracking event and no view
        // changes.
        if (currentBrand === brand && currentVisible == visible) {
            return
        }
        // The event is sent only when the view model's check returns true; is_valid is 1 for the
        // selected state and 0 for the offer state.
        if (viewModel.tryTrackGroupCompensationEnabled(visible)) {
            val model = viewModel.estimateModel
            LorreTroOmegaHelper.trackEvent(
                "kf_bubble_carpromise_module_update_sw",
                mapOf("bubble_id" to model?.estimateTraceId, "is_valid" to if (visible) 1 else 0)
            )
        }
        currentBrand = brand
        currentVisible = visible
        // The flag is inverted for these three views: they show only when compensation is not
        // enabled, which is the offer state.
        bgView.visibility = if (!visible) View.VISIBLE else View.GONE
        compensatedLayout.visibility = if (!visible) View.VISIBLE else View.GONE
        gestureIv.visibility = if (!visible) View.VISIBLE else View.GONE

        val model = brand.refactorCompensateInfoModel
        // True when at least one rule entry has a title that is neither empty nor the literal text
        // "null"; a null or empty list gives false. The flag decides the info icons and whether
        // clicks open the rules dialog.
        val btnVisible = model?.ruleExtraList?.any {
            !it?.title.isNullOrEmpty() && it?.title != "null"
        } ?: false

        if (visible) {
            // The selected layout needs a real title. Otherwise it is hidden, and the callback
            // gets false, false instead of true, true.
            if (!model?.title.isNullOrEmpty() && model?.title != "null") {
                compensatedCheckLayout.visibility  = View.VISIBLE
                compensatedImageCheckIv.visibility = if (btnVisible) View.VISIBLE else View.GONE
                renderRichTextUiStyle(model?.activeTitle) { compensatedTitleCheckTv.text = it }
                compensatedDescCheckTv.text = model?.text
                // Passing null when there are no rules removes a listener left from an earlier
                // bind of this reused view.
                compensatedCheckLayout.setOnClickListener(
                    if (btnVisible) {
                        View.OnClickListener {
                    // The entry shows the compensation rules.
                    KFRefactorOvertimeCompensationDialog(model?.ruleExtraList?.toMutableList(), fragmentLifecycle = fragment.lifecycle)
                        .show(fragment.childFragmentManager, "KFRefactorOvertimeCompensationDialog")
                }
                    } else null
                )
                groupCarsVisibleChangedCallback?.invoke(true, true)
            } else {
                compensatedCheckLayout.visibility  = View.GONE
                groupCarsVisibleChangedCallback?.invoke(false, false)
            }
        } else {
            compensatedCheckLayout.visibility  = View.GONE
            // Offer state: the plain title is rendered here, while the selected state uses
            // activeTitle.
            renderRichTextUiStyle(model?.title) { compensatedTitleTv.text = it }
            compensatedDescTv.text = model?.text
            compensatedImageIv.visibility = if (btnVisible) View.VISIBLE else View.GONE
            compensatedLayout.setOnClickListener(
                if (btnVisible) {
                    View.OnClickListener {
                    // The entry shows the compensation rules.
                    KFRefactorOvertimeCompensationDialog(model?.ruleExtraList?.toMutableList(), fragmentLifecycle = fragment.lifecycle)
                        .show(fragment.childFragmentManager, "KFRefactorOvertimeCompensationDialog")
                }
                } else null
            )

            // Overrides the gesture visibility set above: shown and loaded only when handIcon is
            // non-empty, otherwise hidden.
            model?.handIcon?.takeIf { !it.isNullOrEmpty() }?.let {
                gestureIv.visibility = View.VISIBLE
                ConstantKit.loadImage(context, it, gestureIv)
            } ?: kotlin.run {
                gestureIv.visibility = View.GONE
            }

            openBtn.text = model?.buttonTxt
            // Reports selected=true with the holder's current adapter position and the brand this
            // header was drawn for.
            openBtn.setOnClickListener { itemCheckedCallback?.invoke(true, bindingAdapterPosition, brand) }
            groupCarsVisibleChangedCallback?.invoke(true, false)
        }
    }

    /**
     * Returns early on a null brand, leaving the views as they were last bound.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun bindData(carBrand: CarBrand?, position: Int, sectionPos: Int) {
        if (carBrand == null) {
            return
        }
        itemView.tag = "normal"
        brand = carBrand
        // No compensation model: every header view is hidden and the callback is told false,
        // false.
        if (carBrand.refactorCompensateInfoModel == null) {
            bgView.visibility = View.GONE
            compensatedLayout.visibility = View.GONE
            gestureIv.visibility = View.GONE
            compensatedCheckLayout.visibility = View.GONE
            groupCarsVisibleChangedCallback?.invoke(false, false)
        } else {
            // If the flag has no value yet, the header is not drawn here; the observer draws it
            // once a value arrives.
            viewModel.groupCompensationEnabled.value?.let {
                updateView(carBrand, it)
            }
        }

        // Created only on the first bind, with that brand's groupCarList; later binds call
        // updateData. Each item callback forwards the event, then refreshes just the affected row.
        if (adapter == null) {
            adapter = KFRefactorEstimateGroupItemBrandAdapter(
                context,
                fragment,
                carBrand.groupCarList,
                { selected, itemPosition, groupItem ->
                    itemCheckedCallback?.invoke(selected, itemPosition, groupItem)
                    adapter?.notifyItemChanged(itemPosition)
                },
                DEFAULT_VALUE,
                { childBrand, selectedPos ->
                    innerDialogConfirmCheckedCallback?.invoke(childBrand, bindingAdapterPosition)
                    adapter?.notifyItemChanged(selectedPos)
                },
                guideBtnCallback)
            recyclerView.adapter = adapter
        } else {
            adapter?.updateData(carBrand.groupCarList)
        }
    }

    /**
     * Clearing brand keeps the observer from drawing a recycled card. Clearing currentBrand makes
     * the identity check fail, so the next updateView redraws even if the brand and flag are the
     * same.
     */
    fun onRecycled() {
        brand = null
        currentBrand = null
    }
}
