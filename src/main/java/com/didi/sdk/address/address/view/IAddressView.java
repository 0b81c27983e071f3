/*
 * Callbacks a presenter uses to drive the address-picking screen: the city label and whether it
 * can be tapped, common address display and updates, suggestion, address and search-result lists,
 * single item updates, hiding the keyboard and clearing the search.
 */
package com.didi.sdk.address.address.view;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.fastframe.view.IView;

import java.util.ArrayList;

public interface IAddressView extends IView {
    void setCity(String city);

    void showCommonAddress(CommonAddress address);

    void updateCommonAddress(CommonAddress address);

    @Override
    void showContentView();

    void showSuggestList(ArrayList<Address> l);

    void showAddressList(ArrayList<Address> l);

    void updateAddressItem(int position, Address address);

    void showSearchResults(ArrayList<Address> l);

    void hideKeyboard();

    void clearSearchAddress();

    void setSelectCityEnabled(boolean enabled);
}
