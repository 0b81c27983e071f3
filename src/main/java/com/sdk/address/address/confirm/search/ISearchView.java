package com.sdk.address.address.confirm.search;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoi;

/**
 * The host of the search confirm pages: the map pages read its state and hand the chosen address
 * back through it.
 */
public interface ISearchView {

    boolean isDisplayLogo();

    boolean isHasDestroyed();

    void handleLocationChanged(DIDILocation location);

    void setAddress(RpcPoi poiAddress, RpcPoi poiAddressItem, String operation, RpcPoi recAddr);

    boolean isHomeAndCompanyConfirmMode();

    void refreshHeader(RpcPoi rpcPoi);
}
