/*
 * Shows AI search results through ISearchListController using three areas: an agent process view,
 * an address list, and a scene prompt for loading, error and no-result states. The error,
 * no-result and progress calls hide the process and list and show the prompt. updateContentView
 * hides the prompt and shows the list without touching the process view. updateProcessView shows
 * or hides the process view depending on whether agent messages exist. Loading uses a
 * SearchListLoadingView given to the prompt at construction.
 */
package com.sdk.address.address.confirm.search.page.listpage.ai

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sdk.address.R
import com.sdk.address.address.confirm.search.page.listpage.ISearchListController
import com.sdk.address.address.confirm.search.page.listpage.SearchAddressAdapter
import com.sdk.address.address.confirm.search.widget.OnItemSelectListener
import com.sdk.address.address.widget.PoiSelectScenePromptView
import com.sdk.address.util.isNotNullOrEmpty
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

class SearchListAiLayout : FrameLayout, ISearchListController {

    private val processLayout: SearchProcessLayout
    private val contentList: RecyclerView
    private val scenePromptView: PoiSelectScenePromptView

    private val contentListAdapter: SearchAddressAdapter

    constructor(context: Context) : super(context)

    /**
     * Both constructors run the init block, so every field is set however the view is created.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        LayoutInflater.from(context).inflate(R.layout.search_list_ai_layout, this)
        processLayout = findViewById(R.id.search_list_process_layout)
        contentList = findViewById(R.id.search_list_content)
        scenePromptView = findViewById(R.id.search_list_scene_prompt_view)

        contentList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        contentListAdapter = SearchAddressAdapter()
        contentList.adapter = contentListAdapter
        // This is set during init so the first showProgressView already has its loading view.
        scenePromptView.setLoadingView(SearchListLoadingView(context))
    }

    /**
     * The parameter is ignored here.
     */
    override fun setPoiSelectParam(mPoiSelectParam: PoiSelectParam<*, *>?) {
    }

    override fun setOnItemSelectListener(listener: OnItemSelectListener?) {
        contentListAdapter.setOnItemSelectListener(listener)
    }

    override fun setScenePromptClickCallback(listener: PoiSelectScenePromptView.IScenePromptClickCallback?) {
        scenePromptView.setClickCallback(listener)
    }

    /**
     * The message is not shown; the prompt uses its own error view.
     */
    override fun showErrorView(errorMessage: String?) {
        processLayout.visibility = GONE
        contentList.visibility = GONE
        scenePromptView.visibility = VISIBLE
        scenePromptView.showErrorView()
    }

    override fun showNoSearchView() {
        processLayout.visibility = GONE
        contentList.visibility = GONE
        scenePromptView.visibility = VISIBLE
        scenePromptView.showNoResultView(false, true, false)
    }

    override fun showProgressView() {
        processLayout.visibility = GONE
        contentList.visibility = GONE
        scenePromptView.visibility = VISIBLE
        scenePromptView.showLoadingView()
    }

    override fun updateContentView(
        isRec: Boolean,
        trackParameterForChild: RpcRecSug.TrackParameterForChild,
        addresses: ArrayList<RpcPoi>,
        isTransnational: Boolean,
        lang: String?
    ) {
        // The process view keeps its state, so agent steps can stay visible above the results.
        scenePromptView.visibility = GONE
        contentList.visibility = VISIBLE
        // 更新内容
        contentListAdapter.updateAddress(isRec, addresses, trackParameterForChild, isTransnational)
        // Each update redraws the whole list instead of applying changes item by item.
        contentListAdapter.notifyDataSetChanged()
    }

    override fun updateProcessView(data: RpcRecSug) {
        val hasAgentMessages = data.agentMessages.isNotNullOrEmpty()
        if (hasAgentMessages) {
            processLayout.visibility = VISIBLE
        } else {
            processLayout.visibility = GONE
        }

        // The data is passed even when the view is hidden, so it always holds the latest finished
        // flag, step and messages.
        processLayout.setData(data.isAgentFinished, data.agentStep, data.agentMessages)
    }
}
