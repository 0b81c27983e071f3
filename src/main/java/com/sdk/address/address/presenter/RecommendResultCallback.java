/*
 * Handles a recommendation response for a DepartureAddressPresenter, using the presenter's view,
 * context and lastQueryKey directly. Each callback drops the response if the fragment is detached
 * or if the key no longer matches the address type and query captured at construction, so a newer
 * request wins. Failures and empty or errored results end in
 * DepartureAddressPresenter.showCommonAddressOrError. Successful results update the common-address
 * area, the tips bar, the list and the wrong-report entry.
 */
package com.sdk.address.address.presenter;

import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.address.R;
import com.sdk.address.address.confirm.departure.IDepartureConfirmAddressView;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.List;

/**
 * 推荐地址列表请求的回调
 */
class RecommendResultCallback implements ResultCallback<RpcRecSug> {
    public final DepartureAddressPresenter presenter;
    public final PoiSelectParam param;
    public final String query;

    public RecommendResultCallback(DepartureAddressPresenter presenter, PoiSelectParam param, String query) {
        this.presenter = presenter;
        this.param = param;
        this.query = query;
    }

    @Override
    public void failure(IOException e) {
        if (presenter.view.isFragmentDetached()) {
            return;
        }
        if (!DepartureAddressPresenter.LastQueryDataKey.matches(presenter.lastQueryKey, param.addressType, query)) {
            return;
        }
        PoiSelectUtils.log("DepartureAddressPresenter", "DepartureAddressPresenter getRecommendPoiList failure e: " + (e != null ? e.getMessage() : ""));
        int strInternetError = R.string.poi_one_address_error_message;
        // The wrong-report entry is hidden first; both branches then hand off to
        // showCommonAddressOrError. They differ only in the text, which is the network-error
        // string when PoiSelectUtils classifies the exception as a network error.
        presenter.view.addWrongReportView(false, null);
        if (PoiSelectUtils.isNetException(e)) {
            strInternetError = R.string.poi_one_address_error_net;
            DepartureAddressPresenter.showCommonAddressOrError(presenter, param, presenter.view.getString(strInternetError));
        } else {
            DepartureAddressPresenter.showCommonAddressOrError(presenter, param, presenter.view.getString(strInternetError));
        }
    }

    @Override
    public void success(final RpcRecSug rec) {
        IDepartureConfirmAddressView view = presenter.view;
        PoiSelectParam poiSelectParam = param;
        String queryText = query;

        if (!view.isFragmentDetached()) {
            int addressType = poiSelectParam.addressType;
            DepartureAddressPresenter.LastQueryDataKey lastQueryDataKey = presenter.lastQueryKey;
            if (DepartureAddressPresenter.LastQueryDataKey.matches(lastQueryDataKey, addressType, queryText)) {
                // A null response or non-zero errno stops here with the recommendation
                // server-error text, leaving the list, tips bar and wrong-report entry untouched.
                if ((rec == null) || rec.errno != 0) {
                    PoiBaseLog.i("DepartureAddressPresenter", "DepartureAddressPresenter getRecommendPoiList error rec: " + rec);

                    DepartureAddressPresenter.showCommonAddressOrError(presenter, param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    return;
                }
                // When showCommonAddress is off, the common-address area is neither filled nor
                // hidden here.
                if (poiSelectParam.showCommonAddress) {
                    // The default comes from address type 2, or type 1 with product id 259, and
                    // commonAddressControlType then overrides it either way. Example: type 1,
                    // product 259 and HIDE_COMMON_ADDRESS_VIEW give false, so the common-address
                    // area is hidden.
                    boolean hasCommonAddress = (poiSelectParam.addressType == 2) || ((poiSelectParam.addressType == 1) && (poiSelectParam.productid == 259));
                    if (poiSelectParam.commonAddressControlType == CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW) {
                        hasCommonAddress = true;
                    } else if (poiSelectParam.commonAddressControlType == CommonAddressControlType.HIDE_COMMON_ADDRESS_VIEW) {
                        hasCommonAddress = false;
                    }
                    if (hasCommonAddress) {
                        RpcCommon rpcCommon = AddressConvertUtil.convertToCommon(presenter.context, rec);
                        presenter.updateCommonAddresses(rpcCommon);//设置 常用地址视图
                    } else {
                        view.setCommonAddressViewShow(false);
                    }
                }
                List<RpcPoi> resultList = rec.rec_poi_list;
                if (!CollectionUtil.isEmpty(resultList)) {
                    for (RpcPoi rpcPoi : resultList) {
                        rpcPoi.searchId = (rec.search_id);
                    }
                }
                if (rec.tipsBarInfo != null) {
                    view.setSugTipsBar(rec.tipsBarInfo, rec.search_id);
                }
                // The list and wrong-report entry are updated even when the list is empty; the
                // empty case then falls back to showCommonAddressOrError with the no-result search
                // text.
                view.updateAddressContentView(true, rec, rec.lang);
                view.addWrongReportView(true, rec.search_id);
                if (CollectionUtil.isEmpty(resultList)) {
                    DepartureAddressPresenter.showCommonAddressOrError(presenter, param, view.getString(R.string.poi_one_address_error_search));
                } else {
                    view.showAddressContentView();
                }
            }
        }
    }
}
