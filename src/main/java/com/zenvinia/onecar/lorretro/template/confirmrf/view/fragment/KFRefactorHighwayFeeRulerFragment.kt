/*
 * Shows a highway fee rules sheet: the layout's title, a scrolling list of rule lines and a
 * confirm button are filled from the optional popup tab model given to the constructor.
 * onCreateView fills the title and every list line, swapping %s for the maximum fee when one is
 * given, and hands the lines to an inner adapter that renders one row per line. Tapping confirm
 * only runs the caller's callback.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment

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
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.PackageData
import com.zenvinia.onecar.utils.getMultiPropertySpan

class KFRefactorHighwayFeeRulerFragment(
    val highwayFeeDetailsMode: PackageData.KFRefactorHighwayFeeDetailsPopupTabsMode?,
    val maxHighwayFee: String? = null,
    val confirmClickCallback: () -> Unit
) : Fragment() {

    /**
     * When the model is null, nothing is bound, so the views keep their layout defaults and the
     * list gets no adapter and stays empty.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.kf_refactor_dialog_highway_fee_ruler, container, false)
        val titleView = rootView.findViewById<TextView>(R.id.refactor_dialog_highway_fee_ruler_title)
        val contentsView = rootView.findViewById<MaxHeightRecyclerView>(R.id.refactor_dialog_highway_fee_ruler_contents)
        contentsView?.layoutManager = LinearLayoutManager(context)
        val confirmView = rootView.findViewById<TextView>(R.id.refactor_dialog_highway_fee_ruler_confirm)
        confirmView?.setOnClickListener {
            confirmClickCallback()
        }
        highwayFeeDetailsMode?.apply {
            // String.replace swaps every %s, e.g. title "Up to %s" with maxHighwayFee "30" gives
            // "Up to 30". A null or empty fee leaves the text as it is, and a null title stays
            // null.
            titleView.text = if (maxHighwayFee.isNullOrEmpty()) {
                title
            } else {
                title?.replace("%s", maxHighwayFee!!)
            }
            // A missing buttonText falls back to a fixed label.
            confirmView.text = buttonText ?: "我知道了"
            content?.let {
                val contentList = if (maxHighwayFee.isNullOrEmpty()) {
                    it
                } else {
                    it.map { str ->
                        str.replace("%s", maxHighwayFee!!)
                    }
                }
                // The adapter is set only when content is non-null, so a null list leaves the
                // contents view without one.
                contentsView?.adapter = HighwayFeeRulerAdapter(contentList)
            }
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the root view is measured and laid out
        // again each time the fragment comes back.
        view?.requestLayout()
    }

    inner class HighwayFeeRulerAdapter(val contents: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return contents.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates this holder type, for a
            // single view type.
            holder as HighwayFeeRulerViewHolder
            holder.itemView.findViewById<TextView>(R.id.refactor_dialog_highway_fee_ruler_content).text =
                getMultiPropertySpan(contents[position])
        }

        /**
         * Inflates with the fragment's context, which is reachable because the adapter is an inner
         * class.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return HighwayFeeRulerViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.kf_refactor_dialog_highway_fee_ruler_content_item, parent, false
                )
            )
        }
    }

    inner class HighwayFeeRulerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
