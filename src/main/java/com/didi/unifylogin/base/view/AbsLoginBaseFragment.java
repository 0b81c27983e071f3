package com.didi.unifylogin.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.didi.sdk.util.ToastHelper;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginProgressDialog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginTitleBar;

/**
 * Base of the screens (steps) of the login flow. The hosting {@link AbsLoginBaseActivity} puts the
 * step's state and the flow's messenger into the arguments; a step builds its content in
 * {@link #createContentView}, fills it in {@link #initData} and hooks its clicks in
 * {@link #initListener}. A title bar stands above the content.
 */
public abstract class AbsLoginBaseFragment<P extends ILoginBasePresenter> extends Fragment implements ILoginBaseFragment {
    protected final String tag = getClass().getSimpleName();
    protected Context context;
    protected FragmentMessenger messenger;
    protected P presenter;
    protected View contentView;
    protected LoginTitleBar titleBar;
    /** An image over the top of the page (behind the title bar), hidden unless a step shows it. */
    protected ImageView headerImage;
    /** Holds the step's content view, under the title bar. */
    protected LinearLayout contentLayout;
    protected TextView titleView;
    protected TextView subTitleView;

    /** The step's content view. */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    /** Hooks the step's clicks and inputs. */
    public abstract void initListener();

    /** The state this screen shows. */
    public abstract LoginState getState();

    /** The presenter of this step. */
    protected abstract P onCreatePresenter();

    /** Fills the views once they are made; steps that show data extend it. */
    protected void initData() {
    }

    /** False keeps the user on this step (back does nothing). */
    public boolean canGoBack() {
        return true;
    }

    /** The background under the step's content. */
    public FragmentBgStyle getFragmentBgStyle() {
        return FragmentBgStyle.LOGIN_STYLE;
    }

    /** Refreshes the step from its presenter's data, once the views are made. */
    public void updateView() {
    }

    /** Whether the host may close this step with a swipe gesture. */
    public boolean canSwipeBack() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            messenger = (FragmentMessenger) args.getSerializable(FragmentMessenger.class.getName());
        }
        if (messenger == null) {
            AbsLoginBaseActivity activity = getBaseActivity();
            messenger = activity != null ? activity.getInitMessenger() : new FragmentMessenger();
        }
        presenter = onCreatePresenter();
        LoginLog.write(tag + " onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        root.setBackgroundColor(getFragmentBgStyle() == FragmentBgStyle.TRANSPARENT_STYLE ? Color.TRANSPARENT : Color.WHITE);
        headerImage = new ImageView(inflater.getContext());
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headerImage.setVisibility(View.GONE);
        root.addView(headerImage, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar = new LoginTitleBar(inflater.getContext());
        titleBar.setLeftVisible(canGoBack());
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        column.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBar.getMinimumHeight()));
        contentLayout = new LinearLayout(inflater.getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        column.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        contentView = createContentView(inflater, contentLayout);
        if (contentView != null) {
            contentLayout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        initData();
        initListener();
        updateView();
        return root;
    }

    /** The title bar's back button: leaves the step when it may be left. */
    protected void onBackClick() {
        if (!canGoBack()) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public void setTitleBarVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleRightVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setRightVisible(visible);
        }
    }

    public void setTitleRightText(CharSequence text) {
        if (titleBar != null) {
            titleBar.setRightText(text);
        }
    }

    public void setTitleRightClickListener(View.OnClickListener listener) {
        if (titleBar != null) {
            titleBar.setRightClickListener(listener);
        }
    }

    public void setTitleBarText(String text) {
        if (titleBar != null) {
            titleBar.setCenterMsg(text);
            titleBar.setCenterVisible(!TextUtils.isEmpty(text));
        }
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSubTitle(CharSequence subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public AbsLoginBaseActivity getBaseActivity() {
        Activity activity = getActivity();
        return activity instanceof AbsLoginBaseActivity ? (AbsLoginBaseActivity) activity : null;
    }

    @Override
    public FragmentMessenger getMessenger() {
        return messenger;
    }

    @Override
    public LoginState getNowState() {
        return getState();
    }

    @Override
    public void showLoading(String text) {
        if (getActivity() != null) {
            LoginProgressDialog.showDialog(getActivity(), text, false);
        }
    }

    @Override
    public void hideLoading() {
        LoginProgressDialog.dismissProgressDialogFragmentSafely();
    }

    @Override
    public void showError(String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            ToastHelper.showShortInfo(context, text);
        }
    }

    @Override
    public void showError(int textRes) {
        if (context != null) {
            ToastHelper.showShortInfo(context, textRes);
        }
    }

    @Override
    public void showToast(int textRes) {
        if (context != null) {
            ToastHelper.showShortCompleted(context, textRes);
        }
    }

    @Override
    public void showInfoDialog(String title, String message, String button, final View.OnClickListener listener) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(null);
                    }
                })
                .show();
    }

    @Override
    public void showDialog(String title, String message, String okText, String cancelText,
                           final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, (dialog, which) -> {
                    dialog.dismiss();
                    if (okListener != null) {
                        okListener.onClick(null);
                    }
                })
                .setNegativeButton(cancelText, (dialog, which) -> {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(null);
                    }
                })
                .show();
    }

    /** The step's info dialog was confirmed; steps that act on it override this. */
    public void onDialogConfirm(int which) {
    }

    @Override
    public void finishWithResult(int result) {
        onFlowFinish(result);
    }

    @Override
    public void onFlowFinish(int result) {
        AbsLoginBaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.onFlowFinish(result, messenger);
        } else if (getActivity() != null) {
            getActivity().setResult(result);
            getActivity().finish();
        }
    }
}
