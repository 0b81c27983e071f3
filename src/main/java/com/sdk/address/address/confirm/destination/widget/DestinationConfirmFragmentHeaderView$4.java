/*
 * Handles focus changes on the destination address field. On gain with a known city, it copies the
 * search target and city id into the header's shared param and shows the clear icon only when
 * there is text. It then runs an immediate address query with the current text, attaches the
 * address watcher and asks the host to show address results. It also forces focus and schedules
 * the soft keyboard 100 ms later. On loss, it detaches the watcher, hides the clear icon and puts
 * back the selected POI's name, or empty text.
 */
package com.sdk.address.address.confirm.destination.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.sdk.address.IHeaderItemListener;
import com.sdk.poibase.PoiSelectParam;

class DestinationConfirmFragmentHeaderView$4 implements View.OnFocusChangeListener {

    public final DestinationConfirmFragmentHeaderView headerView;

    public DestinationConfirmFragmentHeaderView$4(DestinationConfirmFragmentHeaderView destinationConfirmFragmentHeaderView) {
        this.headerView = destinationConfirmFragmentHeaderView;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        String str = "";

        DestinationConfirmFragmentHeaderView destinationConfirmFragmentHeaderView = this.headerView;
        if (z) {//获取焦点
            DestinationConfirmCityAndAddressItem citySwitchItem = destinationConfirmFragmentHeaderView.endPoiSearchItem;
            if (citySwitchItem != null) {
                if (citySwitchItem.currentCity != null) {
                    // The city id comes from the search target, which is the selected POI's base
                    // info when it is present and city-derived info otherwise.
                    destinationConfirmFragmentHeaderView.poiSelectParam.city_id = citySwitchItem.getSearchTargetAddress().city_id;
                    destinationConfirmFragmentHeaderView.poiSelectParam.searchTargetAddress = destinationConfirmFragmentHeaderView.endPoiSearchItem.getSearchTargetAddress();
                    Editable queryText = destinationConfirmFragmentHeaderView.endPoiSearchItem.getSearchAddressEditTextErasable().getText();
                    destinationConfirmFragmentHeaderView.endPoiSearchItem.getSearchAddressEditTextErasable().setClearIconVisible(!TextUtils.isEmpty(queryText));
                    IHeaderItemListener listener = destinationConfirmFragmentHeaderView.headerListener;
                    int i = destinationConfirmFragmentHeaderView.poiSelectParam.addressType;
                    PoiSelectParam poiSelectParam = destinationConfirmFragmentHeaderView.poiSelectParam;
                    if (queryText != null) {
                        str = queryText.toString();
                    }
                    // Querying right away shows results for any text already in the field without
                    // waiting for an edit; null text is sent as "".
                    listener.onQueryAddress(i, poiSelectParam, str);
                    // The watcher is attached after the explicit query, so only later edits
                    // trigger further queries.
                    destinationConfirmFragmentHeaderView.endPoiSearchItem.setSearchAddressTextWatcher(true);
                    destinationConfirmFragmentHeaderView.headerListener.onHideCityAndShowAddress();
                }
            }

            destinationConfirmFragmentHeaderView.endPoiSearchItem.getSearchAddressEditTextErasable().setFocusable(true);
            destinationConfirmFragmentHeaderView.endPoiSearchItem.getSearchAddressEditTextErasable().setFocusableInTouchMode(true);
            destinationConfirmFragmentHeaderView.endPoiSearchItem.getSearchAddressEditTextErasable().requestFocus();
            // $8 shows the soft keyboard for the address field; it is posted on the header view
            // with a 100 ms delay.
            destinationConfirmFragmentHeaderView.postDelayed(new DestinationConfirmFragmentHeaderView$8(destinationConfirmFragmentHeaderView), 100);
        } else {
            // The watcher is detached before the text is reset below, so restoring the POI name
            // does not fire a query.
            destinationConfirmFragmentHeaderView.endPoiSearchItem.setSearchAddressTextWatcher(false);
            destinationConfirmFragmentHeaderView.endPoiSearchItem.getSearchAddressEditTextErasable().setClearIconVisible(false);
            DestinationConfirmCityAndAddressItem citySwitchItem = destinationConfirmFragmentHeaderView.endPoiSearchItem;

            // Typed text that was never turned into a selected POI is thrown away here.
            if (citySwitchItem.getRpcPoi() == null || citySwitchItem.getRpcPoi().base_info == null) {
                citySwitchItem.setAddressViewEditText("");
                return;
            }

            citySwitchItem.setAddressViewEditText(citySwitchItem.getRpcPoi().base_info.displayname);
        }
    }
}
