/*
 * Binds a list of comment entries to ExpCommentItemView rows and hands each row the click listener
 * that is set, if any.
 */
package com.didi.sdk.keyreport.userexp.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry
import com.didi.sdk.util.collection.CollectionUtil

class ExpCommentAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var commentList: ArrayList<ExpCommentItemEntry>? = ArrayList()
    private var onItemGreatClickListener: ExpCommentView.OnItemGreatClickListener? = null

    override fun getItemCount(): Int {
        return CollectionUtil.size(commentList)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val contentView = ExpCommentItemView(context)
        val holder = ExpCommentItemHolder(contentView)
        // The holder's typed lateinit itemView must be set here before binding reads it, or
        // onBindViewHolder throws UninitializedPropertyAccessException.
        holder.itemView = contentView
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val expCommentItemHolder = holder as ExpCommentItemHolder
        // A null list skips setData, though getItemCount decides whether rows are bound at all.
        commentList?.let { expCommentItemHolder.itemView.setData(it[position]) }
        if (null != onItemGreatClickListener) {
            // The listener is only applied while binding, so rows bound before
            // setOnItemGreatClickListener get it only when they are bound again.
            expCommentItemHolder.itemView.setOnItemGreatClickListener(onItemGreatClickListener!!)
        }
    }

    fun setCommentList(comments: ArrayList<ExpCommentItemEntry>?) {
        commentList = comments
        // Replacing the list redraws every row, since no diff is computed.
        notifyDataSetChanged()
    }

    fun setOnItemGreatClickListener(listener: ExpCommentView.OnItemGreatClickListener) {
        onItemGreatClickListener = listener
    }

    override fun getItemId(position: Int): Long {
        // The id is the row position, so it tracks position and not the entry.
        return position.toLong()
    }

    inner class ExpCommentItemHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        lateinit var itemView: ExpCommentItemView
    }
}
