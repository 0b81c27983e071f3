/*
 * Implements ISelectAddressModel on a poi api from PoiBaseApiFactory for the domestic or
 * international service; most load methods pass the request through and relay the IHttpListener
 * result to the ResultCallback. The home and company entries are also kept in a local cache: the
 * list is serialized with Gson into PoiStore under "ADDRESS" plus the user id. saveCommonAddress
 * and clearCommonAddress edit that cache only after their server call succeeds.
 * loadCommonAddresses builds its list from the home_poi and company_poi of a nearby-suggestion
 * response and tags them with type 3 and 4, the values later compared with param.addressType when
 * the cache is edited.
 */
package com.sdk.address.address.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenvinia.rider.R;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BaseModel;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.homecompany.BatchAddressResult;
import com.sdk.poibase.homecompany.OnBatchAddressListener;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.store.PoiStore;
import com.sdk.poibase.util.ParamUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class SelectAddressModel extends BaseModel implements ISelectAddressModel {

    /**
     * Created once in the constructor; every request method goes through it.
     */
    private IPoiBaseApi poiBaseApi;
    /**
     * One cache entry per user: the key is this prefix followed by the uid, so uid "1001" gives
     * "ADDRESS1001".
     */
    private final String addressKeyPrefix = "ADDRESS";

    public SelectAddressModel(Context context, boolean isInternational) {
        super(context);
        poiBaseApi = PoiBaseApiFactory.createPoiBaseApi(context, isInternational);
    }

    @Override
    public final void loadRecommendList(final AddressParam param, final ResultCallback<RpcRecSug> callback) {
        // A null param returns without calling the callback, so the caller gets neither success
        // nor failure.
        if (param == null || poiBaseApi == null) {
            return;
        }
        poiBaseApi.getRecommendSuggestions(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (callback != null) {
                    callback.onSuccess(rpcRecSug);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public final void loadQueryList(final AddressParam param, final ResultCallback<RpcRecSug> callback) {
        if (param == null || poiBaseApi == null) {
            return;
        }
        // Uses getRecentSuggestions, the query-driven list, not the recommendation call above.
        poiBaseApi.getRecentSuggestions(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (callback != null) {
                    callback.onSuccess(rpcRecSug);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public final void loadSuggestionForPoi(final AddressParam param, RpcPoi rpcChildPoi, final ResultCallback<RpcRecSug> callback) {
        // The child POI is required as well, since suggestions are requested relative to it.
        if (param == null || rpcChildPoi == null || poiBaseApi == null) {
            return;
        }
        poiBaseApi.getRecommendSuggestionsForPoi(param, rpcChildPoi, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSugForPoi) {
                if (callback != null) {
                    callback.onSuccess(rpcRecSugForPoi);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public final void loadCommonAddresses(final AddressParam param, final ResultCallback<RpcCommon> callback) {
        if (param == null || poiBaseApi == null) {
            return;
        }
        poiBaseApi.getNearbySuggestions(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (callback != null) {
                    // A null response is passed on as a success with a null result, not as a
                    // failure.
                    if (rpcRecSug == null) {
                        callback.onSuccess(null);
                        return;
                    }
                    RpcCommon rpcCommon = new RpcCommon();
                    rpcCommon.commonAddresses = new ArrayList<>();
                    // The home entry gets its display name from a string resource in place of the
                    // server's name, and type 3 so it matches the home code used elsewhere.
                    RpcCommonPoi rpcCommonPoi1 = AddressConvertUtil.toCommonPoi(rpcRecSug.home_poi);
                    if (rpcCommonPoi1 != null) {
                        rpcCommonPoi1.name = getContext().getString(R.string.poi_one_address_home);
                        rpcCommonPoi1.type = 3;
                        rpcCommon.commonAddresses.add(rpcCommonPoi1);
                    }
                    // Company follows home with type 4; either one is skipped when conversion
                    // returns null, so the list holds zero, one or two entries, home first.
                    RpcCommonPoi rpcCommonPoi2 = AddressConvertUtil.toCommonPoi(rpcRecSug.company_poi);
                    if (rpcCommonPoi2 != null) {
                        rpcCommonPoi2.name = getContext().getString(R.string.poi_one_address_company);
                        rpcCommonPoi2.type = 4;
                        rpcCommon.commonAddresses.add(rpcCommonPoi2);
                    }
                    callback.onSuccess(rpcCommon);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public final void saveCommonAddress(final AddressParam param, RpcPoi poi, final ResultCallback<RpcCommon> callback) {
        if (param == null || poiBaseApi == null) {
            return;
        }
        poiBaseApi.updatePoi(param, poi, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase base) {
                // Merges the saved POI into the cached list after the server accepts it; this
                // needs param.getUserInfoCallback to be set, since the cache key comes from its
                // uid.
                RpcCommon rpcCommon = getCommonAddresses(param.getUserInfoCallback.getUid());
                if (rpcCommon == null) {
                    rpcCommon = new RpcCommon();
                    rpcCommon.errno = 0;
                }
                // A cache written without a list, or no cache at all, starts from an empty list so
                // the steps below can run.
                if (rpcCommon.commonAddresses == null) {
                    rpcCommon.commonAddresses = new ArrayList<RpcCommonPoi>();
                }
                // Drops every cached entry whose type equals the address type being saved, so
                // after the add below that type appears at most once. Null entries are skipped and
                // stay in the list.
                Iterator<RpcCommonPoi> iterator = rpcCommon.commonAddresses.iterator();
                while (iterator.hasNext()) {
                    RpcCommonPoi rpcCommonPoi = iterator.next();
                    if (rpcCommonPoi == null) {
                        continue;
                    }
                    if (rpcCommonPoi.type == param.addressType) {
                        iterator.remove();
                    }
                }
                // If conversion returns null, the old entry of this type is still gone and nothing
                // replaces it.
                RpcCommonPoi rpcCommonPoi = AddressConvertUtil.toCommonPoi(poi);
                if (rpcCommonPoi != null) {
                    rpcCommonPoi.type = param.addressType;
                    rpcCommon.commonAddresses.add(rpcCommonPoi);
                }

                // The cache is written before the callback runs, so code in the callback that
                // reads getCommonAddresses sees the new list.
                saveCommonAddresses(param.getUserInfoCallback.getUid(), rpcCommon);

                if (callback != null) {
                    callback.onSuccess(rpcCommon);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public final void clearCommonAddress(final AddressParam param, String uid, final ResultCallback<RpcCommon> callback) {
        if (param == null || poiBaseApi == null) {
            return;
        }
        poiBaseApi.clearRecentSuggestions(param, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase base) {
                // Same merge as saveCommonAddress without the add: entries of param.addressType
                // are removed, and the cache key again comes from param's user callback.
                RpcCommon rpcCommon = getCommonAddresses(param.getUserInfoCallback.getUid());
                if (rpcCommon == null) {
                    rpcCommon = new RpcCommon();
                    rpcCommon.errno = 0;
                }
                if (rpcCommon.commonAddresses == null) {
                    rpcCommon.commonAddresses = new ArrayList<RpcCommonPoi>();
                }
                Iterator<RpcCommonPoi> iterator = rpcCommon.commonAddresses.iterator();
                while (iterator.hasNext()) {
                    RpcCommonPoi rpcCommonPoi = iterator.next();
                    if (rpcCommonPoi == null) {
                        continue;
                    }
                    if (rpcCommonPoi.type == param.addressType) {
                        iterator.remove();
                    }
                }

                saveCommonAddresses(param.getUserInfoCallback.getUid(), rpcCommon);

                if (callback != null) {
                    callback.onSuccess(rpcCommon);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public final RpcCommon getCommonAddresses(String uid) {
        // Nothing stored, or an empty string, means no cached list and a null result.
        String uidBuf = PoiStore.getInstance(getContext()).getString(addressKeyPrefix + String.valueOf(uid), "");
        if (TextUtils.isEmpty(uidBuf)) {
            return null;
        }

        RpcCommon rpcCommon = null;
        Gson gson = new Gson();
        try {
            // Malformed JSON is logged and yields null, the same result as an empty cache.
            rpcCommon = gson.fromJson(uidBuf, RpcCommon.class);
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        }

        return rpcCommon;
    }

    @Override
    public final void saveCommonAddresses(String uid, RpcCommon rpcCommon) {
        PoiStore store = PoiStore.getInstance(getContext());
        String key = addressKeyPrefix + String.valueOf(uid);
        // Saving null deletes the user's entry instead of storing the text "null".
        if (rpcCommon == null) {
            store.remove(key);
        } else {
            Gson gson = new Gson();
            store.putString(key, gson.toJson(rpcCommon));
        }
    }

    @Override
    public final void submitPoi(final AddressParam param, RpcPoi poi, final ResultCallback<HttpResultBase> callback) {
        // Sends the POI to the api's reportPoi call and relays its result unchanged.
        poiBaseApi.reportPoi(param, poi, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase base) {
                if (callback != null) {
                    callback.onSuccess(base);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public final void reportPoi(AddressParam param, RpcPoiBaseInfo baseInfo, IHttpListener<HttpResultBase> callback) {
        poiBaseApi.deleteAddress(param, baseInfo, null);
    }

    /**
     * Uploads (isOpen) or withdraws the home and company backup on the server, as
     * SelectAddressModelV6.syncCommonAddress does for a PoiSelectParam.
     */
    public final void syncCommonAddress(AddressParam param, boolean isOpen, final ResultCallback<HttpResultBase> callback) {
        if (param == null) {
            return;
        }
        // The repository takes a PoiSelectParam, so the AddressParam is converted first.
        AddressRepository.getInstance(getContext()).batchUpdateHcInfoSync(ParamUtil.getPoiSelectParamFromAddressParam(param), isOpen, new OnBatchAddressListener() {
            @Override
            public void onBatchAddressFail(IOException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }

            @Override
            public void onBatchAddressSuccess(BatchAddressResult result) {
                if (callback != null) {
                    // The batch result is mapped onto an HttpResultBase, with code as errno and
                    // message as errmsg, so callers get the same type as from the other requests.
                    HttpResultBase resultBase = new HttpResultBase();
                    resultBase.errno = result.code;
                    resultBase.errmsg = result.message;
                    callback.onSuccess(resultBase);
                }
            }
        });
    }
}
