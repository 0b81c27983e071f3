/*
 * Callback delivering one AddressModel through the method onGetCommonAddress.
 */
package com.didi.map.flow.component.departure;

import com.sdk.poibase.homecompany.AddressModel;

public interface IHomeAndCompanyAddressListener {
    void onGetCommonAddress(AddressModel mapSceneDataModel);
}
