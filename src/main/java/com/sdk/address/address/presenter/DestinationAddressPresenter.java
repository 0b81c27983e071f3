/*
 * Drives the destination-address page: it takes requests from the bottom address panel, sends them
 * to SelectAddressModelV6 (or to FavoriteManager and PoiBaseLibDataManger), and pushes the results
 * into IAddressView and, for AI search, into IAiSearchAddressView. Recommendation and suggestion
 * requests write their address type and query into lastQueryKey before calling the model. Their
 * callbacks drop any response that arrives after the view is detached or after a newer request has
 * overwritten the key, so only the latest query reaches the screen. Results are stamped with the
 * response's search_id before display, and most error paths pick a network or server message
 * through NetUtil.isNetException. Several interface methods do nothing or return fixed values.
 */
package com.sdk.address.address.presenter;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;
import com.sdk.address.R;
import com.sdk.address.address.bottom.IBottomAddressPresenter;
import com.sdk.address.address.bottom.listener.IRemoveItemCallback;
import com.sdk.address.address.bottom.util.BlockUtils;
import com.sdk.address.address.confirm.search.DestinationConfirmTrack;
import com.sdk.address.address.confirm.search.page.IAiSearchAddressView;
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
import com.sdk.poibase.model.recsug.TipsBarInfo;
import com.sdk.poibase.poidetail.PoiDetailInfo;
import com.sdk.poibase.sse.ISseListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

public class DestinationAddressPresenter implements IBottomAddressPresenter {

    private static final String TAG = "DestinationAddressPresenter";
    /**
     * Built once in the constructor. Nearly every network call in this presenter goes through it;
     * the exceptions are the favorite calls (FavoriteManager) and the search-record switch
     * (PoiBaseLibDataManger).
     */
    public final SelectAddressModelV6 model;
    public final IAddressView         view;
    /**
     * May be null. getSearchAgent checks it before starting and again in each stream callback; no
     * other method touches it.
     */
    public final IAiSearchAddressView aiSearchView;
    /**
     * The application context given to the constructor; here it is used only as the target of
     * ToastHelper toasts.
     */
    public final Context              context;
    /**
     * Shared between the request methods and their asynchronous callbacks. The field is final and
     * its contents are overwritten in place, so a callback always compares against the most
     * recently issued request, not the one that started it.
     */
    public final LastQueryDataKey     lastQueryKey;

    /**
     * Records the address type and query of the last recommendation or suggestion request. The
     * initial addressType of -1 with a null query means no request has been recorded yet.
     */
    public static class LastQueryDataKey {
        public int    addressType = -1;
        public String query;

        /**
         * Null-safe equality on both fields. With key {2, "air"}: (2, "air") is true, (2, "Air")
         * and (5, "air") are false, and (2, null) is false. With key {2, null}, (2, null) is true,
         * which is how a query-less recommendation request still matches its own response.
         */
        public static boolean isSameQuery(LastQueryDataKey key, int addressType, String query) {
            return key.addressType == addressType
                    && ((key.query != null && key.query.equals(query)) || (key.query == null && query == null));
        }
    }

    /**
     * The model gets the application context and the online flag. The key starts empty, so the
     * first getSuggestPoiList call with a non-null query is never skipped as a duplicate.
     */
    public DestinationAddressPresenter(boolean isOnline, Context appContext, IAddressView view, IAiSearchAddressView searchView) {
        model = new SelectAddressModelV6(appContext, isOnline);
        this.view = view;
        this.aiSearchView = searchView;
        this.context = appContext;
        lastQueryKey = new LastQueryDataKey();
    }

    /**
     * Resetting to -1/null means getSuggestPoiList will send a query again even if it equals the
     * previous one. Any recommendation or suggestion response still in flight then fails its
     * isSameQuery check and is dropped, unless its own type was -1.
     */
    @Override
    public void clearLastKey() {
        if (null != lastQueryKey) {
            lastQueryKey.query = null;
            lastQueryKey.addressType = -1;
        }
    }

    /**
     * 设置家/公司常用地址,成功后返回所选的点
     *
     * @param param  页面参数
     * @param rpcPoi 点
     */
    @Override
    public void setCommonAddress(final PoiSelectParam param, final RpcPoi rpcPoi) {
        // Only types 3 and 4 are saved; any other type returns at once, with no dialog and no
        // result sent back.
        if (param.addressType != 3
                && param.addressType != 4) {
            return;
        }
        view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
        // On success the page is finished with the point that was passed in, not with data read
        // from the RpcCommon reply. A failure only closes the dialog and shows no message. Neither
        // callback checks whether the fragment is detached.
        model.setCommonAddress(param, rpcPoi, new ResultCallback<RpcCommon>() {
            @Override
            public void success(RpcCommon rpcCommon) {
                view.dismissProgressDialog();
                view.setResultBack(1, rpcPoi);
            }

            @Override
            public void failure(IOException e) {
                view.dismissProgressDialog();
            }
        });
    }

    /**
     * 点击终点地址,获取终点详细信息
     *
     * @param param         页面信息
     * @param endCallback   获取终点信息回调
     */
    @Override
    public void getEndInfo(@Nullable DestinationPointParam param, @Nullable final ResultCallback<DestinationPointInfo> endCallback) {
        // If the fragment is detached when the reply arrives, neither callback dismisses the
        // dialog or notifies endCallback. endCallback may be null, and then the reply only closes
        // the dialog.
        view.showProgressDialog(false);
        model.getEndInfo(param, new ResultCallback<DestinationPointInfo>() {
            @Override
            public void success(DestinationPointInfo rpcEndPoiInfo) {
                if (!view.isFragmentDetached()) {
                    view.dismissProgressDialog();
                    if (null != endCallback) {
                        endCallback.onSuccess(rpcEndPoiInfo);
                    }
                }
            }

            @Override
            public void failure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                if (null != endCallback) {
                    endCallback.onFailure(e);
                }
            }
        });
    }

    /**
     * 点击建议地址
     *
     * @param selectParam 页面参数
     * @param rpcPoi      选中的点
     */
    @Override
    public void getGeocodeResult(final PoiSelectParam selectParam, final RpcPoi rpcPoi) {
        // Resolves a tapped suggestion into a full point. The first result is either saved as
        // home/company or returned to the caller; an empty reply shows the no-result view.
        model.getGeocodeResult(selectParam, rpcPoi, new ResultCallback<RpcRecSug>() {
            @Override
            public void success(RpcRecSug rpcRecSug) {
                if (view.isFragmentDetached()) {
                    return;
                }
                IAddressView view1 = view;
                if (null != rpcRecSug && !CollectionUtil.isEmpty(rpcRecSug.result)) {
                    // Only the first returned point is used. It inherits the searchId of the
                    // suggestion the user tapped, so the returned point keeps the id of the search
                    // that produced it.
                    RpcPoi result = rpcRecSug.result.get(0);
                    result.searchId = rpcPoi.searchId;
                    // For home (3) or company (4) pages the point is first saved through
                    // setCommonAddress. That method shows its own dialog and calls
                    // setResultBack(1, result) only if the save succeeds.
                    if (selectParam.addressType == 3
                            || selectParam.addressType == 4) {
                        setCommonAddress(selectParam, result);
                    } else {
                        view1.setResultBack(1, result);
                    }
                } else {
                    // A null reply or an empty result list both land here; the search id is passed
                    // on when a reply exists and null otherwise.
                    view1.showNoSearchView(rpcRecSug == null ? null : rpcRecSug.search_id);
                }
            }

            @Override
            public void failure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                String msg;
                // A network-type IOException gets the network message; any other failure gets the
                // suggestion server-error message.
                if (NetUtil.isNetException(e)) {
                    msg = view.getString(R.string.poi_one_address_error_net);
                    view.showErrorView(false, msg);
                } else {
                    msg = view.getString(R.string.poi_one_address_fastframe_server_error_sug);
                    view.showErrorView(false, msg);
                }
            }
        });
    }

    @Override
    public void uploadPoi(@Nullable PoiSelectParam<?, ?> param, @Nullable RpcPoi poi) {
        // do nothing
    }

    /**
     * 无途经点,返回空列表
     */
    @Override
    public ArrayList<RpcPoi> getWayPointList() {
        // Returns a new empty list on every call, so a caller can modify it without affecting
        // later calls.
        return new ArrayList<RpcPoi>();
    }

    @Override
    public void setHashCode(int index) {
    }

    /**
     * 获取推荐地址列表
     *
     * @param selectParam 页面参数
     */
    @Override
    public void getRecommendPoiList(final PoiSelectParam selectParam) {
        // Clears the tips bar before the request, so the tips from an earlier query do not stay on
        // screen if this reply carries none.
        view.showProgressView();
        view.setSugTipsBar(null, "");
        final int addressType = selectParam.addressType;
        final String query = selectParam.query;
        // The key is written before the request. For example, if a recommendation for type 2 with
        // a null query is pending and the user then types "a", getSuggestPoiList sets the key to
        // {2, "a"}. When the recommendation reply arrives, isSameQuery(key, 2, null) is false and
        // the reply is ignored.
        lastQueryKey.addressType = addressType;
        lastQueryKey.query = query;
        model.getRecommendPoiList(selectParam, new ResultCallback<RpcRecSug>() {
            @Override
            public void success(RpcRecSug rpcRecSug) {
                if (view.isFragmentDetached()) {
                    return;
                }
                // Reads selectParam.addressType when the callback runs, while query is the value
                // captured when the request was made.
                if (!LastQueryDataKey.isSameQuery(lastQueryKey, selectParam.addressType, query)) {
                    return;
                }
                IAddressView view1 = view;
                // A null reply or a non-zero errno shows the recommendation error. On type 2 pages
                // it can also show cached home/company addresses. The method returns before any
                // list, tips bar or search-record view is updated.
                if (null == rpcRecSug || rpcRecSug.errno != 0) {
                    PoiBaseLog.i(TAG, "getRecommendPoiList() error rec: " + rpcRecSug);
                    showErrorWithCommonAddress(DestinationAddressPresenter.this, selectParam,
                            view1.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    return;
                }
                // An explicit SHOW or HIDE control type overrides the rules below. SHOW builds the
                // home/company entries from this reply and fills both slots through
                // updateCommonAddressViews.
                if (selectParam.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
                    RpcCommon rpcCommon = AddressConvertUtil.buildCommonAddresses(view1, rpcRecSug);
                    view1.setCommonAddressViewShow(true);
                    updateCommonAddressViews(rpcCommon);
                } else if (selectParam.commonAddressControlType == CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW) {
                    view1.setCommonAddressViewShow(false);
                } else if ((selectParam.addressType == 1 && !selectParam.hideHomeCompany)
                        ||
                        (selectParam.addressType == 1 && selectParam.productid == 259)
                        ||
                        (selectParam.addressType == 2 ||
                                selectParam.addressType == 5) && selectParam.productid != 30022 && !selectParam.isGlobalRequest) {
                    // Reached only when the control type is neither SHOW nor HIDE. Because &&
                    // binds tighter than ||, the third clause reads as (type 2 or 5) and productid
                    // not 30022 and not global. For example, type 1 with hideHomeCompany true
                    // still shows the addresses when productid is 259, while type 5 with productid
                    // 30022 falls to the hide branch.
                    RpcCommon rpcCommon = AddressConvertUtil.buildCommonAddresses(view1, rpcRecSug);
                    view1.setCommonAddressViewShow(true);
                    updateCommonAddressViews(rpcCommon);
                } else {
                    //其余情况隐藏常用地址
                    view1.setCommonAddressViewShow(false);
                }

                // Each recommended point, and its base_info when present, is tagged with this
                // reply's search_id, so an item keeps the id of the response it came from.
                // Sub-point lists are not touched here, unlike in the suggestion path.
                ArrayList<RpcPoi> rpcPoiList = rpcRecSug.rec_poi_list;
                if (!CollectionUtil.isEmpty(rpcPoiList)) {
                    for (RpcPoi rpcPoi : rpcPoiList) {
                        rpcPoi.searchId = rpcRecSug.search_id;
                        if (rpcPoi.isBaseInforNotEmpty()) {
                            rpcPoi.base_info.searchId = rpcRecSug.search_id;
                        }
                    }
                }

                TipsBarInfo tipsBarInfo = rpcRecSug.tipsBarInfo;
                if (null != tipsBarInfo) {
                    view1.setSugTipsBar(tipsBarInfo, rpcRecSug.search_id);
                }
                // The reply is handed to the content view even when the list is empty. The empty
                // case is then covered by the error view below instead of by showContentView.
                view1.updateContentView(true, rpcRecSug, rpcRecSug.lang);
                view1.addWrongReportView(true, rpcRecSug.search_id);

                if (CollectionUtil.isEmpty(rpcPoiList)) {
                    showErrorWithCommonAddress(DestinationAddressPresenter.this, selectParam,
                            view1.getString(R.string.poi_one_address_error_search));
                } else {
                    view1.showContentView();
                }
                
                // Runs on every reply that passes the errno check, whether or not the list was
                // empty.
                view1.setSearchRecordView(true);
            }

            @Override
            public void failure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                if (!LastQueryDataKey.isSameQuery(lastQueryKey, selectParam.addressType, query)) {
                    return;
                }
                // After the detach and stale checks, the wrong-report entry is hidden before the
                // network or server error is shown, together with cached home/company addresses on
                // type 2 pages.
                PoiBaseLog.i(TAG, "getRecommendPoiList() failure e: " + (e == null ? "" : e.getMessage()));
                view.addWrongReportView(false, null);
                if (NetUtil.isNetException(e)) {
                    showErrorWithCommonAddress(DestinationAddressPresenter.this, selectParam,
                            view.getString(R.string.poi_one_address_error_net));
                } else {
                    showErrorWithCommonAddress(DestinationAddressPresenter.this, selectParam,
                            view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                }
            }
        });
    }

    /**
     * 获取补点建议地址列表
     *
     * @param selectParam 页面参数
     * @param query       搜索字符串
     */
    @Override
    public void getSuggestPoiList(final PoiSelectParam selectParam, final String query, boolean isSugCkManual) {
        // A null query, or the same type and query as the last recorded request, sends nothing.
        // Typing "air" twice in a row makes only one request, until clearLastKey or
        // getRecommendPoiList changes the key.
        if (null == query || LastQueryDataKey.isSameQuery(lastQueryKey, selectParam.addressType, query)) {
            return;
        }

        // Writes the query and the manual flag ("1" for manual, "0" otherwise) into the caller's
        // param object. These values therefore stay on that object after this call.
        selectParam.query = query;
        selectParam.mansearch = isSugCkManual ? "1" : "0";
        view.showProgressView();
        view.setSugTipsBar(null, "");
        // While suggestions are shown, the home/company block and the search-record view are
        // hidden; getRecommendPoiList shows them again.
        view.setCommonAddressViewShow(false);
        view.setSearchRecordView(false);
        
        lastQueryKey.addressType = selectParam.addressType;
        lastQueryKey.query = selectParam.query;
        model.getSuggestPoiList(selectParam, new ResultCallback<RpcRecSug>() {
            @Override
            public void success(RpcRecSug rpcSug) {
                if (view.isFragmentDetached()) {
                    return;
                }
                // Same stale check as for recommendations: a reply for "ai" that arrives after the
                // key moved to "air" is discarded without touching the view.
                if (!LastQueryDataKey.isSameQuery(lastQueryKey, selectParam.addressType, query)) {
                    return;
                }
                if (null == rpcSug || rpcSug.errno != 0) {
                    PoiBaseLog.i(TAG, "getSuggestPoiList() rpcAddress: " + rpcSug);
                }
                // 仅埋点,请求建议返回后在请求建议接口,无论建议接口是否返回数据都埋这个点
                DestinationConfirmTrack.trackDestinationAddressQueryCk(selectParam, query, rpcSug == null ? "" : rpcSug.search_id);

                // The three outcomes set the search operation status to 0, 1 or 2. Status 2 is an
                // empty or invalid result, 0 is a shown list and 1 is a server or network error.
                if (null != rpcSug && rpcSug.errno == 0) {
                    if (PoiSelectorCommonUtil.isSugResultEmptyOrInvalid(rpcSug)) {
                        view.showNoSearchView(rpcSug.search_id);
                        view.setSearchOperationStatus(2);
                        return;
                    }
                    ArrayList<RpcPoi> rpcPoiList = rpcSug.result;
                    if (!CollectionUtil.isEmpty(rpcPoiList)) {
                        for (RpcPoi rpcPoi : rpcPoiList) {
                            rpcPoi.searchId = rpcSug.search_id;
                            if (rpcPoi.isBaseInforNotEmpty()) {
                                rpcPoi.base_info.searchId = rpcSug.search_id;
                            }

                            // Sub-points nested under a suggestion get the same search_id, so a
                            // tapped child also carries the id of this reply.
                            if (!CollectionUtil.isEmpty(rpcPoi.sub_poi_list)) {
                                for (RpcPoi poi : rpcPoi.sub_poi_list) {
                                    poi.searchId = rpcSug.search_id;
                                    if (poi.isBaseInforNotEmpty()) {
                                        poi.base_info.searchId = rpcSug.search_id;
                                    }
                                }
                            }
                        }
                    }

                    // The content view is made visible before the tips bar, list and wrong-report
                    // entry are updated with the new reply.
                    view.showContentView();
                    
                    TipsBarInfo tipsBarInfo = rpcSug.tipsBarInfo;
                    if (null != tipsBarInfo) {
                        view.setSugTipsBar(rpcSug.tipsBarInfo, rpcSug.search_id);
                    }
                    view.updateContentView(false, rpcSug, rpcSug.lang);
                    view.addWrongReportView(true, rpcSug.search_id);
                    view.setSearchOperationStatus(0);
                } else {
                    // A reply that is null or has a non-zero errno always gets the suggestion
                    // server-error text here, never the network text.
                    String errorMsg = view.getString(R.string.poi_one_address_fastframe_server_error_sug);
                    view.addWrongReportView(false, null);
                    view.showErrorView(false, errorMsg);
                    view.setSearchOperationStatus(1);
                }
            }

            @Override
            public void failure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                if (!LastQueryDataKey.isSameQuery(lastQueryKey, selectParam.addressType, query)) {
                    return;
                }
                PoiBaseLog.i(TAG, "getSuggestPoiList() failure e: " + (e == null ? "" : e.getMessage()));
                String errorMsg;
                if (NetUtil.isNetException(e)) {
                    errorMsg = view.getString(R.string.poi_one_address_error_net);
                } else {
                    errorMsg = view.getString(R.string.poi_one_address_fastframe_server_error_sug);
                }
                view.addWrongReportView(false, null);
                view.showErrorView(false, errorMsg);
                view.setSearchOperationStatus(1);
            }
        });
    }

    /**
     * 通过 SSE 获取 AI 搜索结果
     */
    public void getSearchAgent(final PoiSelectParam selectParam) {
        // Does nothing without an AI view or a query. Unlike the other searches it neither reads
        // nor writes lastQueryKey, so its messages are not filtered by query.
        if (null == aiSearchView || null == selectParam.query) {
            return;
        }
        aiSearchView.showAiProgressView();

        model.getSearchAgent(selectParam, new ISseListener() {
            @Override
            public Type getType() {
                // The cast in onMessage relies on each message's response being this type.
                return RpcRecSug.class;
            }

            @Override
            public void onMessage(Call call, String data, Object response) {
                // Called once per streamed message. Each message replaces the AI content with that
                // message's result list, after the list is stamped with its search_id.
                if (null == aiSearchView || view.isFragmentDetached()) {
                    return;
                }
                RpcRecSug rpcRecSug = (RpcRecSug) response;
                if (null != rpcRecSug && rpcRecSug.errno == 0) {
                    // The no-result view is shown only when the agent marks the stream finished
                    // and the result is empty or invalid. An empty intermediate message still goes
                    // to updateAiContentView.
                    if (rpcRecSug.isAgentFinished == 1 &&
                            PoiSelectorCommonUtil.isSugResultEmptyOrInvalid(rpcRecSug)) {
                        aiSearchView.showAiNoSearchView(rpcRecSug.search_id);
                        return;
                    }

                    ArrayList<RpcPoi> rpcPoiList = rpcRecSug.result;
                    if (!CollectionUtil.isEmpty(rpcPoiList)) {
                        for (RpcPoi rpcPoi : rpcPoiList) {
                            rpcPoi.searchId = rpcRecSug.search_id;
                            if (rpcPoi.isBaseInforNotEmpty()) {
                                rpcPoi.base_info.searchId = rpcRecSug.search_id;
                            }
                            if (!CollectionUtil.isEmpty(rpcPoi.sub_poi_list)) {
                                for (RpcPoi poi : rpcPoi.sub_poi_list) {
                                    poi.searchId = rpcRecSug.search_id;
                                    if (poi.isBaseInforNotEmpty()) {
                                        poi.base_info.searchId = rpcRecSug.search_id;
                                    }
                                }
                            }
                        }
                    }
                    aiSearchView.updateAiContentView(rpcRecSug, rpcRecSug.lang);
                    
                } else {
                    // A null reply or a non-zero errno shows the AI error view with the network
                    // error text.
                    PoiBaseLog.i(TAG, "getSearchAgent() rpcRecSug: " + rpcRecSug);
                    String errMsg = view.getString(R.string.poi_one_address_error_net);
                    aiSearchView.showAiErrorView(false, errMsg);
                }
            }

            @Override
            public void onConnected(Call call) {
                // Connection and close events are only logged; the AI view is not changed by them.
                PoiBaseLog.i(TAG, "getSearchAgent() onConnected");
            }

            @Override
            public void onClosed() {
                PoiBaseLog.i(TAG, "getSearchAgent() onClosed");
            }

            @Override
            public void onError(@Nullable Throwable throwable) {
                // Stream errors pick the network or server text with the same NetUtil test used by
                // the other searches.
                if (null == aiSearchView || view.isFragmentDetached()) {
                    return;
                }
                PoiBaseLog.i(TAG, "getSearchAgent() onError e: " + (throwable == null ? "" : throwable.getMessage()));
                String errMsg;
                if (NetUtil.isNetException(throwable)) {
                    errMsg = view.getString(R.string.poi_one_address_error_net);
                } else {
                    errMsg = view.getString(R.string.poi_one_address_fastframe_server_error_sug);
                }
                aiSearchView.showAiErrorView(false, errMsg);
            }
        });
    }

    @Override
    public void poiDelete(final int index, final PoiSelectParam param, final RpcPoi rpcPoi,
            final IRemoveItemCallback callback) {
        // Requires a param, a point and its base_info, because base_info.type decides whether a
        // loading dialog is shown. Otherwise nothing is sent.
        if (null == param || null == rpcPoi || null == rpcPoi.base_info) {
            return;
        }
        // Points whose base_info type is a channel type are deleted without a loading dialog.
        // dismissProgressDialog is still called when the reply comes back.
        if (!BlockUtils.INSTANCE.isChannelType(rpcPoi.base_info.type)) {
            String loadingMsg = view.getString(R.string.rec_delete_loading_msg);
            view.showProgressDialog(loadingMsg, false);
        }
        model.poiDelete(param, rpcPoi, new ResultCallback<HttpResultBase>() {
            @Override
            public void success(HttpResultBase suggestBaseResponse) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                // Only a non-null reply with a non-zero errno counts as a failure; a null reply
                // falls through and the item is removed. callback must be non-null on this path.
                if (null != suggestBaseResponse && suggestBaseResponse.errno != 0) {
                    view.showToast(view.getString(R.string.rec_delete_error_msg));
                    return;
                }
                callback.removeItem(index, rpcPoi);
            }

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
        });
    }

    @Override
    public void removeFavoritePoi(PoiSelectParam selectParam, RpcPoi rpcPoi, final IFavoriteCallback favoriteCallback) {
        // base_info is required because the removal is keyed by base_info.poi_id.
        if (selectParam == null || rpcPoi == null || rpcPoi.base_info == null) {
            return;
        }
        String loadingMsg = view.getString(R.string.rec_delete_loading_msg);
        view.showProgressDialog(loadingMsg, false);
        FavoriteManager.INSTANCE.removeFavoritesPoi(selectParam, rpcPoi.base_info.poi_id, new IFavoriteCallback() {
            @Override
            public void onFavoriteSuccess(@NotNull String favoriteId) {
                if (view.isFragmentDetached()) return;
                // The toast is shown before the dialog closes. The caller's favoriteCallback is
                // optional and receives the same id, or the same errno and message.
                ToastHelper.showShortInfo(context, R.string.poi_one_address_cancel_favorite_success);
                view.dismissProgressDialog();
                if (favoriteCallback != null) favoriteCallback.onFavoriteSuccess(favoriteId);
            }

            @Override
            public void onFavoriteFail(int errno, String errMsg) {
                if (view.isFragmentDetached()) return;
                ToastHelper.showShortInfo(context, R.string.poi_one_address_cancel_favorite_fail);
                view.dismissProgressDialog();
                if (favoriteCallback != null) favoriteCallback.onFavoriteFail(errno, errMsg);
            }
        });
    }

    @Override
    public void addFavoritePoi(PoiSelectParam selectParam, RpcPoi rpcPoi, final IFavoriteCallback favoriteCallback) {
        // Only the param and the point are checked, since the whole point is passed to
        // FavoriteManager.
        if (selectParam == null || rpcPoi == null) {
            return;
        }
        String loadingMsg = view.getString(R.string.rec_delete_loading_msg);
        view.showProgressDialog(loadingMsg, false);
        FavoriteManager.INSTANCE.addFavoritesPoi(selectParam, rpcPoi, new IFavoriteCallback() {
            @Override
            public void onFavoriteSuccess(@NotNull String favoriteId) {
                if (view.isFragmentDetached()) return;
                ToastHelper.showShortCompleted(context, R.string.poi_one_address_favorite_success);
                view.dismissProgressDialog();
                if (favoriteCallback != null) favoriteCallback.onFavoriteSuccess(favoriteId);
            }

            @Override
            public void onFavoriteFail(int errno, String errMsg) {
                if (view.isFragmentDetached()) return;
                view.dismissProgressDialog();
                if (favoriteCallback != null) favoriteCallback.onFavoriteFail(errno, errMsg);

                // errno 14 selects the favorite-limit message; any other errno gets the generic
                // failure message. The toast is shown after the caller's callback has run.
                if (errno == 14) {
                    ToastHelper.showShortInfo(context, R.string.poi_one_address_favorite_fail_limit);
                } else {
                    ToastHelper.showShortInfo(context, R.string.poi_one_address_favorite_fail);
                }
            }
        });
    }

    @Override
    public void syncCommonAddress(@Nullable PoiSelectParam<?, ?> param, boolean isOnline) {
        // do nothing
    }

    @Override
    public void guessDestSwitch(@Nullable PoiSelectParam<?, ?> param, boolean open,
                                @Nullable final IHttpListener<GuessDestSwitchInfo> guessDestResultListener) {
        // do nothing
    }

    /**
     * Both slots are cleared first, so a reply that lacks home or company leaves that slot empty.
     * A null reply (as from onLogout) just clears both. Entries are matched by comparing their
     * name to the localized home/company parameter strings, and entries matching neither are
     * ignored.
     */
    public final void updateCommonAddressViews(RpcCommon rpcCommon) {

        view.showContentView();
        view.updateHomeAddress(null);
        view.updateCompanyAddress(null);

        if (null == rpcCommon) {
            return;
        }
        if (rpcCommon.errno == 0 && !CollectionUtil.isEmpty(rpcCommon.commonAddresses)) {
            for (RpcCommonPoi rcp : rpcCommon.commonAddresses) {
                if (rcp != null && view.getString(R.string.poi_one_address_home_param).equals(rcp.name)) {
                    view.updateHomeAddress(rcp);
                } else if (rcp != null && view.getString(R.string.poi_one_address_company_param).equals(rcp.name)) {
                    view.updateCompanyAddress(rcp);
                }
            }
        }
    }

    /**
     * Sets isNeedCommon on the caller's param before the request. A null or empty common_poi list
     * leaves the view unchanged, and failures are ignored.
     */
    public void requestCommonAddress(PoiSelectParam selectParam) {
        selectParam.isNeedCommon = true;
        model.getCommonAddress(selectParam, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (null != rpcRecSug) {
                    if (null != rpcRecSug.common_poi && rpcRecSug.common_poi.size() > 0) {
                        view.updateCommonAddress(rpcRecSug.common_poi);
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                // do nothing
            }
        });
    }

    /**
     * Requires an addressParam; without it no dialog is shown and nothing is sent.
     */
    @Override
    public void deleteCommonAdderss(final AddressParam addressParam, String addressUid, final RpcCommonPoi rpcCommonPoi) {
        if (null == addressParam) {
            return;
        }
        view.showProgressDialog(true);

        model.deleteCommonAddress(addressParam, addressUid, new ResultCallback<RpcCommon>() {
            @Override
            public void success(RpcCommon rpcCommon) {
                view.dismissProgressDialog();
                view.showContentView();
                // Once the call returns, the home (3) or company (4) slot is cleared and the
                // change is announced before errno is checked. The errno then only decides the
                // toast and the tracking code (2 on success, 3 on failure).
                if (addressParam.addressType == 3) {
                    view.updateHomeAddress(null);
                    view.notifyUpdateHomeOrCompanyAddress();
                } else if (addressParam.addressType == 4) {
                    view.updateCompanyAddress(null);
                    view.notifyUpdateHomeOrCompanyAddress();
                }
                // A null reply still clears the slot but shows no toast and sends no tracking.
                // rpcCommonPoi must be non-null on the tracking paths because its searchId is
                // read.
                if (null == rpcCommon) {
                    return;
                }
                if (rpcCommon.errno == 0) {
                    ToastHelper.showShortCompleted(context, R.string.infor_delete_success);
                    PoiSelectorAddressTrack.homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(addressParam),
                            rpcCommonPoi.searchId, 2);
                } else {
                    ToastHelper.showShortError(context, R.string.infor_delete_failure);
                    PoiSelectorAddressTrack.homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(addressParam),
                            rpcCommonPoi.searchId, 3);
                }
            }

            @Override
            public void failure(IOException e) {
                view.dismissProgressDialog();
                // On the home/company "more" page any failure gets the delete-failure toast and
                // tracking code 3. Other pages get a network or generic error toast instead.
                if (ParamUtil.getPoiSelectParamFromAddressParam(addressParam).isHomeAndCompanyMore) {
                    ToastHelper.showShortError(context, R.string.infor_delete_failure);
                    PoiSelectorAddressTrack.homeCompanyMoreShow(ParamUtil.getPoiSelectParamFromAddressParam(addressParam),
                            rpcCommonPoi.searchId, 3);
                    return;
                }
                if (NetUtil.isNetException(e)) {
                    view.showToast(view.getString(R.string.poi_one_address_error_net));
                } else {
                    view.showToast(view.getString(R.string.poi_one_address_error_message));
                }
            }
        });
    }

    /**
     * Static helper that takes the presenter explicitly, so callbacks can reach its model and
     * view. The error view is always shown. Cached common addresses are added only for type 2
     * pages that do not hide home/company and have a user-info callback.
     */
    public static void showErrorWithCommonAddress(DestinationAddressPresenter mPresenter,
            PoiSelectParam selectParam,
            String msg) {
        IAddressView view = mPresenter.view;
        view.showErrorView(false, msg);

        if (selectParam.addressType == 2
                && !selectParam.hideHomeCompany && selectParam.getUserInfoCallback != null) {
            // The cache is looked up by the current user's uid. A null result passes through
            // updateCommonAddressViews and leaves both slots empty before
            // showHasCommonAddressButError runs.
            RpcCommon rpcCommon = mPresenter.model.getCommonAddressCache(selectParam.getUserInfoCallback.getUid());
            view.setCommonAddressViewShow(true);
            mPresenter.updateCommonAddressViews(rpcCommon);
            view.showHasCommonAddressButError();
        }
    }

    /**
     * 获取站点详情
     */
    @Override
    public void getPoiDetail(@Nullable PoiSelectParam<?, ?> param, RpcPoi rpcPoi, final ResultCallback<PoiDetailInfo> respCallback) {
        // The dialog is closed on both outcomes, with no detach check. respCallback is optional
        // and receives the detail or the exception unchanged.
        view.showProgressDialog(false);
        model.getPoiDetail(param, rpcPoi, new ResultCallback<PoiDetailInfo>() {
            @Override
            public void success(PoiDetailInfo poiDetailInfo) {
                view.dismissProgressDialog();
                if (null != respCallback) {
                    respCallback.onSuccess(poiDetailInfo);
                }
            }

            @Override
            public void failure(IOException e) {
                view.dismissProgressDialog();
                if (null != respCallback) {
                    respCallback.onFailure(e);
                }
            }
        });
    }

    /**
     * Turns search-record syncing on or off. Success reloads recommendations; any failure toasts
     * and sets the switch back to its previous state, so searchRecordSwitchView must be non-null
     * on those paths.
     */
    @Override
    public void batchUpdateRecInfoSync(PoiSelectParam param, boolean isOpen, SearchRecordSwitchView searchRecordSwitchView) {
        view.showProgressDialog(false);
        PoiBaseLibDataManger.getInstance().batchUpdateRecInfoSync(param, isOpen, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase httpResultBase) {
                view.dismissProgressDialog();
                if (null != httpResultBase && httpResultBase.errno == 0) {
                    if (isOpen) {
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_success);
                    }
                    // Reloading through getRecommendPoiList also rewrites lastQueryKey, so a
                    // pending suggestion reply is dropped.
                    getRecommendPoiList(param);
                } else {
                    if (isOpen) {
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_open_fail);
                    } else {
                        ToastHelper.showShortInfo(context, R.string.search_record_batch_close_fail);
                    }
                    // The switch is set to !isOpen, the state it had before the user toggled it.
                    searchRecordSwitchView.setSwitchBtn(!isOpen);
                }
            }

            @Override
            public void onFail(IOException e) {
                view.dismissProgressDialog();
                searchRecordSwitchView.setSwitchBtn(!isOpen);
                if (isOpen) {
                    ToastHelper.showShortInfo(context, R.string.search_record_batch_open_fail);
                } else {
                    ToastHelper.showShortInfo(context, R.string.search_record_batch_close_fail);
                }
            }
        });
    }

    /**
     * A null reply counts as a failure, like a non-zero errno or an IOException. Each of these
     * shows the same failure toast.
     */
    @Override
    public void clearHistory(@Nullable PoiSelectParam<?, ?> param) {
        if (null == param) {
            return;
        }
        view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
        model.clearHistory(param, new ResultCallback<HttpResultBase>() {
            @Override
            public void success(HttpResultBase httpResultBase) {
                if (null != httpResultBase) {
                    view.dismissProgressDialog();
                    if (httpResultBase.errno == 0) {
                        view.showToast("清除历史记录成功");
                    } else {
                        view.showToast(view.getString(R.string.backup_server_home_company_fail));
                    }
                } else {
                    view.dismissProgressDialog();
                    view.showToast(view.getString(R.string.backup_server_home_company_fail));
                }
            }

            @Override
            public void failure(IOException e) {
                view.dismissProgressDialog();
                view.showToast(view.getString(R.string.backup_server_home_company_fail));
            }
        });
    }

    /**
     * Passing null to updateCommonAddressViews shows the content view and empties both the home
     * and company slots.
     */
    @Override
    public void onLogout(PoiSelectParam param) {
        // 同步清除
        updateCommonAddressViews(null);
    }

    /**
     * This page has no way points, so the current index is always 0.
     */
    @Override
    public int getCurrPoiIndex() {
        return 0;
    }

    @Override
    public void recordPoiClick(@Nullable PoiSelectParam<?, ?> searchPoiParam, @Nullable RpcPoi poi) {
        // do nothing
    }
}
