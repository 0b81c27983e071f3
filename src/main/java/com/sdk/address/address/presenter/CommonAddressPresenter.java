/*
 * Loads, searches and caches the user's common addresses for a list view through
 * SelectAddressModel. A full load shows a progress dialog, renders the returned list and writes
 * the whole response to the per-uid cache. A search renders its results without caching them, and
 * loadCachedAddresses shows the cached copy with no request. Each failure closes the dialog and
 * toasts a network or generic message.
 */
package com.sdk.address.address.presenter;

import android.content.Context;

import com.zenvinia.rider.R;
import com.sdk.address.address.model.ISelectAddressModel;
import com.sdk.address.address.model.SelectAddressModel;
import com.sdk.address.address.view.ICommonAddressView;
import com.sdk.address.util.NetUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.common.RpcCommon;

import java.io.IOException;

public class CommonAddressPresenter implements ICommonAddressPresenter {

    private ICommonAddressView commonView;
    private ISelectAddressModel addressModel = null;

    public CommonAddressPresenter(Context context, ICommonAddressView commonView, boolean isSearchUserId) {
        this.addressModel = new SelectAddressModel(context, isSearchUserId);
        this.commonView = commonView;
    }

    @Override
    public final void loadCommonAddresses(final AddressParam addressParam) {
        // A null param shows the empty view without any request, whereas searchCommonAddresses
        // just returns.
        if (addressParam == null) {
            commonView.showEmptyView();
            return;
        }
        commonView.showProgressDialog(true);
        addressModel.loadCommonAddresses(addressParam, new ResultCallback() {
            @Override
            public final void onSuccess(Object result) {
                handleCommonResult((RpcCommon) result);
            }

            private void handleCommonResult(RpcCommon rpcCommon) {
                commonView.dismissProgressDialog();
                commonView.showContentView();
                // A null response reaches the view as a null list, and that same null is then
                // passed to saveCommonAddresses for this uid, the call AddressPresenter uses to
                // clear the cache.
                commonView.showCommonAddresses(rpcCommon == null ? null : rpcCommon.commonAddresses);
                addressModel.saveCommonAddresses(addressParam.getUserInfoCallback.getUid(), rpcCommon);
            }

            @Override
            public final void onFailure(IOException e) {
                commonView.dismissProgressDialog();
                // A failed full load falls back to the empty view, unlike a failed search, which
                // keeps whatever list was already showing.
                commonView.showEmptyView();
                if (NetUtil.isNetworkError(e)) {
                    commonView.showToastError(commonView.getString(R.string.poi_one_address_error_net));
                } else {
                    commonView.showToastError(commonView.getString(R.string.poi_one_address_error_message));
                }
            }
        });
    }

    @Override
    public final void loadCachedAddresses(AddressParam addressParam) {
        // Reads the cache synchronously, and a missing entry shows a null list.
        RpcCommon commonAddresses = addressModel.getCommonAddresses(addressParam.getUserInfoCallback.getUid());
        commonView.showCommonAddresses(commonAddresses == null ? null : commonAddresses.commonAddresses);
    }

    @Override
    public final void searchCommonAddresses(final AddressParam addressParam, String query) {
        if (addressParam == null) {
            return;
        }
        commonView.showProgressDialog(true);
        // The search goes through the model's clearCommonAddress with the query text, and its
        // result is never written to the cache.
        addressModel.clearCommonAddress(addressParam, query, new ResultCallback() {
            @Override
            public final void onSuccess(Object result) {
                handleCommonResult((RpcCommon) result);
            }

            @Override
            public final void onFailure(IOException e) {
                commonView.dismissProgressDialog();
                if (NetUtil.isNetworkError(e)) {
                    commonView.showToastError(commonView.getString(R.string.poi_one_address_error_net));
                } else {
                    commonView.showToastError(commonView.getString(R.string.poi_one_address_error_message));
                }
            }

            private void handleCommonResult(RpcCommon rpcCommon) {
                commonView.dismissProgressDialog();
                commonView.showContentView();
                commonView.showCommonAddresses(rpcCommon == null ? null : rpcCommon.commonAddresses);
            }
        });
    }
}
