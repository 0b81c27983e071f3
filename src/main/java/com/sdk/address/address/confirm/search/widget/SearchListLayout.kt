/*
 * Hosts a standard result list and an AI result list, both inflated from one layout, and shows one
 * or the other depending on the tab type. Callers choose the visible list with setListType. Error,
 * empty, progress and content updates carry a tab type, and each one goes only to the matching
 * child, even if that child is currently hidden. The item listener and the scene prompt callback
 * are handed to both children at once, so selections from either list reach the same listener.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.sdk.address.R
import com.sdk.address.address.confirm.search.page.listpage.SearchTabType
import com.sdk.address.address.confirm.search.page.listpage.ai.SearchListAiLayout
import com.sdk.address.address.confirm.search.page.listpage.standard.SearchListStandardLayout
import com.sdk.address.address.widget.PoiSelectScenePromptView
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

class SearchListLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Stays null until the first setListType call. It lets a repeated call with the same type
     * return before touching visibility.
     */
    private var listType: SearchTabType? = null
    private val standardLayout: SearchListStandardLayout
    private val aiLayout: SearchListAiLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.search_list_layout, this)
        // Both children come from the layout that was just inflated into this view, so that layout
        // must declare these two ids with these view types.
        standardLayout = findViewById<SearchListStandardLayout>(R.id.search_list_standard_layout)
        aiLayout = findViewById<SearchListAiLayout>(R.id.search_list_ai_layout)
    }

    fun setListType(type: SearchTabType) {
        PoiBaseLog.i(TAG, "setListType $type")
        // A repeated type exits early here. Types other than STANDARD and AI fall into the else
        // branch, which leaves both visibility and listType unchanged.
        if (listType == type) {
            return
        }
        when (type) {
            SearchTabType.STANDARD -> {
                aiLayout.visibility = View.GONE
                standardLayout.visibility = View.VISIBLE
                listType = SearchTabType.STANDARD
            }
            SearchTabType.AI -> {
                standardLayout.visibility = View.GONE
                aiLayout.visibility = View.VISIBLE
                listType = SearchTabType.AI
            }
            else -> {}
        }
    }

    /**
     * This only takes effect when the current layout params are MarginLayoutParams; otherwise, or
     * when no params are set yet, nothing happens. No layout request is made here, so the new
     * margin appears on the next layout pass.
     */
    fun setTopMargin(topMargin: Int) {
        (layoutParams as? MarginLayoutParams)?.topMargin = topMargin
    }

    /**
     * The same listener, or null, goes to both lists, so switching tabs later needs no rewiring.
     */
    fun setOnItemSelectListener(listener: OnItemSelectListener?) {
        standardLayout.setOnItemSelectListener(listener)
        aiLayout.setOnItemSelectListener(listener)
    }

    /**
     * Routing uses the given type, not listType, so an error can be placed on a list that is not
     * visible right now.
     */
    fun showErrorView(type: SearchTabType, errorMessage: String?) {
        PoiBaseLog.i(TAG, "showErrorView $type")
        when (type) {
            SearchTabType.STANDARD -> standardLayout.showErrorView(errorMessage)
            SearchTabType.AI -> aiLayout.showErrorView(errorMessage)
            else -> {}
        }
    }

    fun showNoSearchView(type: SearchTabType) {
        PoiBaseLog.i(TAG, "showNoSearchView $type")
        when (type) {
            SearchTabType.STANDARD -> standardLayout.showNoSearchView()
            SearchTabType.AI -> aiLayout.showNoSearchView()
            else -> {}
        }
    }

    fun showProgressView(type: SearchTabType) {
        PoiBaseLog.i(TAG, "showProgressView $type")
        when (type) {
            SearchTabType.STANDARD -> standardLayout.showProgressView()
            SearchTabType.AI -> aiLayout.showProgressView()
            else -> {}
        }
    }


    /**
     * Only the AI list has a process view, so STANDARD and any other type are ignored.
     */
    fun updateProcessView(type: SearchTabType, data: RpcRecSug) {
        PoiBaseLog.i(TAG, "updateProcessView $type")
        when (type) {
            SearchTabType.AI -> aiLayout.updateProcessView(data)
            else -> {}
        }
    }

    /**
     * All arguments are forwarded unchanged to the list that matches the type; the other list
     * keeps its current content.
     */
    fun updateContentView(
        type: SearchTabType,
        isRec: Boolean,
        trackParameterForChild: RpcRecSug.TrackParameterForChild,
        addresses: ArrayList<RpcPoi>,
        isTransnational: Boolean,
        lang: String?
    ) {
        PoiBaseLog.i(TAG, "updateContentView $type")
        when (type) {
            SearchTabType.STANDARD -> standardLayout.updateContentView(
                isRec,
                trackParameterForChild,
                addresses,
                isTransnational,
                lang
            )

            SearchTabType.AI -> aiLayout.updateContentView(
                isRec,
                trackParameterForChild,
                addresses,
                isTransnational,
                lang
            )

            else -> {}
        }
    }

    fun setPoiSelectParam(mPoiSelectParam: PoiSelectParam<*, *>?) {
    }



    /**
     * Given to both lists, like the item listener.
     */
    fun setScenePromptClickCallback(listener: PoiSelectScenePromptView.IScenePromptClickCallback) {
        standardLayout.setScenePromptClickCallback(listener)
        aiLayout.setScenePromptClickCallback(listener)
    }

    companion object {
        private const val TAG = "SearchListLayout"
    }
}
