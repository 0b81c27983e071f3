package com.sdk.poibase;

import android.text.TextUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sdk.poibase.homecompany.GuessDestSwitchInfo;
import com.sdk.poibase.homecompany.param.GuessDestSwitchParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.IOmegaErrorBean;
import com.sdk.poibase.model.NewBetterDepartureStatus;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.commute.CommuteParam;
import com.sdk.poibase.model.commute.CommuteResult;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.dropoff.DropOffPointParam;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.guideinfo.PoiGuideInfo;
import com.sdk.poibase.model.guideinfo.PoiGuideParam;
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult;
import com.sdk.poibase.model.minibus.MiniBusStationParam;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;
import com.sdk.poibase.model.poi.StartModifyParam;
import com.sdk.poibase.model.recsug.RpcRecSug;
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
import com.sdk.poibase.sse.ISseListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

/**
 * The POI service client: each call sends the parameters as query (and form body where the
 * service takes one) to {@code <base>/mapapi/<endpoint>}, reads the JSON answer with Gson and
 * hands it to the listener on the main thread. The base URL is the one of the current domain
 * (PoiLibDomainManager: system property {@code kf.poi.url}, default this machine, port 8080).
 */
public class PoiBaseApiImpl implements IPoiBaseApi {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final Context context;
    private final boolean global;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PoiBaseApiImpl(Context context, boolean global) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.global = global;
    }

    static String baseUrl() {
        return PoiLibDomainManager.getPoiServiceUrl() + "/mapapi";
    }

    /** Sends one request; a null listener only sends it. */
    <T> void request(String path, Map<String, Object> query, Map<String, Object> body, final Class<T> type,
                     final IHttpListener<T> listener) {
        HttpUrl url = HttpUrl.parse(baseUrl() + path);
        if (url == null) {
            deliverFail(listener, new IOException("bad poi service url: " + baseUrl()));
            return;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        if (query != null) {
            for (Map.Entry<String, Object> e : query.entrySet()) {
                if (e.getValue() != null) {
                    urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        if (global) {
            urlBuilder.addQueryParameter("is_global", "1");
        }
        Request.Builder rb = new Request.Builder().url(urlBuilder.build());
        if (body != null) {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, Object> e : body.entrySet()) {
                if (e.getValue() != null) {
                    fb.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            rb.post(fb.build());
        }
        CLIENT.newCall(rb.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFail(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        deliverFail(listener, new IOException("poi service answered " + r.code()));
                        return;
                    }
                    final T result = GSON.fromJson(r.body().string(), type);
                    if (listener != null) {
                        mainHandler.post(() -> listener.onSuccess(result));
                    }
                } catch (IOException e) {
                    deliverFail(listener, e);
                } catch (JsonParseException e) {
                    deliverFail(listener, new IOException("bad poi service answer", e));
                }
            }
        });
    }

    private <T> void deliverFail(final IHttpListener<T> listener, final IOException e) {
        if (listener != null) {
            mainHandler.post(() -> listener.onFail(e));
        }
    }

    private Map<String, Object> addressMap(AddressParam param) {
        return param != null ? AddressParam.getParamMap(context, param) : new HashMap<String, Object>();
    }

    private Map<String, Object> selectMap(PoiSelectParam param) {
        return param != null ? param.getParamMap(context) : new HashMap<String, Object>();
    }

    private static void putPoi(Map<String, Object> map, RpcPoiBaseInfo info) {
        if (info == null) {
            return;
        }
        map.put("poi_id", info.poi_id);
        map.put("displayname", info.displayname);
        map.put("address", info.address);
        map.put("lat", info.lat);
        map.put("lng", info.lng);
        map.put("city_id", info.city_id);
        map.put("search_id", info.searchId);
    }

    private static RpcPoiBaseInfo baseOf(RpcPoi poi) {
        return poi != null ? poi.base_info : null;
    }

    @Override
    public void getRecommendSuggestions(AddressParam param, IHttpListener<RpcRecSug> l) {
        request("/recommend", addressMap(param), new HashMap<String, Object>(), RpcRecSug.class, l);
    }

    @Override
    public void getRecommendSuggestionsForPoi(AddressParam param, RpcPoi poi, IHttpListener<RpcRecSug> l) {
        Map<String, Object> map = addressMap(param);
        putPoi(map, baseOf(poi));
        request("/recommend", map, new HashMap<String, Object>(), RpcRecSug.class, l);
    }

    @Override
    public void saveAddress(AddressParam param, RpcPoiBaseInfo info, IHttpListener<HttpResultBase> l) {
        Map<String, Object> map = addressMap(param);
        putPoi(map, info);
        request("/updatehomeandcompany", map, null, HttpResultBase.class, l);
    }

    @Override
    public void deleteAddress(AddressParam param, RpcPoiBaseInfo info, IHttpListener<HttpResultBase> l) {
        Map<String, Object> map = addressMap(param);
        putPoi(map, info);
        request("/deletehomeandcompany", map, null, HttpResultBase.class, l);
    }

    @Override
    public void updateAddress(AddressParam param, RpcPoiBaseInfo info, IHttpListener<HttpResultBase> l) {
        saveAddress(param, info, l);
    }

    @Override
    public void getRecentSuggestions(AddressParam param, IHttpListener<RpcRecSug> l) {
        Map<String, Object> map = addressMap(param);
        if (param != null) {
            map.put("query", param.query);
            map.put("mansearch", param.mansearch);
        }
        request("/textsearch", map, null, RpcRecSug.class, l);
    }

    @Override
    public void getNearbySuggestions(AddressParam param, IHttpListener<RpcRecSug> l) {
        Map<String, Object> map = addressMap(param);
        map.put("nearby", 1);
        request("/recommend", map, new HashMap<String, Object>(), RpcRecSug.class, l);
    }

    @Override
    public void clearRecentSuggestions(AddressParam param, IHttpListener<HttpResultBase> l) {
        request("/clearhistory", addressMap(param), null, HttpResultBase.class, l);
    }

    @Override
    public void reportPoi(AddressParam param, RpcPoi poi, IHttpListener<HttpResultBase> l) {
        Map<String, Object> map = addressMap(param);
        putPoi(map, baseOf(poi));
        request("/report", map, null, HttpResultBase.class, l);
    }

    @Override
    public void updatePoi(AddressParam param, RpcPoi poi, IHttpListener<HttpResultBase> l) {
        updatePoi(param, baseOf(poi), l);
    }

    @Override
    public void updatePoi(AddressParam param, RpcPoiBaseInfo info, IHttpListener<HttpResultBase> l) {
        Map<String, Object> map = addressMap(param);
        putPoi(map, info);
        request("/updatepoi", map, null, HttpResultBase.class, l);
    }

    @Override
    public void getDropOffPoints(DropOffPointParam param, IHttpListener<DropOffPointInfo> l) {
        request("/getdropoffinfo", param.getParamMap(context), new HashMap<String, Object>(), DropOffPointInfo.class, l);
    }

    @Override
    public void getReverseStations(PoiInfoParam param, IHttpListener<ReverseStationsInfo> l) {
        request("/poiinfo", param.getParamMap(context), new HashMap<String, Object>(), ReverseStationsInfo.class, l);
    }

    @Override
    public void getReverseStationsWithId(PoiInfoParam param, String poiId, IHttpListener<ReverseStationsInfo> l) {
        Map<String, Object> map = param.getParamMap(context);
        map.put("poi_id", poiId);
        request("/poiinfo", map, new HashMap<String, Object>(), ReverseStationsInfo.class, l);
    }

    @Override
    public void fetchPoiInfo(PoiInfoParam param, String poiJson, IHttpListener<ReverseStationsInfo> l) {
        Map<String, Object> map = param.getParamMap(context);
        if (!TextUtils.isEmpty(poiJson)) {
            map.put("poi_info", poiJson);
        }
        request("/poiinfo", map, new HashMap<String, Object>(), ReverseStationsInfo.class, l);
    }

    @Override
    public void sendHistory(PoiSelectParam param, RpcPoi poi, IHttpListener<HttpResultBase> l) {
        sendHistory(param, baseOf(poi), l);
    }

    @Override
    public void sendHistory(PoiSelectParam param, RpcPoiBaseInfo info, IHttpListener<HttpResultBase> l) {
        if (info == null) {
            return;
        }
        Map<String, Object> map = selectMap(param);
        putPoi(map, info);
        request("/sendaddresshistory", map, null, HttpResultBase.class, l);
    }

    @Override
    public void recordClickPoi(PoiSelectParam param, RpcPoi poi, IHttpListener<HttpResultBase> l) {
        if (poi == null || poi.base_info == null) {
            return;
        }
        Map<String, Object> map = selectMap(param);
        putPoi(map, poi.base_info);
        request("/recordclickpoi", map, null, HttpResultBase.class, l);
    }

    @Override
    public void getCommonAddress(PoiSelectParam param, IHttpListener<RpcRecSug> l) {
        request("/gethomeandcompany", selectMap(param), null, RpcRecSug.class, l);
    }

    @Override
    public void getReversePoiResult(ReverseGeoParam param, IHttpListener<ReverseGeoResult> l) {
        request("/reversegeo", ReverseGeoParam.getParamMap(context, param), null, ReverseGeoResult.class, l);
    }

    @Override
    public void getDestationPoint(DestinationPointParam param, IHttpListener<DestinationPointInfo> l) {
        request("/endinfo", param.getParamMap(context), param.getBodyMap(), DestinationPointInfo.class, l);
    }

    @Override
    public void startInfo(StartInfoParam param, IHttpListener<ReverseStationsInfo> l) {
        request("/startinfo", param.getParamMap(context), new HashMap<String, Object>(), ReverseStationsInfo.class, l);
    }

    @Override
    public void startModify(StartModifyParam param, IHttpListener<HttpResultBase> l) {
        request("/orderstartsetmodified", param.getParamMap(context), new HashMap<String, Object>(), HttpResultBase.class, l);
    }

    @Override
    public void getSceneInfo(SceneInfoParam param, IHttpListener<SceneDataInfo> l) {
        request("/getsceneinfo", param.getParamMap(context), new HashMap<String, Object>(), SceneDataInfo.class, l);
    }

    @Override
    public void getSceneInfo(SceneInfoParam param, final OnPoiBaseCallback<SceneInfoResult> callback) {
        request("/getsceneinfo", param.getParamMap(context), new HashMap<String, Object>(), SceneInfoResult.class,
                callback == null ? null : new IHttpListener<SceneInfoResult>() {
                    @Override
                    public void onSuccess(SceneInfoResult result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(final IOException e) {
                        callback.onFail(new IOmegaErrorBean() {
                            @Override
                            public int getErrorCode() {
                                return -1;
                            }

                            @Override
                            public String getErrorMessage() {
                                return e.getMessage();
                            }
                        });
                    }
                });
    }

    @Override
    public void getSceneInfo(SceneInfoParam param, final AddressGetSceneCallback callback) {
        getSceneInfo(param, new IHttpListener<SceneDataInfo>() {
            @Override
            public void onSuccess(SceneDataInfo result) {
                if (callback == null) {
                    return;
                }
                if (result == null || result.errno != 0) {
                    callback.getSceneInfoFailed();
                    return;
                }
                com.sdk.poibase.model.PickupGuidePicCard card = new com.sdk.poibase.model.PickupGuidePicCard();
                if (result.pickGuideInfo != null && !result.pickGuideInfo.isEmpty()) {
                    card.card = result.pickGuideInfo.get(0);
                }
                if (result.pics != null) {
                    card.pics = result.pics;
                }
                callback.getSceneInfoSuccess(card);
            }

            @Override
            public void onFail(IOException e) {
                if (callback != null) {
                    callback.getSceneInfoFailed();
                }
            }
        });
    }

    @Override
    public void getMiniBusStations(MiniBusStationParam param, IHttpListener<MiniBusStationInfoResult> l) {
        request("/getminibus_stationinfo", param.getParamMap(context), new HashMap<String, Object>(), MiniBusStationInfoResult.class, l);
    }

    @Override
    public void tabHandle(TabHandleParam param, IHttpListener<TabHandleResponse> l) {
        request("/tabhandle", param.getParamMap(context), param.getBodyMap(), TabHandleResponse.class, l);
    }

    @Override
    public void getPickupAdditionInfo(PickupAdditionParam param, IHttpListener<PickupAdditionInfo> l) {
        request("/getpickupadditioninfo", param.getParamMap(context), param.getBodyMap(), PickupAdditionInfo.class, l);
    }

    @Override
    public void getCommuteInfo(CommuteParam param, IHttpListener<CommuteResult> l) {
        request("/getcommuteinfo", CommuteParam.getParamMap(context, param), null, CommuteResult.class, l);
    }

    @Override
    public void updateCommuteInfo(CommuteParam param, IHttpListener<CommuteResult> l) {
        request("/updatecommuteinfo", CommuteParam.getParamMap(context, param), new HashMap<String, Object>(), CommuteResult.class, l);
    }

    @Override
    public void getGuideInfo(PoiGuideParam param, IHttpListener<PoiGuideInfo> l) {
        request("/getguideinfo", param.getParamMap(), new HashMap<String, Object>(), PoiGuideInfo.class, l);
    }

    @Override
    public void requestNewBetterDepartureStatus(NewBetterDepartureStatus status) {
        if (status != null) {
            request("/setbetterpointstatus", status.getParamMap(), new HashMap<String, Object>(), HttpResultBase.class, null);
        }
    }

    @Override
    public void getAirports(AirportParam param, IHttpListener<AirportList> l) {
        request("/getairports", param.getParamMap(context), null, AirportList.class, l);
    }

    @Override
    public void getPoiDetail(PoiDetailParam param, IHttpListener<PoiDetailInfo> l) {
        request("/getpoidetail", param.getParamMap(context), param.getBodyMap(), PoiDetailInfo.class, l);
    }

    @Override
    public void batchUpdateHcInfo(com.sdk.poibase.homecompany.param.BatchUpdateParam param, IHttpListener<HttpResultBase> l) {
        if (param != null) {
            request("/batchUpdateHcInfo", param.getParamMap(context), param.getBodyMap(), HttpResultBase.class, l);
        }
    }

    @Override
    public void batchUpdate(com.sdk.poibase.homecompany.param.BatchUpdateParam param, IHttpListener<HttpResultBase> l) {
        batchUpdateHcInfo(param, l);
    }

    @Override
    public void addCommonAddress(PoiSelectParam param, RpcPoi poi, IHttpListener<com.sdk.poibase.model.collection.AddCollection> l) {
        if (poi == null || poi.base_info == null) {
            return;
        }
        Map<String, Object> map = selectMap(param);
        putPoi(map, poi.base_info);
        map.put("common_type", 3);
        map.put("operation_type", 1);
        request("/updateCommon", map, null, com.sdk.poibase.model.collection.AddCollection.class, l);
    }

    @Override
    public void removeCommonAddress(PoiSelectParam param, boolean isAllOfCommonType, IHttpListener<HttpResultBase> l) {
        Map<String, Object> map = selectMap(param);
        map.put("common_type", isAllOfCommonType ? 3 : BizUtil.getCommonType(param));
        request("/deleteCommon", map, null, HttpResultBase.class, l);
    }

    @Override
    public void getCommonAddressNetwork(PoiSelectParam param, IHttpListener<RpcRecSug> l) {
        getCommonAddress(param, l);
    }
    /** The selection's city, place type and query on top of the common parameters. */
    private Map<String, Object> recSugMap(PoiSelectParam param) {
        Map<String, Object> map = selectMap(param);
        if (param != null) {
            map.put("urbo", param.city_id);
            map.put("place_type", param.addressType);
            map.put("query", param.query);
            map.put("is_need_common", param.isNeedCommon ? 1 : 0);
            map.put("update_time_favorite", param.updateTimeFavorite);
        }
        return map;
    }

    @Override
    public void getGeocodeResult(PoiSelectParam param, RpcPoi poi, IHttpListener<RpcRecSug> l) {
        Map<String, Object> map = recSugMap(param);
        putPoi(map, baseOf(poi));
        request("/geocode", map, null, RpcRecSug.class, l);
    }

    @Override
    public void getRecommendList(PoiSelectParam param, IHttpListener<RpcRecSug> l) {
        request("/recommend", recSugMap(param), new HashMap<String, Object>(), RpcRecSug.class, l);
    }

    @Override
    public void getTextSearchList(PoiSelectParam param, IHttpListener<RpcRecSug> l) {
        request("/textsearch", recSugMap(param), null, RpcRecSug.class, l);
    }

    @Override
    public void searchAgent(PoiSelectParam param, final ISseListener<RpcRecSug> listener) {
        HttpUrl url = HttpUrl.parse(baseUrl() + "/searchagent");
        if (url == null || listener == null) {
            return;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Map.Entry<String, Object> e : recSugMap(param).entrySet()) {
            if (e.getValue() != null) {
                urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        Request request = new Request.Builder().url(urlBuilder.build()).header("Accept", "text/event-stream")
                .header("Cache-Control", "no-cache").post(new FormBody.Builder().build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> listener.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // One event per blank line: "event:" names it, its "data:" lines join into the JSON.
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        throw new IOException("poi service answered " + r.code());
                    }
                    mainHandler.post(() -> listener.onConnected(null));
                    BufferedSource source = r.body().source();
                    StringBuilder data = new StringBuilder();
                    String event = "";
                    String line;
                    while ((line = source.readUtf8Line()) != null) {
                        if (line.isEmpty()) {
                            if (data.length() > 0) {
                                final String name = event;
                                final RpcRecSug msg = GSON.fromJson(data.toString(), listener.getType());
                                mainHandler.post(() -> listener.onMessage(null, name, msg));
                                data.setLength(0);
                            }
                            event = "";
                        } else if (line.startsWith("event:")) {
                            event = line.substring(6).trim();
                        } else if (line.startsWith("data:")) {
                            data.append(line.substring(5).trim());
                        }
                    }
                    mainHandler.post(listener::onClosed);
                } catch (IOException | JsonParseException e) {
                    mainHandler.post(() -> listener.onError(e));
                }
            }
        });
    }

    @Override
    public void guessDestSwitch(GuessDestSwitchParam param, IHttpListener<GuessDestSwitchInfo> l) {
        if (param != null) {
            request("/guessdestswitch", param.getParamMap(context), null, GuessDestSwitchInfo.class, l);
        }
    }

    @Override
    public void clearHistory(PoiSelectParam param, IHttpListener<HttpResultBase> l) {
        request("/clearhistory", recSugMap(param), null, HttpResultBase.class, l);
    }

    @Override
    public void poiDelete2(PoiSelectParam param, RpcPoi poi, IHttpListener<HttpResultBase> l) {
        if (poi == null || poi.base_info == null) {
            return;
        }
        Map<String, Object> map = recSugMap(param);
        putPoi(map, poi.base_info);
        request("/poidelete", map, null, HttpResultBase.class, l);
    }

    @Override
    public void report(PoiReportParam param, IHttpListener<HttpResultBase> l) {
        if (param != null) {
            request("/report", param.getParamMap(context), null, HttpResultBase.class, l);
        }
    }
}
