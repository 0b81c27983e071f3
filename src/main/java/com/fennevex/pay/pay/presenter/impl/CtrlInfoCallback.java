/*
 * Handles the result of the password control-info query for a BasePwdPresenter. On success it
 * shows the content, parses the response data into control info stored on the presenter, and
 * prompts the user to set a password or reports a lock. It then decides whether to fetch a new
 * encryption key. On failure it shows the error and re-runs the same query once the user confirms.
 */
package com.fennevex.pay.pay.presenter.impl;

import com.didi.pay.R;
import com.fennevex.pay.pay.model.FinPayCtrlInfo;
import com.fennevex.pay.pay.model.FinPayEncKey;
import com.fennevex.pay.pay.net.FinPayVerifyHttpManager;
import com.fennevex.pay.pay.net.response.FinPayVerifyBaseResponse;
import com.fennevex.pay.pay.presenter.IPresenter;
import com.fennevex.pay.pay.util.PreferencesUtil;
import com.fennevex.pay.pay.view.errorstate.FinPayErrorStateView;
import com.google.gson.Gson;

class CtrlInfoCallback implements FinPayVerifyHttpManager.VerifyPwdCallback {
    public final BasePwdPresenter presenter;

    public CtrlInfoCallback(BasePwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(final FinPayVerifyBaseResponse responseData) {
        presenter.view.showContent();
        // With null data only the content is shown: no control info is stored and no key is
        // fetched.
        if (responseData.data != null) {
            final FinPayCtrlInfo info = new Gson().fromJson(responseData.data.toString(), FinPayCtrlInfo.class);
            presenter.ctrlInfo = info;
            if (!info.has_pay_password) {
                presenter.view.showError(-1, presenter.getActivity().getResources().getString(R.string.fin_pay_set_psd), new FinPayErrorStateView.SingleListener() {
                    @Override
                    public final void onConfirm() {
                        IPresenter.openWebForResult(presenter.getActivity(), 4098, info.set_password_url);
                    }
                });
            }
            // This check does not depend on the one above, so both errors can be shown in turn.
            if (info.is_pay_password_locked) {
                presenter.view.showError(-1, info.display_message, new FinPayErrorStateView.SingleListener() {
                    @Override
                    public final void onConfirm() {
                        presenter.onClose();
                    }
                });
            }
            if (info.is_need_refresh_key) {
                presenter.fetchEncKey();
            } else {
                // 否则判断密钥是否过期，在过期之前不需要再次获取
                FinPayEncKey key = PreferencesUtil.getInstance(presenter.getActivity()).getEncKey();
                // Starts as true so that having no cached key leads to a fetch.
                boolean needFetchKey = true;
                if (key != null) {
                    try {
                        // The stored expiry is compared with the current epoch milliseconds:
                        // expiry 5000 and now 6000 gives a fetch. A value that fails to parse
                        // lands in the catch and skips the fetch.
                        needFetchKey = System.currentTimeMillis() >= Long.valueOf(key.key_expire_time);
                    } catch (Exception e) {
                        needFetchKey = false;
                    }
                }
                if (needFetchKey) {
                    presenter.fetchEncKey();
                }
            }
        }
    }

    @Override
    public final void onFailure(int errorNo, String errorMsg) {
        presenter.view.showError(errorNo, errorMsg, new FinPayErrorStateView.SingleListener() {
            @Override
            public final void onConfirm() {
                // Each retry uses a new callback on the same presenter, so a failed retry offers
                // the retry again.
                FinPayVerifyHttpManager.getInstance().queryPwdCtrlInfo(new CtrlInfoCallback(presenter));
            }
        });
    }
}
