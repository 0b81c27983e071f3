/*
 * Declares the address screen's presenter calls: loading saved addresses, nearby and recommended
 * lists, and keyword suggestions with an optional cache, plus saving a common address and
 * recording a chosen one.
 */
package com.didi.sdk.address.address.presenter;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.presenter.IPresenter;

public interface IAddressPresenter extends IPresenter {

    void loadCommonAddress(AddressParam param);

    void searchAddress(AddressParam param);

    void searchSuggestion(AddressParam param, String key, boolean useCache);

    void loadRecommendAddress(AddressParam param);

    void saveCommonAddress(AddressParam param, Address address);

    void selectAddress(AddressParam param, Address address);
}
