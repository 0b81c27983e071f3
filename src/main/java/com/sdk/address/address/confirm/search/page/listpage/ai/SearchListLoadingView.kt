/*
 * Loading placeholder that only inflates its layout into itself; SearchListAiLayout passes it to
 * the scene prompt view to show while a search is loading.
 */
package com.sdk.address.address.confirm.search.page.listpage.ai

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.sdk.address.R

class SearchListLoadingView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        LayoutInflater.from(context).inflate(R.layout.search_list_loading_layout, this)
    }

}
