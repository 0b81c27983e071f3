/*
 * Contract for the address-selection data layer, implemented by SelectAddressModel: asynchronous
 * loads and updates report through ResultCallback or IHttpListener, while getCommonAddresses and
 * saveCommonAddresses read and write a per-user copy of the common addresses synchronously.
 */
package com.sdk.address.address.model;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.recsug.RpcRecSug;

public interface ISelectAddressModel {

    void loadRecommendList(final AddressParam param, final ResultCallback<RpcRecSug> callback);

    void loadQueryList(final AddressParam param, final ResultCallback<RpcRecSug> callback);

    void loadSuggestionForPoi(final AddressParam param, RpcPoi rpcChildPoi, final ResultCallback<RpcRecSug> callback);

    void loadCommonAddresses(final AddressParam param, ResultCallback<RpcCommon> callback);

    void saveCommonAddress(final AddressParam param, RpcPoi poi, ResultCallback<RpcCommon> callback);

    void clearCommonAddress(final AddressParam param, String uid, ResultCallback<RpcCommon> callback);

    /**
     * Synchronous lookup keyed by user id; the counterpart of saveCommonAddresses, and it may
     * return null when nothing is stored for that id.
     */
    RpcCommon getCommonAddresses(String uid);

    void saveCommonAddresses(String uid, RpcCommon rpcCommon);

    void submitPoi(final AddressParam param, RpcPoi poi, final ResultCallback<HttpResultBase> callback);

    void reportPoi(final AddressParam param, RpcPoiBaseInfo baseInfo, final IHttpListener<HttpResultBase> callback);

}
