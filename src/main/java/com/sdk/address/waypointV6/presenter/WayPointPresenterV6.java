/*
 * Presenter for a waypoint address picker that sits between an IAddressView and a
 * SelectAddressModelV6: it starts model, favorites or record-switch requests, shows progress or
 * error states, and pushes results back into the view. Suggestion and recommendation requests
 * write their address type and query into the shared lastQueryKey before going out, and their
 * callbacks compare against it so only the newest request's answer reaches the screen. Each
 * asynchronous callback first checks whether the fragment is detached and then does nothing.
 * Address types 3 and 4 get extra home/company handling, matching the home and company slots that
 * deleteCommonAdderss updates.
 */
package com.sdk.address.waypointV6.presenter;

import android.content.Context;


import com.didi.sdk.util.ToastHelper;
import com.sdk.address.R;
import com.sdk.address.address.bottom.IBottomAddressPresenter;
import com.sdk.address.address.bottom.listener.IRemoveItemCallback;
import com.sdk.address.address.bottom.util.BlockUtils;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.model.SelectAddressModelV6;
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
import com.sdk.address.waypointV6.track.WayPointTrackV6;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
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
import com.sdk.poibase.poidetail.PoiDetailInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements IBottomAddressPresenter; the view, context and model are fixed at construction, and
 * lastQueryKey is the only state that changes between calls.
 */
public class WayPointPresenterV6 implements IBottomAddressPresenter {
    private static final String TAG = "WayPointPresenterV6";
    public final IAddressView view;
    public final Context context;
    public final SelectAddressModelV6 model;
    /**
     * Holds the address type and query of the latest suggestion or recommendation request;
     * clearLastKey resets it so an identical query can be sent again.
     */
    public final LastQueryDataKey lastQueryKey;

    /**
     * The flag is passed only to the model; the presenter itself never reads it.
     */
    public WayPointPresenterV6(boolean addressControlFlag, Context ctx, IAddressView v) {
        model = new SelectAddressModelV6(ctx, addressControlFlag);
        view = v;
        context = ctx;
        lastQueryKey = new LastQueryDataKey();
    }

    @Override
    public void setCommonAddress(final PoiSelectParam params, final RpcPoi poi) {
        if (params.addressType != 3 && params.addressType != 4) {
            return;
        }
        view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
        model.setCommonAddress(params, poi, new ResultCallback<RpcCommon>() {

            @Override
            public void failure(IOException e) {
                // A response may arrive after the fragment is gone, so touching the view is
                // skipped; the dialog is then left as it is.
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
            }

            @Override
            public void success(RpcCommon result) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                view.setResultBack(1, poi);
            }
        });
    }

    @Override
    public void getGeocodeResult(final PoiSelectParam params, final RpcPoi poiInfo) {
        model.getGeocodeResult(params, poiInfo, new ResultCallback<RpcRecSug>() {
            @Override
            public void failure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }

                // Network exceptions and other failures get different messages, both shown through
                // the same error view.
                if (NetUtil.isNetException(e)) {
                    String errMsg = view.getString(R.string.poi_one_address_error_net);
                    view.showErrorView(false, errMsg);
                } else {
                    String errMsg = view.getString(R.string.poi_one_address_fastframe_server_error_sug);
                    view.showErrorView(false, errMsg);
                }
            }

            @Override
            public void success(RpcRecSug poiResult) {
                if (view.isFragmentDetached()) {
                    return;
                }

                if (poiResult != null && !CollectionUtil.isEmpty(poiResult.result)) {
                    RpcPoi rpcPoi = poiResult.result.get(0);
                    // Copies the search id from the poi the user picked, so the geocoded poi stays
                    // linked to the search that produced it.
                    rpcPoi.searchId = poiInfo.searchId;
                    if (params.addressType == 3 ||
                            params.addressType == 4) {
                        setCommonAddress(params, rpcPoi);
                    } else {
                        view.setResultBack(1, rpcPoi);
                    }
                } else {
                    // A null response passes a null search id; an empty result list passes the
                    // response's own id.
                    view.showNoSearchView(poiResult == null ? null : poiResult.search_id);
                }
            }
        });
    }

    /**
     * Clears both home and company slots first, so a slot disappears when the new data lacks it; a
     * null input, a non-zero errno or an empty list leave both cleared, which onLogout relies on.
     * Entries are matched by name against the localized home and company parameter strings, and
     * each match updates its slot in list order.
     */
    public final void updateCommonAddresses(RpcCommon rpcCommon) {
        view.showContentView();
        view.updateHomeAddress(null);
        view.updateCompanyAddress(null);
        if (rpcCommon != null && rpcCommon.errno == 0 && !CollectionUtil.isEmpty(rpcCommon.commonAddresses)) {
            for (RpcCommonPoi tempPoi : rpcCommon.commonAddresses) {
                if (tempPoi != null && view.getString(R.string.poi_one_address_home_param).equals(tempPoi.name)) {
                    view.updateHomeAddress(tempPoi);
                } else if (tempPoi != null && view.getString(R.string.poi_one_address_company_param).equals(tempPoi.name)) {
                    view.updateCompanyAddress(tempPoi);
                }
            }
        }
    }

    @Override
    public void getSuggestPoiList(final PoiSelectParam param, final String query, boolean isManSearch) {
        if (query == null) {
            return;
        }

        if (LastQueryDataKey.match(lastQueryKey, param.addressType, query)) {
            return;
        }

        param.query = query;
        param.mansearch = isManSearch ? "1" : "0";

        //start transition
        view.showProgressView();
        view.setSugTipsBar(null, "");
        view.setCommonAddressViewShow(false);
        view.setSearchRecordView(false);
        // The key is written before the request so both callbacks can tell whether this is still
        // the latest query.
        lastQueryKey.addressType = param.addressType;
        lastQueryKey.query = param.query;

        model.getSuggestPoiList(param, new ResultCallback<RpcRecSug>() {
            @Override
            public void failure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }

                // Drops stale replies: if "ca" was sent and then "caf", the key holds "caf", so
                // the reply for "ca" fails the match and is ignored.
                if (!LastQueryDataKey.match(lastQueryKey, param.addressType, query)) {
                    return;
                }

                PoiBaseLog.i(TAG, "getSuggestPoiList() failure() e: " + (e == null ? "" : e.getMessage()));
                int errMsgId = R.string.poi_one_address_fastframe_server_error_sug;
                if (NetUtil.isNetException(e)) {
                    errMsgId = R.string.poi_one_address_error_net;
                }
                view.addWrongReportView(false, null);
                view.showErrorView(false, view.getString(errMsgId));
                // Search operation status is set to 1 for errors, 2 for an empty result and 0 when
                // results are shown.
                view.setSearchOperationStatus(1);
            }

            @Override
            public void success(final RpcRecSug rpcAddress) {
                if (view.isFragmentDetached()) {
                    return;
                }
                if (!LastQueryDataKey.match(lastQueryKey, param.addressType, query)) {
                    return;
                }

                if (rpcAddress != null && rpcAddress.errno != 0) {
                    PoiBaseLog.i(TAG, "getSuggestPoiList() error rpcAddress: " + rpcAddress);
                }

                // Tracking runs before the errno and empty checks, so failed replies are tracked
                // too, with an empty search id when the reply is null.
                WayPointTrackV6.trackSugAddressQueryClick(param, query, rpcAddress == null ? "" : rpcAddress.search_id);

                // A null reply or non-zero errno always shows the network error text, unlike the
                // failure path, which picks its message from the exception type.
                if (rpcAddress == null || rpcAddress.errno != 0) {
                    int errMsgId = R.string.poi_one_address_error_net;
                    view.addWrongReportView(false, null);
                    view.showErrorView(false, view.getString(errMsgId));
                    view.setSearchOperationStatus(1);
                    return;
                }

                // An empty or invalid result shows the no-result view with this reply's search id
                // and stops before the content view is touched.
                if (PoiSelectorCommonUtil.isSugResultEmptyOrInvalid(rpcAddress)) {
                    view.showNoSearchView(rpcAddress == null ? null : rpcAddress.search_id);
                    view.setSearchOperationStatus(2);
                    return;
                }

                boolean hasGps84 = false;//查询结果是否含有wgs84坐标
                // Stamps the reply's search id on each poi and its base_info. hasGps84 becomes
                // true once any base_info reports a coordinate type of "wgs84" in any letter case,
                // and later items no longer change it.
                if (!CollectionUtil.isEmpty(rpcAddress.result)) {
                    for (RpcPoi tempItem : rpcAddress.result) {
                        tempItem.searchId = rpcAddress.search_id;
                        if (tempItem.isBaseInforNotEmpty()) {
                            tempItem.base_info.searchId = rpcAddress.search_id;
                            if (!hasGps84) {
                                hasGps84 = "wgs84".equalsIgnoreCase(tempItem.base_info.coordinate_type);
                            }
                        }
                    }
                }

                LogUtils.printResultLog(rpcAddress, "suggest");

                //update search result
                view.showContentView();
                if (rpcAddress.tipsBarInfo != null) {
                    view.setSugTipsBar(rpcAddress.tipsBarInfo, rpcAddress.search_id);
                }
                // The map-select entrance appears only when the param flag and the PoiSelectApollo
                // switch are both on and no result uses wgs84 coordinates.
                view.addMapSelectEntrance(param.isDispalyDestinationMapEntranceV6 && PoiSelectApollo.isDispalyDestinationMapEntrance() && !hasGps84);
                // The false flag marks suggestion content; recommendations pass true.
                view.updateContentView(false, rpcAddress, rpcAddress.lang);
                view.addWrongReportView(true, rpcAddress.search_id);
                view.setSearchOperationStatus(0);
            }
        });
    }

    /**
     * Shows the error, and when the param asks for the common address view it also fills the home
     * and company slots from the model's cache for the current uid, so those entries stay usable
     * despite the error. That branch needs getUserInfoCallback to be set on the param.
     */
    public static void showErrorWithCommonAddress(WayPointPresenterV6 presenter, PoiSelectParam param, String errorMsg) {
        IAddressView view = presenter.view;
        view.showErrorView(false, errorMsg);
        if (param.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
            RpcCommon rpcCommon = presenter.model.getCommonAddressCache(param.getUserInfoCallback.getUid());
            view.setCommonAddressViewShow(true);
            presenter.updateCommonAddresses(rpcCommon);
            view.showHasCommonAddressButError();
        }
    }

    @Override
    public void getRecommendPoiList(final PoiSelectParam param) {
        //start transition
        view.showProgressView();
        view.setSugTipsBar(null, "");

        final String query = param.query;
        lastQueryKey.addressType = param.addressType;
        lastQueryKey.query = query;
        model.getRecommendPoiList(param, new ResultCallback<RpcRecSug>() {
            @Override
            public void failure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                if (!LastQueryDataKey.match(lastQueryKey, param.addressType, query)) {
                    return;
                }
                PoiBaseLog.i(TAG, "WayPointPresenterV6 getRecommendPoiList failure e: " + (e == null ? "" : e.getMessage()));
                // The wrong-report entry is hidden before the error is shown, whichever error
                // message is picked.
                view.addWrongReportView(false, null);
                if (NetUtil.isNetException(e)) {
                    showErrorWithCommonAddress(WayPointPresenterV6.this, param, view.getString(R.string.poi_one_address_error_net));
                } else {
                    showErrorWithCommonAddress(WayPointPresenterV6.this, param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                }
            }

            @Override
            public void success(RpcRecSug rec) {
                if (view.isFragmentDetached()) {
                    return;
                }
                if (!LastQueryDataKey.match(lastQueryKey, param.addressType, query)) {
                    return;
                }

                // A null reply or non-zero errno is treated as a server error, and cached common
                // addresses may still be shown.
                if (rec == null || rec.errno != 0) {
                    PoiBaseLog.i(TAG, "WayPointPresenterV6 getRecommendPoiList error rec: " + rec);
                    showErrorWithCommonAddress(WayPointPresenterV6.this, param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    return;
                }

                //1.update common address
                if (param.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
                    // Here home and company entries are built from the recommendation reply
                    // itself, not from the cache used on errors.
                    RpcCommon rpcCommon = AddressConvertUtil.buildCommonAddresses(view, rec);
                    view.setCommonAddressViewShow(true);
                    updateCommonAddresses(rpcCommon);
                } else {
                    view.setCommonAddressViewShow(false);
                }

                //2.update rec poi list
                ArrayList<RpcPoi> rpcRecList = rec.rec_poi_list;
                // Stamps the reply's search id on each recommended poi and its base_info, as the
                // suggestion path does.
                if (!CollectionUtil.isEmpty(rpcRecList)) {
                    for (RpcPoi tempItem : rpcRecList) {
                        tempItem.searchId = rec.search_id;
                        if (tempItem.isBaseInforNotEmpty()) {
                            tempItem.base_info.searchId = rec.search_id;
                        }
                    }
                }
                LogUtils.printResultLog(rec, "recommend");
                if (rec.tipsBarInfo != null) {
                    view.setSugTipsBar(rec.tipsBarInfo, rec.search_id);
                }
                // The map entrance is always hidden for recommendations, and the search record
                // view is shown again after the suggestion path hid it.
                view.setSearchRecordView(true);
                view.addMapSelectEntrance(false);
                view.updateContentView(true, rec, rec.lang);
                view.addWrongReportView(true, rec.search_id);

                // The content view is updated first even for an empty list; an empty list then
                // switches to the error view, which may still show common addresses.
                if (CollectionUtil.isEmpty(rpcRecList)) {
                    showErrorWithCommonAddress(WayPointPresenterV6.this, param, view.getString(R.string.poi_one_address_error_search));
                } else {
                    view.showContentView();
                }
            }
        });
    }


    @Override
    public void poiDelete(final int position, final PoiSelectParam param, final RpcPoi poi, final IRemoveItemCallback callback) {
        if (param == null || poi == null) {
            return;
        }
        if (poi.base_info == null || !BlockUtils.INSTANCE.isChannelType(poi.base_info.type)) {//渠道类型不显示loading
            view.showProgressDialog(view.getString(R.string.rec_delete_loading_msg), false);
        }
        model.poiDelete(param, poi, new ResultCallback<HttpResultBase>() {

            @Override
            public void failure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                // The dialog is dismissed on every reply, including channel-type pois for which
                // none was shown.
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
                if (result == null || result.errno != 0) {
                    view.showToast(view.getString(R.string.rec_delete_error_msg));
                } else {
                    //1.remove front page data
                    callback.removeItem(position, poi);
                }
            }


        });
    }

    @Override
    public void getPoiDetail(PoiSelectParam<?, ?> params, RpcPoi poi, final ResultCallback<PoiDetailInfo> resultCallback) {
        view.showProgressDialog(false);
        model.getPoiDetail(params, poi, new ResultCallback<PoiDetailInfo>() {
            @Override
            public void failure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (resultCallback != null) {
                    resultCallback.onFailure(e);
                }
            }

            @Override
            public void success(PoiDetailInfo poiDetailInfo) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (resultCallback != null) {
                    resultCallback.onSuccess(poiDetailInfo);
                }
            }
        });
    }

    @Override
    public void syncCommonAddress(@Nullable PoiSelectParam<?, ?> poiSelectParam, boolean isDelete) {
    }

    @Override
    public void guessDestSwitch(@Nullable PoiSelectParam<?, ?> param, boolean isOpen, @Nullable IHttpListener<GuessDestSwitchInfo> listener) {
        if (model == null || param == null) {
            return;
        }
        model.guessDestSwitch(param, isOpen, listener);
    }

    @Override
    public void clearLastKey() {
        lastQueryKey.query = null;
        lastQueryKey.addressType = -1;
    }

    @Override
    public void onLogout(PoiSelectParam param) {
        updateCommonAddresses(null);
    }

    @Override
    public void clearHistory(@Nullable PoiSelectParam<?,?> param) {
        if(param == null) {
            return;
        }
        view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
        this.model.clearHistory(param, new ResultCallback<HttpResultBase>() {
            @Override
            public void failure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                view.showToast(view.getString(R.string.backup_server_home_company_fail));
            }

            @Override
            public void success(HttpResultBase result) {
                if (view.isFragmentDetached()) {
                    return;
                }
                // A null result dismisses the dialog and shows the failure toast.
                if (null == result) {
                    view.dismissProgressDialog();
                    view.showToast(view.getString(R.string.backup_server_home_company_fail));
                    return;
                }

                // The dialog is closed before either toast so the message is not hidden behind it.
                view.dismissProgressDialog();
                if (result.errno == 0) {
                    view.showToast("清除历史记录成功");
                } else {
                    view.showToast(view.getString(R.string.backup_server_home_company_fail));
                }
            }
        });
    }

    @Override
    public void getEndInfo(@Nullable DestinationPointParam param, @Nullable ResultCallback<DestinationPointInfo> callback) {

    }

    /**
     * Sets isNeedCommon on the caller's param before asking for common addresses. The view is
     * updated only for a non-empty common_poi list; nothing is shown on failure.
     */
    public void requestCommonAddress(PoiSelectParam params) {
        params.isNeedCommon = true;
        model.getCommonAddress(params, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                if (view.isFragmentDetached()) {
                    return;
                }
                if(result != null && result.common_poi != null && result.common_poi.size() > 0){
                    view.updateCommonAddress(result.common_poi);
                }
            }

            @Override
            public void onFail(IOException e) {

            }
        });
    }

    @Override
    public void deleteCommonAdderss(final AddressParam addressParam, String lang, final RpcCommonPoi commonPoi) {
        if(addressParam == null) {
            return;
        }
        model.deleteCommonAddress(addressParam, lang, new ResultCallback<RpcCommon>() {
            @Override
            public void failure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                if (!ParamUtil.getPoiSelectParamFromAddressParam(addressParam).isHomeAndCompanyMore) {
                    if (NetUtil.isNetException(e)) {
                        view.showToast(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        view.showToast(view.getString(R.string.poi_one_address_error_message));
                    }
                } else {
                    ToastHelper.showShortError(context, R.string.infor_delete_failure);
                    PoiSelectorAddressTrack.homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(addressParam), commonPoi.searchId, 3);
                }
            }

            @Override
            public void success(RpcCommon result) {
                if (view.isFragmentDetached()) {
                    return;
                }

                // The home (type 3) or company (type 4) slot is cleared and the view notified
                // before errno is checked, so the slot is cleared even when the server reports an
                // error.
                if(addressParam.addressType == 3) {
                    view.updateHomeAddress(null);
                    view.notifyUpdateHomeOrCompanyAddress();
                } else if(addressParam.addressType == 4){
                    view.updateCompanyAddress(null);
                    view.notifyUpdateHomeOrCompanyAddress();
                }

                // A null result clears the slot but shows no toast and tracks nothing; errno 0
                // tracks code 2, any other errno code 3.
                if (result != null) {
                    if (result.errno == 0) {
                        ToastHelper.showShortCompleted(context, R.string.infor_delete_success);
                        PoiSelectorAddressTrack.homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(addressParam), commonPoi.searchId, 2);
                    } else {
                        ToastHelper.showShortError(context, R.string.infor_delete_failure);
                        PoiSelectorAddressTrack.homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(addressParam), commonPoi.searchId, 3);
                    }
                }
            }
        });
    }

    @Override
    public void setHashCode(int hash) {

    }

    @Override
    public int getCurrPoiIndex() {
        return view.getCurrPoiIndex();
    }

    @Override
    public ArrayList<RpcPoi> getWayPointList() {
        return view.getWayPointList();
    }

    @Override
    public void recordPoiClick(@Nullable PoiSelectParam<?, ?> param, @Nullable RpcPoi poi) {
    }

    @Override
    public void uploadPoi(PoiSelectParam param, RpcPoi poi) {

    }


    @Override
    public void batchUpdateRecInfoSync(final PoiSelectParam param, final boolean isOpen, final SearchRecordSwitchView recordSwitchView) {
        view.showProgressDialog(false);
        PoiBaseLibDataManger.getInstance().batchUpdateRecInfoSync(param, isOpen, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();

                if (result == null || result.errno != 0) {
                    if (isOpen) {
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_open_fail);
                    } else {
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_close_fail);
                    }
                    recordSwitchView.setSwitchBtn(!isOpen);
                } else {
                    if (isOpen) {
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_success);
                    }
                    // Reloading through getRecommendPoiList also resets lastQueryKey to
                    // param.query.
                    getRecommendPoiList(param);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                recordSwitchView.setSwitchBtn(!isOpen);
                if (isOpen) {
                    ToastHelper.showShortInfo(context, R.string.search_record_batch_open_fail);
                } else {
                    ToastHelper.showShortInfo(context, R.string.search_record_batch_close_fail);
                }
            }
        });
    }

    @Override
    public void addFavoritePoi(PoiSelectParam param, RpcPoi poi, final IFavoriteCallback listener) {
        if (param == null || poi == null) {
            return;
        }
        view.showProgressDialog(view.getString(R.string.rec_delete_loading_msg), false);
        FavoriteManager.INSTANCE.addFavoritesPoi(param, poi, new IFavoriteCallback() {
            @Override
            public void onFavoriteFail(int errno, String errMsg) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (listener != null) {
                    listener.onFavoriteFail(errno, errMsg);
                }

                // errno 14 gets the poi_one_address_favorite_fail_limit message; any other code
                // gets the generic failure message.
                if (errno == 14) {
                    ToastHelper.showShortInfo(context, R.string.poi_one_address_favorite_fail_limit);
                } else {
                    ToastHelper.showShortInfo(context, R.string.poi_one_address_favorite_fail);
                }
            }

            @Override
            public void onFavoriteSuccess(@NotNull String addressId) {
                if (view.isFragmentDetached()) {
                    return;
                }

                ToastHelper.showShortCompleted(context, R.string.poi_one_address_favorite_success);
                view.dismissProgressDialog();
                if (listener != null) {
                    listener.onFavoriteSuccess(addressId);
                }
            }
        });
    }

    @Override
    public void removeFavoritePoi(PoiSelectParam param, final RpcPoi poi, final IFavoriteCallback favoriteCallback) {
        if (param == null || poi == null || poi.base_info == null) {
            return;
        }
        view.showProgressDialog(view.getString(R.string.rec_delete_loading_msg), false);
        FavoriteManager.INSTANCE.removeFavoritesPoi(param, poi.base_info.poi_id, new IFavoriteCallback() {
            @Override
            public void onFavoriteFail(int errno, String errMsg) {
                if (view.isFragmentDetached()) {
                    return;
                }
                ToastHelper.showShortInfo(context, R.string.poi_one_address_cancel_favorite_fail);
                view.dismissProgressDialog();

                if (favoriteCallback != null) {
                    favoriteCallback.onFavoriteFail(errno, errMsg);
                }
            }

            @Override
            public void onFavoriteSuccess(@NotNull String addressId) {
                if (view.isFragmentDetached()) {
                    return;
                }
                ToastHelper.showShortInfo(context, R.string.poi_one_address_cancel_favorite_success);
                view.dismissProgressDialog();
                if (favoriteCallback != null) {
                    favoriteCallback.onFavoriteSuccess(addressId);
                }
            }
        });
    }

    /**
     * Key for the latest request; addressType -1 with a null query is the empty state, set at
     * creation and by clearLastKey.
     */
    public static class LastQueryDataKey {
        public String query;
        public int addressType = -1;

        public static boolean match(LastQueryDataKey lastKey, int addr, String key) {
            // Compares type and query with null handled: key (3, "cafe") matches (3, "cafe") but
            // not (4, "cafe"), and a null stored query matches only a null key.
            return lastKey.addressType == addr && (lastKey.query != null ? lastKey.query.equals(key) : key == null);
        }
    }

}
