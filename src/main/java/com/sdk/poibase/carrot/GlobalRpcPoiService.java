package com.sdk.poibase.carrot;

import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.scene.SceneDataInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** The overseas POI service: the requests that may be answered outside the home country. */
public interface GlobalRpcPoiService {
    @GET("/mapapi/textsearch")
    Call<RpcRecSug> getSugPoiList(@QueryMap Map<String, Object> paramMap);

    @POST("/mapapi/startinfo")
    Call<ReverseStationsInfo> getStartInfos(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> body);

    @POST("/mapapi/endinfo")
    Call<DestinationPointInfo> getDestationInfor(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> body);

    @POST("/mapapi/getsceneinfo")
    Call<SceneDataInfo> getSceneInfo(@QueryMap Map<String, Object> paramMap, @Body Map<String, Object> body);
}
