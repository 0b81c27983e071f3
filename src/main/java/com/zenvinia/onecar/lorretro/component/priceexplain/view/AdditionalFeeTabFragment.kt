/*
 * Renders one tab of the additional-fee dialog: a rich-text title, a vertical list of rich-text
 * lines from textList, and a confirm button that calls the onDismiss callback supplied by the
 * dialog. The tab data arrives through the constructor, and the whole view is filled in
 * onViewCreated from tabData.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.priceexplain.model.AdditionalFeeTab
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.renderRichTextUiStyle

/**
 * 单个Tab的Fragment
 */
class AdditionalFeeTabFragment(
    private val tabData: AdditionalFeeTab,
    private val onDismiss: () -> Unit
) : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_additional_fee_tab, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Requests a fresh layout each time the page resumes, for example when ViewPager2 makes
        // this tab the current one.
        view?.requestLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvTitle = view.findViewById<TextView>(R.id.tv_additional_fee_title)
        val rvContent = view.findViewById<RecyclerView>(R.id.rv_additional_fee_list)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_additional_fee_confirm)

        // The rendered title is applied through the callback that sets tvTitle's text.
        renderRichTextUiStyle(tabData.title, null, null, true, null) { tvTitle.text = it }

        // 设置RecyclerView
        val textList = tabData.textList.orEmpty()
        rvContent.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvContent.adapter = AdditionalFeeTextAdapter(textList)

        // 按钮文案为空或为"null"时使用默认文案
        val btnText = tabData.btnText?.takeIf { it.isNotEmpty() && it != "null" }
        tvConfirm.text = btnText ?: ConstantKit.asString(R.string.i_know)
        tvConfirm.setOnClickListener { onDismiss() }
    }

    /**
     * Binds one string per row. The items are fixed at construction and never change, so no update
     * notifications are needed.
     */
    private inner class AdditionalFeeTextAdapter(
        private val items: List<String>
    ) : RecyclerView.Adapter<AdditionalFeeTextAdapter.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_additional_fee_text, parent, false)
            return ViewHolder(itemView)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val textView = itemView.findViewById<TextView>(R.id.tv_additional_fee_item_content)

            fun bind(text: String) {
                // Each line is rendered with #333333 passed in, and the callback writes the
                // result, so a reused holder overwrites its previous text.
                renderRichTextUiStyle(text, "#333333", true, null, null) { textView.text = it }
            }
        }
    }
}
