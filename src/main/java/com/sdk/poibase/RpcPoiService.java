/*
 * Declares the map POI service as an asynchronous RPC interface. Each method binds one endpoint
 * path, a request encoding and a response model, and returns void, so its result arrives only
 * through the callback. Methods with a single map send it as query values with a Gson serializer.
 * Methods marked @Post also take map2, which FormSerializer writes as the request body, and
 * textsearchWithPost sends a BodyInfo object as JSON instead. Gson parses every reply into the
 * callback's model type, and every callback is declared with ThreadType.MAIN.
 */
package com.sdk.poibase;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.rpc.annotation.Transportation;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.homecompany.GuessDestSwitchInfo;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult;
import com.sdk.poibase.model.recallinfo.ReCallInfoResult;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.tabhandle.TabHandleResponse;
import com.sdk.poibase.poidetail.PoiDetailInfo;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.guideinfo.PoiGuideInfo;
import com.sdk.poibase.model.parkline.ParkLineInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.recoperation.RpcRecOperation;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.model.startpoint.StartPointInfo;

import java.util.Map;

/**
 * These three interface-level annotations apply to every method below, so changing the
 * interceptor, the /mapapi path or the RootCATransporter transport changes all endpoints at once.
 */
@Interception(a = UrlRpcInterceptorV2.class)
@Path(a = "/mapapi")
@Transportation(b = RootCATransporter.class)
public interface RpcPoiService extends RpcService {
    /**
     * This is the query-only form of text search. textsearchWithPost at the end uses the same
     * /textsearch path but carries its extra values in a JSON body, and both deliver an RpcRecSug.
     */
    @Path(a = "/textsearch")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void getSugPoiList(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<RpcRecSug> callback);

    @Path(a = "/poidelete")
    @Deserialization(a = GsonDeserializer.class)
    @Timeout(a = 5000)
    @Serialization(a = GsonSerializer.class)
    @Get
    void poiDelete2(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * Reports a POI the user picked. The callback only receives the generic HttpResultBase, as do
     * the other write-style calls here.
     */
    @Path(a = "/recordclickpoi")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void recordClickPoi(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * This and recordClickPoi share the same query-only shape. Adding a field to either request
     * only means adding a map entry, not changing the signature.
     */
    @Path(a = "/sendaddresshistory")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void sendHistory(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * RpcRecOperation is used by no other method, so changes to that model only affect this call.
     */
    @Path(a = "/recpoioperation")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void recOperation(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<RpcRecOperation> callback);

    /**
     * The gethomeandcompany, updatehomeandcompany and deletehomeandcompany paths form one group.
     * The read returns RpcRecSug, while update and delete return only HttpResultBase.
     */
    @Path(a = "/gethomeandcompany")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void getCommonAddress(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<RpcRecSug> callback);

    @Path(a = "/updatehomeandcompany")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void updateCommonAddress(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * Deletion sends its key values in the query map, as the update does; neither has a request
     * body.
     */
    @Path(a = "/deletehomeandcompany")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void deleteCommonAddress(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * Geocoding reuses RpcRecSug. A change to that model therefore affects geocode, text search,
     * recommendation and common-address results alike.
     */
    @Path(a = "/geocode")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void getGeocodeResult(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<RpcRecSug> callback);

    /**
     * Reverse geocoding is the only call answered with ReverseGeoResult.
     */
    @Path(a = "/reversegeo")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void getReversePoiResult(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<ReverseGeoResult> callback);

    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/recommend")
    @Serialization(a = FormSerializer.class)
    void getRecommendPoiList(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<RpcRecSug> callback);

    /**
     * getendpoint and getstartpoint take identical parameters but return separate models,
     * EndPointInfo and StartPointInfo, so the two cannot share a callback type.
     */
    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/getendpoint")
    @Serialization(a = FormSerializer.class)
    void getEndPoint(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<EndPointInfo> callback);

    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/getstartpoint")
    @Serialization(a = FormSerializer.class)
    void getStartPoint(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<StartPointInfo> callback);

    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/getparkline")
    @Serialization(a = FormSerializer.class)
    void getParkLine(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<ParkLineInfo> callback);

    /**
     * This call returns PoiGuideInfo.
     */
    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/getguideinfo")
    @Serialization(a = FormSerializer.class)
    void getGuideInfo(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<PoiGuideInfo> callback);

    /**
     * This call returns DropOffPointInfo.
     */
    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/getdropoffinfo")
    @Serialization(a = FormSerializer.class)
    void getDropOffPoint(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<DropOffPointInfo> callback);

    /**
     * /poiinfo and /startinfo (getStartInfos) both answer with ReverseStationsInfo, so that model
     * must fit both replies.
     */
    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/poiinfo")
    @Serialization(a = FormSerializer.class)
    void getPoiList(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<ReverseStationsInfo> callback);

    /**
     * updateCommon and deleteCommon are a separate pair from the homeandcompany endpoints. Adding
     * returns an AddCollection, while removing returns only HttpResultBase.
     */
    @Path(a = "/updateCommon")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void addCommonAddress(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<AddCollection> callback);

    @Path(a = "/deleteCommon")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void removeCommonAddress(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    @Path(a = "/report")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void report(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * Same path as poiDelete2, but this variant declares no HTTP verb and no timeout of its own.
     */
    @Path(a = "/poidelete")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void poiDelete(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * Clearing history sends only query values and gets back the generic HttpResultBase.
     */
    @Path(a = "/clearhistory")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void clearHistory(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * Unlike updateCommonAddress, which sends query values only, this posts a form body in map2
     * alongside the query map.
     */
    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/batchUpdateHcInfo")
    @Serialization(a = FormSerializer.class)
    void batchUpdateHcInfo(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/orderstartsetmodified")
    @Serialization(a = FormSerializer.class)
    void orderstartsetmodified(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * This query-only call returns ReCallInfoResult.
     */
    @Path(a = "/recallinfo")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void reCallInfo(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<ReCallInfoResult> callback);

    /**
     * querydelete and queryaction are query-only calls whose callbacks receive just an
     * HttpResultBase.
     */
    @Path(a = "/querydelete")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void queryDelete(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    @Path(a = "/queryaction")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void queryAction(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * This call posts a form body and returns TabHandleResponse.
     */
    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/tabhandle")
    @Serialization(a = FormSerializer.class)
    void tabHandle(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<TabHandleResponse> callback);

    /**
     * This is query-only and returns GuessDestSwitchInfo.
     */
    @Path(a = "/guessdestswitch")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void guessDestSwitch(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<GuessDestSwitchInfo> callback);

    /**
     * The POI detail request posts its form values in map2 and returns PoiDetailInfo.
     */
    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/getpoidetail")
    @Serialization(a = FormSerializer.class)
    void getPoiDetail(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<PoiDetailInfo> callback);

    /**
     * This call returns MiniBusStationInfoResult.
     */
    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/getminibus_stationinfo")
    @Serialization(a = FormSerializer.class)
    void getMiniBusStationInfo(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<MiniBusStationInfoResult> callback);

    /**
     * This call returns PickupAdditionInfo.
     */
    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/getpickupadditioninfo")
    @Serialization(a = FormSerializer.class)
    void getPickupAdditionInfo(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<PickupAdditionInfo> callback);

    /**
     * The method name differs from its path: requestNewBetterDepartureStatus calls
     * /setbetterpointstatus.
     */
    @Path(a = "/setbetterpointstatus")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void requestNewBetterDepartureStatus(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    /**
     * This call posts a form body and returns SceneDataInfo.
     */
    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/getsceneinfo")
    @Serialization(a = FormSerializer.class)
    void getSceneInfo(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<SceneDataInfo> callback);

    /**
     * /startinfo is a different endpoint from getStartPoint's /getstartpoint and returns a
     * different model (ReverseStationsInfo).
     */
    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/startinfo")
    @Serialization(a = FormSerializer.class)
    void getStartInfos(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<ReverseStationsInfo> callback);

    /**
     * getDestationInfor posts to /endinfo and returns DestinationPointInfo. It is separate from
     * getEndPoint's /getendpoint.
     */
    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/endinfo")
    @Serialization(a = FormSerializer.class)
    void getDestationInfor(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<DestinationPointInfo> callback);

    /** Text search whose extra values travel as a JSON body. */
    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/textsearch")
    @Serialization(a = GsonSerializer.class)
    void textsearchWithPost(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") BodyInfo body, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<RpcRecSug> callback);
}
