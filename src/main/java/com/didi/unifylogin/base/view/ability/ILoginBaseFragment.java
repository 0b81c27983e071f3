package com.didi.unifylogin.base.view.ability;

import android.content.Context;
import android.view.View;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.utils.LoginState;

/** What a login presenter asks of its screen (a step of the login flow). */
public interface ILoginBaseFragment {
    AbsLoginBaseActivity getBaseActivity();

    Context getContext();

    FragmentMessenger getMessenger();

    /** The state (step) this screen shows. */
    LoginState getNowState();

    void showLoading(String text);

    void hideLoading();

    void showError(String text);

    void showError(int textRes);

    default void showErrorById(int textRes) { showError(textRes); }

    default void showErrorRes(int textRes) { showError(textRes); }

    void showToast(int textRes);

    /** A short "done" notice. */
    default void showShortCompleted(int textRes) { showToast(textRes); }

    default void showShortCompleted(String text) { showError(text); }

    void showInfoDialog(String title, String message, String button, View.OnClickListener listener);

    void showDialog(String title, String message, String okText, String cancelText,
                    View.OnClickListener okListener, View.OnClickListener cancelListener);

    /** Ends this step with the result (Activity.RESULT_OK / RESULT_CANCELED). */
    void finishWithResult(int result);

    /** Ends the whole flow with the result. */
    void onFlowFinish(int result);

    /** The flow asks the server what to show after a login. */
    default boolean needPostLoginAction() { return false; }

    /** Shows or hides the filler (post-login) pages. */
    default void changeFillerDisplay(boolean show) { }
}
