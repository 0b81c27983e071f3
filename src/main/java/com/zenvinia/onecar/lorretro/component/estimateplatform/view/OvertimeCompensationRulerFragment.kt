/*
 * Shows a sheet of overtime compensation rules. The fragment takes an optional rule model and a
 * confirm callback through its constructor, inflates a fixed layout and fills it from the model:
 * title, rich subtitle, background image, confirm label and a scrollable list of rule lines. With
 * a null model the views keep whatever the layout defines, but the confirm button still invokes
 * the callback. Each list row comes from the inner adapter, which turns one model string into
 * styled text.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.view.widget.MaxHeightRecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.onecar.utils.renderRichTextUiStyle
import com.zenvinia.travel.psnger.model.response.wait.KFCompensateRuleExtraModel

class OvertimeCompensationRulerFragment(
    private val overtimeCompensationExtraInfo: KFCompensateRuleExtraModel?,
    private val confirmClickCallback: () -> Unit
) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.overtime_compensation_ruler_view, container, false)
        val titleView = rootView.findViewById<TextView>(R.id.title)
        val subTitleView = rootView.findViewById<TextView>(R.id.sub_title)
        val backgroundImgView = rootView.findViewById<ImageView>(R.id.background_img)
        // The list is laid out vertically; its adapter is attached later, and only when the model
        // supplies contents.
        val recyclerView = rootView.findViewById<MaxHeightRecyclerView>(R.id.contents)?.apply {
            layoutManager = LinearLayoutManager(this@OvertimeCompensationRulerFragment.context)
        }
        val confirmTextView = rootView.findViewById<TextView>(R.id.confirm)?.apply {
            setOnClickListener { confirmClickCallback() }
        }
        // Inside apply, title, subTitle, backgroundUrl, confirmButton and contents resolve to the
        // model's properties, while context still refers to the fragment.
        overtimeCompensationExtraInfo?.apply {
            titleView.text = title
            // The styled subtitle arrives through the callback, so the text is set only when the
            // helper delivers a span; the colour string is passed through as given.
            renderRichTextUiStyle(subTitle, "#FF00AA") { span ->
                subTitleView.text = span
            }
            // context is null when the fragment is detached, and in that case the image load is
            // skipped.
            context?.run {
                ConstantKit.loadImage(this, backgroundUrl, backgroundImgView)
            }
            // A missing confirmButton falls back to the fixed built-in label.
            confirmTextView.setTextOrDefault(confirmButton, "我知道了")
            contents?.let {
                recyclerView?.adapter = OvertimeCompensationRulerAdapter(it)
            }
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Force a re-layout so the content is measured again after resuming
        view?.requestLayout()
    }

    /**
     * Inner so that onCreateViewHolder can inflate rows with the fragment's context; the list
     * shows one row per string.
     */
    inner class OvertimeCompensationRulerAdapter(private val contents: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return OvertimeCompensationRulerViewHolder(
                LayoutInflater.from(context).inflate(R.layout.overtime_compensation_ruler_content_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return contents.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates this holder type.
            holder as OvertimeCompensationRulerViewHolder
            holder.itemView.findViewById<TextView>(R.id.content).text =
                contents[position].getMultiPropertySpan()
        }
    }

    inner class OvertimeCompensationRulerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
