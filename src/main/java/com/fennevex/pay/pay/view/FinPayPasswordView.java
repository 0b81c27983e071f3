package com.fennevex.pay.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevex.pay.pay.presenter.impl.BasePwdPresenter;
import com.fennevex.pay.pay.view.errorstate.FinPayErrorStateView;
import com.fennevex.pay.pay.view.loadingstate.FinPayLoadingStateView;
import com.fennevex.pay.pay.view.password.CustomPasswordTransformationMethod;
import com.zenvinia.rider.R;

/**
 * 支付密码页：关闭键、标题，下面是三种状态之一：输入（6 位密码 + 忘记密码）、加载/成功、错误。
 * 输满 6 位回调 onPasswordInput，忘记密码回调 onPasswordCancel（两个页面都在这里打开忘记密码页），
 * 关闭键回调 onViewEvent（不可返回时不响应）。
 */
public class FinPayPasswordView extends LinearLayout implements IPasswordView {

    private static final int PASSWORD_LENGTH = 6;

    protected BasePwdPresenter presenter;
    protected ImageView closeView;
    protected LinearLayout contentView;
    protected EditText passwordInput;
    protected FinPayLoadingStateView loadingView;
    protected FinPayErrorStateView errorView;
    private boolean backAble = true;

    public FinPayPasswordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(16);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(padding, padding, padding, padding);
        closeView = new ImageView(context);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backAble && presenter != null) {
                    presenter.onViewEvent();
                }
            }
        });
        titleBar.addView(closeView, new LayoutParams(dp(24), dp(24)));
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(R.string.fin_pay_password_title);
        titleBar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout stateArea = new FrameLayout(context);
        addView(stateArea, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.fin_pay_300dp)));

        contentView = new LinearLayout(context);
        contentView.setOrientation(VERTICAL);
        contentView.setPadding(padding, padding, padding, padding);
        passwordInput = new EditText(context);
        passwordInput.setGravity(Gravity.CENTER);
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordInput.setTransformationMethod(new CustomPasswordTransformationMethod("●"));
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PASSWORD_LENGTH && presenter != null) {
                    presenter.onPasswordInput(s.toString());
                }
            }
        });
        contentView.addView(passwordInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView forgetView = new TextView(context);
        forgetView.setGravity(Gravity.END);
        forgetView.setPadding(0, padding, 0, 0);
        forgetView.setText(R.string.fin_pay_forget_password);
        forgetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onPasswordCancel();
                }
            }
        });
        contentView.addView(forgetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        stateArea.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        loadingView = new FinPayLoadingStateView(context);
        loadingView.setGravity(Gravity.CENTER);
        stateArea.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        errorView = new FinPayErrorStateView(context);
        stateArea.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        showContent();
    }

    @Override
    public void setPresenter(BasePwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showContent() {
        contentView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    @Override
    public void showLoading() {
        loadingView.setText(null);
        loadingView.setState(FinPayLoadingStateView.State.LOADING_STATE);
        contentView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void showSuccess(String message) {
        loadingView.setState(FinPayLoadingStateView.State.SUCCESS_STATE);
        loadingView.setText(message);
        contentView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void showError(int statusCode, String errorMessage, FinPayErrorStateView.SingleListener listener) {
        errorView.showError(errorMessage, listener);
        contentView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    @Override
    public void showError(int statusCode, String errorMessage, FinPayErrorStateView.ClickListener listener) {
        errorView.showError(errorMessage, listener);
        contentView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    @Override
    public void clearPassword() {
        passwordInput.setText("");
    }

    @Override
    public void setCloseDrawable(int resid) {
        closeView.setImageResource(resid);
    }

    @Override
    public void setBackAble(boolean isBackAble) {
        backAble = isBackAble;
        closeView.setEnabled(isBackAble);
    }

    @Override
    public View getView() {
        return this;
    }

    protected final int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
