/*
 * Feeds NPS questions to the container's ViewPager2, one full-size NpsItemView per page. Each page
 * is rendered with the in-service source and the shared action listener.
 */
package com.zenvinia.onecar.lorretro.component.nps.view.container

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel
import com.zenvinia.onecar.lorretro.component.nps.view.NpsItemView

internal class NpsViewPagerAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<NpsModel.NpsQuestion>()
    private var listener: INpsComponentContainer.NpsActionListener? = null

    /**
     * Copies the list, so later changes to the caller's list do not appear until the next rebind.
     * A null listener keeps the previous one, which is how the container's list-only second call
     * preserves it. Callers must notify the adapter themselves.
     */
    fun bindData(
        npsQuestionList: List<NpsModel.NpsQuestion>,
        npsActionListener: INpsComponentContainer.NpsActionListener? = null
    ) {
        items.clear()
        items.addAll(npsQuestionList)
        npsActionListener?.let { listener = it }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the current items leaves the holder as it was.
        val item = items.getOrNull(position) ?: return
        val view = (holder.itemView as? NpsItemView)
        view?.renderView(NpsModel.NpsItemModel(item, NpsModel.NpsSource.IN_SERVICE, listener))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(NpsItemView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
