/*
 * Callback-based contract for departure address data: geocoding a POI, suggestion and
 * recommendation lists, deleting POIs and common addresses, recording clicks and uploading a POI.
 * Results come back through ResultCallback. The exceptions are getCommonAddressCache, which
 * returns directly, and recordClickPoi, which returns nothing.
 */
package com.sdk.address.address.model;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;

public interface IDepartureAddressModel {
	void getGeocodeResult(PoiSelectParam pageParams, RpcPoi rpcPoi, final ResultCallback<com.sdk.poibase.model.recsug.RpcRecSug> callback);

	void getSuggestPoiList(PoiSelectParam pageParams,  final ResultCallback<com.sdk.poibase.model.recsug.RpcRecSug> callback);

	/**
	 * Takes only a cache key and returns the result directly, with no callback.
	 */
	RpcCommon getCommonAddressCache(String cacheKey);

	void getRecommendPoiList(PoiSelectParam pageParams,  final ResultCallback<com.sdk.poibase.model.recsug.RpcRecSug> listener);

	/**
	 * 删除poi
	 */
	void poiDelete(PoiSelectParam pageParams, RpcPoi rpcPoi, final ResultCallback<HttpResultBase> listener);

	void deleteCommonAddress(AddressParam map,String cacheKey,final ResultCallback<RpcCommon> listener);

	void recordClickPoi(PoiSelectParam mPageParams, RpcPoi mRpcPoi);

	void uploadPoi(PoiSelectParam poiSelectParam, ResultCallback<String> resultCallback);


}
