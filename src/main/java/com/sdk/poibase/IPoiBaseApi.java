/*
 * Declares the request API for places and addresses. It covers suggestions, history, home, company
 * and saved places, pick-up and drop-off points, reverse geocoding, and scene and guide info. Each
 * method returns void, and results reach the listener or callback passed in, mostly an
 * IHttpListener typed with the result model. searchAgent takes an ISseListener instead, and
 * requestNewBetterDepartureStatus takes none. Some methods take an AddressParam and others a
 * PoiSelectParam; BizUtil.getAddressFromPoiselectParam converts the second into the first.
 */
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
import com.sdk.poibase.model.IOmegaErrorBean;
import com.sdk.poibase.model.NewBetterDepartureStatus;
import com.sdk.poibase.model.commute.CommuteParam;
import com.sdk.poibase.model.commute.CommuteResult;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.guideinfo.PoiGuideInfo;
import com.sdk.poibase.model.guideinfo.PoiGuideParam;
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult;
import com.sdk.poibase.model.minibus.MiniBusStationParam;
import com.sdk.poibase.model.poi.StartInfoParam;
import com.sdk.poibase.model.poi.StartModifyParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.sdk.poibase.model.scene.SceneInfoResult;
import com.sdk.poibase.model.tabhandle.TabHandleParam;
import com.sdk.poibase.model.tabhandle.TabHandleResponse;
import com.sdk.poibase.model.station.AirportList;
import com.sdk.poibase.model.station.AirportParam;
import com.sdk.poibase.poidetail.PoiDetailInfo;
import com.sdk.poibase.poidetail.PoiDetailParam;

/**
 * Also inherits every method of IAddressCommonApi, so an implementation must provide both sets.
 */
public interface IPoiBaseApi extends com.sdk.poibase.homecompany.IAddressCommonApi {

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

    /**
     * 查询poi的反向圈点，poiJson为请求来源poi（可为空）
     */
    void fetchPoiInfo(PoiInfoParam poiInfoParam, String poiJson, IHttpListener<ReverseStationsInfo> httpListener);

    /** Callback of requests whose failure is reported as a tracked error. */
    interface OnPoiBaseCallback<T> {
        void onSuccess(T result);

        /**
         * Failures arrive as an IOmegaErrorBean rather than as a Throwable.
         */
        void onFail(IOmegaErrorBean error);
    }

    /** 修改家/公司地址 */
    void updateAddress(AddressParam param, RpcPoiBaseInfo addressBaseInfo, IHttpListener<HttpResultBase> httpListener);

    /** 新增的poi 更新 (by its base info) */
    void updatePoi(AddressParam param, RpcPoiBaseInfo baseInfo, IHttpListener<HttpResultBase> httpListener);

    /** 记录选中的地址为历史 */
    void sendHistory(PoiSelectParam param, RpcPoi poi, IHttpListener<HttpResultBase> httpListener);

    /**
     * Overload of sendHistory that takes a base info instead of the whole RpcPoi. A bare null
     * third argument matches both overloads and won't compile without a cast; updatePoi has the
     * same pair.
     */
    void sendHistory(PoiSelectParam param, RpcPoiBaseInfo baseInfo, IHttpListener<HttpResultBase> httpListener);

    /** 记录用户点击的poi */
    void recordClickPoi(PoiSelectParam param, RpcPoi poi, IHttpListener<HttpResultBase> httpListener);

    /** 家/公司/常用地址 */
    void getCommonAddress(PoiSelectParam param, IHttpListener<RpcRecSug> httpListener);

    /** 逆地理 */
    void getReversePoiResult(ReverseGeoParam param, IHttpListener<ReverseGeoResult> httpListener);

    /** 终点信息 */
    void getDestationPoint(DestinationPointParam param, IHttpListener<DestinationPointInfo> httpListener);

    /** 起点信息 (推荐上车点、围栏、车站) */
    void startInfo(StartInfoParam param, IHttpListener<ReverseStationsInfo> httpListener);

    /** 行程中修改上车点 */
    void startModify(StartModifyParam param, IHttpListener<HttpResultBase> httpListener);

    /** 实景图等场景信息 */
    void getSceneInfo(SceneInfoParam param, IHttpListener<SceneDataInfo> httpListener);

    /**
     * Second of three getSceneInfo overloads, chosen by callback type: IHttpListener,
     * OnPoiBaseCallback or AddressGetSceneCallback. A bare null callback is ambiguous and needs a
     * cast.
     */
    void getSceneInfo(SceneInfoParam param, OnPoiBaseCallback<SceneInfoResult> callback);

    void getSceneInfo(SceneInfoParam param, AddressGetSceneCallback callback);

    /** 小巴站点 */
    void getMiniBusStations(MiniBusStationParam param, IHttpListener<MiniBusStationInfoResult> httpListener);

    /** 切换业务tab时的起终点 */
    void tabHandle(TabHandleParam param, IHttpListener<TabHandleResponse> httpListener);

    /** 上车点气泡文案 */
    void getPickupAdditionInfo(PickupAdditionParam param, IHttpListener<PickupAdditionInfo> httpListener);

    /** 通勤信息 */
    void getCommuteInfo(CommuteParam param, IHttpListener<CommuteResult> httpListener);

    void updateCommuteInfo(CommuteParam param, IHttpListener<CommuteResult> httpListener);

    /** 引导信息 */
    void getGuideInfo(PoiGuideParam param, IHttpListener<PoiGuideInfo> httpListener);

    /** 上报更优上车点已关闭 */
    void requestNewBetterDepartureStatus(NewBetterDepartureStatus status);

    /** 机场列表 */
    void getAirports(AirportParam param, IHttpListener<AirportList> httpListener);

    /** poi详情 */
    void getPoiDetail(PoiDetailParam param, IHttpListener<PoiDetailInfo> httpListener);

    /** 批量同步家/公司/收藏/历史地址 */
    void batchUpdateHcInfo(com.sdk.poibase.homecompany.param.BatchUpdateParam param, IHttpListener<HttpResultBase> httpListener);

    /** Same upload as batchUpdateHcInfo, used for the recent places. */
    void batchUpdate(com.sdk.poibase.homecompany.param.BatchUpdateParam param, IHttpListener<HttpResultBase> httpListener);

    /** 收藏一个地点 */
    void addCommonAddress(PoiSelectParam param, RpcPoi poi, IHttpListener<com.sdk.poibase.model.collection.AddCollection> httpListener);

    /** 删除收藏地点 (all of the common type when isAllOfCommonType) */
    void removeCommonAddress(PoiSelectParam param, boolean isAllOfCommonType, IHttpListener<HttpResultBase> httpListener);

    /** 从服务端取家/公司/常用地址 */
    void getCommonAddressNetwork(PoiSelectParam param, IHttpListener<RpcRecSug> httpListener);
    /** 地理编码: the places at one point */
    void getGeocodeResult(PoiSelectParam param, RpcPoi poi, IHttpListener<RpcRecSug> httpListener);

    /** 推荐列表 */
    void getRecommendList(PoiSelectParam param, IHttpListener<RpcRecSug> httpListener);

    /** 文本搜索 (sug) of param.query */
    void getTextSearchList(PoiSelectParam param, IHttpListener<RpcRecSug> httpListener);

    /** 智能体搜索: answers stream to the listener as server-sent events */
    void searchAgent(PoiSelectParam param, com.sdk.poibase.sse.ISseListener<RpcRecSug> listener);

    /** 猜你想去开关 */
    void guessDestSwitch(com.sdk.poibase.homecompany.param.GuessDestSwitchParam param, IHttpListener<com.sdk.poibase.homecompany.GuessDestSwitchInfo> httpListener);

    /** 清空历史记录 */
    void clearHistory(PoiSelectParam param, IHttpListener<HttpResultBase> httpListener);

    /** 删除一条历史地址 */
    void poiDelete2(PoiSelectParam param, RpcPoi poi, IHttpListener<HttpResultBase> httpListener);

    /** 上报 (e.g. a sug channel switched off) */
    void report(PoiReportParam param, IHttpListener<HttpResultBase> httpListener);
}
