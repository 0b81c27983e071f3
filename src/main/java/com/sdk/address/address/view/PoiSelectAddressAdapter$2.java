/*
 * Click listener that reads PoiSelectAddressAdapter.DEFAULT_VALUE and then ends in throw null.
 */
package com.sdk.address.address.view;

import android.view.View;

class PoiSelectAddressAdapter$2 implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        int defaultValue = PoiSelectAddressAdapter.DEFAULT_VALUE;
        throw null;
    }
}
