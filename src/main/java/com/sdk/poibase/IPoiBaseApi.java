package com.sdk.poibase;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.dropoff.DropOffPointParam;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * Every method returns void and hands its result to the given IHttpListener. Save, delete, clear,
 * report and update yield HttpResultBase; suggestion calls yield RpcRecSug. Drop-off and
 * reverse-station calls take their own parameter objects rather than AddressParam.
 */
public interface IPoiBaseApi {

    /**
     * 获取推荐地址 {@link RpcRecSug}
     * */
    void getRecommendSuggestions(AddressParam param,  IHttpListener<RpcRecSug> httpListener);

    /**
     * 获取与poi相关的推荐地址
     * */
    void getRecommendSuggestionsForPoi(AddressParam param, RpcPoi poi, IHttpListener<RpcRecSug> httpListener);

    /**
     * 保存家/公司/常用地址 {@link RpcPoiBaseInfo}
     * */
    void saveAddress(AddressParam param, RpcPoiBaseInfo addressBaseInfo, IHttpListener<HttpResultBase> httpListener);
    /**
     * 删除家/公司/常用地址
     * */
    void deleteAddress(AddressParam param, RpcPoiBaseInfo addressBaseInfo, IHttpListener<HttpResultBase> httpListener);

    /**
     * 获取最近使用的推荐地址 {@link RpcRecSug}
     * */
    void getRecentSuggestions(AddressParam param, IHttpListener<RpcRecSug> httpListener);


    //附近出发点
    void getNearbySuggestions(AddressParam param, IHttpListener<RpcRecSug> listener);

    /**
     * 清除历史推荐地址
     * */
    void clearRecentSuggestions(AddressParam param, IHttpListener<HttpResultBase> httpListener);


    /**
     * 提交地址纠错
     * */
    void reportPoi(AddressParam param, RpcPoi poi, IHttpListener<HttpResultBase> httpListener);

    /**
     * 新增的poi 更新
     * */
    void updatePoi(AddressParam param, RpcPoi poi, IHttpListener<HttpResultBase> httpListener);

    /**
     * 获取下车点
     */
    void getDropOffPoints(DropOffPointParam  dropOffParam, IHttpListener<DropOffPointInfo> httpListener);

    /**
     * 查询poi配置的反向圈点
     */
    void getReverseStations(PoiInfoParam poiInfoParam, IHttpListener<ReverseStationsInfo> httpListener);

    /**
     * 根据poi_id查询poi配置的反向圈点
     */
    void getReverseStationsWithId(PoiInfoParam poiInfoParam,String poiId, IHttpListener<ReverseStationsInfo> httpListener);

}
