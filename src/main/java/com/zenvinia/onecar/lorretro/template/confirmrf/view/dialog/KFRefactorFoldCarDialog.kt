/*
 * Shows a dialog listing a partner's folded car brands. Rows, a partner-wide checkbox and per-row
 * recommend toggles all edit the shared brandList; the partner checkbox is shown ticked only when
 * every brand is checked. initView reads the strings and brands from carPartner.foldCard and wires
 * the listeners. MyAdapter binds each brand to a MyViewHolder, which spreads a selection change to
 * every brand of the same productCategory and redraws the list. Only confirm writes the selection
 * back into carPartner before confirmCallback runs; closing with the close button leaves carList
 * as it was.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.copyList
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.SlideRecyclerView
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.KFRefactorCarItemView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.asTrackEvent
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog

class KFRefactorFoldCarDialog(
    var carPartner: CarPartner,
    val confirmCallback: (CarPartner) -> Unit,
    val onPromptClick: (CarBrand) -> Unit,
    val recommendCallback: ((Boolean, CarBrand) -> Unit)? = null,
    fragmentLifecycle: Lifecycle
) : KFBaseLifeCycleDialog(fragmentLifecycle) {

    private var titleView: TextView? = null
    private var closeView: ImageView? = null
    private var subTitleView: TextView? = null
    private var listView: SlideRecyclerView? = null
    private var confirmView: TextView? = null
    private var partnerCheckBox: CheckBox? = null
    /**
     * Working list taken from foldCard.carList via copyList(). Every row, the partner checkbox and
     * the confirm button read or change this list. It stays null when foldCard or carList is null,
     * which leaves the adapter empty.
     */
    private var brandList: List<CarBrand>? = null

    override fun getLayout(): Int {
        return R.layout.kf_refactor_dialog_fold_car
    }

    override fun initView() {
        titleView = mRootView.findViewById(R.id.tv_title)
        closeView = mRootView.findViewById(R.id.iv_close)
        subTitleView = mRootView.findViewById(R.id.tv_sub_title)
        listView = mRootView.findViewById(R.id.rv_list)
        confirmView = mRootView.findViewById(R.id.tv_confirm)
        partnerCheckBox = mRootView.findViewById(R.id.partner_check)
        brandList = carPartner.foldCard?.carList?.copyList()
        titleView.setTextOrDefault(carPartner.foldCard?.title, getString(R.string.fold_car_dialog_title))
        subTitleView.setTextOrDefault(carPartner.foldCard?.subTitle, getString(R.string.fold_car_dialog_sub_title))
        confirmView.setTextOrDefault(carPartner.foldCard?.buttonText, getString(R.string.fold_car_dialog_button))
        listView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        listView?.adapter = MyAdapter()
        partnerCheckBox?.let {
            // The box is ticked only when no brand reports isChecked false. An empty list gives a
            // size of 0, so it is ticked. A null list gives null == 0, which is false, so it stays
            // unticked.
            it.isChecked = brandList?.filter { brand -> !brand.isChecked }?.size == 0
        }
        closeView?.setOnClickListener {
            dismiss()
        }
        partnerCheckBox?.setOnClickListener {
            // The click has already flipped the box, so this reads the new state and pushes it to
            // every brand.
            val partnerChecked = partnerCheckBox?.isChecked ?: return@setOnClickListener
            brandList?.forEach {
                it.selected = if (partnerChecked) 1 else 0
            }
            listView?.adapter?.notifyDataSetChanged()
        }
        confirmView?.setOnClickListener {
            // Builds a list of clone() results and assigns it to foldCard.carList, so carPartner
            // holds the edited selection before confirmCallback receives it.
            brandList?.let { brands ->
                val newList = brands.map { it.clone() }.toMutableList()
                carPartner.foldCard?.carList = newList
            }
            confirmCallback.invoke(carPartner)
            dismiss()
        }
        "kf_bubble_model_popup_sw".asTrackEvent()
    }

    /**
     * Closes the dialog whenever it stops. The state-loss-tolerant dismiss is used because onStop
     * can run after the host has saved its state.
     */
    override fun onStop() {
        super.onStop()
        dismissAllowingStateLoss()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.refactor_brand_checkbox)
        val recommendView: TextView = itemView.findViewById(R.id.refactor_tv_recommend_change)
        val itemCarView: KFRefactorCarItemView = itemView.findViewById(R.id.refactor_item_car)

        /**
         * Updates every brand sharing the productCategory and redraws the whole list. The partner
         * box is then recomputed with the same all-checked rule as initView.
         */
        fun syncSelection(isChecked: Boolean, position: Int, carBrand: CarBrand) {
            // Matches on productCategory rather than on identity. If two brands share category 3,
            // checking either one checks both, which is why the whole list is redrawn.
            val dataList = brandList
            dataList?.forEach {
                if (carBrand.productCategory == it.productCategory) {
                    it.selected = if (isChecked) 1 else 0
                }
            }
            listView?.adapter?.notifyDataSetChanged()
            partnerCheckBox?.isChecked = brandList?.filter { !it.isChecked }?.size == 0
        }

        fun updateSilenceStatus(brand: CarBrand, position: Int) {
            // Copies the toggled silenceStatus onto the first entry with the same productCategory
            // in carPartner's own list. That list is changed here even if confirm is never
            // pressed.
            carPartner.foldCard?.carList?.firstOrNull { it.productCategory == brand.productCategory }?.apply {
                silenceStatus = brand.silenceStatus
            }
            listView?.adapter?.notifyItemChanged(position)
        }
    }

    inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = brandList?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.kf_refactor_item_platform_brand, parent, false)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemHolder = holder as MyViewHolder
            brandList?.getOrNull(position)?.let { item ->
                itemHolder.itemView.setBackgroundColor(ConstantKit.getColor(R.color.transparent))
                // Detaches the listener before setting isChecked. Otherwise a recycled holder's
                // old listener would fire syncSelection for a different row while the row is being
                // bound.
                itemHolder.checkBox.setOnCheckedChangeListener(null)
                itemHolder.checkBox.isChecked = item.isChecked
                // When recommendCallback is given, the row is tagged "move" and gets a recommend
                // toggle. Without it, the row is tagged "normal" and has no toggle handler.
                recommendCallback?.run {
                    itemHolder.itemView.tag = "move"
                    // A silenceStatus of 1 shows the allow style, and a click sets it to 2. Any
                    // other value shows the disallow style, and a click sets it to 1.
                    if (item.silenceStatus == 1) {
                        itemHolder.recommendView.setBackgroundColor(ConstantKit.getColor(R.color.platform_bg_recommend_allow))
                        itemHolder.recommendView.setText(R.string.platform_recommend_allow)
                        itemHolder.recommendView.setOnClickListener {
                            val suspend = 2
                            item.silenceStatus = suspend
                            recommendCallback?.invoke(false, item)
                            itemHolder.updateSilenceStatus(item, position)
                        }
                    } else {
                        itemHolder.recommendView.setBackgroundColor(ConstantKit.getColor(R.color.platform_bg_recommend_disallow))
                        itemHolder.recommendView.setText(R.string.platform_recommend_disallow)
                        itemHolder.recommendView.setOnClickListener {
                            val allow = 1
                            item.silenceStatus = allow
                            recommendCallback?.invoke(false, item)
                            itemHolder.updateSilenceStatus(item, position)
                        }
                    }
                } ?: let {
                    itemHolder.itemView.tag = "normal"
                }
                itemHolder.itemCarView.setData(item, true, {
                    onPromptClick.invoke(it)
                }, null)
                // Tapping anywhere on the row flips the brand's current isChecked state through
                // the same category-wide sync as the checkbox.
                itemHolder.itemView.setOnClickListener {
                    val checked = !item.isChecked
                    itemHolder.syncSelection(checked, position, item)
                }
                itemHolder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                    itemHolder.syncSelection(isChecked, position, item)
                }
            }
        }
    }
}
