/*
 * Drives the address-picking screen by turning view actions into requests and rendering each
 * answer through IAddressView. Recommendations and text searches each go through a query getter
 * that DidiAddressCustomInjector supplies for the current businessType when one exists; otherwise
 * they go through SelectAddressModel with the business label attached to the param. Each non-empty
 * recommendation or search list gets the response's search_id copied onto every poi and its
 * base_info, and success timing is measured from the moment the request starts. Home and company
 * entries are cached per user id in the model. Recommendation responses refresh that cache, and it
 * is read back when a recommendation request fails, comes back empty or carries neither entry.
 */
package com.sdk.address.address.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenvinia.rider.R;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.model.ISelectAddressModel;
import com.sdk.address.address.model.SelectAddressModel;
import com.sdk.address.address.view.IAddressView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.NetUtil;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.AddressQueryGetter;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.ArrayList;

public class AddressPresenter implements IAddressPresenter {

    /**
     * Every response is rendered through this view, and it also supplies the localized strings
     * used for messages and for matching home and company names.
     */
    private IAddressView addressView;
    /**
     * Built once in the constructor; it holds the uid-keyed common-address cache that
     * fillHomeCompany writes and showSearchError reads.
     */
    private ISelectAddressModel addressModel;
    /**
     * Stays -1 until setBusinessType is called, and it is read afresh on each load or search to
     * pick the injected query getter and label.
     */
    private int businessType = -1;

    /**
     * The isSearchUserId flag is only handed to SelectAddressModel; the presenter itself never
     * reads it.
     */
    public AddressPresenter(boolean isSearchUserId, Context context, IAddressView addressView) {
        this.addressModel = new SelectAddressModel(context, isSearchUserId);
        this.addressView = addressView;
    }

    @Override
    public final void setBusinessType(int businessType) {
        // Takes effect from the next request, because each load or search looks up its getter and
        // label when it starts.
        this.businessType = businessType;
    }

    @Override
    public final void clearCommonAddress(final AddressParam param) {
        // 清除缓存
        addressModel.saveCommonAddresses(param.getUserInfoCallback.getUid(), null);
        // Passing null leaves both common-poi slots on the view empty, since showCommonAddresses
        // clears them before it fills.
        showCommonAddresses(null);
    }

    @Override
    public final void loadRecommendPois(final AddressParam param) {
        addressView.hideInputMethod();
        addressView.showTips(null);
        // Written onto the param object itself, so the value stays set for any later call that
        // reuses the same param.
        param.wifiInfor = PoiSelectorCommonUtil.getWifiInfoJson();

        // Captured before the request; success tracking reports the current time minus this as a
        // string, so a start of 1000 and an answer at 1350 gives "350".
        final long startTime = System.currentTimeMillis();
        // A non-null getter for this businessType replaces the model entirely on this path, and no
        // label is written to the param.
        AddressQueryGetter addressQueryGetter = DidiAddressCustomInjector.getInstance().getQueryGetter(businessType);

        if (addressQueryGetter != null) {
            // Queried with an empty string; searchPois uses the same getter with the typed text
            // instead.
            addressQueryGetter.query("", new IHttpListener() {
                @Override
                public final void onSuccess(Object result) {
                    // The result is cast without a check, so the getter must deliver an RpcRecSug
                    // or the cast throws.
                    handleRecSug((RpcRecSug) result);
                }

                @Override
                public final void onFailure(IOException e) {
                    // Network failures and all other IO failures are tracked as different error
                    // types and show different messages; both also redraw the cached home and
                    // company through showSearchError.
                    if (NetUtil.isNetworkError(e)) {
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.network_abnormal);
                        showSearchError(param,
                            addressView.getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.service_abnormal);
                        showSearchError(param,
                            addressView.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }

                private void handleRecSug(RpcRecSug recSug) {
                    // A null body or any nonzero errno counts as a service error, even though the
                    // call itself reached onSuccess.
                    if (recSug == null || recSug.errno != 0) {
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.service_abnormal);
                        showSearchError(param,
                            addressView.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    } else {
                        AddressTrack.trackRecommendInput(param, recSug, String.valueOf(
                            System.currentTimeMillis() - startTime));
                        // Runs before the list is shown, so the home and company slots are
                        // refreshed even when the list turns out empty.
                        fillHomeCompany(param, recSug);
                        ArrayList<RpcPoi> rec_poi_list = recSug.rec_poi_list;
                        if (!CollectionUtil.isEmpty(rec_poi_list)) {
                            // selectPoi later copies this id from the tapped poi onto its detailed
                            // result, so each entry must carry it before the list is handed to the
                            // view.
                            for (RpcPoi rpcPoi : rec_poi_list) {
                                rpcPoi.searchId = recSug.search_id;
                                if (rpcPoi.isBaseInforNotEmpty()) {
                                    rpcPoi.base_info.searchId = recSug.search_id;
                                }
                            }
                        }
                        // The list is shown first even when it is null or empty; in that case the
                        // no-result notice is then added on top.
                        addressView.showPoiList(true, recSug.getTrackParameter(), rec_poi_list);
                        if (CollectionUtil.isEmpty(rec_poi_list)) {
                            AddressTrack.trackError(param, false, AddressTrack.ErrorType.no_result);
                            showSearchError(param,
                                addressView.getString(R.string.poi_one_address_error_search));
                        }
                    }
                }
            });
        } else {
            // A non-empty label for this businessType goes into extendParams; an empty or null
            // label leaves any earlier value on the param in place.
            String label = DidiAddressCustomInjector.getInstance().getLabel(businessType);
            if (!TextUtils.isEmpty(label)) {
                param.extendParams = label;
            }
            addressModel.loadRecommendList(param, new ResultCallback() {
                @Override
                public final void onSuccess(Object result) {
                    handleRecSug((RpcRecSug) result);
                }

                @Override
                public final void onFailure(IOException e) {
                    PoiSelectorCommonUtil.isFeatureEnabled("rec_switch", param.isDispalyDestinationMapEntrance);
                    if (NetUtil.isNetworkError(e)) {
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.network_abnormal);
                        showSearchError(param, addressView.getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.service_abnormal);
                        showSearchError(param,
                            addressView.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }

                private void handleRecSug(RpcRecSug recSug) {
                    // Same acceptance rule as the getter path: a null body or nonzero errno is a
                    // service error.
                    if (recSug == null || recSug.errno != 0) {
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.service_abnormal);
                        showSearchError(param,
                            addressView.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    } else {
                        AddressTrack.trackRecommendInput(param, recSug, String.valueOf(
                            System.currentTimeMillis() - startTime));
                        fillHomeCompany(param, recSug);
                        ArrayList<RpcPoi> rec_poi_list = recSug.rec_poi_list;
                        if (!CollectionUtil.isEmpty(rec_poi_list)) {
                            for (RpcPoi rpcPoi : rec_poi_list) {
                                rpcPoi.searchId = recSug.search_id;
                                if (rpcPoi.isBaseInforNotEmpty()) {
                                    rpcPoi.base_info.searchId = recSug.search_id;
                                }
                            }
                        }
                        addressView.showPoiList(true, recSug.getTrackParameter(), rec_poi_list);
                        if (CollectionUtil.isEmpty(rec_poi_list)) {
                            AddressTrack.trackError(param, false, AddressTrack.ErrorType.no_result);
                            showSearchError(param, addressView.getString(R.string.poi_one_address_error_search));
                        } else {
                            // Only this model path calls showContentView and turns scrolling off
                            // after a non-empty list; the getter path does neither.
                            addressView.showContentView();
                            PoiSelectorCommonUtil.isFeatureEnabled("rec_switch", param.isDispalyDestinationMapEntrance);
                            addressView.setScrollEnabled(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * 填充常用地址
     *
     * @param param  参数信息
     * @param recSug 响应结果
     */
    private void fillHomeCompany(AddressParam param, RpcRecSug recSug) {
        // When the param hides home and company, the refresh indicator is turned off and neither
        // the cache nor the view's common slots are touched.
        if (param.hideHomeCompany) {
            addressView.setRefreshing(false);
            return;
        }
        addressView.setRefreshing(true);
        // The cache is used only when the response carries neither poi; if either is present, the
        // cached entry for this uid is replaced by the set built from the response.
        if (recSug.company_poi == null && recSug.home_poi == null) {
            RpcCommon rpcCommon = addressModel.getCommonAddresses(param.getUserInfoCallback.getUid());
            showCommonAddresses(rpcCommon);
        } else {
            RpcCommon rpcCommon = AddressConvertUtil.buildCommonAddresses(addressView, recSug);
            addressModel.saveCommonAddresses(param.getUserInfoCallback.getUid(), rpcCommon);
            showCommonAddresses(rpcCommon);
        }
    }

    /**
     * 搜索失败时，显示失败内容和常用地址信息
     *
     * @param param        参数信息
     * @param errorMessage 失败提示
     */
    private void showSearchError(AddressParam param, String errorMessage) {
        // Cached home and company are redrawn under the error unless the param hides them, and the
        // last argument of showNotice follows the same flag.
        if (!param.hideHomeCompany) {
            RpcCommon rpcCommon = addressModel.getCommonAddresses(param.getUserInfoCallback.getUid());
            showCommonAddresses(rpcCommon);
        }

        addressView.showNotice(true, errorMessage, !param.hideHomeCompany);
    }

    @Override
    public final void searchPois(final AddressParam param, final String query, boolean isMan) {
        // Query and manual flag are written onto the param before either path runs; isMan true
        // stores "1" and false stores "0".
        param.query = query;
        param.mansearch = isMan ? "1" : "0";
        addressView.hideInputMethod();
        // Unlike recommendations, a search turns the refresh indicator off and never touches the
        // home and company slots.
        addressView.setRefreshing(false);

        final long startTime = System.currentTimeMillis();
        AddressQueryGetter addressQueryGetter = DidiAddressCustomInjector.getInstance().getQueryGetter(businessType);
        if (addressQueryGetter != null) {
            // The getter receives the raw query and its answer is read from rec_poi_list, whereas
            // the model path below reads the result list.
            addressQueryGetter.query(query, new IHttpListener() {
                @Override
                public final void onSuccess(Object result) {
                    handleRecSug((RpcRecSug) result);
                }

                @Override
                public final void onFailure(IOException e) {
                    // The list is hidden before the notice, and the notice is shown without common
                    // addresses, unlike the recommendation failure path.
                    addressView.setListVisible(false);
                    if (NetUtil.isNetworkError(e)) {
                        AddressTrack.trackError(param, true, AddressTrack.ErrorType.network_abnormal);
                        showNoticeError(addressView.getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTrack.trackError(param, true, AddressTrack.ErrorType.service_abnormal);
                        showNoticeError(
                            addressView.getString(R.string.poi_one_address_fastframe_server_error_sug));
                    }
                }

                private void handleRecSug(RpcRecSug apiResponse) {
                    // A null body is tracked as a service error and an empty list as no result;
                    // either way the list is cleared and nothing else is shown.
                    if (apiResponse == null || CollectionUtil.isEmpty(apiResponse.rec_poi_list)) {
                        if (apiResponse == null) {
                            AddressTrack.trackError(param, true, AddressTrack.ErrorType.service_abnormal);
                        } else {
                            AddressTrack.trackError(param, true, AddressTrack.ErrorType.no_result);
                        }
                        addressView.clearList();
                    } else {
                        AddressTrack.trackQueryInput(param, apiResponse, query, String.valueOf(
                            System.currentTimeMillis() - startTime));
                        if (!CollectionUtil.isEmpty(apiResponse.rec_poi_list)) {
                            for (RpcPoi rpcPoi : apiResponse.rec_poi_list) {
                                rpcPoi.searchId = apiResponse.search_id;
                                if (rpcPoi.isBaseInforNotEmpty()) {
                                    rpcPoi.base_info.searchId = apiResponse.search_id;
                                }
                            }
                        }
                        addressView.showContentView();
                        // A non-null tips block switches the view into delete mode before the tips
                        // are shown; without tips the mode is left as it was.
                        if (apiResponse.tips_info != null) {
                            addressView.setDeleteMode(true);
                            addressView.showTips(apiResponse.tips_info);
                        }
                        addressView.setListVisible(true);
                        addressView.showPoiList(false, apiResponse.getTrackParameter(), apiResponse.rec_poi_list);
                    }
                }

                private void showNoticeError(String s) {
                    addressView.showNotice(false, s, false);
                }
            });
        } else {
            String label = DidiAddressCustomInjector.getInstance().getLabel(businessType);
            if (!TextUtils.isEmpty(label)) {
                param.extendParams = label;
            }
            addressModel.loadQueryList(param, new ResultCallback() {
                @Override
                public final void onSuccess(Object result) {
                    handleQueryResult((RpcRecSug) result);
                }

                @Override
                public final void onFailure(IOException e) {
                    // The provider logo is reset to an empty string on failure, matching what a
                    // null success body shows.
                    addressView.showMessage("");
                    PoiSelectorCommonUtil.isFeatureEnabled("sug_switch", param.isDispalyDestinationMapEntrance);
                    addressView.setListVisible(false);
                    if (NetUtil.isNetworkError(e)) {
                        AddressTrack.trackError(param, true, AddressTrack.ErrorType.network_abnormal);
                        showNoticeError(addressView.getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTrack.trackError(param, true, AddressTrack.ErrorType.service_abnormal);
                        showNoticeError(
                            addressView.getString(R.string.poi_one_address_fastframe_server_error_sug));
                    }
                }

                private void handleQueryResult(RpcRecSug apiResponse) {
                    // Set before any other check, so a null answer also clears the logo and an
                    // empty list still shows the provider's logo.
                    addressView.showMessage(apiResponse == null ? "" : apiResponse.data_provider_logo);
                    if (apiResponse == null || CollectionUtil.isEmpty(apiResponse.result)) {
                        if (apiResponse == null) {
                            AddressTrack.trackError(param, true, AddressTrack.ErrorType.service_abnormal);
                        } else {
                            AddressTrack.trackError(param, true, AddressTrack.ErrorType.no_result);
                        }
                        addressView.clearList();
                        // selectPosition gets 2 for a null or empty answer, 0 after a filled list,
                        // and 1 from showNoticeError on failure.
                        addressView.selectPosition(2);
                    } else {
                        AddressTrack.trackQueryInput(param, apiResponse, query, String.valueOf(
                            System.currentTimeMillis() - startTime));
                        if (!CollectionUtil.isEmpty(apiResponse.result)) {
                            for (RpcPoi rpcPoi : apiResponse.result) {
                                rpcPoi.searchId = apiResponse.search_id;
                                if (rpcPoi.isBaseInforNotEmpty()) {
                                    rpcPoi.base_info.searchId = apiResponse.search_id;
                                }
                            }
                        }
                        addressView.showContentView();
                        if (apiResponse.tips_info != null) {
                            addressView.setDeleteMode(true);
                            addressView.showTips(apiResponse.tips_info);
                        }
                        PoiSelectorCommonUtil.isFeatureEnabled("sug_switch", param.isDispalyDestinationMapEntrance);
                        addressView.setScrollEnabled(false);
                        addressView.setListVisible(true);
                        addressView.showPoiList(false, apiResponse.getTrackParameter(), apiResponse.result);
                        addressView.selectPosition(0);
                    }
                }

                private void showNoticeError(String s) {
                    addressView.showNotice(false, s, false);
                    addressView.selectPosition(1);
                }
            });
        }
    }

    @Override
    public final void selectPoi(final AddressParam param, final RpcPoi poi) {
        // Asks the model for a fuller record of the tapped poi, and only the first entry of the
        // answer is used.
        addressModel.loadSuggestionForPoi(param, poi, new ResultCallback() {
            @Override
            public final void onSuccess(Object result) {
                handleRecSug((RpcRecSug) result);
            }

            @Override
            public final void onFailure(IOException e) {
                // Failures show a notice only; unlike the load and search paths, no error is
                // tracked here.
                if (NetUtil.isNetworkError(e)) {
                    showNoticeError(addressView.getString(R.string.poi_one_address_error_net));
                } else {
                    showNoticeError(addressView.getString(R.string.poi_one_address_fastframe_server_error_sug));
                }
            }

            private void handleRecSug(RpcRecSug apiResponse) {
                if (apiResponse == null || CollectionUtil.isEmpty(apiResponse.result)) {
                    addressView.clearList();
                } else {
                    // The detailed record takes the tapped poi's searchId, which replaces whatever
                    // id the suggestion response carried.
                    final RpcPoi rpcPoi = apiResponse.result.get(0);
                    rpcPoi.searchId = poi.searchId;

                    // Address types 3 and 4 are the only ones saveCommonAddress accepts, so those
                    // go through its save request and reach index 1 only after the save succeeds;
                    // any other type replaces the view's entry at index 1 at once.
                    if (param.addressType == 3 || param.addressType == 4) {
                        saveCommonAddress(param, rpcPoi);
                    } else {
                        addressView.updatePoiAt(1, rpcPoi);
                    }
                }
            }

            private void showNoticeError(String s) {
                addressView.showNotice(false, s, false);
            }
        });
    }

    /**
     * Both common-poi slots are reset with null before filling, so a null answer, a nonzero errno
     * or a list with no matching name leaves them empty rather than showing stale entries.
     */
    private void showCommonAddresses(RpcCommon rpcCommon) {
        addressView.showContentView();
        addressView.showCommonPoi(null);
        addressView.removeCommonPoi(null);

        if (rpcCommon != null && rpcCommon.errno == 0) {
            if (!CollectionUtil.isEmpty(rpcCommon.commonAddresses)) {
                for (RpcCommonPoi commonAddress : rpcCommon.commonAddresses) {
                    // Entries match by exact name against the localized home and company strings;
                    // a null entry or any other name is skipped, and a second entry with the same
                    // name is passed to the view again.
                    if (commonAddress != null && addressView.getString(R.string.poi_one_address_home_param).equals(commonAddress.name)) {
                        addressView.showCommonPoi(commonAddress);
                    } else if (commonAddress != null &&
                        addressView.getString(R.string.poi_one_address_company_param).equals(commonAddress.name)) {
                        addressView.removeCommonPoi(commonAddress);
                    }
                }
            }
        }
    }

    @Override
    public final void saveCommonAddress(final AddressParam param, final RpcPoi rpcPoi) {
        // Any other address type returns at once, with no progress dialog and no request.
        if (!(param.addressType == 3 || param.addressType == 4)) {
            return;
        }
        // Both callbacks dismiss this dialog before any toast or update, so it never outlives the
        // request.
        addressView.showProgressDialog(addressView.getString(R.string.poi_one_address_waiting), true);
        addressModel.saveCommonAddress(param, rpcPoi, new ResultCallback() {
            @Override
            public final void onSuccess(Object result) {
                handleCommonResult((RpcCommon) result);
            }

            @Override
            public final void onFailure(IOException e) {
                addressView.dismissProgressDialog();
                if (NetUtil.isNetworkError(e)) {
                    addressView.showToastError(addressView.getString(R.string.poi_one_address_error_net));
                } else {
                    addressView.showToastError(addressView.getString(R.string.poi_one_address_error_message));
                }
            }

            // A null response or a nonzero errno shows the error toast. Otherwise the saved poi is
            // placed at index 1.
            private void handleCommonResult(RpcCommon rpcCommon) {
                addressView.dismissProgressDialog();
                if (rpcCommon == null || rpcCommon.errno != 0) {
                    addressView.showToastError(addressView.getString(R.string.poi_one_address_error_message));
                    return;
                }
                addressView.updatePoiAt(1, rpcPoi);
            }
        });
    }

    @Override
    public final void recordSelectedPoi(final AddressParam param, final RpcPoi poi) {
        // Nothing waits for the answer; a failed report is not retried.
        addressModel.submitPoi(param, poi, null);
    }

    @Override
    public final void deletePoi(final AddressParam param, final RpcPoi poi) {
        // A null param or poi returns before the progress dialog opens, so no dialog is left
        // waiting for a callback.
        if (param == null || poi == null) {
            return;
        }

        addressView.showProgressDialogV2(addressView.getString(R.string.rec_delete_loading_msg), false);
        addressModel.submitPoi(param, poi, new ResultCallback() {
            @Override
            public final void onSuccess(Object result) {
                handleDeleteResult((HttpResultBase) result);
            }

            @Override
            public final void onFailure(IOException e) {
                addressView.dismissProgressDialogV2();
                // A network failure uses showToastError, while any other failure or a nonzero
                // errno uses showToastErrorV2 with the delete error message.
                if (NetUtil.isNetworkError(e)) {
                    addressView.showToastError(addressView.getString(R.string.rec_delete_net_error_msg));
                } else {
                    addressView.showToastErrorV2(addressView.getString(R.string.rec_delete_error_msg));
                }
            }

            private void handleDeleteResult(HttpResultBase result) {
                addressView.dismissProgressDialogV2();
                if (result.errno != 0) {
                    addressView.showToastErrorV2(addressView.getString(R.string.rec_delete_error_msg));
                } else {
                    // Only errno 0 reaches here, and the view gets the poi the caller passed in,
                    // not anything from the response.
                    addressView.showSelectedPoi(poi);
                }
            }
        });
    }

    @Override
    public final void requestPoiDetail(AddressParam prepareParam, RpcPoiBaseInfo poi,
                                       IHttpListener<HttpResultBase> resultListener) {
        // The report goes out with a null callback, so its outcome never reaches the view.
        addressModel.reportPoi(prepareParam, poi, null);
    }

    @Override
    public final void onPoiItemClick(final AddressParam addressParam, final RpcPoi poi) {

    }

}
