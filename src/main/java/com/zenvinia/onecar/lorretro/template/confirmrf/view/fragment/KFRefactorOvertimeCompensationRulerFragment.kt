/*
 * Shows an overtime compensation rules sheet built from an optional rule model: a title, a
 * rich-text subtitle, a background image, a confirm label and a scrolling list of rule lines.
 * onCreateView looks up the views and wires the confirm button to the caller's callback. When the
 * model is present, it fills each view and hands its contents list to an inner adapter that
 * renders one row per line through getMultiPropertySpan.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment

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

class KFRefactorOvertimeCompensationRulerFragment(
    val overtimeCompensationExtraInfo: KFCompensateRuleExtraModel?,
    val confirmClickCallback: () -> Unit
) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(
            R.layout.kf_refactor_overtime_compensation_ruler_view,
            container,
            false
        )
        val titleView = rootView.findViewById<TextView>(R.id.refactor_title)
        val subTitleView = rootView.findViewById<TextView>(R.id.refactor_sub_title)
        val backImg : ImageView = rootView.findViewById(R.id.refactor_background_img)
        val contentsView = rootView.findViewById<MaxHeightRecyclerView>(R.id.refactor_contents)
        contentsView?.layoutManager = LinearLayoutManager(context)
        // The confirm button is looked up twice, here for the click and again below for its text,
        // and both lookups resolve the same id.
        rootView.findViewById<TextView>(R.id.refactor_confirm)?.setOnClickListener {
            confirmClickCallback()
        }
        // A null model skips all binding, so the views keep their layout defaults and the list has
        // no adapter.
        overtimeCompensationExtraInfo?.let {
            titleView.text = it.title
            // The subtitle text is set in the callback that renderRichTextUiStyle runs, with a
            // fixed color passed in, rather than being assigned directly.
            renderRichTextUiStyle(it.subTitle, color = "#FF00AA") {data ->
                subTitleView.text = data
            }
            // The background image loads only while the fragment has a context.
            context?.let{ ctx ->
                ConstantKit.loadImage(ctx,  it.backgroundUrl,backImg)
            }
            // setTextOrDefault is given a fixed fallback label for a missing confirmButton.
            rootView.findViewById<TextView>(R.id.refactor_confirm).setTextOrDefault(it.confirmButton, "我知道了")
            // Without contents the list gets no adapter and stays empty.
            it.contents?.let { contents ->
                contentsView?.adapter = OvertimeCompensationRulerAdapter(contents)
            }
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the root view is measured and laid out again every time the
        // fragment comes back.
        view?.requestLayout()
    }

    inner class OvertimeCompensationRulerAdapter(val contents: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return contents.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder creates only this holder type.
            holder as OvertimeCompensationRulerViewHolder
            holder.itemView.findViewById<TextView>(R.id.refactor_content).text = getMultiPropertySpan(contents[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The row layout is inflated with the fragment's context, which is reachable because
            // the adapter is an inner class.
            return OvertimeCompensationRulerViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.kf_refactor_overtime_compensation_ruler_content_item, parent, false
                )
            )
        }
    }

    inner class OvertimeCompensationRulerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
