/*
 * Declares the saved-address list presenter: load from the network, load from cache, and delete an
 * entry by name.
 */
package com.didi.sdk.address.address.presenter;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.fastframe.presenter.IPresenter;

public interface ICommonAddressPresenter extends IPresenter {

    void loadCommonAddresses(AddressParam param);

    void deleteCommonAddress(AddressParam param, String name);

    void loadCachedCommonAddresses(AddressParam param);
}
