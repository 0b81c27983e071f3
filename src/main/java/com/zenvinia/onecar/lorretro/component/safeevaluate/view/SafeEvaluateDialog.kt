/*
 * Shows a popup where the user sets a star rating and picks tags, then passes the rating and the
 * picked tags to a SubmitInfoCallBack. The star level is 1-based and indexes cardInfo.starList to
 * choose both the tip text and the tag list, which is shown in a two-column staggered grid. Picked
 * tags live in mCheckTag: the adapter toggles entries, the confirm button copies them, and a
 * rating change clears them and swaps the adapter's list. The close image dismisses the popup
 * without submitting.
 */
package com.zenvinia.onecar.lorretro.component.safeevaluate.view

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.didi.sdk.view.SimplePopupBase
import com.didi.sdk.view.widget.MaxHeightRecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.safeevaluate.model.SafeEvaluateCardInfoResponse
import com.zenvinia.onecar.lorretro.utils.PromptImageSpan
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.didi.sdk.view.widget.CircleImageView

class SafeEvaluateDialog(val cardInfo: SafeEvaluateCardInfoResponse.SafeEvaluateCardInfoData?, val rating: Int) : SimplePopupBase() {

    private var ratingBar: AnimaRatingBar? = null
    /**
     * Holds the tags the user picked, matched by string value, so equal labels share one
     * selection. The adapter's bind and click code and the confirm button all use it.
     */
    private val mCheckTag = ArrayList<String>()
    private var submitCallback: SubmitInfoCallBack? = null
    private var adapter: MyAdapter? = null
    /**
     * Starts at the constructor rating and follows every change from the bar. This value, not
     * rating, is what gets submitted.
     */
    private var selectedRating: Int = rating

    override fun getLayout(): Int {
        return R.layout.dialog_safe_evaluate
    }

    override fun initView() {
        val recyclerView = mRootView.findViewById<MaxHeightRecyclerView>(R.id.recycler_view)
        val safeAvatar = mRootView.findViewById<CircleImageView>(R.id.image_safe_avatar)
        val confirmTV = mRootView.findViewById<TextView>(R.id.tv_confirm)
        val closeImage = mRootView.findViewById<ImageView>(R.id.image_view_close)
        val dialogTitle = mRootView.findViewById<TextView>(R.id.tv_title)
        val tipTV = mRootView.findViewById<TextView>(R.id.rating_tip)
        ratingBar = mRootView.findViewById(R.id.safe_evaluate_dialog_ratingbar)
        //Title
        val docTitle = cardInfo?.title
        // A null or blank title leaves the title text null. Otherwise a "*" is appended and an
        // image span covers only that char; for a title of length 4 the span runs from 4 to 5.
        val sb = if (docTitle.isNullOrBlank()) {
            null
        } else {
            val sbTemp = SpannableStringBuilder()
            sbTemp.append(docTitle).append("*")
                .setSpan(context?.let { PromptImageSpan(it, R.drawable.kf_ic_feedback_anonymity, 2.0f) }, docTitle.length, docTitle.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            sbTemp
        }
        dialogTitle.text = sb

        // Star level n reads index n-1. A rating of 0, or one above the list size, gives null
        // through getOrNull, which clears the tip and leaves the tag list empty.
        tipTV.text = cardInfo?.starList?.getOrNull(rating - 1)?.text
        //avatar
        context?.let {
            Glide.with(it).load(cardInfo?.avatar)
                .placeholder(R.color.color_F5F5F5).error(R.drawable.safe_avator_def).into(safeAvatar)
        }
        //RecycleView
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        adapter = MyAdapter( cardInfo?.starList?.getOrNull(rating - 1)?.labelList ?: emptyList())
        recyclerView.adapter =  adapter
        ratingBar?.isClickable = true
        ratingBar?.setRating(rating)
        ratingBar?.setOnRatingBarChangeListener(object : AnimaRatingBar.OnRatingChangeListener {
            override fun onRatingChange(rating: Int) {
                selectedRating = rating
                adapter?.run {
                    val taglist = cardInfo?.starList?.getOrNull(rating - 1)?.labelList ?: emptyList()
                    // Clearing before the list swap keeps tags picked at another star level out of
                    // the submit.
                    mCheckTag.clear()
                    tagList = taglist
                    // Rebinds every row, so each row re-reads its selection from the now empty
                    // mCheckTag.
                    this@SafeEvaluateDialog.adapter?.notifyDataSetChanged()
                }
                tipTV.text = cardInfo?.starList?.getOrNull(rating - 1)?.text
            }
        })
        //提交
        confirmTV.setOnClickListener {
            // The copy hands the callback a snapshot of the picked tags. With no callback set,
            // nothing is submitted, but the dialog still closes.
            submitCallback?.onSubmit(selectedRating, ArrayList(mCheckTag))
            dismiss()
        }
        closeImage.setOnClickListener { dismiss() }
    }

    /**
     * Must be set before the user confirms, or the rating is dropped.
     */
    fun setCheckTipCallBack(checkTipCallBack: SubmitInfoCallBack) {
        this.submitCallback = checkTipCallBack
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagContent: TextView = itemView.findViewById(R.id.tag_content)

        init {
            // Stops RecyclerView from reusing this holder for another position.
            setIsRecyclable(false)
        }
    }

    inner class MyAdapter(mTagList: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var tagList: List<String> = mTagList

        override fun getItemCount(): Int {
            return tagList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as MyViewHolder
            val info = tagList.get(position)
            vh.tagContent.visibleOrInvisible(info)
            // Selection is read from mCheckTag on every bind, so after a list swap each tag shows
            // as unpicked.
            vh.itemView.isSelected = mCheckTag.contains(info)
            vh.tagContent.isSelected = mCheckTag.contains(info)
            vh.itemView.setOnClickListener {
                // A tap picks or drops the tag.
                if (!mCheckTag.remove(info)) mCheckTag.add(info)
                // Only this row's views are updated and no notify is sent, because the selection
                // state lives in mCheckTag.
                vh.itemView.isSelected = mCheckTag.contains(info)
                vh.tagContent.isSelected = mCheckTag.contains(info)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_safe_evaluate_tag_dialog,
                parent, false)
            return MyViewHolder(itemView = itemView)
        }
    }

    interface SubmitInfoCallBack{
        /**
         * rating is nullable here, but the confirm button passes selectedRating.
         */
        fun onSubmit(rating: Int?, tag: List<String>)
    }
}
