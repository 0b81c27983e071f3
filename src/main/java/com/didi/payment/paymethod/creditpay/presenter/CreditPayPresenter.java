/*
 * Drives the credit-pay screen by showing a loading message, calling the sign model, and on every
 * callback hiding loading before it branches on the reply. fetchSignStatus hands the status to the
 * view. startSign maps the reply's errNo to one of four outcomes: success, an alert that closes
 * the activity, a plain message, or a retry dialog. Network failures and null bodies only hide
 * loading. The view is read again inside each callback, so it must still have a live activity when
 * the reply arrives.
 */
package com.didi.payment.paymethod.creditpay.presenter;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.paymethod.creditpay.contract.CreditPayContract;
import com.didi.payment.paymethod.server.ISignModel;
import com.didi.payment.paymethod.server.SignModel;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

public class CreditPayPresenter implements CreditPayContract.Presenter {
    private CreditPayContract.View view;
    private ISignModel model;

    /**
     * The view's context is read here to build the model, so the view must already return a
     * context when the presenter is constructed.
     */
    public CreditPayPresenter(CreditPayContract.View view) {
        this.view = view;
        model = new SignModel(view.getContext());
    }

    @Override
    public final void fetchSignStatus() {
        view.showLoading(view.getContext().getString(R.string.paymethod_toast_loading));

        model.getCreditPayInfo(new RpcService.Callback<SignStatus>() {
            @Override
            public final void onSuccess(SignStatus status) {
                view.hideLoading();

                // A null body leaves the view unchanged; loading has already been hidden above.
                if (status == null) {
                    return;
                }

                // For errNo 101 the status never reaches the view. The server's errMsg is shown in
                // an alert, and pressing OK calls handleBusinessClosed and then finishes the
                // activity.
                if (101 == status.errNo) {
                    PayChinaDialog.showAlert(view.getActivity(), status.errMsg, new PayChinaDialog.OkCallback() {
                        @Override
                        public final void onOk() {
                            PayBaseParamUtil.handleBusinessClosed(view.getActivity());
                            view.getActivity().finish();
                        }
                    });
                    return;
                }

                view.showSignStatus(status);
            }

            @Override
            public final void onFailure(IOException e) {
                // A failure only hides loading and shows no error, so the screen keeps its
                // previous state.
                view.hideLoading();
            }
        });
    }

    @Override
    public final void startSign(final int channelId, final int bindType) {
        view.showLoading(view.getContext().getString(R.string.paymethod_toast_sign_going));

        // appId, returnUrl and signScene are passed as null, so SignModel leaves those keys out of
        // the request.
        model.sign(channelId, bindType, null, null, null, new RpcService.Callback<SignResult>() {
            @Override
            public final void onSuccess(SignResult result) {
                view.hideLoading();

                if (result == null) {
                    return;
                }

                // Both 0 and 10608 call onSignSuccess. Only 10608 also shows a message.
                switch (result.errNo) {
                    case 0:
                        view.onSignSuccess();
                        break;
                    case 101:
                        PayChinaDialog.showAlert(view.getActivity(), result.errMsg, new PayChinaDialog.OkCallback() {
                            @Override
                            public final void onOk() {
                                PayBaseParamUtil.handleBusinessClosed(view.getActivity());
                                view.getActivity().finish();
                            }
                        });
                        break;
                    // already signed
                    case 10608:
                        view.onSignSuccess();
                        PayChinaDialog.showMessage(view.getActivity(), view.getContext().getString(R.string.paymethod_dialog_has_signed));
                        break;
                    // Shows the server's errMsg and neither closes the screen nor retries.
                    case 10006:
                        PayChinaDialog.showMessage(view.getActivity(), result.errMsg);
                        break;
                    default:
                        // For any other code, the retry dialog's OK re-enters startSign with the
                        // same captured channelId and bindType. Each retry therefore shows loading
                        // again and repeats as long as the user keeps pressing OK.
                        PayChinaDialog.showRetry(view.getActivity(), view.getContext().getString(R.string.paymethod_dialog_sign_failed),
                                new PayChinaDialog.OkCallback() {
                                    @Override
                                    public final void onOk() {
                                        startSign(channelId, bindType);
                                    }
                                });
                }
            }

            @Override
            public final void onFailure(IOException e) {
                view.hideLoading();
            }
        });
    }
}
