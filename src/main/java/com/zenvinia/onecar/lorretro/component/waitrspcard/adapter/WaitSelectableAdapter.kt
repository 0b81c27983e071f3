/*
 * A RecyclerView adapter for the wait page that always shows one card holding the express
 * car-partner panel and the carpool selectable panel. It picks the card layout from carPartner's
 * flashAllianceFlag. On bind, it pushes carPartner into a SelectableCarViewModel scoped to the
 * fragment, renders the express view from the ViewModel's copy, and hands selectableCp to
 * CarSelectableView. Toggling an express item writes the checked flag back to the ViewModel and
 * then triggers onSelectionChanged. The owner swaps carPartner and selectableCp and notifies the
 * adapter, while refreshChildren refreshes on-screen CarSelectableViews without rebinding.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.IEstimateExpressView
import com.zenvinia.onecar.lorretro.component.waitrspcard.model.SelectableCarViewModel
import com.zenvinia.onecar.lorretro.component.waitrspcard.view.CarSelectableView
import com.zenvinia.onecar.lorretro.component.waitrspcard.view.IWaitRspCardView
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.wait.SelectableCp

/**
 * 等待页 可选车型 (专快或拼车盘)
 */
class WaitSelectableAdapter(
    val fragment: Fragment?, var carPartner: CarPartner?,//专快盘
    var selectableCp: SelectableCp?, //拼车盘
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var priceDetailListener: IWaitRspCardView.PriceDetailListener? = null
    /**
     * The ViewModel is resolved lazily on first use through the fragment's ViewModelProvider, so
     * other code using the same fragment and class gets the same instance. It is null when
     * fragment is null.
     */
    private val mViewModel: SelectableCarViewModel? by lazy {
        fragment?.let {
            ViewModelProvider(it).get(SelectableCarViewModel::class.java)
        }
    }
    /**
     * This is read once at construction, so fragment must be non-null with a context by then, or
     * the !! throws.
     */
    private val context: Context = fragment?.context!!

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createSelectableViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as SelectableViewHolder, position)
    }

    /**
     * The count is always 1, because the whole list is one card containing both panels.
     */
    override fun getItemCount(): Int {
        var selectableCount = 0
        selectableCount++
        return selectableCount
    }


    private fun createSelectableViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder {
        // A flashAllianceFlag of 1 selects the v1 layout, while a null partner or any other value
        // uses the default layout. The holder looks up the same ids in either layout.
        val view = if (carPartner?.flashAllianceFlag == 1) {
            LayoutInflater.from(context)
                .inflate(R.layout.wait_item_selectable_car_card_v1, parent, false)
        } else {
            LayoutInflater.from(context)
                .inflate(R.layout.wait_item_selectable_car_card, parent, false)
        }
        return SelectableViewHolder(view)
    }

    private fun bindViewHolder(holder: SelectableViewHolder, position: Int) {
        // The adapter position is stored on the partner before binding, and with a single item it
        // is always 0.
        carPartner?.mPos = position
        holder.bindData(carPartner, selectableCp)
    }

    /**
     * This walks attached child views rather than adapter positions and refreshes each
     * CarSelectableView in place. getChildAt returns null past the child count, so those indices
     * are skipped.
     */
    fun refreshChildren() {
        for (index in 0 until itemCount) {
            recyclerView.getChildAt(index)?.run {
                findViewById<CarSelectableView>(R.id.selectable_view)?.run {
                    refresh()
                }
            }
        }
    }


    /**
     * 基于专快的 车型分盘信息的卡片
     */
    inner class SelectableViewHolder(mItemView: View) : RecyclerView.ViewHolder(mItemView) {

        private val mSelectableView = itemView.findViewById<CarSelectableView>(R.id.selectable_view)

        fun bindData(carPartner: CarPartner?, selectableCp: SelectableCp?) {
            // 车型品牌同步合作方类型
            carPartner?.carBrands?.forEach {
                // cpType is copied onto each brand before updateCarPartner, so the ViewModel
                // receives brands already tagged with the partner's type.
                it.cpType = carPartner.cpType
            }
            // 更新合作方数据
            carPartner?.also { mViewModel?.updateCarPartner(context, it) }

            // 合作方车型视图
            val expressView = itemView.findViewById<View>(R.id.wait_express_view)
            expressView?.run {
                (expressView as? IEstimateExpressView)?.run {
                    // The view binds the ViewModel's partner, not the argument, so it shows
                    // whatever the ViewModel holds. A toggle first stores the checked flag and
                    // then calls onSelectionChanged.
                    bindData(mViewModel?.getCarPartner()) { checked ->
                        mViewModel?.setExpressChecked(context, checked)
                        mViewModel?.onSelectionChanged(context)
                    }
                }
            }
            // A null or empty brand list in the ViewModel hides the express view, and a non-empty
            // one shows it.
            if (mViewModel?.getCarPartner()?.carBrands.isNullOrEmpty()) {
                expressView?.visibility = View.GONE
            } else {
                expressView?.visibility = View.VISIBLE
            }

            // The early return hides only the carpool panel; the express view visibility set above
            // still stands.
            if (selectableCp == null || selectableCp.cpItems.isNullOrEmpty()) {
                mSelectableView.visibility = View.GONE
                return
            }

            mSelectableView.setFragment(fragment)
            // The current priceDetailListener is passed on every bind, so a listener assigned
            // later takes effect on the next bind.
            mSelectableView.bindData(selectableCp, priceDetailListener)
            mSelectableView.visibility = View.VISIBLE

        }
    }


}
