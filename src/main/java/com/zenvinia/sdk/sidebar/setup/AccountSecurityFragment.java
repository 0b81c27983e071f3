/*
 * Shows the account security screen with rows for changing the password, changing the phone number
 * and deleting the account, and hands each action to the login libraries. The phone change logs
 * out through SetupStore when its listener's Activity callback runs. Deletion opens a web page if
 * the "kf_passenger_delete_account_config" toggle gives a URL, and otherwise runs the login
 * library's deletion flow, then clears local data and restarts MainActivity. Back pops the host
 * navigation stack and may post an event to show the sidebar. setBusinessContext must be called
 * before back or the phone change is used.
 */
package com.zenvinia.sdk.sidebar.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.beatles.im.access.IMEngine;
import com.didi.commoninterfacelib.permission.TheOneBaseFragment;
import com.didi.one.login.LoginFacade;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.IComponent;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.sidebar.setup.store.SetupStore;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.sdk.widget.TitleBar;

import org.simple.eventbus.EventBus;

/**
 * Desc: 账号安全
 */
public class AccountSecurityFragment extends TheOneBaseFragment implements View.OnClickListener, IComponent {


    /**
     * Set by the host and read by navigation and logout; null until setBusinessContext runs.
     */
    protected BusinessContext businessContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.v_account_security, null, false);
        TitleBar titleBar = view.findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.account_security_title));
        titleBar.setOnBackClickListener(this::onBackClicked);
        view.findViewById(R.id.layout_modify_password).setOnClickListener(this);
        view.findViewById(R.id.layout_modify_phone_num).setOnClickListener(this);
        view.findViewById(R.id.layout_delete_account).setOnClickListener(this);

        return view;
    }

    private void onBackClicked(View view) {
        navigateBack();
    }

    private void navigateBack() {
        getBusinessContext().getNavigation().popBackStack();
        // Arguments are optional: with none, or with "showSidebar" false or absent, going back
        // does nothing more.
        Bundle data = getArguments();
        if (data == null) {
            return;
        }
        if (data.getBoolean("showSidebar")) {
            //显示侧边栏
            EventBus.getDefault().post("", "showSidebar");
        }
    }

    @Override
    public BusinessContext getBusinessContext() {
        return this.businessContext;
    }

    @Override
    public void setBusinessContext(BusinessContext businessContext) {
        this.businessContext = businessContext;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_modify_password) {
            startPasswordChange();
        } else if (id == R.id.layout_delete_account) {
            startAccountDeletion();
        } else if (id == R.id.layout_modify_phone_num) {
            startPhoneNumberChange();
        }
    }

    private void startPhoneNumberChange() {
        Context context = getContext();
        // Skips the flow when the fragment is detached or has no context, because the login call
        // needs one.
        if (!this.isAdded() || context == null) {
            return;
        }
        // Only the Activity overload acts, logging out through SetupStore with this fragment's
        // business context; the no-argument overload does nothing.
        OneLoginFacade.a().a(context, new LoginListeners.SetCellListener() {
            @Override
            public final void a(Activity activity) {
                SetupStore.getInstance().logout(getBusinessContext());
            }

            @Override
            public final void a() {
            }
        });
    }

    private void startPasswordChange() {
        if (!this.isAdded()) {
            return;
        }
        // With a null listener, nothing in this fragment runs after the password flow ends.
        LoginFacade.a((android.content.Context) this.getActivity(), (LoginListeners.ModifyPasswordListener) null);
    }

    private void startAccountDeletion() {
        // Read before the attach check and carried into the deletion callback, which uses it once
        // the flow finishes.
        String uid = LoginFacade.d();
        if (!this.isAdded()) {
            return;
        } else {
            String url = "";// 取预配置Url
            // If toggle.b() is false, or the config's "url" is empty or missing, url stays empty
            // and the in-app deletion flow below is chosen.
            IToggle toggle = Apollo.a("kf_passenger_delete_account_config");
            if (toggle.b()) {
                url = toggle.c().a("url", "");
            }
            if (!TextUtils.isEmpty(url)) {
                openWebPage(url);
            } else {
                deleteAccountWithUid(uid);
            }
        }
    }

    private void openWebPage(String url) {
        WebViewModel model = new WebViewModel();
        model.url = url;
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("web_view_model", model);
        // requireContext throws IllegalStateException if the fragment is detached; the page opens
        // without a title.
        requireContext().startActivity(intent);
    }

    private void deleteAccountWithUid(String uid) {
        LoginFacade.a(getContext(), new LoginListeners.CancelAccFinishListener() {
            @Override
            public final void a(Activity activity) {
                // Local IM data for the uid read earlier is removed before the login data is
                // cleared.
                IMEngine.getInstance(getContext()).deleteDbByUid(uid);
                //二次校验登录校验登录状态后清理登录数据
                if (LoginFacade.f()) {
                    LoginFacade.g();
                }
                // new Handler() binds to the calling thread's Looper, so this callback must run on
                // a thread that has one; MainActivity is started 200 ms later.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Launched from the activity given to the callback, not from the fragment,
                        // with the boolean extra "logout_key_cancellation_account" set to true.
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("logout_key_cancellation_account", true);
                        activity.startActivity(intent);
                    }

                }, 200);
            }

            @Override
            public void a() {
            }
        });
    }
}
