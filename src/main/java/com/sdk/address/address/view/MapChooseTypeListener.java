/*
 * On click, passes trackMapChoose a recommendation or suggestion tag, chosen by the activity's
 * isRecMode.
 */
package com.sdk.address.address.view;

import android.view.View;

class MapChooseTypeListener implements View.OnClickListener {

	AddressActivity activity;

	@Override public void onClick(View v) {
		{
			String tag = activity.isRecMode ? "rec_map_choose_t" : "sug_map_choose_t";
			activity.trackMapChoose(tag);
		}

	}
}
