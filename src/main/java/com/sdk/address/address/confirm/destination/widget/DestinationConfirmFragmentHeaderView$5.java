/*
 * Handles focus changes on the city search field. Every change is first reported to the host
 * together with the field. On gain, it attaches the address watcher and asks the host to show the
 * city list. On loss, it clears the city query and detaches the address watcher, and if city
 * selection is enabled it swaps the label and arrow back in for the city field.
 */
package com.sdk.address.address.confirm.destination.widget;

import android.view.View;
import android.widget.EditText;

class DestinationConfirmFragmentHeaderView$5 implements View.OnFocusChangeListener {

    public final DestinationConfirmFragmentHeaderView headerView;

    public DestinationConfirmFragmentHeaderView$5(DestinationConfirmFragmentHeaderView destinationConfirmFragmentHeaderView) {
        this.headerView = destinationConfirmFragmentHeaderView;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        EditText queryText = this.headerView.endPoiSearchItem.getSearchCityEditTextErasable();
        this.headerView.headerListener.onCityEditGetFocus(z, queryText);

        DestinationConfirmFragmentHeaderView destinationConfirmFragmentHeaderView = this.headerView;

        if (z) {//获取焦点
            destinationConfirmFragmentHeaderView.endPoiSearchItem.setSearchAddressTextWatcher(true);
            destinationConfirmFragmentHeaderView.headerListener.onShowCityAndHideAddress();
        } else {
            // The city field carries the header's addressTextWatcher, so clearing it also sends an
            // empty city query to the host.
            queryText.setText("");
            destinationConfirmFragmentHeaderView.endPoiSearchItem.setSearchAddressTextWatcher(false);

            DestinationConfirmCityAndAddressItem citySwitchItem = destinationConfirmFragmentHeaderView.endPoiSearchItem;

            if (citySwitchItem.showCitySelect) {
                citySwitchItem.cityTextView.setVisibility(View.VISIBLE);
                citySwitchItem.cityDropView.setVisibility(View.VISIBLE);
                citySwitchItem.searchCityEditText.setVisibility(View.GONE);
            }
        }
    }
}
