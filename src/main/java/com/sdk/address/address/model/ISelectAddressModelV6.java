/*
 * Model-layer contract for the POI select page. Each method takes the page's PoiSelectParam, or a
 * DestinationPointParam or AddressParam, and reports its result through a ResultCallback, an
 * IHttpListener or, for getSearchAgent, an ISseListener. getCommonAddressCache is the only method
 * that returns a value, and recordClickPoi takes no listener at all. Results that share RpcRecSug
 * (geocode, suggest, recommend, search) can be handled by common code.
 */
package com.sdk.address.address.model;

import androidx.annotation.Nullable;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.homecompany.GuessDestSwitchInfo;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.poidetail.PoiDetailInfo;
import com.sdk.poibase.sse.ISseListener;

/**
 * poi select 页面 model 层 接口
 */
public interface ISelectAddressModelV6 {

    /**
     * Overload that delivers common addresses as an RpcRecSug through an IHttpListener. The
     * overload below delivers RpcCommon through a ResultCallback instead.
     */
    void getCommonAddress(PoiSelectParam param, IHttpListener<RpcRecSug> listener);


    /**
     * 获取格式化地址
     *
     * @param pageParams 参数对象
     */
    void getGeocodeResult(PoiSelectParam pageParams, RpcPoi rpcPoi, ResultCallback<RpcRecSug> listener);


    /**
     * 获取建议地址
     *
     * @param pageParams 参数对象
     */
    void getSuggestPoiList(PoiSelectParam pageParams, ResultCallback<RpcRecSug> listener);

    /**
     * 获取推荐地址
     *
     * @param pageParams 参数对象
     */
    void getRecommendPoiList(PoiSelectParam pageParams, ResultCallback<RpcRecSug> listener);

    /**
     * 删除poi
     */
    void poiDelete(PoiSelectParam pageParams, RpcPoi rpcPoi, ResultCallback<HttpResultBase> listener);

    /**
     * 获取家和公司的接口
     */
    void getCommonAddress(PoiSelectParam mAddressParam, ResultCallback<RpcCommon> callback);


    /**
     * 保存家和公司的接口
     */
    void setCommonAddress(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, ResultCallback<RpcCommon> callback);

    /**
     * 同步常用地址
     */
    void syncCommonAddress(PoiSelectParam mAddressParam, boolean openBack, ResultCallback<HttpResultBase> callback);

    /**
     * 获取终点页推荐poi
     */
    void getEndInfo(DestinationPointParam poiSelectParam, ResultCallback<DestinationPointInfo> resultCallback);

    /**
     * Synchronous read by key, unlike every other method here.
     */
    RpcCommon getCommonAddressCache(String cacheKey);

    /**
     * 搜索sug
     */
    void getSearchAgent(PoiSelectParam poiSelectParam, ISseListener<RpcRecSug> sseListener);

    /**
     * poi详情
     */
    void getPoiDetail(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, ResultCallback<PoiDetailInfo> listener);
    /**
     * 记录点击的poi
     */
    void recordClickPoi(PoiSelectParam mPageParams, RpcPoi mRpcPoi);

    /**
     * 上传poi接口
     */
    void uploadPoi(PoiSelectParam poiSelectParam, RpcPoi clickPoi, ResultCallback<String> resultCallback);

    /**
     * 删除常用地址
     */
    void deleteCommonAddress(AddressParam addressParam, String type, ResultCallback<RpcCommon> callback);

    /**
     * 清除sug记录
     */
    void clearHistory(PoiSelectParam poiSelectParam, ResultCallback<HttpResultBase> listener);

    /**
     * Accepts a PoiSelectParam of any type arguments. The listener is nullable, so a caller may
     * pass no listener.
     */
    void guessDestSwitch(PoiSelectParam<?, ?> mParams, boolean isreverse, @Nullable IHttpListener<GuessDestSwitchInfo> mHttpListener);


}
