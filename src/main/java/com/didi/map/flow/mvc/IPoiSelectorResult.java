/*
 * Resume hook passed to checkInterceptPoi; AddressResultCallback's version ignores its arguments.
 */
package com.didi.map.flow.mvc;

import com.sdk.poibase.model.RpcPoi;

public interface IPoiSelectorResult {

    void onResult(RpcPoi endSite,boolean b,boolean from);

}
