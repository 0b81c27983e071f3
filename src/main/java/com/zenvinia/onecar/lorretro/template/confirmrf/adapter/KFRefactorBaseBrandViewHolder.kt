/*
 * Base holder through which brand list adapters bind each row with bindData; updateSelectedState
 * is an optional hook that does nothing unless a subclass overrides it.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

abstract class KFRefactorBaseBrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindData(carBrand: CarBrand?, position: Int, sectionPos: Int)

    open fun updateSelectedState(carBrand: CarBrand?) {}
}
