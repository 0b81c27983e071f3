/*
 * Inflates the layout once, with no parent, and returns that same root on every getView call; the
 * presenter adds feed content into it.
 */
package com.zenvinia.onecar.lorretro.component.feedcontainer.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.zenvinia.onecar.R

class FeedContainerView(val context: Context) : IFeedContainerView {

    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.on_service_ng_trip_market_resource_layout, null)

    override fun getView(): View {
        return rootView
    }
}
