/*
 * Backs the saved-address list screen: it loads the list from the network or from the model's
 * cache, deletes entries, and hands each resulting list to the view. Network calls show a progress
 * dialog first and dismiss it on both success and failure. A failure shows a toast whose text
 * depends on whether NetUtil sees a network error. A null reply is passed on as a null list rather
 * than treated as an error.
 */
package com.didi.sdk.address.address.presenter;

import android.content.Context;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.model.ISelectAddressModel;
import com.didi.sdk.address.address.model.SelectAddressModel;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didi.sdk.address.address.view.ICommonAddressView;
import com.didi.sdk.address.util.NetUtil;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.zenvinia.rider.R;

import java.io.IOException;

public class CommonAddressPresenter extends BasePresenter implements
        ICommonAddressPresenter {

    /**
     * Created through createModel as a SelectAddressModel, the same model class AddressPresenter
     * uses for its common-address calls and cache.
     */
    private ISelectAddressModel model = null;
    private ICommonAddressView view;

    public CommonAddressPresenter(Context context, ICommonAddressView view) {
        super(context, view);

        this.model = (ISelectAddressModel) createModel(context, SelectAddressModel.class);
        this.view = view;
    }

    @Override
    public final void loadCommonAddresses(final AddressParam param) {

        // A null param shows the empty view without making a request.
        if (param == null) {
            view.showEmptyView();
        } else {
            view.showProgressDialog(true);
            model.getCommonAddress(param, new ResultCallback() {

                @Override
                public void handleResult(Object result) {
                    showCommonAddresses((RpcCommonAddress) result);
                }

                @Override
                public void handleFailure(IOException e) {
                    view.dismissProgressDialog();
                    // On failure the empty view is shown, even if a list was on screen before.
                    view.showEmptyView();
                    if (NetUtil.isNetworkError(e)) {
                        view.showToastError(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        view.showToastError(view.getString(R.string.poi_one_address_error_message));
                    }
                }

				private void showCommonAddresses(RpcCommonAddress rpcCommonAddress) {
                    view.dismissProgressDialog();
                    view.showContentView();
					view.showCommonAddresses(rpcCommonAddress == null ? null : rpcCommonAddress
							.commonAddresses);
				}
            });
        }
    }

    @Override
    public final void loadCachedCommonAddresses(AddressParam param) {
        RpcCommonAddress rpcCommonAddress =
                model.getCommonAddressCache(param.uid);
        // Reads the cache synchronously, with no dialog and no request. param must not be null,
        // since uid is read from it.
        view.showCommonAddresses(rpcCommonAddress == null ? null : rpcCommonAddress.commonAddresses);
    }

    @Override
    public final void deleteCommonAddress(final AddressParam param, final String addressName) {

        // Unlike loadCommonAddresses, a null param returns without any view change.
        if (param == null) {
            return;
        }
        view.showProgressDialog(true);
        model.deleteCommonAddress(param, addressName, new ResultCallback() {

            @Override
            public void handleResult(Object result) {
                showDeletedCommonAddresses((RpcCommonAddress) result);
            }

            @Override
            public void handleFailure(IOException e) {
                view.dismissProgressDialog();
                if (NetUtil.isNetworkError(e)) {
                    view.showToastError(view.getString(R.string.poi_one_address_error_net));
                } else {
                    view.showToastError(view.getString(R.string.poi_one_address_error_message));
                }
            }

            private void showDeletedCommonAddresses(RpcCommonAddress rpcCommonAddress) {
                view.dismissProgressDialog();
                view.showContentView();
                // The list shown after a deletion comes from the delete reply, so no separate
                // reload is made.
                view.showCommonAddresses(rpcCommonAddress == null ? null : rpcCommonAddress.commonAddresses);
            }
        });
    }
}
