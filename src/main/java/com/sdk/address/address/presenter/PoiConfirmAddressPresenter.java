/*
 * Runs an address-selection screen by passing its requests to the data layer and pushing the
 * results into an IAddressView. The requests cover recommendation lists, suggestion search,
 * geocoding, common addresses, favorites, deletes, history clearing and search-record switching,
 * and go to SelectAddressModelV6, FavoriteManager or PoiBaseLibDataManger. The one piece of shared
 * state is lastQueryKey. getRecommendPoiList and getSuggestPoiList write it before they send a
 * request, and their callbacks drop any response whose address type and query no longer match, so
 * only the newest request updates the view; clearLastKey resets it. Many callbacks return early
 * when the fragment is detached, and progress dialogs shown before a request are dismissed in its
 * callbacks.
 */
package com.sdk.address.address.presenter;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;
import com.sdk.address.R;
import com.sdk.address.address.bottom.IBottomAddressPresenter;
import com.sdk.address.address.bottom.listener.IRemoveItemCallback;
import com.sdk.address.address.bottom.util.BlockUtils;
import com.sdk.address.address.confirm.search.DestinationConfirmTrack;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.model.SelectAddressModelV6;
import com.sdk.address.address.view.IAddressView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.favorites.FavoriteManager;
import com.sdk.address.favorites.IFavoriteCallback;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.NetUtil;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.homecompany.GuessDestSwitchInfo;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.poidetail.PoiDetailInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements IBottomAddressPresenter. Some interface methods are left empty or return fixed
 * values, so only the methods with bodies change the view or the server state.
 */
public class PoiConfirmAddressPresenter implements IBottomAddressPresenter {

    private static final String TAG = "PoiConfirmAddressPresenter";

    public final IAddressView addressView;
    public final SelectAddressModelV6 addressModel;
    public final Context context;
    /**
     * The reference is final, but its query and addressType fields are overwritten by each
     * recommend or suggest request and read back in their callbacks to spot stale responses.
     */
    public final PoiConfirmAddressPresenter.LastQueryDataKey lastQueryKey;

    /**
     * The presenter builds its own model and passes checkFastFrameBusiness straight to it.
     * lastQueryKey starts as type -1 with a null query, so the first suggest request for any real
     * address type never matches it.
     */
    public PoiConfirmAddressPresenter(
            final boolean checkFastFrameBusiness, Context context, IAddressView addressView) {
        this.addressModel = new SelectAddressModelV6(context, checkFastFrameBusiness);
        this.addressView = addressView;
        this.context = context;
        lastQueryKey = new PoiConfirmAddressPresenter.LastQueryDataKey();
    }

    @Override
    public int getCurrPoiIndex() {
        return 0;
    }

    @Override
    public void onLogout(PoiSelectParam selectParam) {
        // Passing null still runs the reset part of updateHomeCompanyAddress, so the home and
        // company slots end up empty and the content view is shown.
        updateHomeCompanyAddress(null);
    }

    @Override
    public void setHashCode(int code) {
    }

    @Override
    public void recordPoiClick(@Nullable PoiSelectParam<?, ?> selectParam, @Nullable RpcPoi rpcPoi) {
    }

    @Override
    public ArrayList<RpcPoi> getWayPointList() {
        // A new empty list is returned on each call; this presenter keeps no waypoints.
        return new ArrayList<>();
    }

    @Override
    public void getGeocodeResult(final PoiSelectParam poiSelectParam, final RpcPoi rpcPoi) {
        // Unlike the list requests, this callback does not consult lastQueryKey, so an older
        // geocode response can still reach the view.
        addressModel.getGeocodeResult(poiSelectParam, rpcPoi, new ResultCallback() {
            @Override
            public void success(Object data) {
                RpcRecSug rpcRecSug = (RpcRecSug) data;
                if (addressView.isFragmentDetached()) {
                    return;
                }
                // A null response shows the no-search view with a null search id; a response with
                // an empty result list passes its own search id.
                if (rpcRecSug == null || CollectionUtil.isEmpty(rpcRecSug.result)) {
                    addressView.showNoSearchView(rpcRecSug == null ? null : rpcRecSug.search_id);
                } else {
                    // Only the first geocoded candidate is used. Its searchId is replaced with the
                    // tapped POI's searchId, so the returned POI keeps the id from the list it was
                    // chosen from.
                    RpcPoi resultPoi = rpcRecSug.result.get(0);
                    resultPoi.searchId = rpcPoi.searchId;
                    // For address types 3 and 4, setCommonAddress saves the POI on the server and
                    // calls setResultBack only when that save succeeds. Other types are returned
                    // at once.
                    if (poiSelectParam.addressType == 3 || poiSelectParam.addressType == 4) {
                        setCommonAddress(poiSelectParam, resultPoi);
                    } else {
                        addressView.setResultBack(1, resultPoi);
                    }
                }
            }

            @Override
            public void failure(IOException e) {
                if (addressView.isFragmentDetached()) {
                    return;
                }
                // A network exception gets the network message; any other failure gets the
                // suggestion server-error message. Both are shown through showErrorView(false,
                // ...).
                if (NetUtil.isNetException(e)) {
                    String netError = addressView.getString(R.string.poi_one_address_error_net);
                    addressView.showErrorView(false, netError);
                } else {
                    String serverError = addressView.getString(R.string.poi_one_address_fastframe_server_error_sug);
                    addressView.showErrorView(false, serverError);
                }
            }
        });

    }

    /**
     * This is a static helper that takes the presenter explicitly so the anonymous callbacks can
     * share it. It always shows the error view. For address type 2 with home/company not hidden
     * and a user-info callback present, it also refills the home and company slots from the
     * model's cached common address for that uid. showHasCommonAddressButError runs last because
     * updateHomeCompanyAddress calls showContentView along the way.
     */
    public static void showErrorWithCommonAddress(
            PoiConfirmAddressPresenter api, PoiSelectParam poiSelectParam, String errorMsg) {
        IAddressView addressView = api.addressView;
        addressView.showErrorView(false, errorMsg);
        if (poiSelectParam.addressType == 2
            && !poiSelectParam.hideHomeCompany) {
            AddressGetUserInfoCallback userInfo = poiSelectParam.getUserInfoCallback;
            if (userInfo != null) {
                RpcCommon common =
                        api.addressModel.getCommonAddressCache(userInfo.getUid());
                addressView.setCommonAddressViewShow(true);
                api.updateHomeCompanyAddress(common);
                addressView.showHasCommonAddressButError();
            }
        }
    }

    @Override
    public void getRecommendPoiList(final PoiSelectParam poiSelectParam) {
        // The query is captured here so that the callbacks compare against the value sent with
        // this request, even if poiSelectParam.query is changed later.
        final String query = poiSelectParam.query;
        addressView.showProgressView();
        // Clears the tips bar before the request; a new one appears only if the response carries
        // it.
        addressView.setSugTipsBar(null, "");
        // Unlike getSuggestPoiList, this method writes the key without first checking for a match,
        // so a recommend request is always sent, even for a repeated query.
        lastQueryKey.addressType = poiSelectParam.addressType;
        lastQueryKey.query = query;
        addressModel.getRecommendPoiList(poiSelectParam, new ResultCallback() {
            @Override
            public void success(Object data) {
                RpcRecSug rpcRecSug = (RpcRecSug) data;
                // Drops responses that are stale. For example, a recommend request goes out for
                // type 1 with query "". The user then types "a", and a suggest request resets the
                // key to (1, "a"). When the recommend response arrives, matchesLastQuery(key, 1,
                // "") is false, so it is ignored.
                if (addressView.isFragmentDetached()
                    || !LastQueryDataKey.matchesLastQuery(lastQueryKey, poiSelectParam.addressType, query)) {
                    return;
                }
                if (rpcRecSug != null
                    && rpcRecSug.errno == 0) {
                    // An explicit control type takes priority; the address-type rules in the next
                    // branch apply only when neither SHOW nor HIDE is set.
                    if (poiSelectParam.commonAddressControlType
                        == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
                        RpcCommon common = AddressConvertUtil.buildCommonAddresses(addressView, rpcRecSug);
                        addressView.setCommonAddressViewShow(true);
                        updateHomeCompanyAddress(common);
                    } else if (poiSelectParam.commonAddressControlType
                        == CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW) {
                        addressView.setCommonAddressViewShow(false);
                    } else if ((poiSelectParam.addressType == 1
                            && !poiSelectParam.hideHomeCompany)
                            || (poiSelectParam.addressType == 1
                                    && poiSelectParam.productid == 259)
                            || ((poiSelectParam.addressType == 2
                                || poiSelectParam.addressType == 5)
                                    && poiSelectParam.productid != 30022
                                    && !poiSelectParam.isGlobalRequest)) {
                        // The common-address row is shown in three cases: type 1 when home/company
                        // is not hidden; type 1 for product 259 even when hidden; and types 2 or 5
                        // unless the product is 30022 or the request is global. Every other
                        // combination hides the row.
                        RpcCommon commonAddress = AddressConvertUtil.buildCommonAddresses(addressView, rpcRecSug);
                        addressView.setCommonAddressViewShow(true);
                        updateHomeCompanyAddress(commonAddress);
                    } else {
                        addressView.setCommonAddressViewShow(false);
                    }

                    // Each recommended POI, and its base_info when that is present, is stamped
                    // with the response's search_id, so every item carries the id of the response
                    // it came from.
                    final ArrayList<RpcPoi> poiList = rpcRecSug.rec_poi_list;
                    if (!CollectionUtil.isEmpty(poiList)) {
                        for (RpcPoi poi : poiList) {
                            poi.searchId = rpcRecSug.search_id;
                            if (poi.isBaseInforNotEmpty()) {
                                poi.base_info.searchId = rpcRecSug.search_id;
                            }
                        }
                    }
                    // Without a tips bar in the response, the bar stays cleared from the start of
                    // the request.
                    final TipsBarInfo sugTipsBar = rpcRecSug.tipsBarInfo;
                    if (sugTipsBar != null) {
                        addressView.setSugTipsBar(sugTipsBar, rpcRecSug.search_id);
                    }
                    // The first argument is true here and false in getSuggestPoiList. The content
                    // view is filled before the empty-list check below, so an empty response still
                    // updates it before the error is shown.
                    addressView.updateContentView(true, rpcRecSug, rpcRecSug.lang);
                    addressView.addWrongReportView(true, rpcRecSug.search_id);
                    // A successful response with no POIs is shown as a search error. The common
                    // addresses set above stay filled, and showErrorWithCommonAddress may refill
                    // them from the cache for type 2.
                    if (CollectionUtil.isEmpty(poiList)) {
                        String serverError =
                                addressView.getString(R.string.poi_one_address_error_search);
                        showErrorWithCommonAddress(PoiConfirmAddressPresenter.this, poiSelectParam, serverError);
                    } else {
                        addressView.showContentView();
                    }
                    // The search-record view is switched on only after a successful response;
                    // getSuggestPoiList switches it off.
                    addressView.setSearchRecordView(true);
                } else {
                    // Reached when the response is null or errno is non-zero. Both cases use the
                    // recommend server-error message.
                    PoiBaseLog.i(TAG, "getRecommendPoiList() error rec: " + rpcRecSug);
                    final String serverError =
                            addressView.getString(R.string.poi_one_address_fastframe_server_error_rec);
                    showErrorWithCommonAddress(PoiConfirmAddressPresenter.this, poiSelectParam, serverError);
                }
            }

            @Override
            public void failure(IOException e) {
                // The same stale-response guard as in success, so a failure of a superseded
                // request does not overwrite the newer request's view.
                if (addressView.isFragmentDetached()
                        || !LastQueryDataKey.matchesLastQuery(lastQueryKey, poiSelectParam.addressType, query)) {
                    return;
                }
                PoiBaseLog.i(
                        TAG,
                        "getRecommendPoiList() failure e: " + (e != null ? e.getMessage() : ""));
                // The wrong-report entry is removed on every failure before the error message is
                // chosen.
                addressView.addWrongReportView(false, null);
                if (NetUtil.isNetException(e)) {
                    String netError = addressView.getString(R.string.poi_one_address_error_net);
                    showErrorWithCommonAddress(PoiConfirmAddressPresenter.this, poiSelectParam, netError);
                } else {
                    String serverError =
                            addressView.getString(R.string.poi_one_address_fastframe_server_error_rec);
                    showErrorWithCommonAddress(PoiConfirmAddressPresenter.this, poiSelectParam, serverError);
                }
            }
        });
    }

    @Override
    public void clearHistory(@Nullable PoiSelectParam<?, ?> selectParam) {
        // A null parameter returns before any dialog is shown, so nothing needs to be dismissed.
        if (selectParam == null) {
            return;
        }
        String waiting = addressView.getString(R.string.poi_one_address_waiting);
        addressView.showProgressDialog(waiting, true);
        addressModel.clearHistory(selectParam, new ResultCallback<HttpResultBase>() {
            @Override
            public void success(HttpResultBase baseRpc) {
                // A null response dismisses the progress dialog and shows the failure message.
                if (baseRpc == null) {
                    addressView.dismissProgressDialog();
                    addressView.showToast(
                            addressView.getString(R.string.backup_server_home_company_fail));
                    return;
                }
                addressView.dismissProgressDialog();
                // Only errno 0 counts as success and shows the fixed success toast. A non-zero
                // errno, a null response and a request failure all use the same failure string
                // resource.
                if (baseRpc.errno == 0) {
                    addressView.showToast("清除历史记录成功");
                } else {
                    addressView.showToast(
                            addressView.getString(R.string.backup_server_home_company_fail));
                }
            }

            @Override
            public void failure(IOException e) {
                addressView.dismissProgressDialog();
                addressView.showToast(
                        addressView.getString(R.string.backup_server_home_company_fail));
            }
        });
    }

    @Override
    public void getSuggestPoiList(final PoiSelectParam poiSelectParam, final String query, boolean
            isMansearch) {
        // A null query is ignored. A query that equals the last recorded key is ignored too, and
        // the key is not cleared when a response arrives. For example, after a request for (2,
        // "park"), another call with (2, "park") returns at once and (2, "parks") goes ahead. A
        // repeated query waits until clearLastKey or another request changes the key.
        if (query == null || LastQueryDataKey.matchesLastQuery(lastQueryKey, poiSelectParam.addressType, query)) {
            return;
         }
        // Writes the query and the manual-search flag ("1" or "0") into the caller's parameter
        // object, which the model then sends.
        poiSelectParam.query = query;
        poiSelectParam.mansearch = isMansearch ? "1" : "0";
        addressView.showProgressView();
        addressView.setSugTipsBar(null, "");
        // Hides the common-address row and the search-record view while suggestions are shown;
        // getRecommendPoiList shows them again.
        addressView.setCommonAddressViewShow(false);
        addressView.setSearchRecordView(false);
        lastQueryKey.addressType = poiSelectParam.addressType;
        lastQueryKey.query = query;
        addressModel.getSuggestPoiList(poiSelectParam, new ResultCallback() {
            @Override
            public void success(Object data) {
                RpcRecSug rpcAddress = (RpcRecSug) data;
                // Drops suggestion responses that a newer recommend or suggest request has
                // superseded, just as the recommend path does.
                if (addressView.isFragmentDetached()
                        || !LastQueryDataKey.matchesLastQuery(lastQueryKey, poiSelectParam.addressType, query)) {
                    return;
                }
                // A null response or a non-zero errno is only logged here; the error view is
                // handled by the else branch further down.
                if (rpcAddress == null || rpcAddress.errno != 0) {
                    PoiBaseLog.i(TAG, "getSuggestPoiList() rpcAddress: " + rpcAddress);
                }
                // Tracking runs for every non-stale response, errors included, and uses an empty
                // search id when the response is null.
                DestinationConfirmTrack
                        .trackDestinationAddressQueryCk(
                                poiSelectParam,
                                query,
                                (rpcAddress != null ? rpcAddress.search_id : ""));
                if (rpcAddress != null
                        && rpcAddress.errno == 0) {
                    // A valid response whose results are empty or invalid sets the operation
                    // status to 2. A normal result sets it to 0, and server errors and request
                    // failures set it to 1.
                    if (PoiSelectorCommonUtil.isSugResultEmptyOrInvalid(rpcAddress)) {
                        addressView.showNoSearchView(rpcAddress.search_id);
                        addressView.setSearchOperationStatus(2);
                    } else {
                        // Each suggestion, and its base_info when present, is stamped with the
                        // response's search_id, as in the recommend path.
                        if (!CollectionUtil.isEmpty(rpcAddress.result)) {
                            for (RpcPoi rpcPoi : rpcAddress.result) {
                                rpcPoi.searchId = rpcAddress.search_id;
                                if (rpcPoi.isBaseInforNotEmpty()) {
                                    rpcPoi.base_info.searchId = rpcAddress.search_id;
                                }
                            }
                        }
                        addressView.showContentView();
                        final TipsBarInfo sugTipsBar = rpcAddress.tipsBarInfo;
                        if (sugTipsBar != null) {
                            addressView.setSugTipsBar(sugTipsBar, rpcAddress.search_id);
                        }
                        addressView.addWrongReportView(true, rpcAddress.search_id);
                        addressView.updateContentView(false, rpcAddress, rpcAddress.lang);
                        addressView.setSearchOperationStatus(0);
                    }
                } else {
                    // Reached for a null response or a non-zero errno. The wrong-report entry is
                    // removed before the error is shown.
                    final String serverError = addressView.getString(R.string.poi_one_address_fastframe_server_error_sug);
                    addressView.addWrongReportView(false, null);
                    addressView.showErrorView(false, serverError);
                    addressView.setSearchOperationStatus(1);
                }
            }

            @Override
            public void failure(IOException e) {
                if (addressView.isFragmentDetached()
                        || !LastQueryDataKey.matchesLastQuery(lastQueryKey, poiSelectParam.addressType, query)) {
                    return;
                }
                PoiBaseLog.i(
                        TAG,
                        "getSuggestPoiList() failure e: " + (e != null ? e.getMessage() : ""));
                // Starts from the suggestion server-error resource and switches to the
                // network-error resource only for network exceptions. The id is turned into text
                // once, after the choice is made.
                final int serverError = R.string.poi_one_address_fastframe_server_error_sug;
                int errorMessageRes = serverError;
                if (NetUtil.isNetException(e)) {
                    errorMessageRes = R.string.poi_one_address_error_net;
                }
                addressView.addWrongReportView(false, null);
                String errorMessage = addressView.getString(errorMessageRes);
                addressView.showErrorView(false, errorMessage);
                addressView.setSearchOperationStatus(1);
            }
        });
    }

    @Override
    public void getEndInfo(@Nullable final DestinationPointParam param, @Nullable final ResultCallback<DestinationPointInfo> callback) {

    }

    @Override
    public void guessDestSwitch(@Nullable PoiSelectParam<?, ?> selectParam, final boolean enable, @Nullable IHttpListener<GuessDestSwitchInfo> listener) {
    }

    @Override
    public void syncCommonAddress(@Nullable final PoiSelectParam<?, ?> selectParam, boolean empty) {

    }

    @Override
    public void uploadPoi(@Nullable PoiSelectParam<?, ?> param, @Nullable RpcPoi poi) {

    }

    @Override
    public void addFavoritePoi(PoiSelectParam param, final RpcPoi rpcPoi, final IFavoriteCallback favoriteCallback) {
        // A null parameter or POI returns before the dialog is shown.
        if (param == null || rpcPoi == null) {
            return;
        }
        final String waiting = addressView.getString(R.string.rec_delete_loading_msg);
        addressView.showProgressDialog(waiting, false);
        FavoriteManager.INSTANCE.addFavoritesPoi(param, rpcPoi, new IFavoriteCallback() {
            @Override
            public void onFavoriteSuccess(@NotNull String favoriteId) {
                // A detached fragment returns before the dialog is dismissed and before
                // favoriteCallback is told.
                if (addressView.isFragmentDetached()) {
                    return;
                }
                // The success toast is shown, then the dialog is dismissed, then the favorite id
                // is passed on to the caller.
                ToastHelper.showShortCompleted(context, R.string.poi_one_address_favorite_success);
                addressView.dismissProgressDialog();

                if (favoriteCallback != null) {
                    favoriteCallback.onFavoriteSuccess(favoriteId);
                }
            }

            @Override
            public void onFavoriteFail(int errorCode, String msg) {
                if (addressView.isFragmentDetached()) {
                    return;
                }
                addressView.dismissProgressDialog();
                // The caller is told about the failure before the toast is shown. Error code 14
                // gets its own limit message; every other code gets the generic failure message.
                if (favoriteCallback != null) {
                    favoriteCallback.onFavoriteFail(errorCode, msg);
                }
                if (errorCode == 14) {
                    ToastHelper.showShortInfo(context, R.string.poi_one_address_favorite_fail_limit);
                } else {
                    ToastHelper.showShortInfo(context, R.string.poi_one_address_favorite_fail);
                }
            }
        });

    }

    @Override
    public void removeFavoritePoi(PoiSelectParam param, RpcPoi rpcPoi, final IFavoriteCallback favoriteCallback) {
        // base_info is required as well, because removal is keyed only by base_info.poi_id.
        if (param == null || rpcPoi == null || rpcPoi.base_info == null) {
            return;
        }
        final String waiting = addressView.getString(R.string.rec_delete_loading_msg);
        addressView.showProgressDialog(waiting, false);
        FavoriteManager.INSTANCE.removeFavoritesPoi(param, rpcPoi.base_info.poi_id, new IFavoriteCallback() {
            @Override
            public void onFavoriteSuccess(@NotNull String favoriteId) {
                // As when adding a favorite, a detached fragment skips dismissing the dialog and
                // telling the caller.
                if (addressView.isFragmentDetached()) {
                    return;
                }
                ToastHelper.showShortInfo(context, R.string.poi_one_address_cancel_favorite_success);
                addressView.dismissProgressDialog();

                if (favoriteCallback != null) {
                    favoriteCallback.onFavoriteSuccess(favoriteId);
                }
            }

            @Override
            public void onFavoriteFail(int errorCode, String msg) {
                if (addressView.isFragmentDetached()) {
                    return;
                }
                ToastHelper.showShortInfo(context, R.string.poi_one_address_cancel_favorite_fail);
                addressView.dismissProgressDialog();

                if (favoriteCallback != null) {
                    favoriteCallback.onFavoriteFail(errorCode, msg);
                }
            }
        });
    }

    /**
     * 获取公司地址，家的地址
     */
    public void requestCommonAddress(final PoiSelectParam poiSelectParam) {
        // Sets isNeedCommon on the caller's parameter before asking the model, so the flag stays
        // set on that object afterwards.
        poiSelectParam.isNeedCommon = true;
        addressModel.getCommonAddress(poiSelectParam,
                new IHttpListener<RpcRecSug>() {
                    @Override
                    public void onSuccess(RpcRecSug rpcRecSug) {
                        // Only a response with at least one common POI updates the view. Empty
                        // responses and failures leave the view as it was, with no message.
                        if (rpcRecSug != null
                                && rpcRecSug.common_poi != null
                                && rpcRecSug.common_poi.size() > 0) {
                            addressView.updateCommonAddress(rpcRecSug.common_poi);
                        }
                    }

                    @Override
                    public void onFail(IOException e) {
                    }
                }
        );
    }

    /**
     * Both slots are cleared and the content view is shown before the result is checked. So a null
     * result or a non-zero errno leaves home and company empty.
     */
    public final void updateHomeCompanyAddress(RpcCommon addressResult) {
        addressView.showContentView();
        addressView.updateHomeAddress(null);
        addressView.updateCompanyAddress(null);
        if (addressResult != null && addressResult.errno == 0) {
            if (!CollectionUtil.isEmpty(addressResult.commonAddresses)) {
                for (final RpcCommonPoi poi : addressResult.commonAddresses) {
                    // Entries are matched by comparing poi.name with the localized home and
                    // company parameter strings. Entries that match neither are ignored, and when
                    // two entries match the same string, the later one wins. For example, a list
                    // of [home-named, other, company-named] fills both slots and skips the middle
                    // entry.
                    if (poi != null && addressView.getString(R.string.poi_one_address_home_param).equals(poi.name)) {
                        addressView.updateHomeAddress(poi);
                    } else if (poi != null
                            && addressView.getString(R.string.poi_one_address_company_param).equals(poi.name)) {
                        addressView.updateCompanyAddress(poi);
                    }
                }
            }
        }
    }

    @Override
    public void setCommonAddress(final PoiSelectParam poiSelectParam, final RpcPoi selectPoi) {
        // Only address types 3 and 4 are handled; any other type returns before the dialog is
        // shown.
        if (poiSelectParam.addressType != 3
                && poiSelectParam.addressType != 4) {
            return;
        }
        String waiting = addressView.getString(R.string.poi_one_address_waiting);
        addressView.showProgressDialog(waiting, true);
        addressModel.setCommonAddress(
                poiSelectParam,
                selectPoi,
                new ResultCallback<RpcCommon>() {
                    @Override
                    public void success(RpcCommon data) {
                        // The returned RpcCommon is not inspected. Any success callback hands
                        // selectPoi back through setResultBack, while a failure only dismisses the
                        // dialog and leaves the screen open.
                        addressView.dismissProgressDialog();
                        addressView.setResultBack(1, selectPoi);
                    }

                    @Override
                    public void failure(IOException e) {
                        addressView.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void batchUpdateRecInfoSync(
            final PoiSelectParam poiSelectParam,
            final boolean isOpen,
            final SearchRecordSwitchView searchRecordSwitchView) {
        // This request goes through PoiBaseLibDataManger rather than the presenter's own model.
        addressView.showProgressDialog(false);
        PoiBaseLibDataManger.getInstance()
                .batchUpdateRecInfoSync(poiSelectParam, isOpen, new IHttpListener<HttpResultBase>() {
                    @Override
                    public void onSuccess(HttpResultBase baseRpc) {
                        addressView.dismissProgressDialog();
                        final Context context = PoiConfirmAddressPresenter.this.context;
                        // A null response or a non-zero errno counts as failure. The message
                        // depends on whether the user was opening or closing, and the switch is
                        // set back to !isOpen so it shows the state that was not changed.
                        if (baseRpc == null || baseRpc.errno != 0) {
                            if (isOpen) {
                                ToastHelper.showShortInfo(
                                        context, R.string.search_record_batch_open_fail);
                            } else {
                                ToastHelper.showShortInfo(
                                        context, R.string.search_record_batch_close_fail);
                            }
                            searchRecordSwitchView.setSwitchBtn(!isOpen);
                        } else {
                            // The success toast is shown only when opening. In both directions the
                            // recommendations are reloaded, and getRecommendPoiList resets
                            // lastQueryKey to the parameter's current type and query.
                            if (isOpen) {
                                ToastHelper.showShortInfo(
                                        context, R.string.search_record_batch_success);
                            }
                            getRecommendPoiList(poiSelectParam);
                        }
                    }

                    @Override
                    public void onFail(IOException e) {
                        addressView.dismissProgressDialog();
                        // On a request failure the switch is reverted first, then the
                        // direction-specific failure toast is shown.
                        searchRecordSwitchView.setSwitchBtn(!isOpen);
                        if (isOpen) {
                            ToastHelper.showShortInfo(
                                    context, R.string.search_record_batch_open_fail);
                        } else {
                            ToastHelper.showShortInfo(
                                    context, R.string.search_record_batch_close_fail);
                        }
                    }
                });
    }

    @Override
    public void poiDelete(final int position, PoiSelectParam param, final RpcPoi rpcPoi, final IRemoveItemCallback removeCallback) {
        // base_info is required because its type decides whether the dialog is shown.
        if (param == null || rpcPoi == null || rpcPoi.base_info == null) {
            return;
        }
        final String waiting;
        // The loading dialog is shown only for non-channel types, but both callbacks call
        // dismissProgressDialog either way.
        if (!BlockUtils.INSTANCE.isChannelType(rpcPoi.base_info.type)) {
            waiting = addressView.getString(R.string.rec_delete_loading_msg);
            addressView.showProgressDialog(waiting, false);
        }
        addressModel.poiDelete(param, rpcPoi, new ResultCallback<HttpResultBase>() {
            @Override
            public void success(HttpResultBase baseRpc) {
                if (addressView.isFragmentDetached()) {
                    return;
                }
                addressView.dismissProgressDialog();
                // Only a non-null response with a non-zero errno is reported as an error. A null
                // response or errno 0 removes the item at position through removeCallback.
                if (baseRpc != null && baseRpc.errno != 0) {
                    addressView.showToast(addressView.getString(R.string.rec_delete_error_msg));
                } else {
                    removeCallback.removeItem(position, rpcPoi);
                }
            }

            @Override
            public void failure(IOException e) {
                if (addressView.isFragmentDetached()) {
                    return;
                }
                addressView.dismissProgressDialog();
                // A network exception gets the network delete message; any other failure gets the
                // generic delete error.
                if (NetUtil.isNetException(e)) {
                    addressView.showToast(addressView.getString(R.string.rec_delete_net_error_msg));
                } else {
                    addressView.showToast(addressView.getString(R.string.rec_delete_error_msg));
                }
            }
        });
    }

    /**
     * 清空最后一次请求的地址页类型
     */
    @Override
    public void clearLastKey() {
        // After the reset to (-1, null), any callback still in flight fails matchesLastQuery for a
        // real address type and is dropped. The next suggest request also passes the duplicate
        // check, because a non-null query never matches a null stored query.
        if (lastQueryKey != null) {
            lastQueryKey.query = null;
            lastQueryKey.addressType = -1;
        }
    }

    /**
     * 记录最后一次请求的地址页类型和查询词，用于丢弃过期的回调
     */
    public static class LastQueryDataKey {
        public String query;
        /**
         * -1 is the reset value set by clearLastKey and the initial value; real address types in
         * this code are positive.
         */
        public int addressType = -1;

        /**
         * The key must be non-null because it is dereferenced. Both the type and the query have to
         * match, and two null queries count as equal. For example, stored (2, "a") matches (2,
         * "a"); stored (2, null) matches (2, null) but not (2, "a"); stored (1, "a") does not
         * match (2, "a").
         */
        public static boolean matchesLastQuery(LastQueryDataKey key, int addressType, String newQuery) {
            if (key.addressType != addressType) {
                return false;
            }
            if (key.query != null) {
                return key.query.equals(newQuery);
            } else {
                return newQuery == null;
            }
        }
    }

    /**
     * The dialog is dismissed in both callbacks, and the result or exception is forwarded only if
     * detailCallback is non-null. No detached check is made, so this works even after the fragment
     * is gone.
     */
    @Override public void getPoiDetail(@Nullable final PoiSelectParam<?, ?> poiParam, final RpcPoi poi, final ResultCallback<PoiDetailInfo> detailCallback) {
        addressView.showProgressDialog(false);
        addressModel.getPoiDetail(poiParam, poi, new ResultCallback<PoiDetailInfo>() {
            @Override public void success(PoiDetailInfo data) {
                addressView.dismissProgressDialog();
                if(detailCallback != null){
                    detailCallback.onSuccess(data);
                }
            }

            @Override public void failure(IOException e) {
                addressView.dismissProgressDialog();
                if(detailCallback != null){
                    detailCallback.onFailure(e);
                }
            }
        });
    }

    /**
     * A null address parameter returns before the dialog is shown.
     */
    @Override public void deleteCommonAdderss(final AddressParam addressParam, String gid, final RpcCommonPoi commonPoi) {
        if (addressParam == null) {
            return;
        }
        addressView.showProgressDialog(true);
        addressModel.deleteCommonAddress(addressParam, gid, new ResultCallback<RpcCommon>() {
            @Override public void success(RpcCommon data) {
                // On any success callback, the slot for the deleted type is cleared and observers
                // are notified before the response is checked: type 3 clears home, type 4 clears
                // company. So the slot is emptied even when the server reports an error.
                addressView.dismissProgressDialog();
                addressView.showContentView();
                if (addressParam.addressType == 3) {
                    addressView.updateHomeAddress(null);
                    addressView.notifyUpdateHomeOrCompanyAddress();
                } else if (addressParam.addressType == 4) {
                    addressView.updateCompanyAddress(null);
                    addressView.notifyUpdateHomeOrCompanyAddress();
                }
                // A null response skips both the toast and the tracking call.
                if (data == null) {
                    return;
                }
                // errno 0 shows the success toast and tracks status 2; a non-zero errno shows the
                // failure toast and tracks status 3.
                if (data.errno == 0) {
                    ToastHelper.showShortCompleted(context, R.string.infor_delete_success);
                    PoiSelectorAddressTrack
                        .homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(addressParam), commonPoi.searchId, 2);
                } else {
                    ToastHelper.showShortError(context, R.string.infor_delete_failure);
                    PoiSelectorAddressTrack
                        .homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(addressParam), commonPoi.searchId, 3);
                }
            }

            @Override public void failure(IOException e) {
                addressView.dismissProgressDialog();
                // When the derived select parameter has isHomeAndCompanyMore set, a failure is
                // shown as a delete failure and tracked with status 3. Otherwise the toast text
                // depends on whether the exception is a network error.
                if (ParamUtil.getPoiSelectParamFromAddressParam(addressParam).isHomeAndCompanyMore) {
                    ToastHelper.showShortError(context, R.string.infor_delete_failure);
                    PoiSelectorAddressTrack
                        .homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(addressParam), commonPoi.searchId,
                            3);
                } else if (NetUtil.isNetException(e)) {
                    String netError = addressView.getString(R.string.poi_one_address_error_net);
                    addressView.showToast(netError);
                } else {
                    String serverError = addressView.getString(R.string.poi_one_address_error_message);
                    addressView.showToast(serverError);
                }
            }
        });
    }
}
