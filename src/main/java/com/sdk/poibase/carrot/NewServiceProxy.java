/*
 * Routes address and POI requests to one of several RPC backends. Most overrides follow one shape.
 * When newRpcService is present and carrotEnabled is set, the parameters pass through
 * filterMapParam, a Retrofit Call is built, and the Call is handed to adaptCallback. Otherwise the
 * request goes straight to the callback-style rpcService. When both services are null, nothing is
 * sent and the callback is not called. Start-info, destination-info and suggestion lookups also
 * ask GlobalUtils.getApiType which backend to use, and may send a domestic and an overseas request
 * at once, merging them through shared single-element arrays. searchAgent instead reads a
 * server-sent-event stream on a background pool and posts each parsed event through
 * UiThreadHandler.
 */
package com.sdk.poibase.carrot;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.camera.core.m;

import com.didi.map.synctrip.sdk.mapelements.DoubleCallbackHandler;
import com.didi.map.synctrip.sdk.mapelements.LayoutPostTask;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.zenvinia.sdk.business.container.coinrain.CarCodeBackgroundTask;
import com.sdk.address.address.confirm.search.DelayedModeSwitchTask;
import com.sdk.poibase.PickupAdditionInfo;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.RpcPoiService;
import com.sdk.poibase.homecompany.GuessDestSwitchInfo;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.guideinfo.PoiGuideInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfoResult;
import com.sdk.poibase.model.parkline.ParkLineInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;
import com.sdk.poibase.model.recallinfo.ReCallInfoResult;
import com.sdk.poibase.model.recoperation.RpcRecOperation;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.startpoint.StartPointInfo;
import com.sdk.poibase.model.tabhandle.TabHandleResponse;
import com.sdk.poibase.poidetail.PoiDetailInfo;
import com.sdk.poibase.sse.ISseListener;
import com.sdk.poibase.util.AiSearchHelper;
import com.sdk.poibase.util.ApiName;
import com.sdk.poibase.util.ApiType;
import com.sdk.poibase.util.GlobalUtils;
import com.sdk.poibase.util.PoiBaseLibTrack;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;
import okio.BufferedSource;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one service per backend and picks among them on each call. Routing depends on which
 * services are non-null and on carrotEnabled. globalRpcService, destinationGlobalRpcService and
 * fallbackRpcService are dereferenced without a null check on the routes that use them, so they
 * must be non-null whenever those routes can be taken.
 */
public class NewServiceProxy extends AbsServiceProxy {

    /**
     * Callback-style backend used whenever the new path is not taken. It receives the caller's
     * callback directly, and its parameters are not passed through filterMapParam except in
     * reCallInfo.
     */
    public final RpcPoiService rpcService;

    /**
     * Retrofit-style backend whose methods return a Call. Its non-null value is part of the gate
     * in every method except searchAgent, including the methods that end up calling a different
     * service.
     */
    public final NewRpcPoiService newRpcService;

    /**
     * Used only by searchAgent, which does nothing when this is null. It has no fallback and
     * ignores carrotEnabled.
     */
    public final SseRpcPoiService sseRpcService;

    /**
     * Overseas backend for scene info when isGlobal is set, for the transnational start-info
     * routes, and for the suggestion routes that issue two requests.
     */
    public final GlobalRpcPoiService globalRpcService;

    /**
     * Overseas backend used only for destination info; start info and suggestions use
     * globalRpcService instead.
     */
    public final GlobalRpcPoiService destinationGlobalRpcService;

    /**
     * Domestic half of every route that sends two requests, for start info, destination info and
     * suggestions.
     */
    public final NewRpcPoiService fallbackRpcService;

    /**
     * Needed to build parameter maps and to query GlobalUtils and PoiBaseLibApolloUtil about
     * location and remote switches.
     */
    public final Context context;

    /**
     * carrot优先开关
     */
    public boolean carrotEnabled = false;

    /**
     * Stores the services as given and reads the carrot switch once. Later changes to the remote
     * switch do not reach an existing instance, because carrotEnabled is only reassigned if some
     * caller writes the public field.
     */
    public NewServiceProxy(RpcPoiService rpcService, NewRpcPoiService newRpcService, SseRpcPoiService sseRpcService,
                           GlobalRpcPoiService globalRpcService, GlobalRpcPoiService destinationGlobalRpcService,
                           NewRpcPoiService fallbackRpcService,
                           Context context) {
        this.rpcService = rpcService;
        this.newRpcService = newRpcService;
        this.sseRpcService = sseRpcService;
        this.globalRpcService = globalRpcService;
        this.destinationGlobalRpcService = destinationGlobalRpcService;
        this.fallbackRpcService = fallbackRpcService;
        this.carrotEnabled = PoiBaseLibApolloUtil.isAllowUseCarrot();
        this.context = context;
    }

    // 代理新的接口
    @Override
    public void getCommonAddress(Map<String, Object> paramsMap, RpcService.Callback<RpcRecSug> callback) {
        // The new backend wins whenever it exists and the switch is on; the callback-style service
        // is only a fallback. With both null, this method returns without calling the callback.
        // The same branch order repeats in the simple proxies below.
        if (newRpcService != null && carrotEnabled) {
            // The return value of filterMapParam is not used, so whatever it does is applied to
            // the caller's own map before the Call is built. The legacy branch sends the map
            // without this step.
            filterMapParam(paramsMap);
            Call<RpcRecSug> call = newRpcService.getCommonAddress(paramsMap);
            // The Call is not enqueued here, so sending it and reporting the result to the
            // caller's RpcService callback is left to adaptCallback.
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            // The legacy service takes the callback itself, so no adaptation is needed.
            rpcService.getCommonAddress(paramsMap, callback);
        }
    }

    @Override
    public void addCommonAddress(Map<String, Object> paramsMap, RpcService.Callback<AddCollection> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<AddCollection> call = newRpcService.addCommonAddress(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.addCommonAddress(paramsMap, callback);
        }
    }

    @Override
    public void updateCommonAddress(Map<String, Object> paramsMap, RpcService.Callback<HttpResultBase> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<HttpResultBase> call = newRpcService.updateCommonAddress(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.updateCommonAddress(paramsMap, callback);
        }
    }

    @Override
    public void removeCommonAddress(Map<String, Object> paramsMap, RpcService.Callback<HttpResultBase> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<HttpResultBase> call = newRpcService.removeCommonAddress(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.removeCommonAddress(paramsMap, callback);
        }
    }

    @Override
    public void getDropOffPoint(Map<String, Object> paramsMap, Map<String, Object> headerMap, RpcService.Callback<DropOffPointInfo> callback) {
        // Only paramsMap is filtered. headerMap reaches either backend unchanged, and the same
        // holds in every method below that takes both maps.
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<DropOffPointInfo> call = newRpcService.getDropOffPoint(paramsMap, headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.getDropOffPoint(paramsMap, headerMap, callback);
        }
    }

    @Override
    public void getGeocodeResult(Map<String, Object> paramsMap, RpcService.Callback<RpcRecSug> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<RpcRecSug> call = newRpcService.getGeocodeResult(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.getGeocodeResult(paramsMap, callback);
        }
    }

    @Override
    public void getStartPoint(Map<String, Object> paramsMap, Map<String, Object> headerMap, RpcService.Callback<StartPointInfo> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<StartPointInfo> call = newRpcService.getStartPoint(paramsMap, headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.getStartPoint(paramsMap, headerMap, callback);
        }

    }

    @Override
    public void recOperation(Map<String, Object> paramsMap, RpcService.Callback<RpcRecOperation> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<RpcRecOperation> call = newRpcService.recOperation(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.recOperation(paramsMap, callback);
        }
    }

    @Override
    public void recordClickPoi(Map<String, Object> paramsMap, RpcService.Callback<HttpResultBase> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<HttpResultBase> call = newRpcService.recordClickPoi(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.recordClickPoi(paramsMap, callback);
        }
    }

    @Override
    public void report(Map<String, Object> paramsMap, RpcService.Callback<HttpResultBase> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<HttpResultBase> call = newRpcService.report(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.report(paramsMap, callback);
        }
    }

    @Override
    public void poiDelete(Map<String, Object> paramsMap, RpcService.Callback<HttpResultBase> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<HttpResultBase> call = newRpcService.poiDelete(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.poiDelete(paramsMap, callback);
        }
    }

    @Override
    public void deleteCommonAddress(Map<String, Object> paramsMap, RpcService.Callback<HttpResultBase> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<HttpResultBase> call = newRpcService.deleteCommonAddress(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.deleteCommonAddress(paramsMap, callback);
        }
    }

    @Override
    public void getRecommendPoiList(Map<String, Object> paramsMap, Map<String, Object> headerMap, RpcService.Callback<RpcRecSug> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<RpcRecSug> call = newRpcService.getRecommendPoiList(paramsMap, headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.getRecommendPoiList(paramsMap, headerMap, callback);
        }
    }

    @Override
    public void clearHistory(Map<String, Object> paramsMap, RpcService.Callback<HttpResultBase> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<HttpResultBase> call = newRpcService.clearHistory(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.clearHistory(paramsMap, callback);
        }
    }

    @Override
    public void poiDelete2(Map<String, Object> paramsMap, RpcService.Callback<HttpResultBase> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<HttpResultBase> call = newRpcService.poiDelete2(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.poiDelete2(paramsMap, callback);
        }
    }

    @Override
    public void batchUpdateHcInfo(Map<String, Object> paramsMap, Map<String, Object> headerMap, RpcService.Callback<HttpResultBase> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<HttpResultBase> call = newRpcService.batchUpdateHcInfo(paramsMap, headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.batchUpdateHcInfo(paramsMap, headerMap, callback);
        }

    }

    @Override
    public void orderstartsetmodified(Map<String, Object> paramsMap, Map<String, Object> headerMap, RpcService.Callback<HttpResultBase> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<HttpResultBase> call = newRpcService.orderstartsetmodified(paramsMap, headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.orderstartsetmodified(paramsMap, headerMap, callback);
        }
    }

    @Override
    public void reCallInfo(Map<String, Object> paramsMap, RpcService.Callback<ReCallInfoResult> callback) {
        // Same gate as the other simple proxies.
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<ReCallInfoResult> call = newRpcService.reCallInfo(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            // Unlike the other simple proxies, this one also filters the parameters on the legacy
            // branch, so both backends receive a filtered map.
            filterMapParam(paramsMap);
            rpcService.reCallInfo(paramsMap, callback);
        }

    }

    @Override
    public void getEndPoint(Map<String, Object> paramsMap, Map<String, Object> headerMap, RpcService.Callback<EndPointInfo> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<EndPointInfo> call = newRpcService.getEndPoint(paramsMap, headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.getEndPoint(paramsMap, headerMap, callback);
        }
    }

    @Override
    public void queryDelete(Map<String, Object> paramsMap, RpcService.Callback<HttpResultBase> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<HttpResultBase> call = newRpcService.queryDelete(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.queryDelete(paramsMap, callback);
        }
    }

    @Override
    public void queryAction(Map<String, Object> paramsMap, RpcService.Callback<HttpResultBase> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<HttpResultBase> call = newRpcService.queryAction(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.queryAction(paramsMap, callback);
        }
    }

    @Override
    public void getParkLine(Map<String, Object> paramsMap, Map<String, Object> headerMap, RpcService.Callback<ParkLineInfo> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<ParkLineInfo> call = newRpcService.getParkLine(paramsMap, headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.getParkLine(paramsMap, headerMap, callback);
        }
    }

    @Override
    public void textsearchWithPost(Map<String, Object> headerMap, BodyInfo bodyInfo, RpcService.Callback<RpcRecSug> callback) {
        if (newRpcService != null && carrotEnabled) {
            // The body travels as a BodyInfo object and is passed through untouched, so the header
            // map is the one filtered here.
            filterMapParam(headerMap);
            Call<RpcRecSug> call = newRpcService.textsearchWithPost(headerMap, bodyInfo);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.textsearchWithPost(headerMap, bodyInfo, callback);
        }
    }

    @Override
    public void tabHandle(Map<String, Object> paramsMap, Map<String, Object> headerMap, RpcService.Callback<TabHandleResponse> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<TabHandleResponse> call = newRpcService.tabHandle(paramsMap, headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.tabHandle(paramsMap, headerMap, callback);
        }
    }

    @Override
    public void sendHistory(Map<String, Object> body, RpcService.Callback<HttpResultBase> callback) {
        if (newRpcService != null && carrotEnabled) {
            // The body map is filtered like a parameter map before it is sent.
            filterMapParam(body);
            Call<HttpResultBase> call = newRpcService.sendHistory(body);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.sendHistory(body, callback);
        }
    }

    @Override
    public void guessDestSwitch(Map<String, Object> headerMap, RpcService.Callback<GuessDestSwitchInfo> callback) {
        if (newRpcService != null && carrotEnabled) {
            // headerMap is the only map this call carries, so it is the one filtered.
            filterMapParam(headerMap);
            Call<GuessDestSwitchInfo> call = newRpcService.guessDestSwitch(headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.guessDestSwitch(headerMap, callback);
        }
    }

    @Override
    public void getGuideInfo(Map<String, Object> paramsMap, Map<String, Object> headerMap, RpcService.Callback<PoiGuideInfo> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<PoiGuideInfo> call = newRpcService.getGuideInfo(paramsMap, headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.getGuideInfo(paramsMap, headerMap, callback);
        }

    }

    @Override
    public void getPoiList(Map<String, Object> paramsMap, Map<String, Object> headerMap, RpcService.Callback<ReverseStationsInfo> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<ReverseStationsInfo> call = newRpcService.getPoiList(paramsMap, headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.getPoiList(paramsMap, headerMap, callback);
        }
    }

    @Override
    public void getPoiDetail(Map<String, Object> paramsMap, Map<String, Object> headerMap, RpcService.Callback<PoiDetailInfo> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<PoiDetailInfo> call = newRpcService.getPoiDetail(paramsMap, headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.getPoiDetail(paramsMap, headerMap, callback);
        }

    }

    @Override
    public void searchAgent(Map<String, Object> paramsMap, Map<String, Object> headerMap, final ISseListener<RpcRecSug> listener) {
        // Not gated by carrotEnabled. When there is no SSE service, the listener is never
        // notified.
        if (sseRpcService != null) {
            filterMapParam(paramsMap);
            // The Call yields a raw ResponseBody, so the event stream can be read line by line
            // instead of being converted as a whole.
            Call<ResponseBody> call = sseRpcService.searchAgent(paramsMap, headerMap);
            // enqueue delivers the response once headers arrive. The body is read below on
            // AsyncTask's pool, because each source read blocks until the server sends more data.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // 在线程池中读取 SSE 响应流
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A non-success status is turned into an exception so it takes the
                                // same catch and finally as a broken stream. In that case the post
                                // of CarCodeBackgroundTask below is skipped, AppStateListener with
                                // 1 is posted, and then DelayedModeSwitchTask is posted.
                                if (!response.isSuccessful()) {
                                    throw new IOException("Unexpected code" + response.code());
                                }
                                //连接建立
                                if (listener != null) {
                                    UiThreadHandler.post(new CarCodeBackgroundTask(25, listener, call));
                                }

                                // One Gson instance is reused for every event of this stream.
                                Gson gson = new Gson();

                                // Checked before any read; a null body also ends in the outer
                                // catch.
                                if (response.body() == null) {
                                    throw new IOException("response.body is null");
                                }

                                BufferedSource source = response.body().source(); // 获取响应流的 BufferedSource
                                StringBuilder eventData = new StringBuilder();
                                // The event name is not reset after an event is dispatched, so it
                                // carries over until a new event: line arrives. Example: event:
                                // msg, data: {..}, blank, data: {..}, blank dispatches two events,
                                // both named msg.
                                String currentEvent = "";
                                // The loop stops when the server closes the stream or the Call is
                                // cancelled. Cancellation is only noticed between lines, because
                                // readUtf8Line blocks.
                                while (!source.exhausted() && !call.isCanceled()) {
                                    String line = source.readUtf8Line();
                                    PoiBaseLog.i("sse_test", line);
                                    // Okio's readUtf8Line returns null only at end of stream, so
                                    // continue just sends control back to the exhausted check.
                                    if (line == null) {
                                        continue;
                                    }
                                    // 数据接收完成
                                    if (line.isEmpty()) {
                                        // A blank line ends one event. The accumulated data is
                                        // trimmed and, when non-empty, parsed into the listener's
                                        // declared type. Several data lines are joined with
                                        // nothing between them, so data: {"a": followed by data:
                                        // 1} becomes {"a":1}.
                                        String json = eventData.toString().trim();
                                        // Consecutive blank lines with no pending data are skipped
                                        // without calling the listener.
                                        if (!TextUtils.isEmpty(json)) {
                                            try {
                                                if (listener != null) {
                                                    // Parsing happens on the pool thread. Only the
                                                    // parsed object is handed to UiThreadHandler,
                                                    // together with the event name as it stands at this
                                                    // moment.
                                                    final Object data = gson.fromJson(json, listener.getType());
                                                    UiThreadHandler.post(new m(6, listener, call, currentEvent, data));
                                                }
                                            } catch (Exception e) {
                                                // One malformed event ends the whole stream.
                                                // AppStateListener with 0 is posted, the loop
                                                // breaks, and the finally block still closes the
                                                // body.
                                                if (listener != null) {
                                                    UiThreadHandler.post(new AppStateListener(listener, e, 0));
                                                }
                                                break;
                                            }
                                        }
                                        // The buffer is replaced after every blank line, whether
                                        // or not an event was sent, so data from one event never
                                        // reaches the next.
                                        eventData = new StringBuilder();
                                    }
                                    // These prefix checks also run on a blank line, but none of
                                    // them matches an empty string. Example: event: done sets
                                    // currentEvent to done after the six-character prefix is cut
                                    // and trimmed.
                                    if (line.startsWith("event:")) {
                                        currentEvent = line.substring(6).trim();
                                    }
                                    if (line.startsWith("data:")) {
                                        // Each data line adds to the current event rather than
                                        // replacing it, which is why the buffer is cleared only at
                                        // a blank line.
                                        eventData.append(line.substring(5).trim()); // 提取 data 字段
                                    }
                                    if (line.startsWith("id:")) {
                                        String eventId = line.substring(3).trim(); // 提取 id
                                        // 跳过该值
                                    }
                                }
                            } catch (Exception e) {
                                // Catches the status and null-body exceptions and read failures.
                                // Per-event parse errors are handled inside the loop and do not
                                // reach here.
                                if (listener != null) {
                                    UiThreadHandler.post(new AppStateListener(listener, e, 1));
                                }
                            } finally {
                                // 连接关闭时，释放资源
                                if (response != null && response.body() != null) {
                                    // Runs on every exit from the reader, including the
                                    // parse-error break and a cancelled call.
                                    response.body().close();
                                }
                                if (listener != null) {
                                    // Posted last on every path through the reader, so for a
                                    // non-null listener it follows any events or errors of this
                                    // stream.
                                    UiThreadHandler.post(new DelayedModeSwitchTask(listener, 4));
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On transport failure the listener is called directly on the thread that
                    // delivers the Retrofit callback, not through UiThreadHandler, with onError
                    // first and then onClosed.
                    if (listener != null) {
                        listener.onError(t);
                        listener.onClosed();
                    }
                }
            });

        }

    }

    @Override
    public void getMiniBusStationInfo(Map<String, Object> paramsMap, Map<String, Object> headerMap, RpcService.Callback<MiniBusStationInfoResult> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<MiniBusStationInfoResult> call = newRpcService.getMiniBusStationInfo(paramsMap, headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.getMiniBusStationInfo(paramsMap, headerMap, callback);
        }

    }

    @Override
    public void getPickupAdditionInfo(Map<String, Object> paramsMap, Map<String, Object> headerMap, RpcService.Callback<PickupAdditionInfo> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<PickupAdditionInfo> call = newRpcService.getPickupAdditionInfo(paramsMap, headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.getPickupAdditionInfo(paramsMap, headerMap, callback);
        }
    }

    @Override
    public void getReversePoiResult(Map<String, Object> paramsMap, RpcService.Callback<ReverseGeoResult> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            Call<ReverseGeoResult> call = newRpcService.getReversePoiResult(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.getReversePoiResult(paramsMap, callback);
        }
    }

    @Override
    public void requestNewBetterDepartureStatus(Map<String, Object> params, RpcService.Callback<HttpResultBase> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(params);
            Call<HttpResultBase> call = newRpcService.requestNewBetterDepartureStatus(params);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.requestNewBetterDepartureStatus(params, callback);
        }
    }

    @Override
    public void getSugPoiList50(Map<String, Object> paramsMap, RpcService.Callback<RpcRecSug> callback) {
        if (newRpcService != null && carrotEnabled) {
            filterMapParam(paramsMap);
            // Both branches call the plain getSugPoiList endpoints with the map as given. None of
            // the parameter building done in getSugPoiList(PoiSelectParam, ...) happens here.
            Call<RpcRecSug> call = newRpcService.getSugPoiList(paramsMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.getSugPoiList(paramsMap, callback);
        }
    }

    @Override
    public void getSceneInfo(boolean isGlobal, Map<String, Object> paramsMap, Map<String, Object> headerMap, RpcService.Callback<SceneDataInfo> callback) {
        // isGlobal forces the new path even when carrotEnabled is off, but the guard only checks
        // newRpcService, so globalRpcService must be non-null whenever isGlobal is true.
        if (newRpcService != null && (carrotEnabled || isGlobal)) {
            filterMapParam(paramsMap);
            // Example: isGlobal true with carrotEnabled false still reaches this line and uses
            // globalRpcService; isGlobal false with carrotEnabled true uses newRpcService.
            Call<SceneDataInfo> call = isGlobal ? globalRpcService.getSceneInfo(paramsMap, headerMap) : newRpcService.getSceneInfo(paramsMap, headerMap);
            adaptCallback(call, callback);
        } else if (rpcService != null) {
            rpcService.getSceneInfo(paramsMap, headerMap, callback);
        }
    }

    // 需要分发接口的
    @Override
    public void getStartInfos(StartInfoParam startInfoParam, Map<String, Object> headerMap, RpcService.Callback<ReverseStationsInfo> callback) {
        // Transnational requests take the new path even when carrotEnabled is off. GlobalUtils
        // then picks the ApiType from whether jwReqType is 1 and from is_transnational.
        if (newRpcService != null && (carrotEnabled || startInfoParam.is_transnational)) {
            ApiType apiType = GlobalUtils.getApiType(context, startInfoParam.jwReqType == 1, startInfoParam.is_transnational, ApiName.STARTINFO);
            // Any ApiType other than the two transnational ones falls to default.
            switch (apiType) {
                default:
                    // The overseas fields are cleared on the caller's own StartInfoParam before
                    // the map is built, so the object passed in is changed by this call.
                    startInfoParam.jwReqType = 0;
                    startInfoParam.globalToken = "";
                    startInfoParam.globalUserId = "";
                    Map<String, Object> newParamsMap = startInfoParam.getParamMap(context);
                    // multiple_req is 0 on every single-request route and 1 on every route in this
                    // class that builds two calls.
                    newParamsMap.put("multiple_req", 0);
                    filterMapParam(newParamsMap);
                    Call<ReverseStationsInfo> call = newRpcService.getStartInfos(newParamsMap, headerMap);
                    adaptCallback(call, callback);
                    break;
                case TRANSNATIONAL_AND_DOMESTIC:
                    // 国内与海外服务同时请求，status: 0 未返回，1 成功，2 失败
                    newParamsMap = startInfoParam.getParamMap(context);
                    newParamsMap.put("multiple_req", 1);
                    filterMapParam(newParamsMap);
                    // Both calls share one map instance, so the overseas fields from
                    // startInfoParam also reach the domestic fallback. getDestationInfor instead
                    // builds separate maps.
                    Call<ReverseStationsInfo> surroundCall = fallbackRpcService.getStartInfos(newParamsMap, headerMap);
                    Call<ReverseStationsInfo> backupCall = globalRpcService.getStartInfos(newParamsMap, headerMap);
                    // Single-element arrays let the four anonymous callbacks read and write the
                    // same results, statuses and delivered flag, because captured locals must be
                    // effectively final.
                    ReverseStationsInfo[] result = new ReverseStationsInfo[1];
                    ReverseStationsInfo[] backupResult = new ReverseStationsInfo[1];
                    final int[] resultStatus = new int[]{0};
                    int[] backupResultStatus = new int[]{0};
                    // Once adaptDoubleCallback returns true, later callbacks still update their
                    // own status but no longer call it.
                    boolean[] returned = new boolean[]{false};
                    surroundCall.enqueue(new Callback<ReverseStationsInfo>() {
                        @Override
                        public void onResponse(Call<ReverseStationsInfo> call, Response<ReverseStationsInfo> response) {
                            ReverseStationsInfo resultObj = response.body();
                            if (null != resultObj) {
                                // The domestic answer counts as success only with errno 0 and a
                                // non-empty recStartPoints. Example: errno 0 with an empty list
                                // gives status 2 and leaves result[0] null.
                                if (resultObj.errno == 0 && !CollectionUtil.isEmpty(resultObj.recStartPoints)) {
                                    result[0] = resultObj;
                                    resultStatus[0] = 1;
                                } else {
                                    resultStatus[0] = 2;
                                }
                            } else {
                                resultStatus[0] = 2;
                            }
                            if (!returned[0]) {
                                // Called after every status change with the latest values of both
                                // sides. After a lone domestic success it sees statuses 1 and 0,
                                // and its boolean return decides whether later arrivals still call
                                // it.
                                returned[0] = adaptDoubleCallback(result[0], backupResult[0], resultStatus[0], backupResultStatus[0], callback);
                            }
                        }

                        @Override
                        public void onFailure(Call<ReverseStationsInfo> call, Throwable t) {
                            // Failure is also recorded in a static flag on PoiBaseLibTrack; this
                            // method sets it and does not clear it.
                            PoiBaseLibTrack.startInfoError = true;
                            resultStatus[0] = 2;
                            if (!returned[0]) {
                                returned[0] = adaptDoubleCallback(result[0], backupResult[0], resultStatus[0], backupResultStatus[0], callback);
                            }
                        }
                    });
                    backupCall.enqueue(new Callback<ReverseStationsInfo>() {
                        @Override
                        public void onResponse(Call<ReverseStationsInfo> call, Response<ReverseStationsInfo> response) {
                            ReverseStationsInfo resultObj = response.body();
                            if (null != resultObj) {
                                // The overseas answer needs only errno 0. Unlike the domestic
                                // side, an empty list still counts as success.
                                if (resultObj.errno == 0) {
                                    backupResult[0] = resultObj;
                                    backupResultStatus[0] = 1;
                                } else {
                                    backupResultStatus[0] = 2;
                                }
                            } else {
                                backupResultStatus[0] = 2;
                            }
                            if (!returned[0]) {
                                returned[0] = adaptDoubleCallback(result[0], backupResult[0], resultStatus[0], backupResultStatus[0], callback);
                            }
                        }

                        @Override
                        public void onFailure(Call<ReverseStationsInfo> call, Throwable t) {
                            backupResultStatus[0] = 2;
                            PoiBaseLibTrack.startInfoErrorGlobal = true;
                            if (!returned[0]) {
                                returned[0] = adaptDoubleCallback(result[0], backupResult[0], resultStatus[0], backupResultStatus[0], callback);
                            }
                        }
                    });
                    break;
                case TRANSNATIONAL:
                    // Unlike the default branch, the overseas fields on startInfoParam are kept in
                    // this map.
                    newParamsMap = startInfoParam.getParamMap(context);
                    newParamsMap.put("multiple_req", 0);
                    filterMapParam(newParamsMap);
                    Call<ReverseStationsInfo> globalCall = globalRpcService.getStartInfos(newParamsMap, headerMap);
                    // Overseas only. The body goes to onSuccess as it is, even when null or
                    // carrying a non-zero errno. Only transport failures reach onFailure, wrapped
                    // in an IOException that keeps the cause.
                    globalCall.enqueue(new Callback<ReverseStationsInfo>() {
                        @Override
                        public void onResponse(Call<ReverseStationsInfo> call, Response<ReverseStationsInfo> response) {
                            if (callback != null) {
                                callback.onSuccess(response.body());
                            }
                        }

                        @Override
                        public void onFailure(Call<ReverseStationsInfo> call, Throwable t) {
                            if (callback != null) {
                                PoiBaseLibTrack.startInfoErrorGlobal = true;
                                callback.onFailure(new IOException(t));
                            }
                        }
                    });
                    break;
            }
        } else if (rpcService != null) {
            // The legacy route builds the map from startInfoParam unchanged, with no multiple_req
            // and no filtering.
            rpcService.getStartInfos(startInfoParam.getParamMap(context), headerMap, callback);
        }
    }

    @Override
    public void getDestationInfor(DestinationPointParam destinationPointParam, Map<String, Object> headerMap, RpcService.Callback<DestinationPointInfo> callback) {
        // Same gate and backend choice as getStartInfos, but with ApiName.ENDINFO. Every route
        // here, including the legacy one, adds is_show_door_close with the string value 2.
        if (newRpcService != null && (carrotEnabled || destinationPointParam.is_transnational)) {
            ApiType apiType = GlobalUtils.getApiType(context, destinationPointParam.jwReqType == 1, destinationPointParam.is_transnational, ApiName.ENDINFO);
            switch (apiType) {
                default:
                    // Clears the overseas fields on the caller's own param object before the
                    // domestic map is built.
                    destinationPointParam.jwReqType = 0;
                    destinationPointParam.globalToken = "";
                    destinationPointParam.globalUserId = "";
                    Map<String, Object> newParamsMap = destinationPointParam.getParamMap(context);
                    newParamsMap.put("multiple_req", 0);
                    newParamsMap.put("is_show_door_close", "2");
                    filterMapParam(newParamsMap);
                    Call<DestinationPointInfo> call = newRpcService.getDestationInfor(newParamsMap, headerMap);
                    adaptCallback(call, callback);
                    break;
                case TRANSNATIONAL_AND_DOMESTIC:
                    // 国内请求去掉海外参数，status: 0 未返回，1 成功，2 失败
                    newParamsMap = destinationPointParam.getParamMap(context);
                    newParamsMap.put("multiple_req", 1);
                    newParamsMap.put("is_show_door_close", "2");
                    // The removals touch only this first map. The overseas call gets a second map
                    // built below, which keeps jw_req_type, global_token and global_user_id.
                    newParamsMap.remove("jw_req_type");
                    newParamsMap.remove("global_token");
                    newParamsMap.remove("global_user_id");
                    filterMapParam(newParamsMap);
                    Call<DestinationPointInfo> surroundCall = fallbackRpcService.getDestationInfor(newParamsMap, headerMap);

                    // getParamMap is called again rather than reusing the map, because the first
                    // map has had keys removed and is already held by surroundCall.
                    newParamsMap = destinationPointParam.getParamMap(context);
                    newParamsMap.put("multiple_req", 1);
                    newParamsMap.put("is_show_door_close", "2");
                    filterMapParam(newParamsMap);
                    Call<DestinationPointInfo> backupCall = destinationGlobalRpcService.getDestationInfor(newParamsMap, headerMap);
                    DestinationPointInfo[] result = new DestinationPointInfo[1];
                    DestinationPointInfo[] backupResult = new DestinationPointInfo[1];
                    final int[] resultStatus = new int[]{0};
                    int[] backupResultStatus = new int[]{0};
                    boolean[] returned = new boolean[]{false};
                    surroundCall.enqueue(new Callback<DestinationPointInfo>() {
                        @Override
                        public void onResponse(Call<DestinationPointInfo> call, Response<DestinationPointInfo> response) {
                            DestinationPointInfo resultObj = response.body();
                            if (null != resultObj) {
                                // Domestic success needs errno 0 and a non-empty recEndPoints
                                // list; anything else, including a null body, is status 2.
                                if (resultObj.errno == 0 && !CollectionUtil.isEmpty(resultObj.recEndPoints)) {
                                    result[0] = resultObj;
                                    resultStatus[0] = 1;
                                } else {
                                    resultStatus[0] = 2;
                                }
                            } else {
                                resultStatus[0] = 2;
                            }
                            if (!returned[0]) {
                                returned[0] = adaptDoubleCallback(result[0], backupResult[0], resultStatus[0], backupResultStatus[0], callback);
                            }
                        }

                        @Override
                        public void onFailure(Call<DestinationPointInfo> call, Throwable t) {
                            PoiBaseLibTrack.endInfoError = true;
                            resultStatus[0] = 2;
                            if (!returned[0]) {
                                returned[0] = adaptDoubleCallback(result[0], backupResult[0], resultStatus[0], backupResultStatus[0], callback);
                            }
                        }
                    });
                    backupCall.enqueue(new Callback<DestinationPointInfo>() {
                        @Override
                        public void onResponse(Call<DestinationPointInfo> call, Response<DestinationPointInfo> response) {
                            DestinationPointInfo resultObj = response.body();
                            if (null != resultObj) {
                                if (resultObj.errno == 0) {
                                    // Successful overseas answers are tagged before they are
                                    // stored; the domestic answer is left untagged.
                                    resultObj.resultIsFromGlobal = true;
                                    backupResult[0] = resultObj;
                                    backupResultStatus[0] = 1;
                                } else {
                                    backupResultStatus[0] = 2;
                                }
                            } else {
                                backupResultStatus[0] = 2;
                            }
                            if (!returned[0]) {
                                returned[0] = adaptDoubleCallback(result[0], backupResult[0], resultStatus[0], backupResultStatus[0], callback);
                            }
                        }

                        @Override
                        public void onFailure(Call<DestinationPointInfo> call, Throwable t) {
                            // Mirrors the domestic failure handler but sets the overseas tracking
                            // flag.
                            PoiBaseLibTrack.endInfoErrorGlobal = true;
                            backupResultStatus[0] = 2;
                            if (!returned[0]) {
                                returned[0] = adaptDoubleCallback(result[0], backupResult[0], resultStatus[0], backupResultStatus[0], callback);
                            }
                        }
                    });
                    break;
                case TRANSNATIONAL:
                    // Overseas only, through destinationGlobalRpcService; a successful body is
                    // tagged as coming from the overseas side.
                    newParamsMap = destinationPointParam.getParamMap(context);
                    newParamsMap.put("multiple_req", 0);
                    newParamsMap.put("is_show_door_close", "2");
                    filterMapParam(newParamsMap);
                    Call<DestinationPointInfo> globalCall = destinationGlobalRpcService.getDestationInfor(newParamsMap, headerMap);
                    globalCall.enqueue(new Callback<DestinationPointInfo>() {
                        @Override
                        public void onResponse(Call<DestinationPointInfo> call, Response<DestinationPointInfo> response) {
                            DestinationPointInfo resultObj = response.body();
                            // A null body is reported to the caller through onFailure.
                            if (resultObj != null && callback != null) {
                                resultObj.resultIsFromGlobal = true;
                                callback.onSuccess(resultObj);
                            } else if (callback != null) {
                                callback.onFailure(new IOException("Unexpected code " + response.code()));
                            }
                        }

                        @Override
                        public void onFailure(Call<DestinationPointInfo> call, Throwable t) {
                            PoiBaseLibTrack.endInfoErrorGlobal = true;
                            if (callback != null) {
                                // The caller receives an IOException without the original cause,
                                // unlike the start-info TRANSNATIONAL route, which wraps the
                                // throwable.
                                callback.onFailure(new IOException());
                            }
                        }
                    });
                    break;
            }
        } else if (rpcService != null) {
            // The legacy route still gets is_show_door_close, but no multiple_req and no
            // filtering.
            Map<String, Object> paramsMap = destinationPointParam.getParamMap(context);
            paramsMap.put("is_show_door_close", "2");
            rpcService.getDestationInfor(paramsMap, headerMap, callback);
        }
    }

    /**
     * Builds the full suggestion map before choosing a backend, so every route, the legacy one
     * included, receives the same extra keys. Only the routing keys added later differ between
     * routes.
     */
    @Override
    public void getSugPoiList(PoiSelectParam selectParam, RpcService.Callback<RpcRecSug> callback) {
        Context context = this.context;
        Map<String, Object> mapParam = selectParam.getParamMap(context);
        // Values from selectParam replace any same-named keys already in the map returned by
        // getParamMap.
        mapParam.put("urbo", selectParam.city_id);
        mapParam.put("place_type", selectParam.addressType);
        mapParam.put("query", selectParam.query);
        mapParam.put("order_type", selectParam.order_type);
        mapParam.put("assist", selectParam.assist);
        mapParam.put("mansearch", selectParam.mansearch);
        mapParam.put("is_no_cache", selectParam.is_no_cache);
        mapParam.put("is_test", selectParam.is_test);
        // If selectParam.is_test was null, the key is overwritten with an empty string, so it is
        // not sent with a null value.
        if (null == mapParam.get("is_test")) {
            mapParam.put("is_test", "");
        }
        mapParam.put("channel", SystemUtil.getChannelId());
        mapParam.put("didi_textsearch_sessionid", selectParam.textSearchSessionID);
        mapParam.put("is_show_door_close", "2");
        // request_page_num is added only for positive page numbers; 0 or a negative value leaves
        // the key out.
        if (selectParam.requestPageNum > 0) {
            mapParam.put("request_page_num", selectParam.requestPageNum);
        }
        mapParam.put("sub_app_version_60", "v1");
        mapParam.put("sub_app_version", "app_version_6_0");
        // request_scene is added only when all of these hold: the entry page is one of the three
        // listed ids, addressType is 2, isSearch is not 1, and the current language is zh-CN.
        // Example: homepage_v8, addressType 2, isSearch 0 and zh-CN include it; the same values
        // with isSearch 1 leave it out.
        if ((TextUtils.equals(selectParam.entrancePageId, "smallmaphomepage")
                || TextUtils.equals(selectParam.entrancePageId, "homepage_v8")
                || TextUtils.equals(selectParam.entrancePageId, "home_beatles"))
                && selectParam.addressType == 2 && selectParam.isSearch != 1
                && LocaleCodeHolder.getInstance().getCurrentLang().equals("zh-CN")) {
            mapParam.put("request_scene", selectParam.requestScene);
        }
        mapParam.put("api_version", "1.0.4");
        mapParam.put("city_block_strategy_exp", 1);
        // source_tab follows is_transnational: true gives transnational, false gives domestic.
        mapParam.put("source_tab", selectParam.is_transnational ? "transnational" : "domestic");
        // Start coordinates are added only when the whole chain down to base_info exists; if any
        // link is missing, both keys are left out.
        if (selectParam.startPoiAddressPair != null && selectParam.startPoiAddressPair.rpcPoi != null && selectParam.startPoiAddressPair.rpcPoi.base_info != null) {
            mapParam.put("start_lat", selectParam.startPoiAddressPair.rpcPoi.base_info.lat);
            mapParam.put("start_lng", selectParam.startPoiAddressPair.rpcPoi.base_info.lng);
        }
        // user_loc_type is 1 when GlobalUtils reports the location as overseas, and 0 otherwise.
        mapParam.put("user_loc_type", GlobalUtils.isLocInGlobal(context) ? 1 : 0);
        if (!TextUtils.isEmpty(selectParam.commonPoiType)) {
            mapParam.put("common_poi_type", selectParam.commonPoiType);
        }
        mapParam.put("update_time_favorite", selectParam.updateTimeFavorite);
        // From here on the map returned by updateCoordinateType is the one sent; later puts go
        // into it, not into mapParam.
        Map<String, Object> newParamsMap = selectParam.updateCoordinateType(mapParam);
        // ai搜索需求
        if (selectParam.isShowAi) {
            // When the AI flag is on, the query is also added to AiSearchHelper's shared instance
            // before any request is sent.
            AiSearchHelper.getInstance().addQuery(selectParam.query);
            newParamsMap.put("is_show_ai", 1);
        }
        // 香港google需求
        boolean isUseHKGoogle = PoiBaseLibApolloUtil.isHKGoogleRequest(context);
        PoiBaseLog.i("NewServiceProxy", "isHKGoogleRequest:" + isUseHKGoogle);
        // Any one of carrotEnabled, is_transnational or the Hong Kong switch takes the new path.
        // Otherwise the legacy service gets the prepared map.
        if (newRpcService != null && (carrotEnabled || selectParam.is_transnational || isUseHKGoogle)) {
            ApiType apiType = GlobalUtils.getApiType(context, selectParam.jwReqType == 1, selectParam.is_transnational, ApiName.TEXTSEARCH);
            switch (apiType) {
                // Both transnational types take the same two-request route here. For start and
                // destination info, TRANSNATIONAL alone uses a single overseas call instead.
                case TRANSNATIONAL:
                case TRANSNATIONAL_AND_DOMESTIC:
                    newParamsMap.put("multiple_req", 1);
                    // The caller's jwReqType is forwarded as is; the token and user id are added
                    // only when non-empty.
                    newParamsMap.put("jw_req_type", selectParam.jwReqType);
                    if (!TextUtils.isEmpty(selectParam.globalToken)) {
                        newParamsMap.put("global_token", selectParam.globalToken);
                    }
                    if (!TextUtils.isEmpty(selectParam.globalUserId)) {
                        newParamsMap.put("global_user_id", selectParam.globalUserId);
                    }
                    filterMapParam(newParamsMap);
                    // Both calls are built from the same map after filtering.
                    Call<RpcRecSug> domesticCall = fallbackRpcService.getSugPoiList(newParamsMap);
                    Call<RpcRecSug> globalCall = globalRpcService.getSugPoiList(newParamsMap);
                    // The degrade switch picks between requestDoubleMultiCallback and
                    // requestDoubleSerialCallback. In both, the overseas call is passed first and
                    // the domestic call second.
                    if (PoiBaseLibApolloUtil.isSugDegrade()) {
                        requestDoubleMultiCallback(globalCall, domesticCall, callback, new LayoutPostTask(3), null, new DoubleCallbackHandler(1),
                                new DoubleCallbackHandler(2));
                    } else {
                        requestDoubleSerialCallback(globalCall, domesticCall, callback, new LayoutPostTask(4), null, new DoubleCallbackHandler(3),
                                new DoubleCallbackHandler(4));
                    }
                    break;
                default:
                    // The Hong Kong route also queries both backends, but with jw_req_type fixed
                    // at 2 and the domestic call passed first, the reverse of the transnational
                    // order.
                    if (isUseHKGoogle) {
                        // 需要走香港流程
                        newParamsMap.put("multiple_req", 1);
                        newParamsMap.put("jw_req_type", 2);
                        filterMapParam(newParamsMap);
                        Call<RpcRecSug> domesticCall1 = fallbackRpcService.getSugPoiList(newParamsMap);
                        Call<RpcRecSug> globalCall1 = globalRpcService.getSugPoiList(newParamsMap);
                        requestDoubleMultiCallback(domesticCall1, globalCall1, callback,
                                null, new LayoutPostTask(5), new DoubleCallbackHandler(5), new DoubleCallbackHandler(6));
                    } else {
                        // Plain domestic search: a single call on newRpcService, with multiple_req
                        // 0.
                        newParamsMap.put("multiple_req", 0);
                        filterMapParam(newParamsMap);
                        Call<RpcRecSug> call1 = newRpcService.getSugPoiList(newParamsMap);
                        adaptCallback(call1, callback);
                    }
                    break;
            }
        } else if (rpcService != null) {
            // The legacy route gets the prepared map without filterMapParam and without
            // multiple_req.
            rpcService.getSugPoiList(newParamsMap, callback);
        }

    }
}
