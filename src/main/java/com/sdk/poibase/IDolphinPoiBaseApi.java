package com.sdk.poibase;

import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

/** The address-book side of the POI service: saved places, history, search and reverse geocoding. */
public interface IDolphinPoiBaseApi extends com.sdk.poibase.homecompany.IAddressCommonApi {
    void addCommonAddress(PoiSelectParam param, RpcPoi rpcPoi, IHttpListener<AddCollection> httpListener);

    void batchUpdateHcInfo(BatchUpdateParam param, IHttpListener<HttpResultBase> httpListener);

    void clearHistory(AddressParam addressParam, IHttpListener<HttpResultBase> httpListener);

    void getCommonAddress(PoiSelectParam param, IHttpListener<RpcRecSug> httpListener);

    void getHomeAndCompanyAddress(PoiSelectParam param, IHttpListener<RpcRecSug> httpListener);

    void getRecommendList(AddressParam addressParam, IHttpListener<RpcRecSug> httpListener);

    void getReversePoiResult(ReverseGeoParam param, IHttpListener<ReverseGeoResult> httpListener);

    void getTextSearchList(AddressParam addressParam, IHttpListener<RpcRecSug> httpListener);

    void getTextSearchListWithPost(AddressParam addressParam, BodyInfo body, IHttpListener<RpcRecSug> httpListener);

    void poiDelete(AddressParam addressParam, RpcPoiBaseInfo baseInfo, IHttpListener<HttpResultBase> httpListener);

    void queryAction(AddressParam param, String displayName, String action, IHttpListener<HttpResultBase> httpListener);

    void queryDelete(AddressParam param, String displayName, IHttpListener<HttpResultBase> httpListener);

    void removeBatchAddress(PoiSelectParam param, IHttpListener<HttpResultBase> httpListener);

    void removeCommonAddress(PoiSelectParam param, boolean isAllOfCommonType, IHttpListener<HttpResultBase> httpListener);

    void sendHistory(AddressParam param, RpcPoi rpcPoi, IHttpListener<HttpResultBase> httpListener);

    void sendHistory(AddressParam param, RpcPoiBaseInfo baseInfo, IHttpListener<HttpResultBase> httpListener);
}
