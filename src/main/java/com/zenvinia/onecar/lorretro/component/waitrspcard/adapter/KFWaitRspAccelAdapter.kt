/*
 * RecyclerView adapter over a mixed list that picks each row's view type from the runtime class of
 * its element. Category data gets a category holder, item data gets a car holder, and any other
 * element gets an empty LinearLayout holder that binds nothing. Each holder receives the whole
 * list, its own element and the shared click listener. A null list shows no rows.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.waitrspcard.data.KFWaitAccelCategoryViewData
import com.zenvinia.onecar.lorretro.component.waitrspcard.data.KFWaitAccelItemViewData
import com.zenvinia.onecar.lorretro.component.waitrspcard.viewholder.KFWaitAccelBaseViewHolder
import com.zenvinia.onecar.lorretro.component.waitrspcard.viewholder.KFWaitAccelCarViewHolder
import com.zenvinia.onecar.lorretro.component.waitrspcard.viewholder.KFWaitAccelCateViewHolder
import com.zenvinia.onecar.lorretro.component.waitrspcard.viewholder.KFWaitAccelClickListener

/**
 * A null items list is treated as empty by getItemCount().
 */
class KFWaitRspAccelAdapter(private val items: List<Any>?, val listener: KFWaitAccelClickListener?) :
    RecyclerView.Adapter<KFWaitAccelBaseViewHolder>() {

    companion object {
        const val TYPE_CATEGORY = 0  // 类目
        const val TYPE_CAR_ITEM = 1

        /**
         * Used for null elements and for any class other than the two data types.
         */
        const val TYPE_NONE = -1
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The null-safe call only matters when items is null, and then getItemCount() is 0, so
        // RecyclerView does not ask for a type.
        val item = items?.get(position)
        return when (item) {
            is KFWaitAccelCategoryViewData -> {
                TYPE_CATEGORY
            }
            is KFWaitAccelItemViewData -> {
                TYPE_CAR_ITEM
            }
            else -> TYPE_NONE
        }
    }

    override fun onBindViewHolder(baseViewHolder: KFWaitAccelBaseViewHolder, position: Int) {
        // getOrNull hands the holder null for an out-of-range position instead of throwing.
        baseViewHolder.bindView(items, items?.getOrNull(position))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): KFWaitAccelBaseViewHolder {
        when (viewType) {
            TYPE_CATEGORY -> {
                val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.dialog_wait_accel_category_item, viewGroup, false)
                return KFWaitAccelCateViewHolder(viewGroup.context, itemView, listener)
            }
            TYPE_CAR_ITEM -> {
                val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.dialog_wait_accel_car_item, viewGroup, false)
                return KFWaitAccelCarViewHolder(viewGroup.context, itemView, listener)
            }
        }
        // TYPE_NONE rows take an empty LinearLayout whose bindView ignores its data, so unknown
        // elements still take a position with no content.
        return object : KFWaitAccelBaseViewHolder(LinearLayout(viewGroup.context)) {
            override fun bindView(dataList: List<Any?>?, `object`: Any?) {
            }
        }
    }
}
