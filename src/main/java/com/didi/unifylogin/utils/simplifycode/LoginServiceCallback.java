/*
 * Base RPC callback for login requests that report their outcome to a login fragment. A reply
 * hides loading when showLoading is set, and a failure always hides it. A null reply, or one the
 * subclass does not accept, is shown as an error. Subclasses accept a reply by overriding
 * handleResponse or checkResponse. The default checkResponse returns false, so a callback that
 * overrides neither shows every reply as an error.
 */
package com.didi.unifylogin.utils.simplifycode;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

/**
 * 封装请求回调，简化针对response的回调处理
 */
public abstract class LoginServiceCallback<T extends BaseResponse> implements RpcService.Callback<T> {

    private ILoginBaseFragment fragment;
    private Context context;
    private boolean showLoading = true;

    public LoginServiceCallback(@NonNull ILoginBaseFragment fragment) {
       initFragment(fragment, true);
    }

    public LoginServiceCallback(ILoginBaseFragment fragment, boolean showLoading) {
        initFragment(fragment, showLoading);
    }

    /**
     * The context is resolved once, at construction. It prefers the activity's application context
     * and falls back to LoginStore's context when the fragment has no activity. It is used only to
     * read the fallback error string.
     */
    private void initFragment(ILoginBaseFragment fragment, boolean showLoading) {
        this.fragment = fragment;
        this.showLoading = showLoading;
        AbsLoginBaseActivity activity = fragment.getBaseActivity();
        if (activity != null) {
            context = activity.getApplicationContext();
        } else {
            context = LoginStore.getContext();
        }
    }

    @Override
    public void onSuccess(T response) {
        dispatchResponse(response);
    }

    protected boolean checkResponse(T response) {
        return false;
    }

    /**
     * Handles a reply that came; return false to show its error. Subclasses override this or
     * {@link #checkResponse}.
     */
    protected boolean handleResponse(T response) {
        return checkResponse(response);
    }

    /**
     * Loading is hidden before the reply is inspected, so the fragment leaves its loading state
     * whichever way the reply is handled.
     */
    private void dispatchResponse(T response) {
        if (showLoading) {
            fragment.hideLoading();
        }
        if (response == null) {
            fragment.showError(R.string.login_unify_net_error);
            return;
        }

        if (!handleResponse(response)) {
            // A rejected reply shows the server's error text when it is present. Otherwise it
            // shows the generic network error string.
            fragment.showError(!TextUtils.isEmpty(response.error) ? response.error : context.getResources().getString(R.string.login_unify_net_error));
        }
    }

    @Override
    public void onFailure(IOException exception) {
        // Unlike the success path, this hides loading regardless of showLoading.
        fragment.hideLoading();
        fragment.showError(R.string.login_unify_net_error);
    }
}
