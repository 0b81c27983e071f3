/*
 * Shows a selectable list of ItemShowInfo entries in a RecyclerView, with an input-row layout for
 * entries whose report_type is "52004" and a plain row for the rest. Tapping a row stores its
 * position and item, rebinds every row through notifyDataSetChanged, and then calls
 * onItemClickListener. Binding compares each row's position with selectedPosition to show the
 * check icon. The input row shows its edit field, counter and shared textWatcher only while it is
 * selected, and it writes isCanSubmit. The last input-row holder created is kept so
 * updateInputCount can write to its counter.
 */
package com.sdk.address.report.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo
import com.sdk.address.R

/**
 * 反馈列表
 */
class FeedbackAdapter(
    mContext: Context,
    private val mList: List<ItemShowInfo>?,
    private val hint: String,
    private val textWatcher: TextWatcher
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type for "52004" rows; every other row gets the default type 0 from the superclass.
     */
    private val inputViewType = 1
    /**
     * The most recently created input-row holder; it stays null until one is inflated.
     */
    private var feedbackViewHolder: FeedbackViewHolder? = null
    /**
     * -1 means nothing is selected, so canSubmit returns false until a row is tapped or
     * setPosition is called.
     */
    private var selectedPosition = -1
    var showDataInfo: ItemShowInfo? = null
    var onItemClickListener: OnItemClickListener? = null

    /**
     * Overwritten on every input-row bind, so it only tells whether the input row last bound is
     * the selected one.
     */
    @JvmField
    var isCanSubmit = false

    fun canSubmit(): Boolean {
        return selectedPosition >= 0
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // A null list or an out-of-range position falls through to the default view type.
        if (mList != null && position >= 0 && position < mList.size) {
            val report_type = mList[position]
            if ("52004" == report_type.report_type) {
                return inputViewType
            }
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if (holder is FeedbackNormalViewHolder) {
            holder.setData(position)
        } else if (holder is FeedbackViewHolder) {
            holder.setData(position)
        }
        // The listener is set again on each bind and captures the bind-time position;
        // notifyDataSetChanged then rebinds all rows so the old selection's icon hides and the new
        // one shows.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            // A position past the end leaves showDataInfo at its previous value, which is still
            // passed to the listener.
            if (position < mList!!.size) {
                showDataInfo = mList[position]
            }
            notifyDataSetChanged()
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(position, showDataInfo)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (inputViewType == type) {
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.poi_one_address_feedback_item, parent, false)
            val param = view.layoutParams
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, set on both row types.
            param.width = -1
            param.height = -2
            view.layoutParams = param
            // Remembered so updateInputCount can reach the counter view later.
            FeedbackViewHolder(view).also {
                feedbackViewHolder = it

            }
        } else {
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.poi_one_address_feedback_normal_item, parent, false)
            val param = view.layoutParams
            param.width = -1
            param.height = -2
            view.layoutParams = param
            FeedbackNormalViewHolder(view)
        }
    }

    /**
     * Changes the selection without rebinding; the caller must refresh the adapter for icons to
     * update.
     */
    fun setPosition(lastPosition: Int) {
        selectedPosition = lastPosition
    }

    /**
     * Does nothing if no input row has been created yet.
     */
    fun updateInputCount(text: String) {
        feedbackViewHolder?.countView?.text = text
    }

    inner class FeedbackNormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: AppCompatTextView = itemView.findViewById(R.id.tv_title_item_feedback)
        private val selectedIcon: AppCompatImageView = itemView.findViewById(R.id.iv_feedback_item_selected)

        fun setData(position: Int) {
            // Binding a position past the list end leaves the recycled row's old content in place.
            if (position >= mList!!.size) {
                return
            }
            val showInfo = mList[position] ?: return
            if (!TextUtils.isEmpty(showInfo.report_title)) {
                titleView.text = showInfo.report_title
            }
            selectedIcon.visibility = if (selectedPosition == position) View.VISIBLE else View.GONE
        }
    }

    inner class FeedbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: AppCompatTextView = itemView.findViewById(R.id.tv_title_item_feedback)
        private val selectedIcon: AppCompatImageView = itemView.findViewById(R.id.iv_feedback_item_selected)
        val countView: AppCompatTextView = itemView.findViewById(R.id.tv_left_input_count)
        private val inputView: AppCompatEditText = itemView.findViewById(R.id.ev_input_feedback)

        fun setData(position: Int) {
            if (position >= mList!!.size) {
                return
            }
            val showInfo = mList[position] ?: return
            if (!TextUtils.isEmpty(showInfo.report_title)) {
                titleView.text = showInfo.report_title
            }
            // For example, selectedPosition 2 and a row at 2 with report_type "52004" give true,
            // which shows the icon, the input field and the counter.
            isCanSubmit = selectedPosition == position && "52004" == showInfo.report_type

            selectedIcon.visibility = if (isCanSubmit) View.VISIBLE else View.GONE

            inputView.hint = hint
            if (isCanSubmit) {
                inputView.visibility = View.VISIBLE
                countView.visibility = View.VISIBLE
                // Removing before adding keeps a rebind of the same holder from attaching the
                // watcher twice.
                inputView.removeTextChangedListener(textWatcher)
                inputView.addTextChangedListener(textWatcher)
            } else {
                inputView.visibility = View.GONE
                countView.visibility = View.GONE
                // Detached when not selected so typing into the hidden field no longer reaches the
                // watcher.
                inputView.removeTextChangedListener(textWatcher)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, showDataInfo: ItemShowInfo?)
    }
}
