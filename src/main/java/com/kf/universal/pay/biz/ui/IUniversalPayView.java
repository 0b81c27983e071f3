package com.kf.universal.pay.biz.ui;

import com.kf.universal.pay.biz.model.ErrorMessage;
import com.kf.universal.pay.biz.model.UniversalViewModel;

/** A pay view: shows the order's pay model and the loading / error / success states. */
public interface IUniversalPayView extends IUniversalView {

    /** What the view is busy with (the loading state says which). */
    enum Action {
        GET_PAY_INFO,
        CHANGE_PAY_INFO,
        GET_PAY_STATUS,
        CLICK_PAY_BTN,
        CLICK_ERROR_DIALOG
    }

    void update(UniversalViewModel viewModel);

    void showLoading(Action action, String message);

    void showErrorView(ErrorMessage errorMessage);

    void showErrorDialog(ErrorMessage errorMessage);

    void showSuccess();

    void showContent();

    void setViewEnabled(boolean enabled);
}
