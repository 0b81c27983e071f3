/*
 * Gives a RecyclerView one full-size NpsItemView per question. Each item is rendered with
 * IN_SERVICE source and reports to one shared action listener. bindData copies the questions into
 * the adapter's own list and does nothing more.
 */
package com.zenvinia.onecar.lorretro.component.questioninfo.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel
import com.zenvinia.onecar.lorretro.component.nps.view.container.INpsComponentContainer

class NpsViewPagerAdapterNG(private val context: Context)  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val questionList = ArrayList<NpsModel.NpsQuestion>()
    private var actionListener: INpsComponentContainer.NpsActionListener? = null

    fun bindData(npsQuestionList: List<NpsModel.NpsQuestion>, npsActionListener: INpsComponentContainer.NpsActionListener? = null) {
        questionList.clear()
        questionList.addAll(npsQuestionList)
        // Passing a null listener keeps the one from an earlier call instead of clearing it.
        if (npsActionListener != null) {
            actionListener = npsActionListener
        }
    }

    override fun getItemCount(): Int = questionList.size

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same view type, so all holders are interchangeable
        // NpsItemView pages.
        return 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions outside the list are ignored. A holder whose view is not an NpsItemView is
        // left as it is.
        val question = questionList.getOrNull(position) ?: return
        (holder.itemView as? NpsItemView)?.renderView(NpsModel.NpsItemModel(question, NpsModel.NpsSource.IN_SERVICE, actionListener))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = NpsItemView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
