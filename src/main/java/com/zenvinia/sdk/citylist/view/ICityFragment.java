/*
 * Callback for returning a chosen RpcCity to its caller.
 */
package com.zenvinia.sdk.citylist.view;

import com.sdk.poibase.model.city.RpcCity;

public interface ICityFragment {

    public void setResultBack(RpcCity rpcCity);

}
