/*
 * A FrameLayout that shows search results either in a vertical RecyclerView or, in its place, a
 * scene prompt view for the loading, error and no-result states. Both constructors inflate the
 * same layout, bind the two child views, attach a SearchAddressAdapter and give the prompt view a
 * loading view and an empty click callback. Each show method hides the list and shows the prompt
 * in one state. updateContentView does the reverse, handing the data to the adapter. Listeners are
 * forwarded to the adapter or the prompt view.
 */
package com.sdk.address.address.confirm.search.page.listpage.standard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.address.confirm.search.page.listpage.ISearchListController
import com.sdk.address.address.confirm.search.page.listpage.SearchAddressAdapter
import com.sdk.address.address.confirm.search.widget.OnItemSelectListener
import com.sdk.address.address.widget.PoiSelectListLoadingView
import com.sdk.address.address.widget.PoiSelectScenePromptView
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug
import java.util.ArrayList

/**
 * 搜索页列表布局（标准）
 */
class SearchListStandardLayout : FrameLayout, ISearchListController {

    val contentList: RecyclerView
    val scenePromptView: PoiSelectScenePromptView
    /**
     * Declared lateinit but assigned in both constructors, so the forwarding methods below can
     * rely on it once construction ends.
     */
    lateinit var contentListAdapter : SearchAddressAdapter

    constructor(context: Context) : super(context) {
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.search_list_standard_layout, this)
        contentList = findViewById(R.id.search_list_content)
        scenePromptView = findViewById(R.id.search_list_scene_prompt_view)

        contentList.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        contentListAdapter = SearchAddressAdapter()
        contentList.adapter = contentListAdapter

        scenePromptView.setLoadingView(PoiSelectListLoadingView(getContext()).apply {
            setChildLayoutRes(R.layout.poi_one_address_search_list_loading_child_view)
        })
        // An empty callback is set here; setScenePromptClickCallback replaces it with the caller's
        // listener.
        scenePromptView.setClickCallback(object : PoiSelectScenePromptView.IScenePromptClickCallback {
        })
    }

    /**
     * Repeats the setup of the one-argument constructor; this is the form Android uses when the
     * view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.search_list_standard_layout, this)
        contentList = findViewById(R.id.search_list_content)
        scenePromptView = findViewById(R.id.search_list_scene_prompt_view)

        contentList.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        contentListAdapter = SearchAddressAdapter()
        contentList.adapter = contentListAdapter

        scenePromptView.setLoadingView(PoiSelectListLoadingView(getContext()).apply {
            setChildLayoutRes(R.layout.poi_one_address_search_list_loading_child_view)
        })
        scenePromptView.setClickCallback(object : PoiSelectScenePromptView.IScenePromptClickCallback {
        })
    }

    override fun setOnItemSelectListener(listener: OnItemSelectListener?) {
        contentListAdapter.setOnItemSelectListener(listener)
    }

    /**
     * The argument is ignored, so this layout keeps no select parameters.
     */
    override fun setPoiSelectParam(mPoiSelectParam: PoiSelectParam<*, *>?) {

    }

    override fun setScenePromptClickCallback(listener: PoiSelectScenePromptView.IScenePromptClickCallback?) {
        scenePromptView.setClickCallback(listener)
    }

    /**
     * errorMessage is not passed on; the prompt view shows its own error view.
     */
    override fun showErrorView(errorMessage: String?) {
        contentList.visibility = View.GONE
        scenePromptView.visibility = View.VISIBLE
        scenePromptView.showErrorView()
    }

    override fun showNoSearchView() {
        contentList.visibility = View.GONE
        scenePromptView.visibility = View.VISIBLE
        scenePromptView.showNoResultView(false, true, false)
    }

    /**
     * Like the other states, the list is hidden so only the loading prompt is visible.
     */
    override fun showProgressView() {
        contentList.visibility = View.GONE
        scenePromptView.visibility = View.VISIBLE
        scenePromptView.showLoadingView()
    }

    override fun updateContentView(
        isRec: Boolean,
        trackParameterForChild: RpcRecSug.TrackParameterForChild,
        addresses: ArrayList<RpcPoi>,
        isTransnational: Boolean,
        lang: String?
    ) {
        // Visibility is switched back to the list before the data arrives; lang is not used.
        scenePromptView.visibility = View.GONE
        contentList.visibility = View.VISIBLE
        contentListAdapter.updateAddress(isRec,addresses,trackParameterForChild,isTransnational)
        // Rebinds every row after updateAddress has changed the adapter's data.
        contentListAdapter.notifyDataSetChanged()
    }
}
