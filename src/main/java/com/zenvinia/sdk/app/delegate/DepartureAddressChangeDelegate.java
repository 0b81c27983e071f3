/*
 * Callback base that DepartureAddressChangeManager notifies with each converted Address.
 */
package com.zenvinia.sdk.app.delegate;

import com.didi.sdk.address.address.entity.Address;

public abstract class DepartureAddressChangeDelegate {
    public abstract void onAddressChanged(Address address);
}
