/*
 * On click, calls the activity's trackMapChoose with the fixed no-suggestion tag.
 */
package com.sdk.address.address.view;

import android.view.View;

class NoSugMapChooseListener implements View.OnClickListener {

    AddressActivity activity;

    @Override
    public void onClick(View v) {
        activity.trackMapChoose("no_sug_map_choose_t");
    }

}
