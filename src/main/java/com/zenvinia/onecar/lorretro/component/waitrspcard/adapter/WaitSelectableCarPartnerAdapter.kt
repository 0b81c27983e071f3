/*
 * Shows a vertical list of car partners, each row holding a nested list of selectable car brands.
 * When a partner has a non-empty fold card, the row also shows a bubble with overlapping car
 * icons, a title and an open button. A selection change flows from the nested adapter into the
 * row, which marks the matching brand in the bound partner's own list, and then out to
 * onCheckedCallback. Tapping the open button shows FoldCarPartnerFragment. Its confirm action
 * updates the fragment-scoped SelectableCarViewModel and rebinds all rows, and its brand-detail
 * action builds a CarPriceModel for onPriceDetailCallback.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.ui.model.CarPriceModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.component.waitrspcard.model.SelectableCarViewModel
import com.zenvinia.onecar.lorretro.component.waitrspcard.view.IWaitRspCardView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.asTrackEvent
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.widgets.OverlapView
import com.zenvinia.onecar.utils.GsonUtil

class WaitSelectableCarPartnerAdapter(val recyclerView: RecyclerView,
                                      val fragment: Fragment,
                                      var mSelectableCps: List<CarPartner>?,
                                      val onCheckedCallback: (carBrand: CarBrand, isChecked: Boolean) -> Unit,
                                      val onPriceDetailCallback: IWaitRspCardView.PriceDetailListener?,
                                      val onPriceMergeCallback: ((CarBrand) -> Unit)? = null)
    : RecyclerView.Adapter<WaitSelectableCarPartnerAdapter.SelectableCarPartner>() {

    /**
     * Scoped to the fragment through ViewModelProvider, so it is the same instance any other
     * caller gets from this fragment. It is created lazily, on the first fold confirm that uses
     * it.
     */
    private val selectableViewModel: SelectableCarViewModel by lazy {
        ViewModelProvider(fragment).get(SelectableCarViewModel::class.java)
    }

    override fun getItemCount(): Int {
        // A null partner list shows as an empty list.
        return mSelectableCps?.size ?: 0
    }

    override fun onBindViewHolder(holder: SelectableCarPartner, position: Int) {
        // The partner is looked up by position on every bind, so reassigning mSelectableCps takes
        // effect on the next bind.
        holder.bindData(mSelectableCps?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableCarPartner {
        val inflater =
            LayoutInflater.from(fragment.context).inflate(R.layout.kf_item_wait_cp,
                parent, false)
        // fragment.context can be null. bindData fills the fold texts and the click listener only
        // when it is not.
        return SelectableCarPartner(fragment.context, inflater)
    }

    inner class SelectableCarPartner(
        val context: Context?,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        private val cpList: RecyclerView = itemView.findViewById(R.id.wait_cp_list)
        private val foldTitleTv: TextView = itemView.findViewById(R.id.wait_fold_title_tv)
        private val foldOpenCarTv: TextView = itemView.findViewById(R.id.wait_fold_open_car_tv)
        private val foldCarsOverlapView: OverlapView = itemView.findViewById(R.id.wait_fold_cars_overlap_view)
        /**
         * Updated on every bind so that the nested selection callback, which is created only once
         * per holder, always edits the partner this recycled holder currently shows.
         */
        private var boundPartner: CarPartner? = null

        fun bindData(carPartner: CarPartner?) {
            boundPartner = carPartner
            if (null != carPartner) {
                // The bubble appears only for a non-null, non-empty fold card. Otherwise all three
                // fold views are hidden, so a recycled row does not keep a previous partner's
                // bubble. A null partner leaves their visibility untouched.
                if (null != carPartner.foldCard && carPartner.foldCard!!.isNotEmpty()) {
                    foldCarsOverlapView.visibility = View.VISIBLE
                    foldTitleTv.visibility = View.VISIBLE
                    foldOpenCarTv.visibility = View.VISIBLE
                    context?.run {
                        val openCarTips = carPartner.foldCard?.foldMessage?.suggestTip
                        // Uses the fold message's tip, passing a string resource to
                        // setTextOrDefault as the fallback.
                        foldTitleTv.setTextOrDefault(
                            openCarTips,
                            ConstantKit.getString(R.string.fold_car_title))
                        val buttonText = carPartner.foldCard?.foldMessage?.buttonText
                        foldOpenCarTv.setTextOrDefault(
                            buttonText,
                            ConstantKit.getString(R.string.fold_car_sub_title))

                        carPartner.foldCard?.carList?.let {
                            // One icon per folded car, taken in carList order.
                            foldCarsOverlapView.setIcons(it.map { it.icon })
                        }

                        // A fresh listener is attached on each bind and captures the current
                        // partner, so a recycled row opens the dialog for the partner it now
                        // shows.
                        foldOpenCarTv.setOnClickListener(
                            BubbleClickListener(this@WaitSelectableCarPartnerAdapter,
                                carPartner,
                                this@SelectableCarPartner)
                        )
                    }
                    "kf_bubble_view_more_model_sw".asTrackEvent()
                } else {
                    foldCarsOverlapView.visibility = View.GONE
                    foldTitleTv.visibility = View.GONE
                    foldOpenCarTv.visibility = View.GONE
                }
            }


            // The nested adapter is built once per holder, and later binds only swap its brand
            // list. This is why the selection lambda reads the partner through boundPartner
            // instead of the carPartner captured at creation.
            if (cpList.adapter == null) {
                cpList.isNestedScrollingEnabled = false
                cpList.layoutManager = LinearLayoutManager(cpList.context, LinearLayoutManager.VERTICAL, false)
                cpList.adapter = WaitSelectableCarAdapter(
                    cpList,
                    fragment,
                    carPartner?.carBrands ?: emptyList(),
                    { carBrand, isSelected ->
                        // keep the partner's own brand list in sync with the checked state
                        boundPartner?.carBrands?.firstOrNull { it.isSameCarBrand(carBrand) }
                            ?.also { it.setSelected(if (isSelected) 1 else 0) }
                        // Forwarded only after the partner's own brand has been marked 1 for
                        // selected or 0 for unselected.
                        onCheckedCallback(carBrand, isSelected)
                    },
                    onPriceDetailCallback,
                    {
                        // Merge clicks pass straight through, and nothing happens when no merge
                        // callback was given.
                        onPriceMergeCallback?.invoke(it)
                    },
                )
            } else {
                (cpList.adapter as? WaitSelectableCarAdapter)?.setCarBrands(carPartner?.carBrands ?: emptyList())
            }
        }
    }

    private class FoldCarPartnerConfirm(private val adapter: WaitSelectableCarPartnerAdapter,
                                        private val partner: SelectableCarPartner)
        : (CarPartner) -> (Unit) {
        /**
         * Acts only for partners whose cpType is "cheep". It records the fold confirm in the view
         * model, tries a rate request, and then rebinds every row so the fold state is redrawn.
         */
        override fun invoke(carPartner: CarPartner) {
            if (carPartner.cpType == "cheep") {
                adapter.selectableViewModel.setPartnerFoldConfirm(partner.context, carPartner)
                adapter.selectableViewModel.tryRequestRate(partner.context)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private class BubbleClickListener(private val adapter: WaitSelectableCarPartnerAdapter,
                                      private val carPartner: CarPartner,
                                      private val partner: SelectableCarPartner)
        : View.OnClickListener {
        override fun onClick(v: View?) {
            val context: Context? = v?.context
            val activity = context as? FragmentActivity
            activity?.run {
                // Showing a DialogFragment after the activity's state has been saved would throw
                // IllegalStateException, so the click is ignored instead.
                if (supportFragmentManager.isStateSaved) {
                    return
                }
                // The dialog receives both actions, each holding this adapter so it can reach the
                // view model and the price-detail listener.
                val dialogFragment = FoldCarPartnerFragment(FoldCarPartnerConfirm(adapter, partner), FoldCarBrandDetailClick(adapter))
                val bundle = Bundle()
                // The partner type travels in the dialog's arguments under BUNDLE_KEY.
                bundle.putString(FoldCarPartnerFragment.BUNDLE_KEY, carPartner.cpType)
                dialogFragment.arguments = bundle
                dialogFragment.show(supportFragmentManager,
                    FoldCarPartnerFragment::class.java.name)
            }
        }
    }

    private class FoldCarBrandDetailClick(private val adapter: WaitSelectableCarPartnerAdapter) : (CarBrand) -> Unit {
        override fun invoke(carBrand: CarBrand) {
            val model = CarPriceModel().apply {
                this.estimateId = carBrand.estimateId
                // The inner cars' estimate ids are serialized with GsonUtil.listToJsonStr, and a
                // brand without inner cars gives an empty list.
                this.estimateIdList = GsonUtil.listToJsonStr(carBrand.innerCarList?.map { it.estimateId } ?: emptyList())
                this.productCategory = carBrand.productCategory
                this.boxType = carBrand.boxType
            }
            // Nothing happens when the adapter was built without a price detail listener.
            adapter.onPriceDetailCallback?.clickDetail(model)
        }

    }
}
