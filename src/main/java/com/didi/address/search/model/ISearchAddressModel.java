/*
 * Declares the address-search operations: fetching recommendation and suggestion lists, and
 * deleting or clearing history and search records. Each takes an AddressParam and answers
 * asynchronously through a ResultCallback typed to the reply.
 */
package com.didi.address.search.model;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * Implemented by SearchAddressModel, which sends each call to the poibase dolphin API.
 */
public interface ISearchAddressModel {

    /**
     * 查询推荐信息
     */
    void getRecommendPoiList(AddressParam param, ResultCallback<RpcRecSug> callback);

    /**
     * 查询搜索提示信息
     */
    void getSuggestPoiList(AddressParam param, ResultCallback<RpcRecSug> callback);

    /**
     * 历史记录删除
     */
    void poiDelete(AddressParam param, RpcPoiBaseInfo poi, ResultCallback<HttpResultBase> callback);

    /**
     * 清空历史记录
     */
    void clearHistory(AddressParam param, ResultCallback<HttpResultBase> callback);

    /**
     * 搜索记录删除
     */
    void queryDelete(AddressParam param, String queryId, ResultCallback<HttpResultBase> callback);

    /**
     *  搜索记录操作反馈接口
     */
    void queryAction(AddressParam param, String queryId,String uri, ResultCallback<HttpResultBase> callback);
}
