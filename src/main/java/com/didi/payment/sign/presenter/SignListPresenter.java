/*
 * Drives a screen that lists sign (withholding) agreements and shows their state in a
 * SignListContract.View. It loads the list through ISignListModel and starts, queries and cancels
 * signing through the ISignApi from DidiSignFactory. The bindType and signInfo fields are written
 * by refresh and requestSign, then read later by retry, poll and success paths, so those paths
 * reload the same list and reuse the same item. Results from signApi.sign and from the status
 * query both go through handleSignResult, which turns each result code into a dialog, a toast or a
 * reload.
 */
package com.didi.payment.sign.presenter;

import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.sign.constant.KFSignParms;
import com.didi.payment.sign.contract.SignListContract;
import com.didi.payment.sign.omega.OmegaUtils;
import com.didi.payment.sign.sdk.open.DidiSignFactory;
import com.didi.payment.sign.sdk.open.ISignApi;
import com.didi.payment.sign.sdk.open.callback.Callback;
import com.didi.payment.sign.sdk.open.callback.SignCallback;
import com.didi.payment.sign.sdk.open.param.CancelSignParam;
import com.didi.payment.sign.sdk.open.param.QuerySignStatusParam;
import com.didi.payment.sign.sdk.open.param.SignParam;
import com.didi.payment.sign.sdk.server.bean.SignCancelResult;
import com.didi.payment.sign.sdk.sign.ISignResultCallback;
import com.didi.payment.sign.server.ISignListModel;
import com.didi.payment.sign.server.SignListModel;
import com.didi.payment.sign.server.bean.AutoPayInfo;
import com.didi.payment.sign.server.bean.BaseResponse;
import com.didi.payment.sign.server.bean.SignInfo;
import com.didi.payment.sign.server.bean.SignStatus;
import com.didi.payment.sign.utils.SignListDialogUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.zenvinia.rider.R;

import java.io.IOException;

import org.json.JSONObject;

public class SignListPresenter implements SignListContract.Presenter {
    private SignListContract.View view;
    private ISignListModel model;
    private ISignApi signApi;
    /**
     * Optional listener, told only when a sign result arrives with code 0; it stays null until
     * setResultCallback is called.
     */
    private ISignResultCallback signResultCallback;
    /**
     * Item of the latest requestSign call; the retry dialog for code -2 and the status query
     * behind the code -3 dialog both reuse it.
     */
    private SignInfo signInfo;
    /**
     * Last bind type given to refresh or requestSign; every later refresh from a callback reuses
     * it.
     */
    private int bindType;
    /**
     * Copied into QuerySignStatusParam when polling; this class only reads it.
     */
    private int cmbParam;
    /**
     * When false, onSignFinished clears loading and finishes the activity; the flag is also handed
     * to signApi.sign.
     */
    private boolean keepPage; // 是否保留绑卡页面

    /**
     * The model is built from view.getContext(), so the view must already be able to supply a
     * Context when the presenter is created.
     */
    public SignListPresenter(SignListContract.View view, KFSignParms parms, boolean keepPage) {
        this.view = view;

        this.model = new SignListModel(view.getContext(), parms);

        this.signApi = DidiSignFactory.getSignApi();

        this.keepPage = keepPage;
    }

    @Override
    public final void setResultCallback(ISignResultCallback callback) {
        this.signResultCallback = callback;
    }

    /**
     * Routes the list response: a null body or a transport failure shows an empty error message;
     * errNo 101 shows a one-button dialog whose OK runs the auth-failure handling and closes the
     * activity; errNo 0 renders the status; any other errNo shows the server's errMsg.
     */
    @Override
    public final void refresh(int bindType) {
        this.bindType = bindType;

        model.getPayMethodList(true, bindType, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {
                if (signStatus == null) {
                    view.showErrorMessage("");
                } else if (signStatus.errNo == 101) {
                    SignListDialogUtil.showOneButtonDialog(view.getActivity(), signStatus.errMsg, new PayChinaDialog.OkCallback() {
                        @Override
                        public final void onOk() {
                            PayBaseParamUtil.handleAuthFailure(view.getActivity());
                            view.getActivity().finish();
                        }
                    });
                } else if (signStatus.errNo == 0) {
                    view.showSignStatus(signStatus);
                } else {
                    view.showErrorMessage(signStatus.errMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.showErrorMessage("");
            }
        });
    }

    /**
     * Sends the channel to model.setDefaultChannel behind a loading toast. On errNo 0 it reloads
     * the list with the stored bindType and shows the server's dialogMsg as a success toast. A
     * null reply or a non-zero errNo only clears the loading state.
     */
    @Override
    public final void cancelSign(int channelId) {
        view.showToast(view.getContext().getString(R.string.wallet_toast_loading_wait));

        model.setDefaultChannel(channelId, new RpcService.Callback<SignInfo>() {
            @Override
            public void onSuccess(SignInfo info) {
                view.dismissLoading();

                if (info != null && info.errNo == 0) {
                    // 设置成功
                    refresh(bindType);
                    ToastHelper.showSuccess(view.getActivity(), info.dialogMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoading();
                ToastHelper.showError(view.getContext(), R.string.wallet_toast_network_failed);
            }
        });
    }

    /**
     * Copies the item's channelId and upgradeChannelId plus bindType into a SignParam, records
     * bindType and the item for later retries and polls, then starts signing on the current
     * activity.
     */
    @Override
    public final void requestSign(final SignInfo info, int bindType) {
        SignParam param = new SignParam();
        param.channelId = info.channelId;
        param.upgradeChannelId = info.upgradeChannelId;
        param.bindType = bindType;

        this.bindType = bindType;

        view.showToast(view.getContext().getString(R.string.wallet_toast_sign_going));

        // Must be set before sign starts, because the retry and poll branches of handleSignResult
        // read signInfo.
        signInfo = info;
        signApi.sign(view.getActivity(), param, new SignCallback() {
            @Override
            public final void onSignPending() {
                // While the sign is pending, the earlier "going" toast is replaced with a
                // result-loading message.
                view.showMessage(view.getContext().getString(R.string.wallet_toast_sign_result_loading), false);
            }

            @Override
            public final void onResult(int code, String message, String json) {
                // Every sign outcome, success or failure, goes through handleSignResult.
                handleSignResult(code, message, json);
            }

            @Override
            public final void onSignFinished() {
                // The null checks cover a view or activity that is already gone. With keepPage the
                // page stays open and only handleSignResult clears loading.
                if (view != null && view.getActivity() != null && !keepPage) {
                    view.dismissLoading();
                    view.getActivity().finish();
                }
            }
        }, keepPage);
    }

    /**
     * Maps a result code to the UI. 0 reloads the list, notifies signResultCallback and toasts any
     * message. 1 shows a plain dialog. -2 offers a retry. -3 shows a poll dialog built from the
     * JSON. -4 runs auth-failure handling. -5 toasts an error. -6 calls
     * showAlipayNotInstalledDialog. -7, -8 and -9 show an info dialog. Any other code only clears
     * loading.
     */
    private void handleSignResult(int code, final String message, final String json) {
        // Loading is cleared first, so every branch ends the loading state, including codes that
        // nothing else handles.
        view.dismissLoading();

        if (code == 0) {
            refresh(bindType);
            if (signResultCallback != null) {
                signResultCallback.onComplete();
            }

            // An empty message only skips the toast; the reload and the callback still run.
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.showSuccess(view.getActivity(), message);
            }
        } else if (code == 1) {
            // An empty message shows nothing, so the user gets no dialog for this code.
            if (!TextUtils.isEmpty(message)) {
                SignListDialogUtil.showNormalDialog(view.getActivity(), message);
            }
        } else if (code == -2) {
            // 重试
            if (!TextUtils.isEmpty(message)) {
                SignListDialogUtil.showCloseRetryDialog(
                        view.getActivity(), message, new PayChinaDialog.OkCallback() {
                            @Override
                            public final void onOk() {
                                // Retries with the stored signInfo and bindType, which requestSign
                                // recorded before signing.
                                requestSign(signInfo, bindType);
                            }
                        });
            }
        } else if (code == -3) {
            // 重新请求签约状态
            if (signInfo != null) {
                // Logs the failure for the channel before any dialog; skipped when no item has
                // been recorded.
                OmegaUtils.trackBindError(signInfo.channelId, message);
            }

            try {
                // The JSON must have string keys "title" and "content". A missing key or
                // unparsable json throws and goes to the catch, which shows message as an info
                // dialog instead.
                JSONObject jsonObject = new JSONObject(json);
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("content");
                // One non-empty field is enough to show the dialog; if both are empty, nothing is
                // shown.
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                    SignListDialogUtil.showRefreshPollDialog(
                            view.getActivity(), title, content, new PayChinaDialog.OkCallback() {
                                @Override
                                public final void onOk() {
                                    if (signInfo != null) {
                                        // OK starts a status query whose result re-enters
                                        // handleSignResult, so a repeated -3 shows this dialog
                                        // again. The polling loop advances one step each time the
                                        // user taps OK. The current message and json go along as
                                        // fallbacks.
                                        querySignResult(signInfo.channelId, cmbParam, message, json);
                                    }
                                }
                            });
                }
            } catch(Exception e) {
                e.printStackTrace();

                if (!TextUtils.isEmpty(message)) {
                    SignListDialogUtil.showIconDialog(view.getActivity(), message, AlertController.IconType.INFO);
                }
            }
        } else if (code == -4) {
            SignListDialogUtil.showOneButtonDialog(view.getActivity(), message, new PayChinaDialog.OkCallback() {
                @Override
                public final void onOk() {
                    PayBaseParamUtil.handleAuthFailure(view.getActivity());
                    view.getActivity().finish();
                }
            });
        } else if (code == -5) {
            ToastHelper.showError(view.getContext(), message);
        } else if (code == -6) {
            // The url stays empty if the JSON lacks a url key or fails to parse, and the dialog is
            // still shown.
            String url = "";
            try {
                JSONObject jsonObject = new JSONObject(json);
                url = jsonObject.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            SignListDialogUtil.showAlipayNotInstalledDialog(view.getActivity(), message, url);
        } else if (code == -7 || code == -8 || code == -9) {
            SignListDialogUtil.showIconDialog(view.getActivity(), message, AlertController.IconType.INFO);
        }
    }

    /**
     * Asks signApi for the channel's sign status under a loading message and feeds the answer back
     * into handleSignResult.
     */
    private void querySignResult(int channelId, int cmbParam, final String oldMsg, final String oldJson) {
        QuerySignStatusParam param = new QuerySignStatusParam();
        param.channelId = channelId;
        param.cmbParam = cmbParam;

        view.showMessage(view.getContext().getString(R.string.wallet_toast_sign_result_loading), false);

        signApi.querySignStatus(view.getContext(), param, new Callback() {
            @Override
            public final void onResult(int code, String message, String json) {
                // A failed query that has no JSON of its own reuses the earlier pair. For example,
                // a -3 reply with empty json after an earlier -3 JSON redisplays the same title
                // and content, instead of falling into the info-dialog catch.
                if (code != 0 && TextUtils.isEmpty(json) && !TextUtils.isEmpty(oldJson)) {
                    message = oldMsg;
                    json = oldJson;
                }

                handleSignResult(code, message, json);
            }
        });
    }

    /**
     * Cancels the sign for channelId. Code 0 parses json as SignCancelResult. If unsignSrveyUrl is
     * missing, it reloads the list and toasts success. Otherwise it builds a URL and passes it to
     * view.showTip. -5 toasts the error and -2 offers a retry for the same channel. Other codes
     * only clear loading.
     */
    @Override
    public final void deleteSign(final int channelId) {
        final CancelSignParam param = new CancelSignParam();
        param.channelId = channelId;

        view.showToast(view.getContext().getString(R.string.wallet_toast_loading));

        signApi.cancelSign(view.getContext(), param, new Callback() {
            @Override
            public final void onResult(int code, String message, String json) {
                view.dismissLoading();

                if (code == 0) {
                    SignCancelResult cancelResult = null;
                    if (!TextUtils.isEmpty(json)) {
                        cancelResult = new Gson().fromJson(json, SignCancelResult.class);
                    }

                    if (cancelResult == null || TextUtils.isEmpty(cancelResult.unsignSrveyUrl)) {
                        refresh(bindType);
                        ToastHelper.showSuccess(view.getActivity(), message);
                    } else {
                        // Parameters follow a "#/" fragment. For example, channel 5, city 1 and
                        // token t give base#/?channelId=5&cityId=1&token=t.
                        String url = cancelResult.unsignSrveyUrl
                                + "#/?channelId=" + param.channelId
                                + "&cityId=" + PayBaseParamUtil.getIntParam(view.getContext(), "trip_city_id")
                                + "&token=" + PayBaseParamUtil.getStringParam(view.getContext(), "token");
                        view.showTip(url);
                    }
                } else if (code == -5) {
                    ToastHelper.showError(view.getContext(), message);
                } else if (code == -2) {
                    SignListDialogUtil.showRetryDialog(view.getActivity(), message, new PayChinaDialog.OkCallback() {
                        @Override
                        public final void onOk() {
                            deleteSign(channelId);
                        }
                    });
                }
            }
        });
    }

    /**
     * A null info is ignored. On errNo 0 the caller's info.closed is set to the opposite of open,
     * with no reload. Otherwise showNotice gets the server's errMsg, or null when there is no
     * response or the request failed.
     */
    @Override
    public final void updateAutoPay(final AutoPayInfo info, final boolean open) {
        if (info == null) {
            return;
        }

        model.switchAutoPay(info.id, open, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.errNo == 0) {
                    info.closed = !open;
                } else {
                    view.showNotice(baseResponse == null ? null : baseResponse.errMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.showNotice(null);
            }
        });
    }
}
