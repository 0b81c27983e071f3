/*
 * One favorites row inflated from its own layout, holding name, address and distance text plus an
 * optional bottom spacer. The views are looked up once in init, and updateData fills them from an
 * RpcPoi.
 */
package com.sdk.address.favorites.internal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sdk.address.R
import com.sdk.poibase.model.RpcPoi

class FavoritesItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val titleView: TextView
    private val addressView: TextView
    private val distanceView: TextView
    private val bottomSpaceView: View

    init {
        inflate(context, R.layout.poi_one_address_collection_address_item, this)
        titleView = findViewById(R.id.tv_poi_name)
        addressView = findViewById(R.id.tv_poi_address)
        distanceView = findViewById(R.id.tv_poi_distance)
        bottomSpaceView = findViewById(R.id.v_bottom_space)
    }

    /**
     * GONE removes the spacer's height entirely instead of just hiding it.
     */
    fun showBottomSpace(isShow: Boolean) {
        bottomSpaceView.visibility = if (isShow) View.VISIBLE else View.GONE
    }


    /**
     * A null poi, or a null base_info or extend_info, leaves the matching TextViews holding
     * whatever text they already had.
     */
    fun updateData(rpcPoi: RpcPoi?) {
        rpcPoi?.also {
            it.base_info?.let {
                titleView.text = it.displayname
                addressView.text = it.address
            }
        }
        rpcPoi?.also { rpcPoi ->
            rpcPoi.extend_info?.also {
                distanceView.text = it.distance
            }
        }
    }
}
