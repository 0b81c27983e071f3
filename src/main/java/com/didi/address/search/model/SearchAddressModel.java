/*
 * Forwards address-search requests to the poibase dolphin API created at construction and relays
 * each reply to the caller's ResultCallback. Every method follows one pattern. It skips the call
 * entirely when the AddressParam or the API is null. Otherwise it issues the request with a
 * listener that passes success through unchanged and reports the listener's IOException as
 * onFailure.
 */
package com.didi.address.search.model;

import android.content.Context;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BaseModel;
import com.sdk.poibase.IDolphinPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;

public class SearchAddressModel extends BaseModel implements ISearchAddressModel {

    /**
     * Created once in the constructor; if the factory returns null, every request method does
     * nothing.
     */
    public final IDolphinPoiBaseApi dolphinApi;

    /**
     * isDebug is used only when creating the API through the factory.
     */
    public SearchAddressModel(Context context, boolean isDebug) {
        super(context);
        dolphinApi = PoiBaseApiFactory.createDidiDolphinApi(context, isDebug);
    }

    @Override
    public void getRecommendPoiList(AddressParam param, ResultCallback<RpcRecSug> callback) {
        // With a null param the request is not sent and the callback is never called, neither for
        // success nor for failure, so callers must not wait on it.
        if (param != null && dolphinApi != null) {
            // Recommendations come from getRecommendList, and the reply object is handed over as
            // received.
            dolphinApi.getRecommendList(param, new IHttpListener<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug result) {
                    // A null callback does not stop the request; the result is simply dropped.
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });
        }
    }

    @Override
    public void getSuggestPoiList(AddressParam param, ResultCallback<RpcRecSug> callback) {
        if (param != null && dolphinApi != null) {
            // Suggestions come from getTextSearchList, with the same null handling as
            // getRecommendPoiList.
            dolphinApi.getTextSearchList(param, new IHttpListener<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });
        }
    }


    @Override
    public void poiDelete(AddressParam param, RpcPoiBaseInfo poi, ResultCallback<HttpResultBase> callback) {
        // Only param is checked; poi goes to the API as given, even if null.
        if (param != null && dolphinApi != null) {
            dolphinApi.poiDelete(param, poi, new IHttpListener<HttpResultBase>() {
                @Override
                public void onSuccess(HttpResultBase result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });
        }
    }

    @Override
    public void clearHistory(AddressParam param, ResultCallback<HttpResultBase> callback) {
        // Clears history through the API; a null param skips it silently, as in the other methods.
        if (param != null && dolphinApi != null) {
            dolphinApi.clearHistory(param, new IHttpListener<HttpResultBase>() {
                @Override
                public void onSuccess(HttpResultBase result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });
        }
    }

    @Override
    public void queryDelete(AddressParam param, String queryId, ResultCallback<HttpResultBase> callback) {
        // queryId is passed through without a null check.
        if (param != null && dolphinApi != null) {
            dolphinApi.queryDelete(param, queryId, new IHttpListener<HttpResultBase>() {
                @Override
                public void onSuccess(HttpResultBase result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });
        }
    }

    @Override
    public void queryAction(AddressParam param, String queryId, String actionId, ResultCallback<HttpResultBase> callback) {
        if (param != null && dolphinApi != null) {
            dolphinApi.queryAction(param, queryId, actionId, new IHttpListener<HttpResultBase>() {
                @Override
                public void onSuccess(HttpResultBase result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });
        }
    }

}
