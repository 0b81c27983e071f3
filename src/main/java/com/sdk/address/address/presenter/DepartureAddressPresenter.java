/*
 * Drives the departure-address selection screen. It turns user input into suggestion or
 * recommendation requests on a SelectAddressModelV6, then pushes the results, errors or empty
 * states onto an IDepartureConfirmAddressView. Both request paths record the address type and
 * query in lastQueryKey before sending. Their callbacks compare their own captured type and text
 * against that key, so only the newest request's response reaches the view. The presenter also
 * handles home and company common addresses, history clearing, favorites and item deletion: it
 * calls the model or FavoriteManager, then reports the outcome through a progress dialog, toast or
 * view update.
 */
package com.sdk.address.address.presenter;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.address.R;
import com.sdk.address.address.bottom.IBottomAddressPresenter;
import com.sdk.address.address.bottom.listener.IRemoveItemCallback;
import com.sdk.address.address.bottom.util.BlockUtils;
import com.sdk.address.address.confirm.departure.IDepartureConfirmAddressView;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.model.SelectAddressModelV6;
import com.sdk.address.favorites.FavoriteManager;
import com.sdk.address.favorites.IFavoriteCallback;
import com.sdk.address.util.DepartureConfirmTrack;
import com.sdk.address.util.NetUtil;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.homecompany.GuessDestSwitchInfo;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.poidetail.PoiDetailInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DepartureAddressPresenter implements IBottomAddressPresenter {
    /**
     * The screen this presenter drives; many callbacks check isFragmentDetached on it before
     * touching the UI.
     */
    public final IDepartureConfirmAddressView view;
    public final Context context;
    /**
     * Built per presenter with the enableDelete flag passed to the constructor; every network
     * request here except the favorite ones goes through it.
     */
    public final SelectAddressModelV6 addressModel;
    /**
     * Type and text of the newest suggestion or recommendation request; RecommendResultCallback
     * reads it too, and clearLastKey resets it.
     */
    public final LastQueryDataKey lastQueryKey;

    public DepartureAddressPresenter(Context context, IDepartureConfirmAddressView view, boolean enableDelete) {
        this.context = context;
        this.view = view;
        this.lastQueryKey = new LastQueryDataKey();
        this.addressModel = new SelectAddressModelV6(context, enableDelete);
    }

    @Override
    public void getSuggestPoiList(final PoiSelectParam param, final String queryText, boolean needRecReloadAfterMap) {
        // A null query is ignored, and so is a query identical in type and text to the last one
        // sent, so the same input is not requested twice; clearLastKey must run first to force a
        // repeat.
        if (queryText == null || LastQueryDataKey.matches(lastQueryKey, param.addressType, queryText)) {
            return;
        }
        PoiSelectUtils.log("DepartureAddressPresenter", "getSuggestPoiList=" + queryText + "--type==" + param.addressType + "-param.textSearchSessionID" + param.textSearchSessionID);

        // The caller's param is modified in place: query takes the new text, and mansearch becomes
        // "1" when needRecReloadAfterMap is true and "0" otherwise.
        param.query = queryText;
        param.mansearch = needRecReloadAfterMap ? "1" : "0";
        view.showAddressProgressView();
        view.setRecErrorTitleShow(false);
        // The key is updated before the request goes out, so responses to an earlier query, which
        // captured their own text, no longer match and are dropped. Example: typing "ab" then
        // "abc" with the same type leaves the key at "abc", so a late "ab" response fails matches
        // and never reaches the view.
        lastQueryKey.addressType = param.addressType;
        lastQueryKey.queryText = param.query;
        addressModel.getSuggestPoiList(param, new ResultCallback<RpcRecSug>() {
            @Override
            public void failure(IOException e) {
                // Responses arriving after the fragment detached or after a newer query are
                // discarded without any UI change.
                if (view.isFragmentDetached()) {
                    return;
                }
                if (!LastQueryDataKey.matches(lastQueryKey, param.addressType, queryText)) {
                    return;
                }
                PoiSelectUtils.log("DepartureAddressPresenter", "getSuggestPoiList() failure e: " + (e != null ? e.getMessage() : ""));

                // The general error text is used unless PoiSelectUtils classifies the exception as
                // a network error, in which case the network-error text replaces it; the
                // wrong-report entry is hidden either way.
                int errMeg = R.string.poi_one_address_error_message;
                final boolean isNetException = PoiSelectUtils.isNetException(e);
                if (isNetException) {
                    errMeg = R.string.poi_one_address_error_net;
                }
                view.addWrongReportView(false, null);
                view.showAddressErrorView(false, view.getString(errMeg), false);
            }

            @Override
            public void success(RpcRecSug rpcAddress) {
                if (view.isFragmentDetached()) {
                    return;
                }
                if (!LastQueryDataKey.matches(lastQueryKey, param.addressType, queryText)) {
                    return;
                }
                // The faulty response is only logged here; the view is told after the
                // common-address area is hidden below.
                if ((rpcAddress == null) || (rpcAddress.errno != 0)) {
                    PoiBaseLog.i("DepartureAddressPresenter", "getSuggestPoiList() error rpcAddress: " + rpcAddress);
                }
                // Suggestion results replace the common-address area, so it is hidden before any
                // of the branches below.
                view.setCommonAddressViewShow(false);
                // A null response or non-zero errno shows the server-error text.
                if ((rpcAddress == null) || (rpcAddress.errno != 0)) {
                    final int errMeg = R.string.poi_one_address_fastframe_server_error_sug;
                    view.addWrongReportView(false, null);
                    view.showAddressErrorView(false, view.getString(errMeg), false);
                } else {
                    // An empty or invalid result shows the no-result view with the search id and
                    // sends no tracking event.
                    if (PoiSelectorCommonUtil.isSugResultEmptyOrInvalid(rpcAddress)) {
                        view.showNoSearchAddressView(rpcAddress.search_id);
                    } else {
                        // Tracking is sent only for a usable result, with the query as typed and
                        // the response's search id.
                        DepartureConfirmTrack.trackAddressQueryCk(param, queryText, rpcAddress.search_id);
                        List<RpcPoi> resultList = rpcAddress.result;
                        if (!CollectionUtil.isEmpty(resultList)) {
                            // Each returned POI is stamped with the response's search_id, so every
                            // item carries the id of the search that produced it.
                            for (RpcPoi rpcPoi : resultList) {
                                rpcPoi.searchId = (rpcAddress.search_id);
                            }
                        }
                        view.showAddressContentView();
                        if (rpcAddress.tipsBarInfo != null) {
                            view.setSugTipsBar(rpcAddress.tipsBarInfo, rpcAddress.search_id);
                        }
                        view.updateAddressContentView(false, rpcAddress, rpcAddress.lang);
                        // The wrong-report entry is shown only on this path, a successful usable
                        // result, and is tied to its search id.
                        view.addWrongReportView(true, rpcAddress.search_id);
                    }
                }
            }
        });
    }

    /**
     * Identifies a request by address type and query text; type -1 with a null text is the cleared
     * state that clearLastKey restores.
     */
    public static class LastQueryDataKey {
        public int addressType = -1;
        public String queryText;

        @Override
        public final String toString() {
            return "LastQueryDataKey{" + "addressType=" + addressType + ", queryText='" + queryText + '\'' + '}';
        }

        /**
         * Returns true only when the types are equal and the texts are equal, with a null text
         * matching only null. Example: a key of type 2 and text "pizza" matches (2, "pizza") but
         * not (1, "pizza") or (2, null).
         */
        public static boolean matches(LastQueryDataKey lastQueryDataKey, int addressType, String queryText) {
            if (lastQueryDataKey.addressType != addressType) {
                return false;
            }
            if (lastQueryDataKey.queryText == null) {
                return queryText == null;
            }
            return lastQueryDataKey.queryText.equals(queryText);
        }
    }

    /**
     * Always shows the content view with the common-address area and clears home and company
     * first, so a null, failed or empty response leaves both slots empty rather than showing old
     * entries.
     */
    public final void updateCommonAddresses(RpcCommon rpcCommon) {
        view.showAddressContentView();
        view.setCommonAddressViewShow(true);
        view.updateHomeAddress(null);
        view.updateCompanyAddress(null);
        if ((rpcCommon == null) || (rpcCommon.errno != 0)
            || (CollectionUtil.isEmpty(rpcCommon.commonAddresses))) {
            return;
        }
        final List<RpcCommonPoi> rpcCommonPois = rpcCommon.commonAddresses;
        for (RpcCommonPoi rpcCommonPoi : rpcCommonPois) {
            // Entries are matched by name against localized resource strings; null entries and
            // other names are skipped, and if two entries share a name the later one wins.
            if ((rpcCommonPoi != null) && context.getString(R.string.poi_one_address_home_param).equals(rpcCommonPoi.name)) {
                view.updateHomeAddress(rpcCommonPoi);
            } else if ((rpcCommonPoi != null) && context.getString(R.string.poi_one_address_company_param).equals(rpcCommonPoi.name)) {
                view.updateCompanyAddress(rpcCommonPoi);
            }
        }
    }

    @Override
    public void setCommonAddress(@Nullable PoiSelectParam<?, ?> poiSelectParam, @Nullable RpcPoi poi) {
    }

    @Override
    public void getRecommendPoiList(final PoiSelectParam param) {
        // Unlike getSuggestPoiList, a repeated query is not skipped; the tips bar is cleared and
        // the key updated before the delayed request.
        view.showAddressProgressView();
        view.setRecErrorTitleShow(false);
        view.setSugTipsBar(null, "");
        final long currentTime = System.currentTimeMillis();
        lastQueryKey.addressType = param.addressType;
        lastQueryKey.queryText = param.query;
        PoiSelectUtils.log("DepartureAddressPresenter", "getRecommendPoiList--param.query=" + param.query + "--type==" + param.addressType);
        final String queryText = param.query;
        // The request is sent 100 ms later, and only if no other request has changed the key
        // meanwhile, so a quick burst of calls sends just the last one.
        UiThreadHandler.postDelayed(() -> {
            if (!LastQueryDataKey.matches(lastQueryKey, param.addressType, queryText)) {
                return;
            }
            addressModel.getRecommendPoiList(param, new ResultCallback<RpcRecSug>() {
                @Override
                public void failure(IOException e) {
                    if (view.isFragmentDetached() || !LastQueryDataKey.matches(lastQueryKey, param.addressType, queryText)) {
                        return;
                    }
                    int errMeg = PoiSelectUtils.isNetException(e) ? R.string.poi_one_address_error_net : R.string.poi_one_address_error_message;
                    view.showAddressErrorView(false, view.getString(errMeg), false);
                }

                @Override
                public void success(RpcRecSug rpcRecSug) {
                    if (view.isFragmentDetached() || !LastQueryDataKey.matches(lastQueryKey, param.addressType, queryText)) {
                        return;
                    }
                    // A null response or non-zero errno shows the network-error text, not the
                    // server-error text the suggestion path uses.
                    if (rpcRecSug == null || rpcRecSug.errno != 0) {
                        view.showAddressErrorView(false, view.getString(R.string.poi_one_address_error_net), false);
                        return;
                    }
                    view.showAddressContentView();
                    // The tips bar is set from the response even when it carries none, so a null
                    // tipsBarInfo is passed through.
                    view.setSugTipsBar(rpcRecSug.tipsBarInfo, rpcRecSug.search_id);
                    view.updateAddressContentView(false, rpcRecSug, rpcRecSug.lang);
                }
            });
        }, 100);
    }

    @Override
    public void uploadPoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi) {
    }

    @Override
    public void getEndInfo(@Nullable DestinationPointParam destinationPointParam, @Nullable ResultCallback<DestinationPointInfo> resultCallback) {
    }

    @Override
    public void getPoiDetail(@Nullable PoiSelectParam<?, ?> poiSelectParam, @Nullable RpcPoi rpcPoi, @Nullable ResultCallback<PoiDetailInfo> resultCallback) {
    }

    @Override
    public ArrayList<RpcPoi> getWayPointList() {
        // Returns a new empty list on each call; this presenter keeps no way points.
        return new ArrayList<>();
    }

    @Override
    public int getCurrPoiIndex() {
        return 0;
    }

    @Override
    public void setHashCode(int hashCode) {
    }

    @Override
    public void clearLastKey() {
        // Resetting to the cleared state lets the next getSuggestPoiList call go out for any
        // address type other than -1, even with the same text as before.
        lastQueryKey.addressType = -1;
        lastQueryKey.queryText = null;
    }

    @Override
    public void getGeocodeResult(PoiSelectParam poiSelectParam, RpcPoi rpcPoi) {
    }

    @Override
    public void onLogout(PoiSelectParam param) {
        // Passing null clears the home and company slots and shows the empty common-address area.
        updateCommonAddresses(null);
    }

    @Override
    public void recordPoiClick(PoiSelectParam poiSelectParam, RpcPoi rpcPoi) {
        addressModel.recordClickPoi(poiSelectParam, rpcPoi);
    }

    @Override
    public void clearHistory(@Nullable PoiSelectParam<?, ?> param) {
        // Without a param nothing is requested and no dialog is shown; otherwise the dialog is
        // dismissed in both callbacks before the toast.
        if (param == null) {
            return;
        }

        view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);

        addressModel.clearHistory(param, new ResultCallback<HttpResultBase>() {
            @Override
            public void failure(IOException e) {
                view.dismissProgressDialog();
                view.showToast(view.getString(R.string.backup_server_home_company_fail));
            }

            @Override
            public void success(HttpResultBase httpResultBase) {
                view.dismissProgressDialog();
                // Success needs a non-null result with errno 0; anything else shows the same
                // failure text as a transport error.
                if (httpResultBase != null && httpResultBase.errno == 0) {
                    view.showToast("清除历史记录成功");
                } else {
                    view.showToast(view.getString(R.string.backup_server_home_company_fail));
                }
            }
        });
    }

    @Override
    public void batchUpdateRecInfoSync(@Nullable PoiSelectParam<?, ?> poiSelectParam, boolean b, @Nullable SearchRecordSwitchView searchRecordSwitchView) {
    }

    @Override
    public void guessDestSwitch(@Nullable PoiSelectParam<?, ?> poiSelectParam, boolean b, @Nullable IHttpListener<GuessDestSwitchInfo> iHttpListener) {
    }

    @Override
    public void syncCommonAddress(@Nullable PoiSelectParam<?, ?> poiSelectParam, boolean b) {

    }
    @Override
    public void deleteCommonAdderss(final AddressParam param, String addressId, final RpcCommonPoi commonPoi) {
        if (param == null) {
            return;
        }

        addressModel.deleteCommonAddress(param, addressId, new ResultCallback<RpcCommon>() {
            @Override
            public void failure(IOException e) {
                // On the home-and-company-more screen a failure is shown through ToastHelper and
                // tracked with code 3; elsewhere the view's toast shows network or general error
                // text.
                if (ParamUtil.getPoiSelectParamFromAddressParam(param).isHomeAndCompanyMore) {
                    ToastHelper.showShortError(context, R.string.infor_delete_failure);
                    PoiSelectorAddressTrack.homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(param), commonPoi.searchId, 3);
                } else {
                    if (NetUtil.isNetException(e)) {
                        view.showToast(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        view.showToast(view.getString(R.string.poi_one_address_error_message));
                    }
                }
            }

            @Override
            public void success(RpcCommon rpcCommon) {

                // Address types 3 and 4 clear the home or company slot and notify the view; this
                // runs before errno is checked, so the slot is cleared even when the server
                // reports an error.
                if (param.addressType == 3) {
                    view.updateHomeAddress(null);
                    view.notifyUpdateHomeOrCompanyAddress();
                } else if (param.addressType == 4) {
                    view.updateCompanyAddress(null);
                    view.notifyUpdateHomeOrCompanyAddress();
                }
                // A null response shows no toast and sends no tracking event; errno 0 tracks code
                // 2 and any other errno tracks code 3.
                if (rpcCommon != null) {
                    if (rpcCommon.errno == 0) {
                        ToastHelper.showShortCompleted(context, R.string.infor_delete_success);
                        PoiSelectorAddressTrack.homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(param), commonPoi.searchId, 2);
                    } else {
                        ToastHelper.showShortError(context, R.string.infor_delete_failure);
                        PoiSelectorAddressTrack.homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(param), commonPoi.searchId, 3);
                    }
                }
            }
        });
    }

    @Override
    public void addFavoritePoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, final IFavoriteCallback favoriteCallback) {
        if (poiSelectParam == null || rpcPoi == null) {
            return;
        }

        view.showProgressDialog(view.getString(R.string.rec_delete_loading_msg), false);
        FavoriteManager.INSTANCE.addFavoritesPoi(poiSelectParam, rpcPoi, new IFavoriteCallback() {
            @Override
            public void onFavoriteFail(int i, @org.jetbrains.annotations.Nullable String s) {
                // A detached fragment skips the dialog dismissal, the caller's callback and the
                // toast alike.
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (favoriteCallback != null) {
                    favoriteCallback.onFavoriteFail(i, s);
                }

                // Failure code 14 selects the limit-reached message; every other code gets the
                // generic failure message, shown after the caller's callback has run.
                if (i == 14) {
                    ToastHelper.showShortInfo(context, R.string.poi_one_address_favorite_fail_limit);
                } else {
                    ToastHelper.showShortInfo(context, R.string.poi_one_address_favorite_fail);
                }
            }

            @Override
            public void onFavoriteSuccess(@NotNull String s) {
                if (view.isFragmentDetached()) {
                    return;
                }
                // On success the toast comes first, then the dialog is dismissed and the caller's
                // callback runs.
                ToastHelper.showShortCompleted(context, R.string.poi_one_address_favorite_success);
                view.dismissProgressDialog();
                if (favoriteCallback != null) {
                    favoriteCallback.onFavoriteSuccess(s);
                }
            }
        });
    }

    @Override
    public void removeFavoritePoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, final IFavoriteCallback favoriteCallback) {
        // The POI needs base_info because removal is keyed by its poi_id.
        if (poiSelectParam == null || rpcPoi == null || rpcPoi.base_info == null) {
            return;
        }

        view.showProgressDialog(view.getString(R.string.rec_delete_loading_msg), false);
        FavoriteManager.INSTANCE.removeFavoritesPoi(poiSelectParam, rpcPoi.base_info.poi_id, new IFavoriteCallback() {
            @Override
            public void onFavoriteFail(int i, @org.jetbrains.annotations.Nullable String s) {
                if (view.isFragmentDetached()) {
                    return;
                }
                ToastHelper.showShortInfo(context, R.string.poi_one_address_cancel_favorite_fail);
                view.dismissProgressDialog();
                if (favoriteCallback != null) {
                    favoriteCallback.onFavoriteFail(i, s);
                }
            }

            @Override
            public void onFavoriteSuccess(@NotNull String s) {
                if (view.isFragmentDetached()) {
                    return;
                }
                ToastHelper.showShortInfo(context, R.string.poi_one_address_cancel_favorite_success);
                view.dismissProgressDialog();
                if (favoriteCallback != null) {
                    favoriteCallback.onFavoriteSuccess(s);
                }
            }
        });
    }

    @Override
    public void poiDelete(final int index, PoiSelectParam poiSelectParam, final RpcPoi rpcPoi, final IRemoveItemCallback removeItemCallback) {
        if (poiSelectParam == null || rpcPoi == null || rpcPoi.base_info == null) {
            return;
        }
        // The progress dialog is skipped for POIs whose base_info type BlockUtils treats as a
        // channel type; dismissProgressDialog is still called in both callbacks.
        if (!BlockUtils.INSTANCE.isChannelType(rpcPoi.base_info.type)) {
            view.showProgressDialog(view.getString(R.string.rec_delete_loading_msg), false);    
        }

        addressModel.poiDelete(poiSelectParam, rpcPoi, new ResultCallback<HttpResultBase>() {
            @Override
            public void failure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (NetUtil.isNetException(e)) {
                    view.showToast(view.getString(R.string.rec_delete_net_error_msg));
                } else {
                    view.showToast(view.getString(R.string.rec_delete_error_msg));
                }
            }

            @Override
            public void success(HttpResultBase result) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();

                // Only a non-null result with a non-zero errno counts as failure; a null result is
                // treated as success, and removeItemCallback, which must not be null, removes the
                // item at index.
                if ((result != null) && (result.errno != 0)) {
                    view.showToast(view.getString(R.string.rec_delete_error_msg));
                } else {
                    removeItemCallback.removeItem(index, rpcPoi);
                }
            }
        });
    }


    /**
     * Static helper shared with RecommendResultCallback. For address type 2 with showCommonAddress
     * set, it empties the result list, fills the common-address area from the model's cache for
     * the user's uid, and shows err inline. Any other case shows err as a full error view.
     */
    public static void showCommonAddressOrError(DepartureAddressPresenter departureAddressPresenter, PoiSelectParam param, String err) {
        if (param.addressType == 2 && param.showCommonAddress) {
            final RpcCommon rpcCommon = departureAddressPresenter.addressModel.getCommonAddressCache(param.getUserInfoCallback.getUid());
            departureAddressPresenter.view.updateAddressContentView(true, null, "");
            departureAddressPresenter.updateCommonAddresses(rpcCommon);
            departureAddressPresenter.view.showHasCommonAddressButError(err);
            departureAddressPresenter.view.showAddressContentView();
        } else {
            departureAddressPresenter.view.showAddressErrorView(false, err, false);
        }
    }
}
