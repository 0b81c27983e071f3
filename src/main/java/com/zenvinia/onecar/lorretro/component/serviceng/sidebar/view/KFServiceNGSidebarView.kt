/*
 * Inflates the sidebar layout once, gives its container a white rounded background, and lists map
 * button cards in a vertical RecyclerView. Visibility depends on two inputs that can arrive in
 * either order. setCardData shows the sidebar unless the last recorded panel state is half or
 * fully expanded. A panel state change shows it only in PEEK with at least one adapter item. Taps
 * go from the adapter to whatever listener setCallbackListener last stored.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.sidebar.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.android.kfpanel.IKFPanel
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.serviceng.sidebar.adapter.KFServiceSidebarAdapter
import com.zenvinia.onecar.lorretro.utils.dp2px
import com.zenvinia.onecar.utils.KFDrawableGetUtil
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

class KFServiceNGSidebarView(val context: Context) : IKFServiceNGSidebarView {

    @SuppressLint("InflateParams")
    val rootView: View = LayoutInflater.from(context).inflate(R.layout.kf_service_sidebar_layout, null)

    private val mRecyclerView: RecyclerView = rootView.findViewById(R.id.kf_service_map_sidebar_recycler_view)

    private var mListener: ServiceNGSidebarListener? = null

    private var mAdapter: KFServiceSidebarAdapter? = null

    /**
     * Last panel state; it stays null until sidebarKFPanelListener is first called, and
     * setCardData treats null like a collapsed panel and shows the sidebar.
     */
    private var mState: IKFPanel.State? = null

    init {
        val relativeLayout = rootView.findViewById<RelativeLayout>(R.id.kf_service_map_sidebar_layout)
        relativeLayout.background = KFDrawableGetUtil.getRoundRectDrawable(12.dp2px(), KFSafeOperateUtil.parseColor("#FFFFFF"), true, 0)
    }

    override fun getView(): View {
        return rootView
    }

    override fun setCallbackListener(listener: ServiceNGSidebarListener?) {
        mListener = listener
    }

    override fun setCardData(mapButtonItems: List<DTSDKOrderDetail.KFMapButtonItemModel>?) {
        // Example: names "Walk", "" and "null" keep only "Walk"; a null list gives null and hides
        // the sidebar.
        val validItems = mapButtonItems?.filter {
            !it.name.isNullOrEmpty() && it.name != "null"
        } //validItems 为空或items为空时，侧边栏置为不可见状态
        if (validItems.isNullOrEmpty()) {
            view.setVisibility(View.GONE)
            return
        }
        if (mState == IKFPanel.State.HALF_EXPAND || mState == IKFPanel.State.WHOLE_EXPAND) {
            view.setVisibility(View.GONE)
        } else {
            view.setVisibility(View.VISIBLE)
        }
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter is replaced only when valid items exist; an empty call returns earlier and
        // leaves the previous adapter and its item count in place.
        mAdapter = KFServiceSidebarAdapter(validItems)
        mRecyclerView.adapter = mAdapter
        // The wrapper reads mListener at tap time, so a listener set after this call still
        // receives taps.
        mAdapter?.setServiceNGSidebarListener(object: ServiceNGSidebarListener{
            override fun onSidebarClick(position: Int, cardButton: DTSDKOrderDetail.KFMapButtonItemModel?) {
                mListener?.onSidebarClick(position, cardButton)
            }
        })
    }

    override fun sidebarKFPanelListener(state: IKFPanel.State) {
        mState = state
        // Example: PEEK with two items shows the sidebar; PEEK before any adapter exists, or any
        // other state, hides it.
        if ((state == IKFPanel.State.PEEK) && ((mAdapter?.itemCount ?: 0) > 0)) {
            view.setVisibility(View.VISIBLE)
        } else {
            view.setVisibility(View.GONE)
        }
    }

    override fun remove() {

    }

    override fun isRouteBubbleShow(position: Int): Boolean {
        return false
    }
}
