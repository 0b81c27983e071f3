/*
 * Shows a KFExpensiveExtraData payload as a title, a numbered list of rule strings, a confirm
 * button and a details link. onCreateView inflates the layout, fills each part only when its data
 * field is present, and wires the clicks: confirm runs the host's callback, and details hands the
 * rule URL to ConstantKit, through the parent fragment when fromAsyncDialog is true and directly
 * as a web page otherwise. The inner RuleAdapter binds one row per rule string.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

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
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFExpensiveExtraData
import com.zenvinia.onecar.utils.getMultiPropertySpan

/**
 * @Description 贵吗
 */
class ExpensiveExtraFragment(
    private val expensiveData: KFExpensiveExtraData,
    val fromAsyncDialog: Boolean = false,
    val confirmClickCallback: () -> Unit
) : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.expensive_extra_view, container, false)
        val tvRuleTitle: TextView? = view.findViewById(R.id.expensive_tv_rule_title)
        val lvRuleList: MaxHeightRecyclerView? = view.findViewById(R.id.expensive_lv_rule_list)
        val tvConfirm: TextView? = view.findViewById(R.id.expensive_tv_confirm)
        val tvViewDetails: TextView? = view.findViewById(R.id.expensive_tv_view_details)
        // Each view lookup is nullable, so a missing id or a null data field only skips that part
        // and leaves the layout's default.
        expensiveData.apply {
            // 设置标题
            title?.run {
                tvRuleTitle?.text = this
            }

            // 设置政策规则
            ruleInfo?.run {
                // An empty rule list gets no adapter and no layout manager, so the list stays
                // blank.
                if (this.isNotEmpty()) {
                    // 设置适配器
                    lvRuleList?.adapter = RuleAdapter(this)
                    // 设置管理器
                    lvRuleList?.layoutManager = LinearLayoutManager(requireContext())
                }
            }

            // 确认按钮
            confirmButton?.run {
                tvConfirm?.text = this
                // The click listener is set only when confirmButton text exists; with null text
                // the confirm view does nothing on click.
                tvConfirm?.setOnClickListener { confirmClickCallback() }
            }

            // 查看详情按钮
            tvViewDetails?.text = buttonInfo?.buttonText
            // This listener is always set, but a click does nothing when ruleUrl is null or empty.
            tvViewDetails?.setOnClickListener {
                // Details: the async dialog's parent opens the url; otherwise it opens here.
                expensiveData.buttonInfo?.ruleUrl?.takeIf { it.isNotEmpty() }?.let {
                    if (fromAsyncDialog) ConstantKit.triggerAsyncFragmentWebUrl(parentFragment, it)
                    else ConstantKit.openWebPage(context, it)
                }
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Asks for a fresh measure and layout pass each time the fragment resumes.
        view?.requestLayout()
    }

    private inner class RuleAdapter(private val ruleList: List<String>) :
        RecyclerView.Adapter<RuleAdapter.RuleViewHolder>() {

        /** 总共 n 条规则 */
        override fun getItemCount(): Int = ruleList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleViewHolder {
            // 填充布局
            val inflate =
                LayoutInflater.from(parent.context).inflate(R.layout.expensive_extra_item_rule, parent, false)
            return RuleViewHolder(inflate)
        }

        override fun onBindViewHolder(holder: RuleViewHolder, position: Int) = with(holder) {
            // The position is passed along so the row can show its own number.
            bind(ruleList[position], position)
        }

        inner class RuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvNumber: TextView = itemView.findViewById(R.id.expensive_rule_item_tv_number)
            val tvContent: TextView = itemView.findViewById(R.id.expensive_rule_item_tv_content)

            @SuppressLint("SetTextI18n")
            fun bind(rule: String, position: Int) = with(itemView) {
                // Numbers start at one: position 0 shows "1" and position 2 shows "3".
                tvNumber.text = "${position + 1}"
                // The rule string is turned into styled text by getMultiPropertySpan before
                // display.
                val htmlStyleSpan = getMultiPropertySpan(rule)
                tvContent.text = htmlStyleSpan
            }
        }
    }
}
