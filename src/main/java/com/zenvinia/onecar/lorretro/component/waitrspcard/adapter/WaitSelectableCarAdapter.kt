/*
 * Shows a list of selectable car brands, one row per entry in mSelectableCars. Each row takes its
 * checked state, text, price, discount and icon from a fragment-scoped SelectableCarViewModel,
 * matched by productCategory; only the dynamic and diversion badges come from the list item
 * itself. Tapping a row or pressing its checkbox writes the new state to the view model, redraws
 * that row and passes the brand and new state to the callback. startAnima runs a price animation
 * over the attached rows, and its completion lambda sets priceAnimated so later binds show the
 * brand's plain price text.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.adapter

import com.zenvinia.onecar.lorretro.utils.loadImage
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.waitrspcard.model.SelectableCarViewModel
import com.zenvinia.onecar.lorretro.component.waitrspcard.util.formatDoubleOneDecimal
import com.zenvinia.onecar.lorretro.component.waitrspcard.view.IWaitRspCardView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.WaitCardAnimHelper
import com.zenvinia.onecar.lorretro.utils.density2
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.dpToPx

class WaitSelectableCarAdapter(
    val recyclerView: RecyclerView, val fragment: Fragment,
    var mSelectableCars: List<CarBrand>,
    val callback: (CarBrand, Boolean) -> Unit,
    val priceDetailListener: IWaitRspCardView.PriceDetailListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Scoped to the fragment, so every holder and anything else using the same fragment's provider
     * share one brand state; it is created lazily on first use.
     */
    private val mViewModel: SelectableCarViewModel by lazy {
        ViewModelProvider(fragment).get(SelectableCarViewModel::class.java)
    }

    // Set once the price animation has run; afterwards the plain price text is shown
    private var priceAnimated = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as SelectableCarViewHolder, position)
    }

    private fun createHolder(parent: ViewGroup, i: Int): SelectableCarViewHolder {
        val view = LayoutInflater.from(fragment.context)
            .inflate(R.layout.kf_item_platform_brand, parent, false)
        // The !! throws a NullPointerException if the fragment is not attached to a context when a
        // holder is created.
        return SelectableCarViewHolder(fragment.context!!, view)
    }

    override fun getItemCount(): Int = mSelectableCars.size

    private fun bindHolder(holder: SelectableCarViewHolder, position: Int) {
        holder.bind(position, mSelectableCars[position])
    }

    inner class SelectableCarViewHolder(private val context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The icon ImageView sits inside the brand_icon view, so it is found in two steps.
         */
        private val ivIcon = itemView.findViewById<View>(R.id.brand_icon).findViewById<ImageView>(R.id.both_overlap_single_icon_iv)
        private val tvTitle = itemView.findViewById<TextView>(R.id.brand_title)
        private val tvDesc = itemView.findViewById<TextView>(R.id.brand_desc)
        private val ivPrompt = itemView.findViewById<ImageView>(R.id.brand_iv_prompt)
        private val tvPrice = itemView.findViewById<TextView>(R.id.brand_price_value)
        private val tvDiscount = itemView.findViewById<TextView>(R.id.brand_discount_desc)
        private val cbCheck = itemView.findViewById<CheckBox>(R.id.brand_checkbox)
        private val tvDiversion = itemView.findViewById<TextView>(R.id.brand_diversion)
        private val ivDynamic = itemView.findViewById<ImageView>(R.id.brand_iv_dynamic)

        /**
         * These hold the last value shown in each view; highLightText and loadImage are handed the
         * previous value and return the one to keep for the next bind.
         */
        private var titleText: String? = null
        private var descText: String? = null
        private var priceText: String? = null
        private var discountText: String? = null

        private var iconUrl: String? = null

        fun bind(position: Int, item: CarBrand) {
            // The view model's brand is the source of truth for the row; the first brand with the
            // same productCategory wins, and the !! throws if none matches.
            val brand = mViewModel.getBrands().firstOrNull {
                it.productCategory == item.productCategory
            }!!
            val checked = brand.isChecked
            // A resource id of 0 removes the selected background when a recycled row becomes
            // unchecked.
            itemView.setBackgroundResource(if (checked) R.drawable.kf_bg_brand_selected else 0)
            cbCheck.isChecked = checked
            ivPrompt.visibility = if (checked) View.VISIBLE else View.GONE
            // Re-set on every bind so a recycled view reports this row's estimateId.
            ivPrompt.setOnClickListener {
                priceDetailListener?.onPriceDetailClick(brand.estimateId)
            }

            ivDynamic.visibility = if (item.hitDynamic == 1) View.VISIBLE else View.GONE
            if (item.diversionTag.isNullOrBlank()) {
                tvDiversion.visibility = View.GONE
            } else {
                tvDiversion.text = item.diversionTag
                HighlightUtil.applyGradientText(
                    tvDiversion,
                    ConstantKit.getKfPinkColor2(),
                    ConstantKit.kfPurpleColor
                )
                tvDiversion.visibility = View.VISIBLE
            }

            titleText = ConstantKit.highLightText(tvTitle, titleText, brand.brandName)
            descText = ConstantKit.highLightText(tvDesc, descText, brand.brandDesc)
            // The substituted price text is used only while both prices are above zero and the
            // animation has not run; for example, a price of 0.0 falls through to the plain
            // priceText.
            priceText = if (brand.originPrice > 0.0 && brand.price > 0.0 && !priceAnimated) {
                ConstantKit.highLightText(
                    tvPrice,
                    priceText,
                    formatPriceText(brand.price, brand.originPrice, brand.priceText),
                    ConstantKit.getColor(R.color.color_000535),
                    23
                )
            } else {
                ConstantKit.highLightText(
                    tvPrice,
                    priceText,
                    brand.priceText,
                    ConstantKit.getColor(R.color.color_000535),
                    23
                )
            }

            discountText = ConstantKit.highLightText(
                tvDiscount,
                discountText,
                brand.discountDesc,
                ConstantKit.getColor(R.color.color_FF009D)
            )
            iconUrl = loadImage(ivIcon, iconUrl, brand.icon)

            // When a discount tag exists, its text and colors override the discountDesc set just
            // above.
            val discountTag = brand.discountTags?.firstOrNull()
            if (discountTag != null) {
                discountText = ConstantKit.highLightText(
                    tvDiscount,
                    discountText,
                    discountTag.text,
                    ConstantKit.getColor(R.color.color_FF009D)
                )
                // Color.parseColor throws on a malformed color string; the catch keeps whatever
                // styling was applied before the failure.
                try {
                    tvDiscount.setTextColor(Color.parseColor(discountTag.textColor))
                    val colors =
                        discountTag.textBgColors?.map { Color.parseColor(it) }
                    if (!colors.isNullOrEmpty()) {
                        val shape = GradientDrawable()
                        shape.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                        // A radius of 4 scaled by density2, plus 0.5; a density2 of 3 gives 12.5
                        // px.
                        shape.cornerRadius = 4f * density2 + 0.5f
                        // One color is applied as a solid fill, and two or more form a
                        // left-to-right gradient.
                        if (colors.size == 1) {
                            shape.setColor(colors[0])
                        } else {
                            shape.colors = colors.toIntArray()
                        }

                        tvDiscount.background = shape
                        tvDiscount.setPadding(dpToPx(4), dpToPx(1), dpToPx(4), dpToPx(1))
                    } else {
                        tvDiscount.background = null
                        tvDiscount.setPadding(0, 0, 0, 0)
                    }
                } catch (ignore: Exception) {
                }
            } else {
                // Clears tag styling that a recycled holder may carry over from another row.
                tvDiscount.background = null
                tvDiscount.setPadding(0, 0, 0, 0)
                discountText = ConstantKit.highLightText(
                    tvDiscount,
                    discountText,
                    brand.discountDesc,
                    ConstantKit.getColor(R.color.color_FF009D)
                )
            }

            // The checked value is captured at bind time; onBrandChecked triggers a rebind, so the
            // next click toggles from the updated state.
            itemView.setOnClickListener {
                onBrandChecked(!checked, brand, position)
                callback(brand, !checked)
            }

            cbCheck.setOnCheckedChangeListener { button, isChecked ->
                if (!button.isPressed) {
                    return@setOnCheckedChangeListener
                }

                // RecyclerView throws an IllegalStateException if notified during layout, so the
                // update is posted. The callback below still runs at once, before the posted
                // update.
                if (recyclerView.isComputingLayout) {
                    recyclerView.post {
                        onBrandChecked(isChecked, brand, position)
                    }
                } else {
                    onBrandChecked(isChecked, brand, position)
                }

                callback(brand, isChecked)
            }
        }

        // Replaces the "{price}" placeholder in the text with "{originPrice}"
        private fun formatPriceText(price: Double, originPrice: Double, text: String?): String {
            // If the text is "Pay " + money + " now", left is "Pay " and right is " now". The
            // result is "Pay {15.0} now" for an originPrice of 15.0, because the Double is
            // inserted with its default string form.
            val money = "{${price.formatDoubleOneDecimal()}}"
            // The "" default means text that lacks the placeholder yields blank sides.
            val left = text?.substringBefore(money, "")
            val right = text?.substringAfter(money, "")
            // When both sides are blank, meaning the placeholder is missing or is the whole text,
            // the text is returned unchanged, and a null text becomes "".
            return if (left.isNullOrBlank() && right.isNullOrBlank()) text ?: ""
            else "$left{${originPrice}}$right"
        }

        private fun onBrandChecked(isChecked: Boolean, item: CarBrand, position: Int) {
            mViewModel.setBrandChecked(context, isChecked, item)
            // Redraws only the row at the position captured when it was bound.
            notifyItemChanged(position)
        }
    }

    /** Unchecks every brand and redraws the rows. */
    fun clearSelection() {
        // Does nothing while the fragment has no context.
        val context = fragment.context ?: return
        mViewModel.setAllBrandsChecked(context, false)
        // Every row may change, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    fun startAnima() {
        // Child index i is used directly as the index into mSelectableCars for each attached row.
        for (i in 0 until recyclerView.childCount) {
            val view = recyclerView.getChildAt(i)
            val tvPrice: TextView = view.findViewById(R.id.brand_price_value)
            WaitCardAnimHelper.showCardItemPrice(tvPrice, mSelectableCars[i]) {
                // Only sets the flag; rows show the plain price text the next time they are bound.
                priceAnimated = true
            }
        }
    }
}
