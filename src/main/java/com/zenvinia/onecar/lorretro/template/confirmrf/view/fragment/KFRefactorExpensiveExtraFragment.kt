/*
 * Shows an extra-fee rules panel built from KFExpensiveExtraData. The panel has a title, a
 * numbered rule list, a confirm button that runs confirmClickCallback, and a details button. When
 * the data holds a non-empty rule URL, the details button opens that URL. isFromAsyncDialog
 * decides whether the URL goes through ConstantKit.triggerAsyncFragmentWebUrl with the parent
 * fragment, or through WebAssemblyWrapper.openWebPage inside exec.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.view.widget.MaxHeightRecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFExpensiveExtraData
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.getMultiPropertySpan

/**
 * isFromAsyncDialog defaults to false and is read only in fireDetail, where it picks how the rule
 * URL is opened.
 */
class KFRefactorExpensiveExtraFragment(
    private val expensiveData: KFExpensiveExtraData,
    private val isFromAsyncDialog: Boolean = false,
    private val confirmClickCallback: () -> Unit
): Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.kf_refactor_expensive_extra_view, container, false)
        val tvRuleTitle = view.findViewById<TextView?>(R.id.expensive_tv_rule_title)
        val ruleList = view.findViewById<MaxHeightRecyclerView?>(R.id.expensive_lv_rule_list)
        val tvConfirm = view.findViewById<TextView?>(R.id.expensive_tv_confirm)
        val tvViewDetails = view.findViewById<TextView?>(R.id.expensive_tv_view_details)

        // A null title leaves the text that comes from the layout unchanged.
        expensiveData.title?.also {
            tvRuleTitle?.text = it
        }

        // A null or empty rule list leaves the recycler view with no adapter or layout manager.
        expensiveData.ruleInfo?.takeIf { it.isNotEmpty() }?.also { rules ->
            ruleList?.adapter = RuleAdapter(rules)
            ruleList?.layoutManager = LinearLayoutManager(requireContext())
        }

        // The click listener is attached only when confirmButton is present, so missing text also
        // means tapping does nothing.
        expensiveData.confirmButton?.also {
            tvConfirm?.text = it
            tvConfirm?.setOnClickListener {
                confirmClickCallback()
            }
        }
        // The details listener is always attached, even when buttonText is null. fireDetail does
        // nothing if there is no usable URL.
        tvViewDetails?.text = expensiveData.buttonInfo?.buttonText
        tvViewDetails?.setOnClickListener {
            fireDetail()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        view?.requestLayout()
    }

    inner class RuleAdapter(private val ruleList: List<String>) :
        RecyclerView.Adapter<RuleAdapter.RuleViewHolder>() {

        inner class RuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The !! makes holder creation throw if the item layout lacks this id.
             */
            val numberView: TextView = itemView.findViewById<TextView>(R.id.expensive_rule_item_tv_number)!!
            val contentView: TextView = itemView.findViewById<TextView>(R.id.expensive_rule_item_tv_content)!!

            @SuppressLint("SetTextI18n")
            fun bind(rule: String, position: Int) {
                // Numbers are 1-based: position 0 shows "1" and position 4 shows "5".
                numberView.text = "${position + 1}"
                contentView.text = getMultiPropertySpan(rule)
            }
        }

        override fun getItemCount(): Int = ruleList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.kf_refactor_expensive_extra_item_rule, parent, false)
            return RuleViewHolder(view)
        }

        override fun onBindViewHolder(holder: RuleViewHolder, position: Int) {
            holder.bind(ruleList[position], position)
        }
    }

    private fun fireDetail() {
        // A null buttonInfo, or a null or empty ruleUrl, means nothing is opened.
        expensiveData.buttonInfo?.ruleUrl?.takeIf { it.isNotEmpty() }?.also {
            if (isFromAsyncDialog) {
                // parentFragment is passed as-is and can be null when this fragment has no parent.
                ConstantKit.triggerAsyncFragmentWebUrl(parentFragment, it)
            } else {
                val b = Bundle()
                // The URL is also stored under "web_url" in the bundle that is handed, with the
                // URL, to WebAssemblyWrapper.openWebPage.
                b.putString("web_url", it)
                exec({
                    WebAssemblyWrapper.openWebPage(
                        it, b, View.OnClickListener {

                        }
                    )
                })
            }
        }
    }
}
