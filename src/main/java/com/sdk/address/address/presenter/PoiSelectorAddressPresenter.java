/*
 * Runs an address-picking screen: it loads recommended and suggested place lists, place details,
 * reverse-geocoded current location and end info, and manages saved home/company addresses,
 * favourites, history and sync switches, pushing every result into the IAddressView. The two list
 * loaders share lastQueryKey. Each one writes the address type and query it is about to request,
 * and every callback drops its response unless the key still matches, so a late answer to an older
 * query never overwrites a newer one. When setHashCode has registered a page whose injector
 * supplies an AddressQueryGetter, that getter replaces the model request. Almost every callback
 * returns early once the view's fragment is detached.
 */
package com.sdk.address.address.presenter;

import android.content.Context;

import androidx.annotation.StringRes;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.R;
import com.sdk.address.address.bottom.IBottomAddressPresenter;
import com.sdk.address.address.bottom.listener.IRemoveItemCallback;
import com.sdk.address.address.bottom.util.BlockUtils;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.model.SelectAddressModelV6;
import com.sdk.address.address.transnational.TransnationalUtil;
import com.sdk.address.address.view.IAddressView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.favorites.FavoriteManager;
import com.sdk.address.favorites.IFavoriteCallback;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.LogUtils;
import com.sdk.address.util.NetUtil;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.AddressQueryGetter;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.homecompany.GuessDestSwitchInfo;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.poidetail.PoiDetailInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the bottom address presenter contract. Each asynchronous method shows a progress
 * indicator or progress view first, and its callback dismisses that indicator only while the
 * fragment is still attached.
 */
public class PoiSelectorAddressPresenter implements IBottomAddressPresenter {
    /**
     * Built in the constructor from the context and the isFence flag. Most server calls in this
     * presenter go through it; the exceptions are reverse geocoding, batch record sync and
     * favourites.
     */
    public final SelectAddressModelV6 addressModel;
    public final IAddressView view;
    public final Context context;
    /**
     * The one instance is shared by getRecommendPoiList, getSuggestPoiList and clearLastKey. It is
     * written synchronously before a request and read inside that request's callbacks.
     */
    public final LastQueryDataKey lastQueryKey;
    /**
     * Stays -1 until setHashCode is called. It is used as the key for looking up an injected query
     * getter, so a getter registered for another page is not picked up here.
     */
    public int pageHashCode = -1;
    
    /**
     * Mutable pair holding the last requested address type and query. The values -1 and null mean
     * nothing is pending, which is also the state clearLastKey restores.
     */
    public static class LastQueryDataKey {
        public int addressType = -1;
        public String query;
        
        /**
         * Null-safe comparison. For example, a key holding (2, "park") matches (2, "park") and
         * does not match (5, "park"). A key holding (2, null) matches only (2, null).
         */
        public static boolean matchesQuery(LastQueryDataKey queryDataKey, int addressType, String query) {
            if (queryDataKey.addressType != addressType) {
                return false;
            }

            // Uses equals on the stored query, so a stored non-null query never matches a null
            // argument. The else branch handles the case where both are null.
            if (queryDataKey.query != null) {
                return queryDataKey.query.equals(query);
            } else {
                return query == null;
            }
        }
    }

    /**
     * Creates its own model and a fresh, empty query key. The page hash stays -1 until setHashCode
     * is called.
     */
    public PoiSelectorAddressPresenter(boolean isFence, Context context, IAddressView view) {
        this.addressModel = new SelectAddressModelV6(context, isFence);
        this.view = view;
        this.context = context;
        lastQueryKey = new LastQueryDataKey();
    }

    @Override
    public void onLogout(PoiSelectParam preferParam) {
        // Passing null makes updateCommonAddressViews clear both the home and company slots
        // without filling them. The preferParam argument is ignored.
        updateCommonAddressViews(null);
    }

    /**
     * 请求服务端拉取最新常用地址接口
     */
    public void requestCommonAddress(final PoiSelectParam selectParam) {
        // Sets isNeedCommon on the caller's own param object, so the flag remains set for any
        // later request that reuses the same object.
        selectParam.isNeedCommon = true;
        addressModel.getCommonAddress(selectParam, new IHttpListener() {
            @Override
            public void onSuccess(Object object) {
                RpcRecSug rpcRecSug = (RpcRecSug) object;
                // The view is updated only for a non-empty common_poi list. A null or empty
                // response, and any failure, leave the current display unchanged.
                if (!view.isFragmentDetached()) {
                    if (rpcRecSug != null) {
                        if (rpcRecSug.common_poi != null && rpcRecSug.common_poi.size() > 0) {
                            ArrayList<RpcPoi> common_poi = rpcRecSug.common_poi;
                            view.updateCommonAddress(common_poi);
                        }
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
            }
        });
    }

    @Override
    public void getRecommendPoiList(final PoiSelectParam selectParam) {
        // Shows the loading state and clears any old tips bar before the request starts. The tips
        // bar is filled again only if the new response carries tipsBarInfo.
        view.showProgressView();
        view.setSugTipsBar(null, "");
        final int addressType = selectParam.addressType;
        final String currentQuery = selectParam.query;
        // The key is recorded before the request is sent, so responses to any earlier in-flight
        // query stop matching at once.
        lastQueryKey.addressType = addressType;
        lastQueryKey.query = currentQuery;
        // An injected getter registered for this page takes priority. Without one, the request
        // goes through addressModel.
        AddressQueryGetter queryGetter = DidiAddressCustomInjector.getInstance().getQueryGetter(pageHashCode);
        if (queryGetter != null) {
            // The recommendation request passes an empty query to the getter. getSuggestPoiList
            // passes the typed text instead.
            queryGetter.addressQuery("", new IHttpListener<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug rpcRecSug) {
                    if (view.isFragmentDetached()) {
                        return;
                    }
                    // Drops stale results. For example, if the user has switched to a suggestion
                    // search for "cafe" in the meantime, lastQueryKey.query is no longer this
                    // request's query and the response is ignored.
                    if (!LastQueryDataKey.matchesQuery(lastQueryKey, selectParam.addressType, currentQuery)) {
                        return;
                    }
                    // Only errno 0 counts as success. A null response or any other errno shows the
                    // server-error message together with the common-address fallback.
                    if (rpcRecSug != null && rpcRecSug.errno == 0) {
                        // Whether to show the common-address area is decided by the param's rules.
                        // The home and company entries are built from the same response.
                        if (shouldShowCommonAddress(selectParam)) {
                            RpcCommon homeCompanyInfo = AddressConvertUtil.buildCommonAddresses(view, rpcRecSug);
                            view.setCommonAddressViewShow(true);
                            updateCommonAddressViews(homeCompanyInfo);
                        } else {
                            view.setCommonAddressViewShow(false);
                        }
                        // Passing true makes a visible backup layout take its switch state from
                        // the server's homeCompanySwitch, where 1 means on.
                        updateBackupServerLayout(PoiSelectorAddressPresenter.this, selectParam, rpcRecSug, true);
                        view.setSearchRecordView(true);
                        ArrayList<RpcPoi> rpcPois = rpcRecSug.rec_poi_list;

                        if (!CollectionUtil.isEmpty(rpcPois)) {
                            // Copies the response's search_id onto each place and onto its
                            // base_info when present, so later actions on a row carry the id of
                            // the search that produced it.
                            for (RpcPoi poi : rpcPois) {
                                poi.searchId = rpcRecSug.search_id;
                                if (poi.isBaseInforNotEmpty()) {
                                    poi.base_info.searchId = rpcRecSug.search_id;
                                }
                            }
                        }
                        if (rpcRecSug.tipsBarInfo != null) {
                            view.setSugTipsBar(rpcRecSug.tipsBarInfo, rpcRecSug.search_id);
                        }
                        // The content view is updated even when the list is empty. The empty case
                        // then overlays the no-result error message.
                        view.updateContentView(true, rpcRecSug, rpcRecSug.lang);
                        view.addWrongReportView(true, rpcRecSug.search_id);
                        if (CollectionUtil.isEmpty(rpcPois)) {
                            showErrorWithCommonAddress(PoiSelectorAddressPresenter.this, selectParam, view.getString(R.string.poi_one_address_error_search));
                        }
                    } else {
                        // A null response or a non-zero errno falls through to here.
                        showErrorWithCommonAddress(PoiSelectorAddressPresenter.this, selectParam, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (view.isFragmentDetached()) {
                        return;
                    }
                    if (!LastQueryDataKey.matchesQuery(lastQueryKey, selectParam.addressType, currentQuery)) {
                        return;
                    }

                    view.addWrongReportView(false, null);
                    // Failures that NetUtil classifies as network errors get the network message.
                    // Every other IOException gets the recommendation server-error message.
                    if (NetUtil.isNetException(e)) {
                        String tip = view.getString(R.string.poi_one_address_error_net);
                        showErrorWithCommonAddress(PoiSelectorAddressPresenter.this, selectParam, tip);
                    } else {
                        String tip = view.getString(R.string.poi_one_address_fastframe_server_error_rec);
                        showErrorWithCommonAddress(PoiSelectorAddressPresenter.this, selectParam, tip);
                    }
                }
            });
        } else {
            // The model path repeats the getter path but also logs, hides the map-select entrance,
            // and calls showContentView itself when the list is non-empty.
            addressModel.getRecommendPoiList(selectParam, new ResultCallback<RpcRecSug>() {
                @Override
                public void failure(IOException e) {
                    if (view.isFragmentDetached()) {
                        return;
                    }

                    if (!LastQueryDataKey.matchesQuery(lastQueryKey, selectParam.addressType, currentQuery)) {
                        return;
                    }

                    PoiBaseLog.i("PoiSelectorAddressPresenter", "PoiSelectorAddressPresenter getRecommendPoiList failure e: " + (e != null ? e.getMessage() : ""));
                    //添加错报按钮，默认不添加
                    view.addWrongReportView(false, null);
                    if (NetUtil.isNetException(e)) {
                        String tip = view.getString(R.string.poi_one_address_error_net);
                        showErrorWithCommonAddress(PoiSelectorAddressPresenter.this, selectParam, tip);
                    } else {
                        String tip = view.getString(R.string.poi_one_address_fastframe_server_error_rec);
                        showErrorWithCommonAddress(PoiSelectorAddressPresenter.this, selectParam, tip);
                    }
                }

                @Override
                public void success(RpcRecSug rpcRecSug) {
                    if (view.isFragmentDetached()) {
                        return;
                    }
                    if (!LastQueryDataKey.matchesQuery(lastQueryKey, selectParam.addressType, currentQuery)) {
                        return;
                    }
                    if (rpcRecSug != null && rpcRecSug.errno == 0) {
                        if (shouldShowCommonAddress(selectParam)) {
                            RpcCommon homeCompanyInfo = AddressConvertUtil.buildCommonAddresses(view, rpcRecSug);
                            view.setCommonAddressViewShow(true);
                            updateCommonAddressViews(homeCompanyInfo);
                        } else {
                            view.setCommonAddressViewShow(false);
                        }
                        updateBackupServerLayout(PoiSelectorAddressPresenter.this, selectParam, rpcRecSug, true);
                        view.setSearchRecordView(true);
                        ArrayList<RpcPoi> rpcPois = rpcRecSug.rec_poi_list;

                        if (!CollectionUtil.isEmpty(rpcPois)) {
                            for (RpcPoi poi : rpcPois) {
                                poi.searchId = rpcRecSug.search_id;
                                if (poi.isBaseInforNotEmpty()) {
                                    poi.base_info.searchId = rpcRecSug.search_id;
                                }
                            }
                        }
                        LogUtils.printResultLog(rpcRecSug, "recommend");
                        // Recommendations never offer the map-select entrance. Only the model-path
                        // suggestion results can turn it on.
                        view.addMapSelectEntrance(false);
                        view.updateContentView(true, rpcRecSug, rpcRecSug.lang);
                        view.addWrongReportView(true, rpcRecSug.search_id);
                        if (CollectionUtil.isEmpty(rpcPois)) {
                            showErrorWithCommonAddress(PoiSelectorAddressPresenter.this, selectParam, view.getString(R.string.poi_one_address_error_search));
                        } else {
                            view.showContentView();
                        }
                    } else {
                        PoiBaseLog.i("PoiSelectorAddressPresenter", "PoiSelectorAddressPresenter getRecommendPoiList error rec: " + rpcRecSug);
                        showErrorWithCommonAddress(PoiSelectorAddressPresenter.this, selectParam, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }
            });
        }
    }

    /**
     * Rules are checked in order and the first match wins. An explicit show or hide control type
     * overrides everything. Otherwise, type 1 shows unless hideHomeCompany is set or the product
     * id is 259, and types 2 and 5 show unless the product id is 30022 or the request is global.
     * For example, type 2, product 7 and not global gives true; the same with product 30022 gives
     * false.
     */
    public static boolean shouldShowCommonAddress(PoiSelectParam preferParam) {
        if (preferParam.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
            return true;
        }
        if (preferParam.commonAddressControlType == CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW) {
            return false;
        }
        // Type 1 returns true when hideHomeCompany is false. When it is true, the next rule can
        // still return true for product 259.
        if (preferParam.addressType == 1
                && preferParam.hideHomeCompany == false) {
            return true;
        }
        if (preferParam.addressType == 1
                && preferParam.productid == 259) {
            return true;
        }
        // Both the product check and the global check must pass. Any address type that no rule
        // covers falls through to false.
        if ((preferParam.addressType == 2 ||
                preferParam.addressType == 5)
                && preferParam.productid != 30022
                && !preferParam.isGlobalRequest) {
            return true;
        }
        return false;
    }

    /**
     * Shows the error view first and then decides the common-address area. The addresses come from
     * the model's cache, looked up by the uid from getUserInfoCallback, or by an empty uid when
     * that callback is absent, so no network request is made here.
     */
    public static void showErrorWithCommonAddress(PoiSelectorAddressPresenter presenter, PoiSelectParam preferParam, String message) {
        IAddressView view = presenter.view;
        view.showErrorView(false, message);
        // This is stricter than shouldShowCommonAddress alone. Type 5 can pass the rules but still
        // hides the area here, because only type 2 uses the cached fallback.
        if (preferParam.addressType == 2 && shouldShowCommonAddress(preferParam)) {
            RpcCommon homeCompanyInfo = presenter.addressModel.getCommonAddressCache(preferParam.getUserInfoCallback == null ? "" : preferParam.getUserInfoCallback.getUid());
            view.setCommonAddressViewShow(true);
            presenter.updateCommonAddressViews(homeCompanyInfo);
            // Tells the view that common addresses are shown next to an error, so it can lay out
            // both.
            view.showHasCommonAddressButError();
        } else {
            view.setCommonAddressViewShow(false);
        }

    }

    @Override
    public void  getEndInfo(DestinationPointParam param, ResultCallback<DestinationPointInfo> resultCallback) {
        view.showProgressDialog(false);
        addressModel.getEndInfo(param, new ResultCallback<DestinationPointInfo>() {
            @Override
            public void success(DestinationPointInfo response) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (resultCallback != null) {
                    resultCallback.onSuccess(response);
                }
            }


            @Override
            public void failure(IOException ex) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (resultCallback != null) {
                    resultCallback.onFailure(ex);
                }
            }
        });
    }

    @Override
    public ArrayList<RpcPoi> getWayPointList() {
        return new ArrayList<>();
    }

    @Override
    public int getCurrPoiIndex() {
        return 0;
    }

    @Override
    public void uploadPoi(PoiSelectParam preferParam, RpcPoi poi) {}

    /**
     * Static so that callers can pass the presenter explicitly. The layout is shown only when
     * showAddressSwitch is set and the address type is 3 or 4. For example, type 3 with the switch
     * flag and showBackupServerNotice true, where the server sent homeCompanySwitch 1, shows the
     * layout switched on.
     */
    public static void updateBackupServerLayout(PoiSelectorAddressPresenter presenter, PoiSelectParam preferParam, RpcRecSug rpcRecSug, boolean showBackupServerNotice) {
        IAddressView view = presenter.view;
        // 非备份服务逻辑
        if (!preferParam.showAddressSwitch || (preferParam.addressType != 3 && preferParam.addressType != 4)) {
            view.showBackupServerLayout(false, false);
        } else {
            // True is passed from recommendations and uses the server value. False is passed from
            // suggestions and keeps the view's current switch state.
            if (showBackupServerNotice) {
                view.showBackupServerLayout(true, rpcRecSug.homeCompanySwitch == 1);
            } else {
                view.showBackupServerLayout(true, view.isSwitchOn());
            }

        }

    }

    @Override
    public void getSuggestPoiList(final PoiSelectParam selectParam, final String query, boolean mansearch) {
        if (query != null) {
            // Skips a query identical to the one already pending or shown. For example, typing
            // "mall" again with the same address type sends no request until clearLastKey or
            // another query changes the key.
            if (LastQueryDataKey.matchesQuery(lastQueryKey, selectParam.addressType, query)) {
                return;
            }
            // These writes go into the caller's param object, and the model path reads them from
            // that object. mansearch is encoded as "1" or "0".
            selectParam.query = query;
            selectParam.mansearch = mansearch ? "1" : "0";
            view.showProgressView();
            view.setSugTipsBar(null, "");
            // Hides the common-address area and the search-record view while suggestions load.
            // Both stay hidden unless the model path's error handler shows the common area again.
            view.setCommonAddressViewShow(false);
            view.setSearchRecordView(false);
            final int addressType = selectParam.addressType;
            final String currentQuery = query;
            // Recorded before sending, like in getRecommendPoiList, so the callbacks can drop any
            // response to an older query.
            lastQueryKey.addressType = addressType;
            lastQueryKey.query = query;

            AddressQueryGetter queryGetter = DidiAddressCustomInjector.getInstance().getQueryGetter(pageHashCode);
            if (queryGetter != null) {
                queryGetter.addressQuery(query, new IHttpListener<RpcRecSug>() {
                    @Override
                    public void onSuccess(RpcRecSug rpcRecSug) {
                        if (view.isFragmentDetached()) {
                            return;
                        }
                        if (!LastQueryDataKey.matchesQuery(lastQueryKey, selectParam.addressType, currentQuery)) {
                            return;
                        }
                        // Tracking happens before the result is checked, so empty and null
                        // responses are tracked too, with an empty search id when the response is
                        // null.
                        PoiSelectorAddressTrack.trackSugAddressQueryClick(selectParam, currentQuery, rpcRecSug != null ? rpcRecSug.search_id : "");
                        // The getter path treats a null response or an empty rec_poi_list as no
                        // result. It never checks errno.
                        if (rpcRecSug != null && !CollectionUtil.isEmpty(rpcRecSug.rec_poi_list)) {
                            if (!CollectionUtil.isEmpty(rpcRecSug.rec_poi_list)) {
                                for (RpcPoi poi : rpcRecSug.rec_poi_list) {
                                    poi.searchId = rpcRecSug.search_id;
                                    if (poi.isBaseInforNotEmpty()) {
                                        poi.base_info.searchId = rpcRecSug.search_id;
                                    }
                                }
                            }
                        } else {
                            // Passes a null search id when there is no response object at all.
                            view.showNoSearchView(rpcRecSug == null ? null : rpcRecSug.search_id);
                            return;
                        }
                        view.showContentView();
                        if (rpcRecSug.tipsBarInfo != null) {
                            view.setSugTipsBar(rpcRecSug.tipsBarInfo, rpcRecSug.search_id);
                        }
                        view.updateContentView(false, rpcRecSug, rpcRecSug.lang);
                        view.addWrongReportView(true, rpcRecSug.search_id);
                        // Passing false keeps the switch state the user already sees, instead of
                        // re-reading the server value.
                        updateBackupServerLayout(PoiSelectorAddressPresenter.this, selectParam, rpcRecSug, false);
                    }

                    @Override
                    public void onFail(IOException e) {
                        if (view.isFragmentDetached()) {
                            return;
                        }
                        if (!LastQueryDataKey.matchesQuery(lastQueryKey, selectParam.addressType, currentQuery)) {
                            return;
                        }
                        // Getter-path failures show only an error message. Unlike the model path,
                        // they do not restore the common-address area or set an operation status.
                        view.addWrongReportView(false, null);
                        if (NetUtil.isNetException(e)) {
                            String tip = view.getString(R.string.poi_one_address_error_net);
                            view.showErrorView(false, tip);
                        } else {
                            String tip = view.getString(R.string.poi_one_address_fastframe_server_error_sug);
                            view.showErrorView(false, tip);
                        }
                    }
                });
            } else {
                // The model path reads results from rpcAddress.result and records an operation
                // status: 2 for no result, 1 for errors and 0 for shown content.
                addressModel.getSuggestPoiList(selectParam, new ResultCallback<RpcRecSug>() {
                    @Override
                    public void failure(IOException e) {
                        if (view.isFragmentDetached()) {
                            return;
                        }
                        // Compares against query, which is the same value as currentQuery here, so
                        // stale responses are dropped in the same way as on the getter path.
                        if (!LastQueryDataKey.matchesQuery(lastQueryKey, selectParam.addressType, query)) {
                            return;
                        }
                        PoiBaseLog.i("PoiSelectorAddressPresenter", "getSuggestPoiList() failure e: " + (e != null ? e.getMessage() : ""));
                        if (NetUtil.isNetException(e)) {
                            showErrorRes(R.string.poi_one_address_error_net);
                        } else {
                            showErrorRes(R.string.poi_one_address_fastframe_server_error_sug);
                        }
                    }

                    @Override
                    public void success(RpcRecSug rpcAddress) {
                        if (view.isFragmentDetached()) {
                            return;
                        }
                        if (!LastQueryDataKey.matchesQuery(lastQueryKey, selectParam.addressType, query)) {
                            return;
                        }
                        // A null response or a non-zero errno is logged here and then, after the
                        // query is tracked, reported with the server-error message.
                        if (rpcAddress == null || rpcAddress.errno != 0) {
                            PoiBaseLog.i("PoiSelectorAddressPresenter", "getSuggestPoiList() error rpcAddress: " + rpcAddress);
                        }
                        PoiSelectorAddressTrack.trackSugAddressQueryClick(selectParam, query, rpcAddress != null ? rpcAddress.search_id : "");
                        if (rpcAddress == null || rpcAddress.errno != 0) {
                            showErrorRes(R.string.poi_one_address_fastframe_server_error_sug);
                            return;
                        }
                        // Empty or invalid results are judged by PoiSelectorCommonUtil, after
                        // errno has already been confirmed to be 0.
                        if (PoiSelectorCommonUtil.isSugResultEmptyOrInvalid(rpcAddress)) {
                            view.showNoSearchView(rpcAddress.search_id);
                            view.setSearchOperationStatus(2);
                            return;
                        }

                        // Becomes true if any place with base_info reports the coordinate type
                        // "wgs84", compared case-insensitively. For example, results typed gcj02,
                        // WGS84 and gcj02 give true.
                        boolean hasWgs84 = false;
                        if (!CollectionUtil.isEmpty(rpcAddress.result)) {
                            for (RpcPoi poi : rpcAddress.result) {
                                poi.searchId = rpcAddress.search_id;
                                if (poi.isBaseInforNotEmpty()) {
                                    poi.base_info.searchId = rpcAddress.search_id;
                                    // Once set, the flag is never cleared, so the remaining places
                                    // only get their search ids stamped.
                                    if (!hasWgs84) {
                                        hasWgs84 = "wgs84".equalsIgnoreCase(poi.base_info.coordinate_type);
                                    }
                                }
                            }
                        }
                        LogUtils.printResultLog(rpcAddress, "suggest");
                        view.showContentView();
                        if (rpcAddress.tipsBarInfo != null) {
                            view.setSugTipsBar(rpcAddress.tipsBarInfo, rpcAddress.search_id);
                        }
                        // The map-select entrance needs all five conditions: the param flag, the
                        // remote switch, address type 2, a non-global request and no wgs84 place
                        // in the results.
                        view.addMapSelectEntrance(selectParam.isDispalyDestinationMapEntranceV6
                                && PoiSelectApollo.isDispalyDestinationMapEntrance()
                                && selectParam.addressType == 2
                                && !selectParam.isGlobalRequest
                                && !hasWgs84);
                        view.updateContentView(false, rpcAddress, rpcAddress.lang);
                        view.addWrongReportView(true, rpcAddress.search_id);
                        view.setSearchOperationStatus(0);
                        updateBackupServerLayout(PoiSelectorAddressPresenter.this, selectParam, rpcAddress, false);
                    }

                    // Shared error handler for the model path. Unlike showErrorWithCommonAddress,
                    // it shows cached common addresses for any address type allowed by
                    // shouldShowCommonAddress, not only type 2.
                    private void showErrorRes(@StringRes int errorRes) {
                        view.addWrongReportView(false, null);
                        view.showErrorView(false, view.getString(errorRes));
                        view.setSearchOperationStatus(1);
                        if (shouldShowCommonAddress(selectParam)) {
                            RpcCommon homeCompanyInfo = addressModel.getCommonAddressCache(selectParam.getUserInfoCallback == null ? "" : selectParam.getUserInfoCallback.getUid());
                            view.setCommonAddressViewShow(true);
                            updateCommonAddressViews(homeCompanyInfo);
                            view.showHasCommonAddressButError();
                        } else {
                            view.setCommonAddressViewShow(false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void recordPoiClick(@Nullable PoiSelectParam<?, ?> selectParam, @Nullable RpcPoi poi) {
        // Passes straight through to the model, including null arguments.
        addressModel.recordClickPoi(selectParam, poi);
    }

    @Override
    public void getPoiDetail(PoiSelectParam<?, ?> selectParam, RpcPoi poi, ResultCallback<PoiDetailInfo> resultCallback) {
        view.showProgressDialog(false);
        addressModel.getPoiDetail(selectParam, poi, new ResultCallback<PoiDetailInfo>() {
            @Override
            public void success(PoiDetailInfo response) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (resultCallback != null) {
                    resultCallback.onSuccess(response);
                }
            }


            @Override
            public void failure(IOException ex) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (resultCallback != null) {
                    resultCallback.onFailure(ex);
                }
            }
        });
    }


    /**
     * Reverse-geocodes the device's last known location. The same coordinates are sent as both the
     * current and the target address. The listener runs after the progress dialog has been
     * dismissed, and only while the fragment is attached.
     */
    public void getReverseGeoPoiInfo(final PoiSelectParam selectParam, final IHttpListener<ReverseGeoResult> resultListener) {
        view.showProgressDialog(false);
        ReverseGeoParam reverseGeoParam = new ReverseGeoParam();
        reverseGeoParam.productid = selectParam.productid;
        reverseGeoParam.accKey = selectParam.accKey;
        reverseGeoParam.callerId = selectParam.callerId;
        reverseGeoParam.getUserInfoCallback = selectParam.getUserInfoCallback;
        // The requester type is derived from the context. The map type is fixed to "dmap".
        reverseGeoParam.requester_type = CommonPoiSelectUtil.getRequesterType(this.context);
        reverseGeoParam.mapType = "dmap";
        // Transnational params replace the default location with the one from
        // getLastKnownLocation(0).
        DIDILocation location = DIDILocationManager.getInstance(this.context).getLastKnownLocation();
        if (selectParam.is_transnational) {
            location = DIDILocationManager.getInstance(this.context).getLastKnownLocation(0);
        }

        PoiBaseBamaiLog.i("PoiSelectorAddressPresenter", "fetchDestinationPoiInfo location is null");
        // With no location, the current address, target address, accuracy, provider and coordinate
        // type are left unset, but the request is still sent.
        if (location != null) {
            RpcPoiBaseInfo currentInfo = new RpcPoiBaseInfo();
            currentInfo.lat = location.getLatitude();
            currentInfo.lng = location.getLongitude();

            reverseGeoParam.currentAddress = currentInfo;
            reverseGeoParam.userLocAccuracy = String.valueOf(location.getAccuracy());
            reverseGeoParam.userLocProvider = location.getProvider();

            RpcPoiBaseInfo targetInfo = new RpcPoiBaseInfo();
            targetInfo.lat = location.getLatitude();
            targetInfo.lng = location.getLongitude();
            reverseGeoParam.targetAddress = targetInfo;

            // Coordinate type 0 maps to "wgs84". Any other value maps to "gcj02".
            if (location.getCoordinateType() == 0) {
                reverseGeoParam.coordinate_type = "wgs84";
            } else {
                reverseGeoParam.coordinate_type = "gcj02";
            }
        }
        reverseGeoParam.transnationalType = selectParam.transnationalType;
        // The API instance is created with isGlobalRequest, so the same param decides which API
        // serves the request.
        PoiBaseApiFactory.createDidiApi(this.context, selectParam.isGlobalRequest).getReversePoiResult(reverseGeoParam, new IHttpListener<ReverseGeoResult>() {
            @Override
            public void onFail(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (resultListener != null) {
                    resultListener.onFail(e);
                }
            }

            @Override
            public void onSuccess(ReverseGeoResult response) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (resultListener != null) {
                    resultListener.onSuccess(response);
                }
            }
        });
    }

    @Override
    public void  getGeocodeResult(final PoiSelectParam selectParam, final RpcPoi geocodePoi) {
        addressModel.getGeocodeResult(selectParam, geocodePoi, new ResultCallback<RpcRecSug>() {
            @Override
            public void success(RpcRecSug response) {
                if (view.isFragmentDetached()) {
                    return;
                }
                if (response != null && !CollectionUtil.isEmpty(response.result)) {
                    RpcPoi rpcPoi = response.result.get(0);
                    rpcPoi.searchId = geocodePoi.searchId;

                    // For types 3 and 4 the result is saved as a common address. Other types are
                    // returned to the caller through setResultBack with code 1.
                    if (selectParam.addressType == 3 || selectParam.addressType == 4) {
                        setCommonAddress(selectParam, rpcPoi);
                    } else {
                        view.setResultBack(1, rpcPoi);
                    }

                } else {
                    // A null response or an empty result list shows the no-result view. No error
                    // message is shown in that case.
                    view.showNoSearchView(response == null ? null : response.search_id);
                }

            }


            @Override
            public void failure(IOException ex) {
                if (view.isFragmentDetached()) {
                    return;
                }
                if (NetUtil.isNetException(ex)) {
                    String tip = view.getString(R.string.poi_one_address_error_net);
                    view.showErrorView(false, tip);
                } else {
                    String tip = view.getString(R.string.poi_one_address_fastframe_server_error_sug);
                    view.showErrorView(false, tip);
                }

            }
        });
    }

    @Override
    public void poiDelete(final int position, PoiSelectParam preferParam, final RpcPoi poi, final IRemoveItemCallback removeCallback) {
        if (preferParam == null || poi == null || poi.base_info == null) {
            return;
        }

        if (!BlockUtils.INSTANCE.isChannelType(poi.base_info.type)) {
            int waitText = R.string.rec_delete_loading_msg;
            view.showProgressDialog(view.getString(waitText), false);
        }
        addressModel.poiDelete(preferParam, poi, new ResultCallback() {
            @Override
            public void failure(IOException exception) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                int toastText;
                if (NetUtil.isNetException(exception)) {
                    toastText = R.string.rec_delete_net_error_msg;
                    view.showToast(view.getString(toastText));
                } else {
                    toastText = R.string.rec_delete_error_msg;
                    view.showToast(view.getString(toastText));
                }

            }

            @Override
            public void success(Object obj) {
                Object rpcRecSug = obj;
                if (!view.isFragmentDetached()) {
                    view.dismissProgressDialog();
                    // The raw result is cast to HttpResultBase. With errno 0, removeCallback drops
                    // the item at position; any other errno shows the delete-error toast.
                    if (((HttpResultBase)rpcRecSug).errno != 0) {
                        view.showToast(view.getString(R.string.rec_delete_error_msg));
                    } else {
                        removeCallback.removeItem(position, poi);
                    }
                }
            }
        });
    }

    @Override
    public void clearHistory(PoiSelectParam preferParam) {
        if (preferParam == null || view.isFragmentDetached()) {
            return;
        }
        view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
        addressModel.clearHistory(preferParam, new ResultCallback<HttpResultBase>() {
            @Override
            public void failure(IOException exception) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                view.showToast(view.getString(R.string.backup_server_home_company_fail));
            }

            @Override
            public void success(HttpResultBase obj) {
                // A null result skips the toasts and leaves the dialog open.
                if (!view.isFragmentDetached() && obj != null) {
                    view.dismissProgressDialog();
                    if (obj.errno != 0) {
                        view.showToast(view.getString(R.string.backup_server_home_company_fail));
                    } else {
                        // The success toast uses a literal string rather than a string resource.
                        view.showToast("清除历史记录成功");
                    }
                }
            }
        });
    }

    @Override
    public void batchUpdateRecInfoSync(final PoiSelectParam preferParam, final boolean isOn, final SearchRecordSwitchView switchView) {
        view.showProgressDialog(false);
        PoiBaseLibDataManger.getInstance().batchUpdateRecInfoSync(preferParam, isOn, new IHttpListener<HttpResultBase>() {
            @Override
            public void onFail(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                switchView.setSwitchBtn(!isOn);

                if (isOn) {
                    ToastHelper.showShortInfo(context, R.string.search_record_batch_open_fail);
                } else {
                    ToastHelper.showShortInfo(context, R.string.search_record_batch_close_fail);
                }
            }

            @Override
            public void onSuccess(HttpResultBase response) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();

                if (response != null && response.errno == 0) {
                    if (isOn) {
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_success);
                    }
                    // The reload goes through getRecommendPoiList, which overwrites lastQueryKey
                    // with preferParam's type and query.
                    getRecommendPoiList(preferParam);
                } else {
                    if (isOn) {
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_open_fail);
                    } else {
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_close_fail);
                    }
                    switchView.setSwitchBtn(!isOn);
                }
            }
        });
    }

    @Override
    public void setCommonAddress(final PoiSelectParam preferParam, final RpcPoi selectedPoi) {
        if (preferParam.addressType == 3 || preferParam.addressType == 4) {
            if (!preferParam.is_transnational && TransnationalUtil.isPoiTransnational(selectedPoi)) {
                ToastHelper.showShortError(context, R.string.poi_one_address_transnational_block_set_hc_msg_2);
                return;
            }
            int waitText = R.string.poi_one_address_waiting;
            view.showProgressDialog(view.getString(waitText), true);
            addressModel.setCommonAddress(preferParam, selectedPoi, new ResultCallback<RpcCommon>() {
                @Override
                public void success(RpcCommon common) {
                    if (!view.isFragmentDetached()) {
                        view.dismissProgressDialog();
                        PoiSelectParam selectParam = preferParam;
                        RpcPoi poi = selectedPoi;
                        // The place is returned and the home/company update is broadcast before
                        // common is inspected, so this happens for every success callback. The
                        // errno only decides which toast and tracking call follow.
                        view.setResultBack(1, poi);
                        view.notifyUpdateHomeOrCompanyAddress();
                        if (common != null) {
                            if (common.errno == 0) {
                                if (selectParam.isHomeAndCompanySet) {
                                    ToastHelper.showShortCompleted(context, R.string.poi_one_address_update_address_succ_v6);
                                } else {
                                    ToastHelper.showShortCompleted(context, R.string.set_successful);
                                }
                                // Tracking code 0 is sent only when isHomeAndCompanyMore is set.
                                // Code 1 below is sent on every errno failure.
                                if (selectParam.isHomeAndCompanyMore) {
                                    PoiSelectorAddressTrack.homeCompanyMoreShow(selectParam, poi.searchId, 0);
                                }
                            } else {
                                if (selectParam.isHomeAndCompanySet) {
                                    ToastHelper.showShortError(context, R.string.info_transit_collect_update_failure);
                                } else {
                                    ToastHelper.showShortError(context, R.string.set_fail);
                                }
                                PoiSelectorAddressTrack.homeCompanyMoreShow(selectParam, poi.searchId, 1);
                            }
                        }

                    }
                }

                @Override
                public void failure(IOException e) {
                    if (!view.isFragmentDetached()) {
                        view.dismissProgressDialog();
                        PoiSelectParam selectParam = preferParam;
                        if (selectParam.isHomeAndCompanySet) {
                            ToastHelper.showShortError(context, R.string.info_transit_collect_update_failure);
                        } else {
                            ToastHelper.showShortError(context, R.string.set_fail);
                        }
                        // Transport failures track code 1 with a null search id, because no place
                        // is at hand in this branch.
                        PoiSelectorAddressTrack.homeCompanyMoreShow(selectParam, null, 1);
                    }
                }
            });
        }
    }

    /**
     * Reverse-geocodes the current location and saves the first rego_result through
     * setCommonAddress. That call applies only for types 3 and 4 and opens its own dialog, since
     * getReverseGeoPoiInfo has already dismissed its dialog.
     */
    public void setMyLocationToHomeAndCompany(final PoiSelectParam selectParam) {
        this.getReverseGeoPoiInfo(selectParam, new IHttpListener<ReverseGeoResult>(){
            @Override
            public void onFail(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }

                if (selectParam.isHomeAndCompanySet) {
                    ToastHelper.showShortError(context, R.string.info_transit_collect_update_failure);
                } else {
                    ToastHelper.showShortError(context, R.string.set_fail);
                }
            }

            @Override
            public void onSuccess(ReverseGeoResult reverseGeoResult) {
                if (view.isFragmentDetached()) {
                    return;
                }

                // A null result or an empty rego_result list falls through to the same failure
                // toast as a transport failure.
                if (reverseGeoResult != null && reverseGeoResult.rego_result != null && reverseGeoResult.rego_result.size() > 0) {
                    setCommonAddress(selectParam, reverseGeoResult.rego_result.get(0));
                    return;
                }

                if (selectParam.isHomeAndCompanySet) {
                    ToastHelper.showShortError(context, R.string.info_transit_collect_update_failure);
                } else {
                    ToastHelper.showShortError(context, R.string.set_fail);
                }
            }
        });
    }

    @Override
    public void syncCommonAddress(final PoiSelectParam preferParam, final boolean isOn) {
        if (preferParam == null) {
            return;
        }
        int waitText = R.string.poi_one_address_waiting;
        view.showProgressDialog(view.getString(waitText), true);
        addressModel.syncCommonAddress(preferParam, isOn, new ResultCallback<HttpResultBase>() {
            @Override
            public void failure(IOException exception) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                view.setBackupAddressSwitch(!isOn);
                view.showToast(view.getString(R.string.backup_server_home_company_fail));
            }

            @Override
            public void success(HttpResultBase obj) {
                if (!view.isFragmentDetached() && obj != null) {
                    view.dismissProgressDialog();
                    if (obj.errno != 0) {
                        view.setBackupAddressSwitch(!isOn);
                        view.showToast(view.getString(R.string.backup_server_home_company_fail));
                    } else {
                        view.setBackupAddressSwitch(isOn);
                    }
                }
            }
        });
    }

    @Override
    public void addFavoritePoi(PoiSelectParam preferParam, RpcPoi poi, final IFavoriteCallback callback) {
        if (preferParam == null || poi == null) {
            return;
        }

        int waitText = R.string.rec_delete_loading_msg;
        view.showProgressDialog(view.getString(waitText), false);
        FavoriteManager.INSTANCE.addFavoritesPoi(preferParam, poi, new IFavoriteCallback() {
            @Override
            public void onFavoriteSuccess(@NotNull String msg) {
                if (view.isFragmentDetached()) {
                    return;
                }
                ToastHelper.showShortCompleted(context, R.string.poi_one_address_favorite_success);
                view.dismissProgressDialog();
                if (callback != null) {
                    callback.onFavoriteSuccess(msg);
                }
            }

            @Override
            public void onFavoriteFail(int errno, String msg) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (callback != null) {
                    callback.onFavoriteFail(errno, msg);
                }
                // errno 14 selects the limit message. Every other errno gets the generic
                // favourite-failure toast, after callback has been notified.
                if (errno == 14) {
                    ToastHelper.showShortInfo(context, R.string.poi_one_address_favorite_fail_limit);
                } else {
                    ToastHelper.showShortInfo(context, R.string.poi_one_address_favorite_fail);
                }
            }
        });

    }

    @Override
    public void removeFavoritePoi(PoiSelectParam preferParam, RpcPoi poi, final IFavoriteCallback callback) {
        if (preferParam == null || poi == null || poi.base_info == null) {
            return;
        }

        int waitText = R.string.rec_delete_loading_msg;
        view.showProgressDialog(view.getString(waitText), false);

        FavoriteManager.INSTANCE.removeFavoritesPoi(preferParam, poi.base_info.poi_id, new IFavoriteCallback() {
            @Override
            public void onFavoriteSuccess(@NotNull String msg) {
                if (view.isFragmentDetached()) {
                    return;
                }
                ToastHelper.showShortInfo(context, R.string.poi_one_address_cancel_favorite_success);
                view.dismissProgressDialog();
                if (callback != null) {
                    callback.onFavoriteSuccess(msg);
                }
            }

            @Override
            public void onFavoriteFail(int errno, String msg) {
                if (view.isFragmentDetached()) {
                    return;
                }

                ToastHelper.showShortInfo(context, R.string.poi_one_address_cancel_favorite_fail);
                view.dismissProgressDialog();
                if (callback != null) {
                    callback.onFavoriteFail(errno, msg);
                }
            }
        });

    }

    @Override
    public void clearLastKey() {
        lastQueryKey.addressType = -1;
        lastQueryKey.query = null;
    }

    @Override
    public void deleteCommonAdderss(final AddressParam applicationContextWrapper, String fieldId, final RpcCommonPoi poi) {
        if (applicationContextWrapper == null) {
            return;
        }

        addressModel.deleteCommonAddress(applicationContextWrapper, fieldId, new ResultCallback<RpcCommon>() {
            @Override
            public void success(RpcCommon rpcCommon) {
                if (!view.isFragmentDetached()) {
                    int addressType = applicationContextWrapper.addressType;
                    if (addressType == 3) {
                        view.updateHomeAddress(null);
                        view.notifyUpdateHomeOrCompanyAddress();
                    } else if (addressType == 4) {
                        view.updateCompanyAddress(null);
                        view.notifyUpdateHomeOrCompanyAddress();
                    }

                    if (rpcCommon != null) {
                        if (rpcCommon.errno == 0) {
                            ToastHelper.showShortCompleted(context, R.string.infor_delete_success);
                            if(ParamUtil.getPoiSelectParamFromAddressParam(applicationContextWrapper).isHomeAndCompanyMore){
                                PoiSelectorAddressTrack.homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(applicationContextWrapper), poi.searchId, 2);
                            }
                        } else {
                            ToastHelper.showShortError(context, R.string.infor_delete_failure);
                            if(ParamUtil.getPoiSelectParamFromAddressParam(applicationContextWrapper).isHomeAndCompanyMore){
                                PoiSelectorAddressTrack.homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(applicationContextWrapper), poi.searchId, 3);
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(IOException e) {
                if (!view.isFragmentDetached()) {
                    // When isHomeAndCompanyMore is set, the failure toast and tracking code 3 are
                    // used and the method returns. Otherwise a network or generic error toast is
                    // shown.
                    if(ParamUtil.getPoiSelectParamFromAddressParam(applicationContextWrapper).isHomeAndCompanyMore){
                        ToastHelper.showShortError(context, R.string.infor_delete_failure);
                        PoiSelectorAddressTrack.homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(applicationContextWrapper), poi.searchId, 3);
                        return;
                    }

                    if (NetUtil.isNetException(e)) {
                        view.showToast(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        view.showToast(view.getString(R.string.poi_one_address_error_message));
                    }
                }
            }
        });
    }

    /**
     * Shows the content view, clears both slots, then refills them by comparing each entry's name
     * with the localized home and company strings. Unmatched or null entries are skipped, and if
     * two entries match home, the later one wins. Null input or a non-zero errno leaves both slots
     * empty.
     */
    public final void updateCommonAddressViews(RpcCommon homeCompanyInfo) {
        view.showContentView();
        view.updateHomeAddress(null);
        view.updateCompanyAddress(null);
        if (homeCompanyInfo != null
                && homeCompanyInfo.errno == 0
                && !CollectionUtil.isEmpty(homeCompanyInfo.commonAddresses)) {
            for (RpcCommonPoi poi : homeCompanyInfo.commonAddresses) {
                if (poi != null && view.getString(R.string.poi_one_address_home_param).equals(poi.name)) {
                    view.updateHomeAddress(poi);
                } else if (poi != null && view.getString(R.string.poi_one_address_company_param).equals(poi.name)) {
                    view.updateCompanyAddress(poi);
                }
            }
        }
    }

    @Override
    public void guessDestSwitch(@Nullable PoiSelectParam<?, ?> param, boolean isShow,  @Nullable IHttpListener<GuessDestSwitchInfo> callback) {
        if (addressModel != null && param != null) {
            addressModel.guessDestSwitch(param, isShow, callback);
        }
    }

    @Override
    public void setHashCode(int hashCode) {
        pageHashCode = hashCode;
    }
}
