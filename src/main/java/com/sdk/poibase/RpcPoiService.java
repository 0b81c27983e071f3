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
 * Every method below inherits this interceptor, transporter and the "/mapapi" base path, so
 * changing any of them here affects all endpoints at once.
 */
@Interception(a = UrlRpcInterceptorV2.class)
@Path(a = "/mapapi")
@Transportation(b = RootCATransporter.class)
public interface RpcPoiService extends RpcService {
    /**
     * Callbacks run on the main thread, so handlers may update UI directly but must not block; the
     * same holds for every method here.
     */
    @Path(a = "/textsearch")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void getSugPoiList(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<RpcRecSug> callback);

    /**
     * This is the only method that declares a timeout (5000 ms) and an explicit GET; the others
     * declare neither.
     */
    @Path(a = "/poidelete")
    @Deserialization(a = GsonDeserializer.class)
    @Timeout(a = 5000)
    @Serialization(a = GsonSerializer.class)
    @Get
    void poiDelete2(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    @Path(a = "/recordclickpoi")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void recordClickPoi(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    @Path(a = "/sendaddresshistory")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void sendHistory(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    @Path(a = "/recpoioperation")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void recOperation(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<RpcRecOperation> callback);

    @Path(a = "/gethomeandcompany")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void getCommonAddress(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<RpcRecSug> callback);

    @Path(a = "/updatehomeandcompany")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void updateCommonAddress(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    @Path(a = "/deletehomeandcompany")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void deleteCommonAddress(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<HttpResultBase> callback);

    @Path(a = "/geocode")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void getGeocodeResult(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<RpcRecSug> callback);

    @Path(a = "/reversegeo")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    void getReversePoiResult(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<ReverseGeoResult> callback);

    /**
     * POST methods take two maps: the first goes into the query string, the second is form-encoded
     * into the body by FormSerializer. Responses are still parsed as JSON by Gson.
     */
    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/recommend")
    @Serialization(a = FormSerializer.class)
    void getRecommendPoiList(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<RpcRecSug> callback);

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

    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/getguideinfo")
    @Serialization(a = FormSerializer.class)
    void getGuideInfo(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<PoiGuideInfo> callback);

    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/getdropoffinfo")
    @Serialization(a = FormSerializer.class)
    void getDropOffPoint(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<DropOffPointInfo> callback);

    @Post
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/poiinfo")
    @Serialization(a = FormSerializer.class)
    void getPoiList(@QueryParameter(a = "") Map<String, Object> map, @BodyParameter(a = "") Map<String, Object> map2, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<ReverseStationsInfo> callback);
}
