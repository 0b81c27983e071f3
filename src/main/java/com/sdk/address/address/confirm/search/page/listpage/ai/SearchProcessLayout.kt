/*
 * Shows the progress of an AI search in two modes, and setData picks the mode on each call. While
 * the search is still running it shows a "thinking" title and a vertical list of MessageInfo
 * steps. Each step is marked as done, current or pending, and gets a timeline line type from its
 * position. Once finished, it hides the list and shows the first message's content under a
 * "completed" title with its tag visible. Both constructors inflate the same layout and wire the
 * same adapter, so the views exist before any setData call.
 */
package com.sdk.address.address.confirm.search.page.listpage.ai

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sdk.address.R
import com.sdk.address.address.confirm.search.inflateholder.AiSearchProcessViewHolder
import com.sdk.address.address.view.TimelineView
import com.sdk.address.widget.multitype.MultiTypeAdapter
import com.sdk.poibase.model.recsug.MessageInfo

class SearchProcessLayout : FrameLayout {

    val titleView: TextView
    val titleTagView: TextView
    val contentView: TextView
    val recyclerView: RecyclerView
    val adapter: MultiTypeAdapter

    /**
     * Each constructor repeats the full inflation and wiring because every val must be assigned in
     * each one, so a change to one must be copied to the other.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.search_process_layout, this@SearchProcessLayout)
        titleView = findViewById(R.id.search_process_title_tv)
        titleTagView = findViewById(R.id.search_process_title_tag_tv)
        contentView = findViewById(R.id.search_process_content_tv)
        recyclerView = findViewById(R.id.search_process_list)
        adapter = MultiTypeAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The view holder is registered for MessageInfo before the adapter is attached, so the
        // first bind already knows how to render those items.
        adapter.register(MessageInfo::class.java, AiSearchProcessViewHolder())
        recyclerView.adapter = adapter
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.search_process_layout, this@SearchProcessLayout)
        titleView = findViewById(R.id.search_process_title_tv)
        titleTagView = findViewById(R.id.search_process_title_tag_tv)
        contentView = findViewById(R.id.search_process_content_tv)
        recyclerView = findViewById(R.id.search_process_list)
        adapter = MultiTypeAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter.register(MessageInfo::class.java, AiSearchProcessViewHolder())
        recyclerView.adapter = adapter
    }

    /**
     * Only isFinished == 1 selects the finished mode, and any other value shows the thinking mode.
     * step is compared with index + 1, so it counts steps from 1.
     */
    fun setData(isFinished: Int, step: Int, infos: ArrayList<MessageInfo>?) {
        if (isFinished == 1) {
            // 显示思考完毕
            titleView.text = resources.getText(R.string.poi_one_address_ai_search_think_completed)
            titleTagView.visibility = View.VISIBLE
            // 显示第一条消息的文本内容
            contentView.visibility = View.VISIBLE
            // 隐藏列表
            recyclerView.visibility = View.GONE
            // In finished mode, a null or empty list, or a first item with null content, leaves
            // contentView showing whatever text it had before.
            if (!infos.isNullOrEmpty()) {
                val  selectedMessageInfo = infos.getOrNull(0)
                selectedMessageInfo?.content?.let {
                    contentView.text = it
                }
            }
        } else {
            // 显示思考中...
            titleView.text = resources.getText(R.string.poi_one_address_ai_search_thinking)
            titleTagView.visibility = View.GONE
            contentView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            // In thinking mode, a null or empty list leaves the adapter items untouched, so the
            // list keeps showing the previous steps.
            infos?.let {
                if (it.isNotEmpty()) {
                    it.forEachIndexed { index, messageInfo ->
                        messageInfo.status = if(index+1 < step) {
                            0
                        } else if (index+1 == step) {
                            1
                        } else {
                            2
                        }
                        messageInfo.lineType = TimelineView.getTimeLineViewType(index, it.size)
                    }
                    // The adapter receives the same list whose items were just changed in place,
                    // and notifyDataSetChanged rebinds every row.
                    adapter.items = it
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }




}
