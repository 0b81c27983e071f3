/*
 * Sub-place click listener taking a base position and an RpcPoi; it reads DEFAULT_VALUE, then ends
 * in throw null.
 */
package com.sdk.address.address.view;

import com.sdk.address.address.widget.SubPoiView;
import com.sdk.poibase.model.RpcPoi;

class PoiSelectAddressAdapter$3 implements SubPoiView.OnItemClickListener {

    @Override
    public void onItemClick(final int basePosition, final RpcPoi ppoi) {
        int defaultValue = PoiSelectAddressAdapter.DEFAULT_VALUE;
        throw null;
    }

}
