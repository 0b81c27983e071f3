/*
 * Password-entry screen contract driven by a BasePwdPresenter. It switches between content,
 * loading, error and success states, clears the typed password, and sets the close icon and back
 * behaviour.
 */
package com.fennevex.pay.pay.view;

import com.fennevex.pay.pay.presenter.impl.BasePwdPresenter;
import com.fennevex.pay.pay.view.errorstate.FinPayErrorStateView;

public interface IPasswordView extends IPayBaseView {
    void setPresenter(BasePwdPresenter presenter);
    void showContent();
    void showLoading();
    /**
     * The two error overloads differ only in the listener type they take.
     */
    void showError(int statusCode, String errorMessage,
                   FinPayErrorStateView.SingleListener listener);
    void showError(int statusCode, String errorMessage,
                   FinPayErrorStateView.ClickListener listener);
    void showSuccess(String message);
    void clearPassword();
    void setCloseDrawable(int resid);
    void setBackAble(boolean isBackAble);
}
