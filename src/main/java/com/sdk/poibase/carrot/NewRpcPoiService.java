/*
 * Declares the Retrofit endpoints under /mapapi for POI lookups, address-book entries, pickup and
 * drop-off points, and related reports. GET methods send everything as query parameters taken from
 * a map. POST methods send that map as query parameters and a second object as the request body.
 * When the interface is built through PoiServiceFactory.createService, the Gson converter
 * serializes that body and parses each reply into the model type named in the Call.
 */
package com.sdk.poibase.carrot;

import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.sdk.poibase.PickupAdditionInfo;
import com.sdk.poibase.homecompany.GuessDestSwitchInfo;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.guideinfo.PoiGuideInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult;
import com.sdk.poibase.model.parkline.ParkLineInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.recallinfo.ReCallInfoResult;
import com.sdk.poibase.model.recoperation.RpcRecOperation;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.startpoint.StartPointInfo;
import com.sdk.poibase.model.tabhandle.TabHandleResponse;
import com.sdk.poibase.poidetail.PoiDetailInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Poi接口服务
 */
public interface NewRpcPoiService {

    /************* 请求poi **********************/
    // 地理编码
    @GET("/mapapi/geocode")
    Call<RpcRecSug> getGeocodeResult(@QueryMap Map<String, Object> paramMap);

    // 逆地理编码
    @GET("/mapapi/reversegeo")
    Call<ReverseGeoResult> getReversePoiResult(@QueryMap Map<String, Object> paramMap);

    // 拉取地址簿“常去地址”和“近期地址”
    @GET("/mapapi/recpoioperation")
    Call<RpcRecOperation> recOperation(@QueryMap Map<String, Object> paramMap);

    // 模糊搜索
    @GET("/mapapi/textsearch")
    Call<RpcRecSug> getSugPoiList(@QueryMap Map<String, Object> paramMap);

    /**
     * Same path as getSugPoiList but sent as a POST with a BodyInfo body; the explicit
     * Content-Type header declares that body as JSON.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/mapapi/textsearch")
    Call<RpcRecSug> textsearchWithPost(@QueryMap Map<String, Object> paramMap, @Body BodyInfo body);

    // 获取推荐起点和附近poi
    @POST("/mapapi/recommend")
    Call<RpcRecSug> getRecommendPoiList(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> body);

    // 请求猜你要去
    @GET("/mapapi/recallinfo")
    Call<ReCallInfoResult> reCallInfo(@QueryMap Map<String, Object> paramMap);

    // 记录用户选中poi情况
    @GET("/mapapi/recordclickpoi")
    Call<HttpResultBase> recordClickPoi(@QueryMap Map<String, Object> paramMap);

    //获取Poi详情
    @Headers({"Content-Type: application/json"})
    @POST("/mapapi/getpoidetail")
    Call<PoiDetailInfo> getPoiDetail(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> poiInfo);

    //获取搜索集合
    @GET("/mapapi/querydelete")
    Call<HttpResultBase> queryDelete(@QueryMap Map<String, Object> paramMap);

    //获取query接口
    @GET("/mapapi/queryaction")
    Call<HttpResultBase> queryAction(@QueryMap Map<String, Object> paramMap);

    //删除某一项poi
    @GET("/mapapi/poidelete")
    Call<HttpResultBase> poiDelete(@QueryMap Map<String, Object> paramMap);

    //删除某一项poi，单独设置连接超时时间
    @Timeout(connectTimeout = 5000)
    @GET("/mapapi/poidelete")
    Call<HttpResultBase> poiDelete2(@QueryMap Map<String, Object> paramMap);

    //清空所有poi数据
    @GET("/mapapi/clearhistory")
    Call<HttpResultBase> clearHistory(@QueryMap Map<String, Object> paramMap);

    //上报历史记录
    @GET("/mapapi/sendaddresshistory")
    Call<HttpResultBase> sendHistory(@QueryMap Map<String, Object> paramMap);

    /**
     * The body keys come from the caller's map unchanged; the reply is parsed into
     * ReverseStationsInfo, the same type getStartInfos returns.
     */
    @POST("/mapapi/poiinfo")
    Call<ReverseStationsInfo> getPoiList(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> pickPoiListRequestOptions);

    /**
     * A GET with no body, so every report field travels as a query parameter.
     */
    @GET("/mapapi/report")
    Call<HttpResultBase> report(@QueryMap Map<String, Object> paramMap);


    /**
     * Sends the options map as the request body and parses the reply into ParkLineInfo.
     */
    @POST("/mapapi/getparkline")
    Call<ParkLineInfo> getParkLine(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> pickPoiListRequestOptions);

    /**
     * The body map goes out as the request body, and the reply is parsed into DropOffPointInfo.
     */
    @POST("/mapapi/getdropoffinfo")
    Call<DropOffPointInfo> getDropOffPoint(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> body);

    /**
     * Although it changes a status, this uses GET, so its values appear in the URL query string.
     */
    @GET("/mapapi/setbetterpointstatus")
    Call<HttpResultBase> requestNewBetterDepartureStatus(@QueryMap Map<String, Object> param);

    @POST("/mapapi/getminibus_stationinfo")
    Call<MiniBusStationInfoResult> getMiniBusStationInfo(@QueryMap Map<String, Object> paramMap,
                                                         @Body Map<String, Object> pickPoiListRequestOptions);


    // 获取操作位列表
    @POST("/mapapi/tabhandle")
    Call<TabHandleResponse> tabHandle(@QueryMap Map<String, Object> params, @Body Map<String, Object> body);

    /**
     * Returns ReverseStationsInfo like getPoiList, but from /mapapi/startinfo.
     */
    @POST("/mapapi/startinfo")
    Call<ReverseStationsInfo> getStartInfos(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> body);

    /**
     * getStartPoint and getEndPoint take the same arguments and differ only in path and result
     * type.
     */
    @POST("/mapapi/getstartpoint")
    Call<StartPointInfo> getStartPoint(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> body);

    @POST("/mapapi/getendpoint")
    Call<EndPointInfo> getEndPoint(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> body);

    @POST("/mapapi/getguideinfo")
    Call<PoiGuideInfo> getGuideInfo(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> body);

    // 获取上车点附加信息
    @POST("/mapapi/getpickupadditioninfo")
    Call<PickupAdditionInfo> getPickupAdditionInfo(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> body);

    // 获取目的地信息
    @POST("/mapapi/endinfo")
    Call<DestinationPointInfo> getDestationInfor(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> body);

    @POST("/mapapi/getsceneinfo")
    Call<SceneDataInfo> getSceneInfo(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> body);

    /**
     * deleteCommon and updateCommon work as a pair for common addresses; updateCommon replies with
     * AddCollection rather than HttpResultBase.
     */
    @GET("/mapapi/deleteCommon")
    Call<HttpResultBase> removeCommonAddress(@QueryMap Map<String, Object> params);

    @GET("/mapapi/updateCommon")
    Call<AddCollection> addCommonAddress(@QueryMap Map<String, Object> params);

    /**
     * updatehomeandcompany and deletehomeandcompany change entries through query parameters only;
     * gethomeandcompany below reads them back as RpcRecSug.
     */
    @GET("/mapapi/updatehomeandcompany")
    Call<HttpResultBase> updateCommonAddress(@QueryMap Map<String, Object> params);

    @GET("/mapapi/deletehomeandcompany")
    Call<HttpResultBase> deleteCommonAddress(@QueryMap Map<String, Object> params);

    @GET("/mapapi/gethomeandcompany")
    Call<RpcRecSug> getCommonAddress(@QueryMap Map<String, Object> params);

    /**
     * Unlike the single update above, this sends its data in a POST body map alongside the query
     * parameters.
     */
    @POST("/mapapi/batchUpdateHcInfo")
    Call<HttpResultBase> batchUpdateHcInfo(@QueryMap Map<String, Object> params, @Body Map<String, Object> body);

    @GET("/mapapi/guessdestswitch")
    Call<GuessDestSwitchInfo> guessDestSwitch(@QueryMap Map<String, Object> params);

    /**
     * Takes both query and body maps, but the reply is only HttpResultBase, so nothing beyond the
     * common result fields is read.
     */
    @POST("/mapapi/orderstartsetmodified")
    Call<HttpResultBase> orderstartsetmodified(@QueryMap Map<String, Object> params, @Body Map<String, Object> body);
}
