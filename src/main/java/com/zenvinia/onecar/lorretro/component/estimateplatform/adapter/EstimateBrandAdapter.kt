/*
 * Lists car brands as checkable rows and lets each row toggle its brand's recommendation status on
 * the server. Selection is only reported through onBrandSelected with the wanted state; isChecked
 * is never flipped here, so the caller must update the list and rebind. Recommendation taps change
 * silenceStatus in place, start a request on the main dispatcher, and tie that request to the
 * fragment's lifecycle.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.PlatformCompAction
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.CarItemView
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.rider.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class EstimateBrandAdapter(
    val fragment: Fragment,
    private var selectType: String?,
    private var brands: List<CarBrand>?,
    val onBrandSelected: ((Boolean, CarBrand) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The fragment must be attached when the adapter is built, since its context is read with !!.
     */
    private val context: Context = fragment.context!!

    /**
     * Resolved on the first price tap and scoped to the fragment, so it is the same instance that
     * other ViewModelProvider(fragment) calls in that fragment get.
     */
    private val viewModel: EstimatePlatformViewModel by lazy {
        ViewModelProvider(fragment).get(EstimatePlatformViewModel::class.java)
    }

    override fun getItemCount(): Int = brands?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createBrandViewHolder is the only creator and it ignores
        // viewType.
        bindBrand(holder as BrandViewHolder, position)
    }

    private fun bindBrand(holder: BrandViewHolder, position: Int) {
        // An index past the list end, or a null list, gives null; bindData then returns early and
        // the row keeps its views as last bound.
        holder.bindData(brands?.getOrNull(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createBrandViewHolder(parent, viewType)
    }

    private fun createBrandViewHolder(parent: ViewGroup, viewType: Int): BrandViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.kf_item_platform_brand, parent, false)
        return BrandViewHolder(context, view)
    }

    inner class BrandViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val carItemView: CarItemView = itemView.findViewById(R.id.item_car)

        private val brandCheckBox: CheckBox = itemView.findViewById(R.id.brand_checkbox)

        private val recommendText: TextView = itemView.findViewById(R.id.tv_recommend_change)

        fun bindData(c: CarBrand?) {
            if (c == null) return
            val checked = c.isChecked
            carItemView.setData(c, checked) {
                viewModel.compAction?.invoke(PlatformCompAction.OnEstimatePriceClick(c))
            }

            bindRecommend(c)

            // The row is highlighted only in multi_card mode; resource 0 clears any background a
            // recycled row kept.
            itemView.setBackgroundResource(
                if (checked && selectType == "multi_card")
                    R.drawable.kf_bg_brand_selected
                else
                    0
            )

            //处理选择框勾选逻辑
            brandCheckBox.isClickable = false
            // The box only mirrors the bound state, since it is not clickable and the row click
            // below handles taps.
            brandCheckBox.isChecked = checked
            itemView.setOnClickListener {
                // This sends the inverse of the state captured at bind time, so repeated taps
                // before a rebind all report the same value.
                onBrandSelected?.invoke(!checked, c)
            }
        }

        private fun bindRecommend(b: CarBrand) {
            // Only status 1 shows the allow option. Any other value, 0 included, shows the
            // disallow option, and each tap submits the opposite value.
            if (b.silenceStatus == 1) {
                //允许推荐
                recommendText.setBackgroundColor(ConstantKit.getColor(R.color.platform_bg_recommend_allow))
                recommendText.setText(R.string.platform_recommend_allow)
                recommendText.setOnClickListener {
                    onBrandSelected?.invoke(true, b)
                    // The status is changed locally before the request and is set back on
                    // failure. The label and listener stay as bound until the next bind.
                    b.silenceStatus = 0
                    submitRecommend(b.productCategory, 0)
                }
            } else {
                //不允许推荐
                recommendText.setBackgroundColor(ConstantKit.getColor(R.color.platform_bg_recommend_disallow))
                recommendText.setText(R.string.platform_recommend_disallow)
                recommendText.setOnClickListener {
                    onBrandSelected?.invoke(false, b)
                    b.silenceStatus = 1
                    submitRecommend(b.productCategory, 1)
                }
            }
        }

        private fun submitRecommend(productCategory: Int, value: Int) {
            val job = CoroutineScope(Dispatchers.Main).launch {
                val result = LorreTroBaseService.getInstance(context)
                    .submitRecommendStatus2(listOf(Pair(productCategory, value)))
                // If the fragment was destroyed while the request ran, the job stops here, so
                // neither success nor failure handling runs.
                ensureActive()
                result.onSuccess {
                    when (value) {
                        0 -> ToastHelper.a(context, context.getString(R.string.platform_recommend_allow_toast_success))
                        1 -> ToastHelper.a(context, context.getString(R.string.platform_recommend_disallow_toast_success))
                    }
                }
                result.onFailure {
                    // Restores the status from before the tap: value 0 gives 1 and value 1 gives
                    // 0. Only the first brand with that category is restored.
                    brands?.find { it.productCategory == productCategory }?.silenceStatus = 1 - value
                    ToastHelper.a(context, context.getString(R.string.platform_recommend_toast_failure))
                }
            }
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) job.cancel()
            }
            // ON_DESTROY of the fragment itself, not of its view, cancels the job.
            fragment.lifecycle.addObserver(observer)
            // Removing the observer once the job ends keeps the fragment lifecycle from gathering
            // one observer per tap.
            job.invokeOnCompletion { fragment.lifecycle.removeObserver(observer) }
        }
    }
}
