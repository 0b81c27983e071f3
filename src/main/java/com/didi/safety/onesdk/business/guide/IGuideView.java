package com.didi.safety.onesdk.business.guide;

import com.didi.safety.onesdk.business.base.IView;

/**
 * Guide screen contract: text outputs, three visibility switches and an isShowing query for
 * presenters.
 */
public interface IGuideView extends IView {

    void showError(String message);

    void showWarning(String message);

    void showDialog(String title, String message);

    void showTitle(String title);

    void showHint(String hint);

    void showMessage(String message);

    void showTip(String tip);

    void setActionText(String text);

    void setButtonVisible(boolean visible);

    void setProgressVisible(boolean visible);

    void setCloseVisible(boolean visible);

    boolean isShowing();
}
