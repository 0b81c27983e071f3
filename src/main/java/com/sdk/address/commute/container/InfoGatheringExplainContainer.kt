/*
 * Inflates a fixed layout that explains the information-gathering rules into the commute page's
 * parent layout, after the base container's setup; it keeps no state and handles no input.
 */
package com.sdk.address.commute.container

import android.view.LayoutInflater
import android.widget.LinearLayout

import com.sdk.address.R
import com.sdk.address.commute.ICommuteItemContract
import com.sdk.poibase.AddressParam

/**
 * "信息收集规则说明"容器
 */
class InfoGatheringExplainContainer(hostActivity: ICommuteItemContract.ICommuteActivity)
    : BaseCommuteContainer(hostActivity) {

    override fun onCreateView(inflate: LayoutInflater, parent: LinearLayout, addressParam: AddressParam<*, *>) {
        super.onCreateView(inflate, parent, addressParam)

        inflate.inflate(R.layout.commute_container_info_gathering_explain, parent)
    }

}
