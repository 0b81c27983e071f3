/*
 * Shows the cars of one merged brand group in a dialog list where the user can select cars and
 * switch each car's recommend status before confirming. initView binds the views, takes a copy of
 * the group's car list into boxCarList, and wires the "select all" checkbox, confirm and close
 * buttons. The inner adapter draws rows from boxCarList, and its view holder applies selection
 * changes to every car of the same product category. After each selection change, the list, the
 * "select all" box and the counting subtitle are refreshed together. Recommend toggles are also
 * written back onto the group's own list.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.copyList
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.KFRefactorCarItemView
import com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel.KFRefactorEstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.CarStringUtils
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog

/**
 * Takes the car group to show, a callback that receives that group on confirm, a callback for a
 * car's prompt click, the owning fragment whose lifecycle drives the dialog, and whether rows are
 * tagged as movable.
 */
class KFRefactorMergeBoxCarListDialog(private val carSameBrand: CarBrand?,
                                      private val confirmCallback: (CarBrand) -> Unit,
                                      val onPromptClick: (CarBrand) -> Unit,
                                      val fragment: Fragment,
                                      val isSupportMove: Boolean = false)
    : KFBaseLifeCycleDialog(fragment.lifecycle, true) {

    private val platformViewModel: KFRefactorEstimatePlatformViewModel by lazy {
        ViewModelProvider(fragment).get(KFRefactorEstimatePlatformViewModel::class.java)
    }

    /**
     * The working list behind the adapter; it stays null when the group or its list is null, and
     * the adapter then shows no rows.
     */
    private var boxCarList: List<CarBrand>? = null

    private var titleTv: TextView? = null
    private var subTitleTv: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var closeIv: ImageView? = null
    private var confirmTv: TextView? = null
    private var checkBox: CheckBox? = null

    override fun getLayout() = R.layout.kf_refactor_dialog_box_car_list_merge_layout

    override fun initView() {
        titleTv = mRootView.findViewById(R.id.refactor_merge_box_list_dialog_title_tv)
        subTitleTv = mRootView.findViewById(R.id.refactor_merge_box_list_dialog_sub_title_tv)
        recyclerView = mRootView.findViewById(R.id.refactor_merge_box_list_dialog_recycler_view)
        confirmTv = mRootView.findViewById(R.id.refactor_merge_box_list_dialog_confirm_tv)
        closeIv = mRootView.findViewById(R.id.refactor_merge_box_list_dialog_close_iv)
        checkBox = mRootView.findViewById(R.id.refactor_merge_box_list_dialog_check)

        // A new copy is taken each time initView runs, so selection edits in the dialog act on
        // this list rather than directly on carSameBrand's list.
        boxCarList = carSameBrand?.boxCarList?.copyList()
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = KFRefactorMergeBoxCarListAdapter()

        // all returns true on an empty list, so an empty group shows the box checked, while a null
        // list leaves it unchecked.
        checkBox?.isChecked = (boxCarList?.all { it.isChecked } == true)

        // The layout's default title stays unless the group supplies a non-empty one.
        if (!TextUtils.isEmpty(carSameBrand?.cpExtraInfo?.title)) {
            titleTv?.text = carSameBrand?.cpExtraInfo?.title
        }
        updateSubTitle()

        // The click listener runs after the box has toggled itself, so isChecked already holds the
        // new state that is copied to every car.
        checkBox?.setOnClickListener {
            boxCarList?.forEach {
                it.selected = if (checkBox?.isChecked == true) 1 else 0
            }
            recyclerView?.adapter?.notifyDataSetChanged()
            updateSubTitle()
        }

        confirmTv?.setOnClickListener {
            // The group object itself is handed back, not boxCarList.
            carSameBrand?.let { confirmCallback(it) }
            dismissAllowingStateLoss()
        }

        closeIv?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /** Copies the recommend status of [carBrand] onto the matching car of the original list. */
    private fun updateRecommend(carBrand: CarBrand, position: Int) {
        // Recommend changes are also written onto the car at the same position of carSameBrand's
        // list, which boxCarList copies in order.
        carSameBrand?.boxCarList?.getOrNull(position)?.silenceStatus = carBrand.silenceStatus
        // Only this row is redrawn, since a recommend change affects no other car.
        recyclerView?.adapter?.notifyItemChanged(position)
    }

    @SuppressLint("SetTextI18n")
    private fun updateSubTitle() {
        val allCount = boxCarList?.size
        val selectedCount = boxCarList?.count { it.isChecked }
        // The braced part of the subtitle is replaced with the count, for example 2 of 5 checked
        // cars gives "{2/5}", and the result is highlighted in the accent color.
        subTitleTv?.text = HighlightUtil.highlightWithColor(CarStringUtils.replaceContentBetweenBraces(carSameBrand?.cpExtraInfo?.subTitle, "{$selectedCount/$allCount}"), ConstantKit.asColor(R.color.color_ff009d))
    }

    /**
     * Closing on stop keeps the dialog from outliving the screen going to the background. The
     * state-loss variant avoids the exception a normal dismiss throws after state is saved.
     */
    override fun onStop() {
        super.onStop()
        dismissAllowingStateLoss()
    }

    inner class KFRefactorMergeBoxCarListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.kf_refactor_item_platform_brand, parent, false)
            return KFRefactorMergeBoxCarListViewHolder(view)
        }

        override fun getItemCount(): Int {
            return boxCarList?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as KFRefactorMergeBoxCarListViewHolder
            // A position past the end of the list leaves the row unbound.
            val carBrand = boxCarList?.getOrNull(position) ?: return
            viewHolder.itemView.setBackgroundColor(ConstantKit.getColor(R.color.transparent))
            viewHolder.checkBox.isChecked = carBrand.isChecked
            // Rows are tagged "move" or "normal" depending on isSupportMove.
            viewHolder.itemView.tag = when (isSupportMove) {
                true -> {
                    "move"
                }
                else -> {
                    "normal"
                }
            }

            val recommendChangeTv = viewHolder.recommendChangeTv
            // A status of 1 shows the allow style, and a tap sets it to 0; any other value shows
            // the disallow style, and a tap sets it to 1.
            if (carBrand.silenceStatus == 1) {
                recommendChangeTv.setBackgroundColor(ConstantKit.getColor(R.color.platform_bg_recommend_allow))
                recommendChangeTv.setText(R.string.platform_recommend_allow)
                recommendChangeTv.setOnClickListener {
                    carBrand.silenceStatus = 0
                    updateRecommend(carBrand, position)
                }
            } else {
                recommendChangeTv.setBackgroundColor(ConstantKit.getColor(R.color.platform_bg_recommend_disallow))
                recommendChangeTv.setText(R.string.platform_recommend_disallow)
                recommendChangeTv.setOnClickListener {
                    carBrand.silenceStatus = 1
                    updateRecommend(carBrand, position)
                }
            }

            viewHolder.itemCarView.setData(carBrand, carBrand.isChecked, { onPromptClick.invoke(it) }, null)
            // A tap on the row selects the car if it is unchecked and clears it if checked.
            viewHolder.itemView.setOnClickListener {
                viewHolder.setBrandSelected(!carBrand.isChecked, position, carBrand)
            }
            // Only a pressed button counts, because setting isChecked while binding a recycled
            // holder would otherwise fire the listener left over from its earlier row.
            viewHolder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    viewHolder.setBrandSelected(isChecked, position, carBrand)
                }
            }
        }
    }

    inner class KFRefactorMergeBoxCarListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.refactor_brand_checkbox)

        val itemCarView: KFRefactorCarItemView = itemView.findViewById(R.id.refactor_item_car)

        val recommendChangeTv: TextView = itemView.findViewById(R.id.refactor_tv_recommend_change)

        @SuppressLint("SetTextI18n")
        fun setBrandSelected(isSelected: Boolean, position: Int, carBrand: CarBrand) {
            boxCarList?.forEach {
                if (carBrand.productCategory == it.productCategory) {
                    it.selected = if (isSelected) 1 else 0
                }
            }

            // The whole list is redrawn because cars in several rows may have changed. The "select
            // all" box and subtitle are then synced to the new selection.
            recyclerView?.adapter?.notifyDataSetChanged()
            this@KFRefactorMergeBoxCarListDialog.checkBox?.isChecked = (boxCarList?.all { it.isChecked } == true)
            updateSubTitle()
        }

    }
}
