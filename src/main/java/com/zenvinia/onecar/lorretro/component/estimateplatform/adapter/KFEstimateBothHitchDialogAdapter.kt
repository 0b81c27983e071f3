/*
 * Shows the groups of a shared-ride category inside the brand dialog, one row per group. Each row
 * shows the group title and builds a nested vertical list of its brands. The brand adapter
 * receives the same click callback that was given to this adapter.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.adapter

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

class KFEstimateBothHitchDialogAdapter(
    val context: Context?,
    val list: List<KFEstimateBothHitchInnerCarModel>?,
    private val itemClickCallback: () -> Unit
) :
    RecyclerView.Adapter<KFEstimateBothHitchDialogAdapter.KFEstimateBothHitchDialogViewHolder>(){


    override fun getItemCount(): Int {
        return list?.size ?:0
    }

    /**
     * The whole list is passed on, and the holder looks up its own item by position.
     */
    override fun onBindViewHolder(holder: KFEstimateBothHitchDialogViewHolder, position: Int) {
        holder.bindData(list,position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): KFEstimateBothHitchDialogViewHolder {
        return KFEstimateBothHitchDialogViewHolder(this.context,
            LayoutInflater.from(this.context).inflate(R.layout.kf_estimate_both_hitch_dialog_inner_layout,parent,false))
    }


    /**
     * Declared inner so each holder can pass the adapter's itemClickCallback to its nested brand
     * list.
     */
    inner class KFEstimateBothHitchDialogViewHolder(val context: Context?, itemView: View) : RecyclerView.ViewHolder(itemView){
        private val titleTv:TextView?//内层品牌名称
        private val brandRv:RecyclerView?//内层品牌车rv

        init {
            titleTv = itemView.findViewById(R.id.estimate_both_hitch_dialog_inner_title_tv)
            brandRv = itemView.findViewById(R.id.estimate_both_hitch_dialog_inner_brand_rv)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun bindData(cpList: List<KFEstimateBothHitchInnerCarModel>?, position: Int){
            // An out-of-range position or a null list gives a null model. The title is then
            // cleared and the brand adapter receives a null list.
            val cpModel = cpList?.getOrNull(position)

            titleTv?.text = cpModel?.title

            // A new layout manager and brand adapter are created on every bind, so the nested list
            // always reflects the current group.
            brandRv?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
            brandRv?.adapter = KFEstimateBothHitchDialogBrandAdapter(context,cpModel?.carList,itemClickCallback)

        }
    }

}
