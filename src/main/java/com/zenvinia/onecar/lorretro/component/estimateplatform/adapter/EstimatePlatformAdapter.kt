/*
 * A RecyclerView adapter that shows a list of CarPartner entries as two kinds of cards: a booking
 * card for entries whose cardType is "carpool_card" and a platform card holding a nested brand
 * list. setCarPartners stores the full list, and updateDisplayList filters it into
 * displayCarPartners, which all positions index, based on the view model's bookingChecked and
 * slideValidReadOnly values. Checkbox taps on brands or whole partners are written to the
 * fragment-scoped view model and the affected item is rebound. Booking card clicks are forwarded
 * as PlatformCompAction values through the view model's compAction.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.PlatformCompAction
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.SlideRecyclerView
import com.zenvinia.onecar.lorretro.utils.setTextOrInvisible
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

@SuppressLint("NotifyDataSetChanged")
class EstimatePlatformAdapter(val fragment: Fragment, private var carPartners: List<CarPartner> = emptyList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The `!!` throws if the fragment has no context, so the adapter must be created after the
     * fragment is attached.
     */
    private val context: Context = fragment.context!!

    /**
     * Scoping the provider to the fragment gives this adapter the same view model instance as
     * anything else using that fragment as its store owner.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(fragment as ViewModelStoreOwner).get(EstimatePlatformViewModel::class.java)
    }
    private val viewModel: EstimatePlatformViewModel by viewModelLazy

    /**
     * Filtered copy of carPartners; item count, view type and binding all read this list, never
     * carPartners directly.
     */
    private val displayCarPartners = mutableListOf<CarPartner>()

    init {
        // Reading viewModel here forces the lazy value at construction. Only bookingChecked is
        // observed, so a change to slideValidReadOnly takes effect at the next setCarPartners call
        // or bookingChecked change.
        viewModel.bookingChecked.observe(fragment) {
            updateDisplayList()
        }
    }

    // View type 1 is the carpool booking card, 2 the regular platform card
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view = LayoutInflater.from(context).inflate(R.layout.kf_item_platform_booking_card, parent, false)
            return BookingViewHolder(view)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.kf_item_platform_card, parent, false)
        return PlatformViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // This string must match the one filtered out in updateDisplayList.
        if (displayCarPartners[position].cardType == "carpool_card") {
            return 1
        }
        return 2
    }

    override fun getItemCount(): Int = displayCarPartners.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlatformViewHolder) {
            holder.bindData(displayCarPartners[position], position)
        } else if (holder is BookingViewHolder) {
            val carPartner = displayCarPartners[position]
            // Uses the carpool default index, or 0 when carpoolComp is null. getOrNull gives null
            // for an out-of-range index, and then the holder is not bound at all.
            val carBrand = carPartner.carBrands?.getOrNull(carPartner.carpoolComp?.getDefaultIndex() ?: 0)
            val showEstimatePriceEntry = viewModel.slideValidReadOnly.value ?: false
            if (carBrand != null) {
                // Both callbacks do nothing while compAction is null.
                holder.bindData(carBrand, viewModel.buildBookingData(), showEstimatePriceEntry, {
                    viewModel.compAction?.invoke(PlatformCompAction.OnEstimatePriceClick(it))
                }, {
                    viewModel.compAction?.invoke(PlatformCompAction.PlatformBookingSendOrder(it))
                })
            }
        }
    }

    fun setCarPartners(carPartners: List<CarPartner>) {
        this.carPartners = carPartners
        updateDisplayList()
    }

    private fun updateDisplayList() {
        val isBookingChecked = viewModel.bookingChecked.value ?: false
        val showEstimatePriceEntry = viewModel.slideValidReadOnly.value ?: false
        displayCarPartners.clear()
        // Carpool cards are hidden only when the slide is valid and booking is unchecked. For
        // example, [carpool, A, B] shows A and B in that case, and all three otherwise.
        if (showEstimatePriceEntry && !isBookingChecked) {
            displayCarPartners.addAll(carPartners.filter { it.cardType != "carpool_card" })
        } else {
            displayCarPartners.addAll(carPartners)
        }
        // A full refresh is used because filtering can change the item count.
        notifyDataSetChanged()
    }

    inner class PlatformViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val partnerTitle = itemView.findViewById<TextView>(R.id.partner_title)
        private val brandCount = itemView.findViewById<TextView>(R.id.brand_count)
        private val partnerCheckBox = itemView.findViewById<android.widget.CheckBox>(R.id.partner_check)
        private val bottomHint = itemView.findViewById<TextView>(R.id.tv_bottom_hint)
        private val allCheckText = itemView.findViewById<TextView>(R.id.partner_all_check)
        private val topSpace = itemView.findViewById<View>(R.id.top_space)
        private val partnerListView = itemView.findViewById<SlideRecyclerView>(R.id.partner_recyclerview)

        fun bindData(carPartner: CarPartner, position: Int) {
            // Brand toggles update the view model, refresh the header count only when a header is
            // shown, and then rebind this position.
            val onItemCheckBoxChecked = { isChecked: Boolean, carBrand: CarBrand ->
                viewModel.setBrandSelected(carBrand, isChecked)
                if (carPartner.isShowTitle == 1) {
                    updateCheckedCount(carPartner)
                }
                notifyItemChanged(position)
            }

            bindTitle(carPartner, position)
            bindBottomHint(carPartner)
            // Turning off nested scrolling lets the inner list scroll with the outer one instead
            // of on its own.
            partnerListView.isNestedScrollingEnabled = false
            partnerListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // A new inner adapter is built on every bind, so each notifyItemChanged rebuilds the
            // brand rows from carBrands.
            partnerListView.adapter = EstimateBrandAdapter(fragment, carPartner.cardType, carPartner.carBrands, onItemCheckBoxChecked)
        }

        private fun bindTitle(carPartner: CarPartner, position: Int) {
            if (carPartner.isShowTitle == 1) {
                topSpace.visibility = View.GONE
                setSectionVisibility(View.VISIBLE)
                partnerTitle.setTextOrInvisible(carPartner.title)
                updateCheckedCount(carPartner)
                allCheckText.setOnClickListener {
                    // The text works as a toggle that flips the checkbox's current state.
                    onPartnerChecked(carPartner, !partnerCheckBox.isChecked, position)
                }
                partnerCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    if (partnerCheckBox.isPressed) {
                        LogUtil.logDebug("EstimatePlatformAdapter click CheckBox")
                        onPartnerChecked(carPartner, isChecked, position)
                    }
                }
            } else {
                topSpace.visibility = View.VISIBLE
                setSectionVisibility(View.GONE)
            }
        }

        private fun bindBottomHint(partnerInfo: CarPartner) {
            val bottomHintText = partnerInfo.bottomHint
            // A null or blank hint hides the view entirely.
            if (bottomHintText.isNullOrBlank()) {
                bottomHint.visibility = View.GONE
            } else {
                bottomHint.visibility = View.VISIBLE
                bottomHint.text = bottomHintText
            }
        }

        private fun onPartnerChecked(carPartner: CarPartner, isChecked: Boolean, position: Int) {
            // The view model is updated before the count is recomputed, because the count reads
            // the brands' isChecked flags.
            viewModel.setPartnerSelected(carPartner, isChecked)
            notifyItemChanged(position)
            updateCheckedCount(carPartner)
        }

        /**
         * Example: with 3 brands and 2 checked, the badge shows "2" and the box is unchecked. With
         * 3 checked, the box is checked. With 0 checked, the badge is hidden, which overrides the
         * VISIBLE set by setSectionVisibility, since this runs after it.
         */
        private fun updateCheckedCount(carPartner: CarPartner) {
            val totalCount = carPartner.carBrands?.size ?: 0
            val checkedCount = carPartner.carBrands?.count { it.isChecked } ?: 0
            if (checkedCount == 0) {
                brandCount.visibility = View.GONE
                partnerCheckBox.isChecked = false
            } else {
                brandCount.visibility = View.VISIBLE
                brandCount.text = checkedCount.toString()
                partnerCheckBox.isChecked = checkedCount == totalCount
            }
        }

        /**
         * Applies one visibility to all four header views together.
         */
        private fun setSectionVisibility(visibility: Int) {
            partnerTitle.visibility = visibility
            brandCount.visibility = visibility
            partnerCheckBox.visibility = visibility
            allCheckText.visibility = visibility
        }
    }
}
