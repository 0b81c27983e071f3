/*
 * Implements the POI API: each method builds a query map from a parameter object, sends it through
 * the RPC service held in poiService, and reports the result to an optional IHttpListener. On
 * success every callback first forwards the result to the listener and then records a tracking
 * event with the response errno; on failure it forwards the IOException and tracks errno -1. The
 * shared state is the singleton instance, the application context and the replaceable poiService.
 * A "support send history" flag is written by recommend and text-search responses and read by the
 * history and delete methods, which skip the server and report success when it is off. Local
 * records in PoiBaseLibDataManger under business id "dolphin" are inserted or deleted before any
 * network call, so they change even when the request later fails or is skipped.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;
import com.sdk.poibase.util.PoiBaseLibTrack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * poi的IDolphinPoiBaseApi的实现类
 */
public class DolphinPoiBaseApiImpl extends BaseModel implements IDolphinPoiBaseApi {
    /**
     * Log tag used by queryAction and sendHistory when they return early because history upload is
     * off.
     */
    public static final String TAG = "DolphinPoiBaseApiImpl";
    /**
     * Volatile so the double-checked locking in getPoiBaseApiImplInstance never publishes a partly
     * constructed object to another thread.
     */
    public static volatile DolphinPoiBaseApiImpl instance;
    /**
     * Holds the application context rather than the caller's context, so the long-lived singleton
     * keeps no Activity alive. Every getParamMap call and every support-flag read or write goes
     * through it.
     */
    public final Context appContext;
    /**
     * Not final, because setServiceUrl may swap it. Each request method reads the current value
     * when it sends, so a swap affects only calls made after it.
     */
    public RpcPoiService poiService;

    /**
     * Removes both user location keys that the parameter builders may have put in the map. Write,
     * delete and home/company calls strip them, while recommend, reverse geocoding, text search
     * and batch update keep them. A null map is ignored, and a key that is already absent is a
     * no-op.
     */
    public static void removeUserLocation(Map<String, Object> paramMap) {
        if (paramMap == null) {
            return;
        }
        paramMap.remove("user_loc_lat");
        paramMap.remove("user_loc_lng");
    }

    /**
     * The application context of the given context is stored and used for every later parameter
     * map and support-flag lookup.
     */
    public DolphinPoiBaseApiImpl(Context context) {
        super(context.getApplicationContext());
        appContext = context.getApplicationContext();
        // The POI service's base URL setting (kf.poi.url); setServiceUrl can replace poiService afterwards.
        poiService = getService(RpcPoiService.class, PoiLibDomainManager.getPoiServiceUrl());
    }

    /**
     * Double-checked lazy singleton. The context is used only by the first successful call, and
     * later calls ignore their argument and return the existing instance.
     */
    public static DolphinPoiBaseApiImpl getPoiBaseApiImplInstance(Context context) {
        if (instance == null) {
            synchronized (DolphinPoiBaseApiImpl.class) {
                // Second check inside the lock, so two threads that both saw null build only one
                // instance.
                if (instance == null) {
                    instance = new DolphinPoiBaseApiImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void addCommonAddress(@NonNull PoiSelectParam poiselectparam, RpcPoi rpcpoi,
                                 final IHttpListener<AddCollection> httpListener) {
        // A missing poi or missing base info returns silently, and the listener is never called in
        // that case.
        if (rpcpoi == null || rpcpoi.base_info == null) {
            return;
        }
        // Later puts overwrite any same-named keys the builder produced, so the poi fields below
        // win over the builder's values.
        Map<String, Object> paramMap = poiselectparam.getParamMap(appContext);
        removeUserLocation(paramMap);

        paramMap.put("displayname", rpcpoi.base_info.displayname);
        // The alias is filled with the display name, so the saved entry shows the poi's own name.
        paramMap.put("alias_name", rpcpoi.base_info.displayname);
        paramMap.put("address", rpcpoi.base_info.address);
        paramMap.put("lng", rpcpoi.base_info.lng);
        paramMap.put("lat", rpcpoi.base_info.lat);
        paramMap.put("urbo", rpcpoi.base_info.city_id);
        paramMap.put("poi_id", rpcpoi.base_info.poi_id);
        // Fixed codes sent as-is. The removal methods send common_type 3 or 4 under the same key.
        paramMap.put("common_type", 3);
        paramMap.put("operation_type", 1);
        // An empty or null lang falls back to the current locale code from LocaleCodeHolder. The
        // same fallback appears in the other PoiSelectParam methods.
        if (TextUtils.isEmpty(poiselectparam.lang)) {
            paramMap.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", poiselectparam.lang);
        }

        // The listener is told first, then tracking runs. A null body still reaches the listener
        // but is not tracked, because there is no errno to read.
        RpcService.Callback<AddCollection> poiselectCallback = new RpcService
                .Callback<AddCollection>() {
            @Override
            public void onSuccess(AddCollection addCollection) {
                if (httpListener != null) {
                    httpListener.onSuccess(addCollection);
                }
                if (addCollection != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("updateCommon", true, addCollection.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (httpListener != null) {
                    httpListener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("updateCommon", false, -1, e);
            }
        };
        poiService.addCommonAddress(paramMap, poiselectCallback);
    }

    @Override
    public void batchUpdateHcInfo(final BatchUpdateParam param,
                                  final IHttpListener<HttpResultBase> httpListener) {
        // A null param returns silently, with no listener callback. batchUpdate inherits this
        // because it delegates here.
        if (param == null) {
            return;
        }
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {

            @Override
            public void onSuccess(HttpResultBase httpResultBase) {
                if (httpListener != null) {
                    httpListener.onSuccess(httpResultBase);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (httpListener != null) {
                    httpListener.onFail(e);
                }

            }
        };
        Map<String, Object> paramMap = param.getParamMap(appContext);
        // lang is filled from param.lang only when the builder left it out or set it to null. If
        // param.lang is also null, a null value is stored.
        if (paramMap.get("lang") == null) {
            paramMap.put("lang", param.lang);
        }
        // Unlike most calls here, this one also sends a separate body map built by the same
        // parameter object.
        poiService.batchUpdateHcInfo(paramMap, param.getBodyMap(), callback);
    }


    @Override
    public void clearHistory(@NonNull AddressParam addressParam, final IHttpListener<HttpResultBase> httpListenter) {
        // The map keeps no user location. passenger_id is added only when the uid callback exists
        // and returns a non-empty uid.
        Map<String, Object> paramMap = AddressParam.getParamMap(this.appContext, addressParam);
        removeUserLocation(paramMap);
        // uid stays "" when there is no user info callback. The local delete below then runs with
        // that empty uid.
        String uid = "";
        if (addressParam.getUserInfoCallback != null) {
            uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                paramMap.put("passenger_id", uid);
            }
        }
        // Local recommendation history for "dolphin" is wiped before the support check, so it is
        // cleared even when the server request is skipped or fails.
        PoiBaseLibDataManger.getInstance().deletePoiListForRecByBusinessId(uid, "dolphin");

        // When history upload is off, no request is sent and the listener receives an empty
        // HttpResultBase as a success.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(appContext)) {
            if (httpListenter != null) {
                httpListenter.onSuccess(new HttpResultBase());
            }
            return;
        }

        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase httpResultBase) {
                if (httpListenter != null) {
                    httpListenter.onSuccess(httpResultBase);
                }
                if (httpResultBase != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("clearHistory", true, httpResultBase.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (httpListenter != null) {
                    httpListenter.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("clearHistory", false, -1, e);
            }
        };
        poiService.clearHistory(paramMap, callback);
    }

    /**
     * Same request as getHomeAndCompanyAddress plus an optional select_time. On success it also
     * stores home and company into AddressRepository and tags their base info before the listener
     * sees the result.
     */
    @Override
    public void getCommonAddress(@NonNull final PoiSelectParam addressparam,
                                 final IHttpListener<RpcRecSug> httpListener) {

        Map<String, Object> paramMap = addressparam.getParamMap(appContext);
        removeUserLocation(paramMap);
        paramMap.put("place_type", addressparam.placeType);
        paramMap.put("is_need_common", addressparam.isNeedCommon);
        if (TextUtils.isEmpty(addressparam.lang)) {
            paramMap.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", addressparam.lang);
        }
        // select_time is sent only when it is positive, so 0 or a negative value leaves the key
        // out.
        int selectTime = addressparam.selectTime;
        if (selectTime > 0) {
            paramMap.put("select_time", selectTime);
        }

        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {

            @Override
            public void onSuccess(RpcRecSug sugresult) {
                if (sugresult != null) {
                    // Home and company data are stored before the srctag fields below are set on
                    // the result.
                    AddressRepository.getDolphinInstance(appContext)
                            .insertHomeAndCompanyData(sugresult, ParamUtil.getBatchUpdateParamFromPoiSelectParam(addressparam));

                    // srctag is set to "home" or "company" only when the poi and its base info
                    // both exist.
                    if (sugresult.home_poi != null && sugresult.home_poi.base_info != null) {
                        sugresult.home_poi.base_info.srctag = "home";
                    }
                    if (sugresult.company_poi != null && sugresult.company_poi.base_info != null) {
                        sugresult.company_poi.base_info.srctag = "company";
                    }
                }
                if (httpListener != null) {
                    httpListener.onSuccess(sugresult);
                }
                if (sugresult != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("gethomeandcompany", true, sugresult.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {

                if (httpListener != null) {
                    httpListener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("gethomeandcompany", false, -1, e);
            }
        };
        poiService.getCommonAddress(paramMap, callback);
    }

    /**
     * Builds the same map as getCommonAddress without select_time and calls the same
     * getCommonAddress endpoint. The result is only relayed, with no repository insert or srctag
     * tagging. It tracks under the same "gethomeandcompany" event name.
     */
    @Override
    public void getHomeAndCompanyAddress(@NonNull final PoiSelectParam addressparam,
                                         final IHttpListener<RpcRecSug> httpListener) {
        Map<String, Object> paramMap = addressparam.getParamMap(appContext);
        removeUserLocation(paramMap);
        paramMap.put("place_type", addressparam.placeType);
        paramMap.put("is_need_common", addressparam.isNeedCommon);
        if (TextUtils.isEmpty(addressparam.lang)) {
            paramMap.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", addressparam.lang);
        }


        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {

            @Override
            public void onSuccess(RpcRecSug sugresult) {
                if (httpListener != null) {
                    httpListener.onSuccess(sugresult);
                }
                if (sugresult != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("gethomeandcompany", true, sugresult.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (httpListener != null) {
                    httpListener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("gethomeandcompany", false, -1, e);
            }
        };
        poiService.getCommonAddress(paramMap, callback);
    }

    @Override
    public void getRecommendList(@NonNull final AddressParam addressParam,
                                 final IHttpListener<RpcRecSug> httpListener) {
        // The user location keys are not removed here, so the builder's location is sent with the
        // recommendation request.
        Map<String, Object> paramMap = AddressParam.getParamMap(appContext, addressParam);
        paramMap.put("urbo", addressParam.city_id);
        paramMap.put("place_type", addressParam.addressType);
        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                paramMap.put("passenger_id", uid);
            }
        }
        paramMap.put("departure_time", addressParam.departure_time);
        paramMap.put("channel", SystemUtil.getChannelId());
        // A product id of exactly 666 adds the two version keys below. Any other id leaves them
        // out.
        if (addressParam.productid == 666) {
            paramMap.put("sub_app_version_60", "v1");
            paramMap.put("sub_app_version", "app_version_6_0");
        }
        paramMap.put("call_from", addressParam.callFrom);
        paramMap.put("request_scene", addressParam.entrance);
        paramMap.put("rec_id", addressParam.recId);
        // rec_id and rec_count are also passed to the local composition step below, so the server
        // and the local list use the same values.
        paramMap.put("rec_count", addressParam.recCount);

        RpcService.Callback<RpcRecSug> recommandCallback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(final RpcRecSug sug) {
                // For a non-null response this block adds country info to the poi lists, stores
                // the history-support flag as isSupportHistory == 1, saves home and company, and
                // sets srctag.
                if (sug != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("recommend", true, sug.errno, null);
                    BizUtil.insertCountryInfoToRecSugPoi(sug.countryId, sug.countryCode, sug.lang, sug.rec_list, sug.rec_poi_list, sug.result);
                    // The flag is written before the check below reads it, so the branch follows
                    // this response. For example, isSupportHistory 0 stores false and takes the
                    // local-composition path; 1 stores true and uses the server list as-is.
                    PoiBaseLibCommonUtil.setSupportSendHistory(appContext, sug.isSupportHistory == 1);
                    AddressRepository.getDolphinInstance(appContext)
                            .insertHomeAndCompanyData(sug, ParamUtil.getBatchUpdateParamFromAddressParam(addressParam));
                    if (sug.home_poi != null && sug.home_poi.base_info != null) {
                        sug.home_poi.base_info.srctag = "home";
                    }
                    if (sug.company_poi != null && sug.company_poi.base_info != null) {
                        sug.company_poi.base_info.srctag = "company";
                    }
                }
                // A null response skips composition and falls into the else branch, where the
                // listener receives null and no batch update runs.
                if (sug != null && !PoiBaseLibCommonUtil.isSupportSendHistory(appContext)) {
                    // 不支持上传历史时，用本地记录补齐推荐列表
                    PoiBaseLibDataManger.getInstance()
                            .composeForDolphinRecListWithLocal(sug.rec_list, addressParam.getUid(),
                                    addressParam.recId, addressParam.recCount, new PoiBaseLibDataManger.OnComposeRecPoiListener() {
                                        @Override
                                        public void onComposeRecPoiComplete(ArrayList<RpcPoi> rpcPoiList) {
                                            // The composed list replaces the server's rec_list
                                            // before the listener sees the response.
                                            sug.rec_list = rpcPoiList;
                                            if (httpListener != null) {
                                                httpListener.onSuccess(sug);
                                            }
                                            // The batch sync runs only for errno 0 and is passed
                                            // the current support flag. Non-zero errno responses
                                            // still reach the listener.
                                            if (sug != null && sug.errno == 0) {
                                                PoiBaseLibDataManger.getInstance()
                                                        .checkBatchUpdateRecInfoSync(addressParam, PoiBaseLibCommonUtil.isSupportSendHistory(appContext));
                                            }
                                        }
                                    });

                } else { // 支持上传历史，直接使用服务端结果
                    if (httpListener != null) {
                        httpListener.onSuccess(sug);
                    }
                    if (sug != null && sug.errno == 0) {
                        PoiBaseLibDataManger.getInstance()
                                .checkBatchUpdateRecInfoSync(addressParam, PoiBaseLibCommonUtil.isSupportSendHistory(appContext));
                    }
                }

            }

            @Override
            public void onFailure(IOException e) {
                if (httpListener != null) {
                    httpListener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("recommend", false, -1, e);
            }
        };
        // Sent with the AddressParam body map as well as the query map.
        poiService.getRecommendPoiList(paramMap, addressParam.getBodyMap(), recommandCallback);
    }

    @Override
    public void getReversePoiResult(@NonNull final ReverseGeoParam reversegeoparam,
                                    final IHttpListener<ReverseGeoResult> httpListener) {
        // Query map comes straight from ReverseGeoParam with no extra keys and no location
        // stripping. The result is relayed and tracked as "reversegeo".
        Map<String, Object> paramMap = ReverseGeoParam.getParamMap(appContext, reversegeoparam);

        RpcService.Callback<ReverseGeoResult> callback = new RpcService.Callback<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult result) {
                if (httpListener != null) {
                    httpListener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("reversegeo", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (httpListener != null) {
                    httpListener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("reversegeo", false, -1, e);
            }
        };
        poiService.getReversePoiResult(paramMap, callback);
    }

    @Override
    public void getTextSearchList(@NonNull final AddressParam addressParam,
                                  final IHttpListener<RpcRecSug> httpListener) {
        Map<String, Object> paramMap = AddressParam.getParamMap(appContext, addressParam);
        // urbo is sent only for city_id 0 or above. For example, -1 leaves the key out and 0 sends
        // it.
        if (addressParam.city_id > -1) {
            paramMap.put("urbo", addressParam.city_id);
        }
        paramMap.put("place_type", addressParam.addressType);
        paramMap.put("query", addressParam.query);
        paramMap.put("order_type", addressParam.order_type);
        paramMap.put("assist", addressParam.assist);
        paramMap.put("mansearch", addressParam.mansearch);
        paramMap.put("is_no_cache", addressParam.is_no_cache);
        paramMap.put("is_test", addressParam.is_test);
        paramMap.put("channel", SystemUtil.getChannelId());
        paramMap.put("request_scene", addressParam.entrance);
        paramMap.put("is_res_polymerization", addressParam.resPolymerization);
        paramMap.put("city_limit", addressParam.cityLimit);
        paramMap.put("is_need_tool_bar", addressParam.isNeedToolBar);
        // The boolean is sent as an integer, true as 1 and false as 0.
        paramMap.put("need_loading", addressParam.isNeedLoading ? 1 : 0);

        // A negative requestSearchType leaves is_search out; 0 and above are sent as-is.
        if (addressParam.requestSearchType >= 0) {
            paramMap.put("is_search", addressParam.requestSearchType);
        }
        paramMap.put("start_index", addressParam.startIndex);
        if (addressParam.searchFilter != null) {
            // The filter object is serialized to a JSON string with a new Gson per call and sent
            // as one query value. A null filter leaves the key out.
            paramMap.put("search_filter", new Gson().toJson(addressParam.searchFilter));
        }

        // need_distance is added only for an exact, case-sensitive match of one of the two caller
        // ids. Any other or empty id sends nothing.
        if (!TextUtils.isEmpty(addressParam.callerId) && (addressParam.callerId.equals("dolphin") || addressParam.callerId.equals("dolphin_destination_rec"))) {
            paramMap.put("need_distance", 1);
        }

        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                if (result != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("textsearch", true, result.errno, null);
                    BizUtil.insertCountryInfoToRecSugPoi(result.countryId, result.countryCode, result.lang, result.rec_list, result.rec_poi_list, result.result);
                    // A text search response also refreshes the history-support flag. Later
                    // history, delete and recommend calls then follow the latest of these
                    // responses.
                    PoiBaseLibCommonUtil.setSupportSendHistory(appContext, result.isSupportHistory == 1);
                }
                if (httpListener != null) {
                    httpListener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (httpListener != null) {
                    httpListener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("textsearch", false, -1, e);
            }
        };
        poiService.getSugPoiList(paramMap, callback);
    }

    @Override
    public void getTextSearchListWithPost(@NonNull final AddressParam addressParam, BodyInfo body,
                                          final IHttpListener<RpcRecSug> httpListener) {
        // Sends a subset of getTextSearchList's keys along with the given body.
        // is_res_polymerization is fixed to 1, and need_loading, is_search, start_index and
        // search_filter are not sent.
        Map<String, Object> paramMap = AddressParam.getParamMap(appContext, addressParam);
        if (addressParam.city_id > -1) {
            paramMap.put("urbo", addressParam.city_id);
        }
        paramMap.put("place_type", addressParam.addressType);
        paramMap.put("query", addressParam.query);
        paramMap.put("order_type", addressParam.order_type);
        paramMap.put("assist", addressParam.assist);
        paramMap.put("mansearch", addressParam.mansearch);
        paramMap.put("is_no_cache", addressParam.is_no_cache);
        paramMap.put("is_test", addressParam.is_test);
        paramMap.put("channel", SystemUtil.getChannelId());
        paramMap.put("request_scene", addressParam.entrance);
        paramMap.put("is_res_polymerization", 1);
        paramMap.put("city_limit", addressParam.cityLimit);

        if (!TextUtils.isEmpty(addressParam.callerId) && (addressParam.callerId.equals("dolphin") || addressParam.callerId.equals("dolphin_destination_rec"))) {
            paramMap.put("need_distance", 1);
        }

        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {

                if (result != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("textsearch", true, result.errno, null);
                    BizUtil.insertCountryInfoToRecSugPoi(result.countryId, result.countryCode, result.lang, result.rec_list, result.rec_poi_list, result.result);
                    PoiBaseLibCommonUtil.setSupportSendHistory(appContext, result.isSupportHistory == 1);
                }
                if (httpListener != null) {
                    httpListener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (httpListener != null) {
                    httpListener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("textsearch", false, -1, e);
            }
        };
        poiService.textsearchWithPost(paramMap, body, callback);
    }

    @Override
    public void poiDelete(@NonNull AddressParam addressParam, RpcPoiBaseInfo rpcpoibaseinfo,
                          final IHttpListener<HttpResultBase> httpListener) {
        // Unlike addCommonAddress, the poi id key here is "poiid". With a null base info none of
        // the poi keys are added, but the request can still go out.
        Map<String, Object> paramMap = AddressParam.getParamMap(appContext, addressParam);
        removeUserLocation(paramMap);
        if (rpcpoibaseinfo != null) {
            paramMap.put("urbo", rpcpoibaseinfo.city_id);
            paramMap.put("displayname", rpcpoibaseinfo.displayname);
            paramMap.put("address", rpcpoibaseinfo.address);
            paramMap.put("lat", rpcpoibaseinfo.lat);
            paramMap.put("lng", rpcpoibaseinfo.lng);
            paramMap.put("poiid", rpcpoibaseinfo.poi_id);
        }
        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                paramMap.put("passenger_id", uid);
            }
        }
        // The matching local record is deleted by poi, uid and address type before the support
        // check, whatever the server outcome.
        PoiBaseLibDataManger.getInstance().deletePoiListForRecByKey(rpcpoibaseinfo, addressParam.getUid(), addressParam.addressType, "dolphin");

        // The server is skipped only when history upload is off and addressType is not 1. For
        // example, type 1 always sends, while type 2 with the flag off gets an empty success.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(appContext) && addressParam.addressType != 1) {
            if (httpListener != null) {
                httpListener.onSuccess(new HttpResultBase());
            }
            return;
        }

        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase httpResultBase) {
                if (httpListener != null) {
                    httpListener.onSuccess(httpResultBase);
                }
                if (httpResultBase != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("poidelete", true, httpResultBase.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (httpListener != null) {
                    httpListener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("poidelete", false, -1, e);
            }
        };
        poiService.poiDelete(paramMap, callback);
    }

    @Override
    public void queryAction(AddressParam param, String displayName, String action,
                            final IHttpListener<HttpResultBase> httpListener) {
        // The support check runs before any map is built. When upload is off, the call is logged
        // and the listener gets an empty success.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(appContext)) {
            PoiBaseBamaiLog.i(TAG, "queryAction isSupportSendHistory return");
            if (httpListener != null) {
                httpListener.onSuccess(new HttpResultBase());
            }
            return;
        }

        Map<String, Object> paramMap = AddressParam.getParamMap(appContext, param);
        removeUserLocation(paramMap);
        if (param.getUserInfoCallback != null) {
            String uid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                paramMap.put("passenger_id", uid);
            }
        }

        // Current time in whole seconds; integer division truncates, so 12345 ms becomes 12.
        paramMap.put("input_time", System.currentTimeMillis() / 1000);
        paramMap.put("action", action);
        paramMap.put("displayname", displayName);

        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (httpListener != null) {
                    httpListener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("queryaction", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {

                if (httpListener != null) {
                    httpListener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("queryaction", false, -1, e);
            }
        };
        poiService.queryAction(paramMap, callback);
    }

    @Override
    public void queryDelete(@NonNull AddressParam param, String displayname,
                            final IHttpListener<HttpResultBase> httpListener) {
        // Same gating as poiDelete: addressType 1 always reaches the server. Unlike poiDelete, no
        // local record is removed.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(appContext) && param.addressType != 1) {
            if (httpListener != null) {
                httpListener.onSuccess(new HttpResultBase());
            }
            return;
        }
        Map<String, Object> paramMap = AddressParam.getParamMap(appContext, param);
        removeUserLocation(paramMap);
        paramMap.put("displayname", displayname);

        if (param.getUserInfoCallback != null) {
            String uid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                paramMap.put("passenger_id", uid);
            }
        }

        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (httpListener != null) {
                    httpListener.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("querydelete", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (httpListener != null) {
                    httpListener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("querydelete", false, -1, e);
            }
        };
        poiService.queryDelete(paramMap, callback);
    }

    /**
     * Sends common_type 4 with primary_id to the same removeCommonAddress endpoint, and tracks
     * under the same "deleteCommon" name as removeCommonAddress.
     */
    @Override
    public void removeBatchAddress(@NonNull PoiSelectParam poiSelectParam,
                                   final IHttpListener<HttpResultBase> httpListener) {
        Map<String, Object> paramMap = poiSelectParam.getParamMap(appContext);
        removeUserLocation(paramMap);
        paramMap.put("common_type", 4);
        paramMap.put("primary_id", poiSelectParam.primaryId);
        if (TextUtils.isEmpty(poiSelectParam.lang)) {
            paramMap.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", poiSelectParam.lang);
        }
        RpcService.Callback<HttpResultBase> removeCallback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase httpResultBase) {
                if (httpListener != null) {
                    httpListener.onSuccess(httpResultBase);
                }
                if (httpResultBase != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("deleteCommon", true, httpResultBase.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (httpListener != null) {
                    httpListener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("deleteCommon", false, -1, e);
            }
        };


        poiService.removeCommonAddress(paramMap, removeCallback);

    }

    @Override
    public void removeCommonAddress(@NonNull PoiSelectParam poiSelectParam, boolean isAllOfCommonType,
                                    final IHttpListener<HttpResultBase> httpListener) {
        Map<String, Object> paramMap = poiSelectParam.getParamMap(appContext);
        removeUserLocation(paramMap);
        // true sends 3; otherwise the type is derived from the parameter by BizUtil.getCommonType.
        paramMap.put("common_type", isAllOfCommonType ? 3 : BizUtil.getCommonType(poiSelectParam));
        paramMap.put("primary_id", poiSelectParam.primaryId);
        if (TextUtils.isEmpty(poiSelectParam.lang)) {
            paramMap.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", poiSelectParam.lang);
        }
        RpcService.Callback<HttpResultBase> removeCallback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase httpResultBase) {
                if (httpListener != null) {
                    httpListener.onSuccess(httpResultBase);
                }
                if (httpResultBase != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("deleteCommon", true, httpResultBase.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (httpListener != null) {
                    httpListener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("deleteCommon", false, -1, e);
            }
        };


        poiService.removeCommonAddress(paramMap, removeCallback);

    }

    @Override
    public void sendHistory(AddressParam param, RpcPoi rpcPoi,
                            final IHttpListener<HttpResultBase> httpListenter) {
        // Returns silently, with no listener callback, when the poi, its base info or the param is
        // missing.
        if (rpcPoi == null || !rpcPoi.isBaseInforNotEmpty() || param == null) {
            return;
        }

        // The poi is stored locally for recommendations before forwarding, so it is kept even when
        // the overload below skips the upload.
        PoiBaseLibDataManger.getInstance()
                .insertSingBasePoiForRec(rpcPoi, rpcPoi.base_info.city_id, param.addressType, param.getUid(), "dolphin");

        sendHistory(param, rpcPoi.base_info, httpListenter);
    }

    public void setServiceUrl(String baseUrl) {
        // A null, empty or non-"http" URL is ignored and the current service stays. The prefix
        // check accepts "https" too.
        if (baseUrl == null || baseUrl.isEmpty() || !baseUrl.startsWith("http")) {
            return;
        }
        poiService = getService(RpcPoiService.class, baseUrl);
    }

    @Override
    public void sendHistory(@NonNull AddressParam param, RpcPoiBaseInfo rpcPoiBaseInfo,
                            final IHttpListener<HttpResultBase> httpListenter) {
        // When upload is off, this returns after logging, and the listener receives no callback at
        // all. The RpcPoi overload reaches this point after its local insert has already happened.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(appContext)) {
            PoiBaseBamaiLog.i(TAG, "sendHistory isSupportSendHistory return");
            return;
        }

        // The address type goes under place_type. input_time carries departure_time, not the
        // current seconds that queryAction sends.
        Map<String, Object> paramMap = AddressParam.getParamMap(appContext, param);
        removeUserLocation(paramMap);
        if (rpcPoiBaseInfo != null) {
            paramMap.put("urbo", rpcPoiBaseInfo.city_id);
            paramMap.put("displayname", rpcPoiBaseInfo.displayname);
            paramMap.put("address", rpcPoiBaseInfo.address);
            paramMap.put("lat", rpcPoiBaseInfo.lat);
            paramMap.put("lng", rpcPoiBaseInfo.lng);
            paramMap.put("poiid", rpcPoiBaseInfo.poi_id);
        }
        if (param != null) {
            paramMap.put("place_type", param.addressType);
            if (param.getUserInfoCallback != null) {
                String uid = param.getUserInfoCallback.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    paramMap.put("passenger_id", uid);
                }
            }
            paramMap.put("order_type", param.order_type);
            paramMap.put("input_time", param.departure_time);
        }

        // if_version 1 is added to every upload from this method.
        paramMap.put("if_version", 1);
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (httpListenter != null) {
                    httpListenter.onSuccess(result);
                }
                if (result != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("sendaddresshistory", true, result.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (httpListenter != null) {
                    httpListenter.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("sendaddresshistory", false, -1, e);
            }
        };
        poiService.sendHistory(paramMap, callback);
    }

    /** Same as {@link #batchUpdateHcInfo}. */
    @Override
    public void batchUpdate(BatchUpdateParam param, IHttpListener<HttpResultBase> httpListener) {
        // Delegates unchanged, so a null param returns without a callback here too.
        batchUpdateHcInfo(param, httpListener);
    }
}
