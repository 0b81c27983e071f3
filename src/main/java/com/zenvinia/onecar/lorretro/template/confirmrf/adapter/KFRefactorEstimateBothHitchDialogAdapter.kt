/*
 * Fills the brand-selection dialog with one row per inner car group, showing the group title above
 * a nested vertical list of that group's brands. Each nested list gets its own
 * KFRefactorEstimateBothHitchDialogBrandAdapter, and every one shares the single itemClickCallback
 * passed to this adapter. Any brand tap therefore reaches the same handler in the dialog.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchInnerCarModel

class KFRefactorEstimateBothHitchDialogAdapter constructor(val context: Context?,
                                                           val list: MutableList<KFEstimateBothHitchInnerCarModel>?,
                                                           private val itemClickCallback: () -> Unit
) : RecyclerView.Adapter<KFRefactorEstimateBothHitchDialogAdapter.KFRefactorEstimateBothHitchDialogViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KFRefactorEstimateBothHitchDialogViewHolder {
        return KFRefactorEstimateBothHitchDialogViewHolder(context, LayoutInflater.from(context).inflate(R.layout.kf_refactor_estimate_both_hitch_dialog_inner_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    /**
     * The holder receives the whole list and looks up its own entry.
     */
    override fun onBindViewHolder(holder: KFRefactorEstimateBothHitchDialogViewHolder, position: Int) {
        holder.bindData(list, position)
    }

    /**
     * The holder's context parameter shadows the outer adapter's context, though both come from
     * the same value in onCreateViewHolder.
     */
    inner class KFRefactorEstimateBothHitchDialogViewHolder(val context: Context?, itemView:View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView? = itemView.findViewById(R.id.refactor_estimate_both_hitch_dialog_inner_title_tv)
        private val brandList: RecyclerView? = itemView.findViewById(R.id.refactor_estimate_both_hitch_dialog_inner_brand_rv)

        @SuppressLint("NotifyDataSetChanged")
        fun bindData(cpList: MutableList<KFEstimateBothHitchInnerCarModel>?, position: Int) {
            // A position past the end of the list gives a null model. The title is then cleared,
            // and the nested adapter gets a null brand list.
            val model = cpList?.getOrNull(position)
            title?.text = model?.title
            // A new layout manager and a new brand adapter are made on every bind. A recycled row
            // therefore always shows the carList of its current group, not a previous one.
            brandList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            brandList?.adapter = KFRefactorEstimateBothHitchDialogBrandAdapter(context, model?.carList, itemClickCallback)
        }
    }
}
