/*
 * Click handler for the header's city selector: it asks the header's listener to focus the city
 * search field, turns on the address text watcher with true, and then reports a city mode change
 * to the same listener.
 */
package com.sdk.address.address.confirm.search.widget;

import android.view.View;
import android.widget.EditText;

class SearchConfirmHeaderView$4 implements View.OnClickListener {
    public final SearchConfirmHeaderView headerView;

    public SearchConfirmHeaderView$4(SearchConfirmHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        EditText citySearchEt = headerView.endPoiSearchItem.getSearchCityEditTextErasable();
        headerView.listener.requestEditTextFocus(citySearchEt, true);
        headerView.endPoiSearchItem.setSearchAddressTextWatcher(true);
        headerView.listener.onCityModeChanged();
    }
}
