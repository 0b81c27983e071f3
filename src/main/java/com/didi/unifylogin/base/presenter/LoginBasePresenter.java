/*
 * Shared presenter for login screens. It holds the fragment, its context and the FragmentMessenger
 * taken at construction, and it changes screens through LoginFragmentManager. After a login
 * succeeds, onLoginSuccess stores the login info and then either closes with result -1 or fetches
 * post-login actions and walks the filler screens through handleFillerState until none remain.
 * Third-party login gets a token from an AbsThirdPartyLoginBase and sends it to signByAuth.
 * AuthLoginServiceCallback then maps the response errno to login success, phone binding, code
 * login or an error. Scene, channel, cell and auth data are written to the messenger, which
 * getScene and handleFillerState also read.
 */
package com.didi.unifylogin.base.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.unifylogin.base.manager.LoginFillerFragmentManager;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.AuthParam;
import com.didi.unifylogin.base.net.pojo.request.LoginActionParam;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.net.pojo.response.AuthResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.country.CountryManager;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

public class LoginBasePresenter<V extends ILoginBaseFragment> implements ILoginBasePresenter {
    /**
     * Holds the runtime subclass's simple name, which is prefixed to log lines.
     */
    protected String            tag          = getClass().getSimpleName();
    protected V                 fragment;
    /**
     * May be null. In that case getScene falls back to SCENE_LOGIN and setScene does nothing.
     */
    protected FragmentMessenger messenger;
    protected Context           context;

    public LoginBasePresenter(@NonNull V fragment, @NonNull Context context) {
        this.fragment = fragment;
        this.context = context;
        // This must run after fragment is assigned, because getMessenger reads it; done earlier,
        // messenger would stay null.
        this.messenger = getMessenger();
    }

    /**
     * 所有的Model的Fragment获取交互的Messenger实体的方法 .
     */
    public final FragmentMessenger getMessenger() {
        // Returns null when no fragment is set, so callers must cope with a missing messenger.
        if (fragment != null) {
            return fragment.getMessenger();
        }
        return null;
    }

    /**
     * 获取当前场景，没有Messenger时为SCENE_LOGIN  .
     */
    private LoginScene getScene() {
        LoginScene sceneType = LoginScene.SCENE_LOGIN;
        if (messenger != null) {
            sceneType = messenger.getScene();
        }
        return sceneType;
    }

    /**
     * 设置场景  .
     */
    public final void setScene(LoginScene scene) {
        // A null scene is ignored, so it never overwrites the messenger's current scene.
        if (scene == null) {
            return;
        }
        if (messenger != null) {
            messenger.setScene(scene);
        }
    }

    /** Refreshes the screen; steps that show data override it. */
    public void updateView() {
    }

    @Override
    public final void switchState(LoginState state) {
        // Uses the fragment's current state as the origin of the change, then hides the filler
        // display. handleFillerState may turn the display back on after this returns.
        LoginFragmentManager.switchFragment(fragment.getNowState(), state, fragment);
        fragment.changeFillerDisplay(false);
    }

    /**
     * 刷新Filler  .
     */
    public final void refreshFiller() {
        // A null current state means handleFillerState skips the fade-in unless the scene is
        // SCENE_FORGETPWD.
        handleFillerState(null);
    }

    public final void onLoginSuccess(BaseLoginSuccessResponse response) {
        // If the response's countryId maps to a known rule, that country becomes current. An
        // unknown id leaves the current country unchanged.
        CountryListResponse.CountryRule countryRule = CountryManager.getInstance().getCountryRule(response.countryId);
        if (countryRule != null) {
            CountryManager.getInstance().setCurrentCountry(countryRule);
        }
        // Login info is saved before either branch below, so it is stored whether or not
        // post-login actions are fetched.
        LoginStore.getInstance().saveLoginInfo(response, messenger);
        // A screen that needs no post-login action closes at once with result -1.
        if (!fragment.needPostLoginAction()) {
            fragment.finishWithResult(-1);
            return;
        }
        fragment.showLoading(null);
        //登录成功，获取投放位action
        LoginActionParam actionParam = new LoginActionParam(context, getSceneNum2())
                .setUsertype(LoginStore.getInstance().getUserType());
        // Ticket and user type are read from LoginStore after saveLoginInfo has run above.
        actionParam.setTicket(LoginStore.getInstance().getTicket());
        LoginModel.getNet(context).getPostLoginAction(actionParam, new RpcService.Callback<ActionResponse>() {
            @Override
            public void onSuccess(ActionResponse actionResponse) {
                handleActionResponse(actionResponse);
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure still closes the screen with result -1; the login itself has
                // already been stored.
                fragment.finishWithResult(-1);
                e.printStackTrace();
            }

            private void handleActionResponse(ActionResponse response) {
                // Only errno 0 stores the actions and starts the filler walk. A null response or
                // any other errno closes the screen.
                if (response != null && response.errno == 0) {
                    //获取action成功
                    LoginFillerFragmentManager.setActions(response.actions);
                    // Passes null as the current state to nextFillerState, so the fade-in rule in
                    // handleFillerState sees no source page.
                    refreshFiller();
                } else {
                    //actions错误或不需要展示，走关闭页面逻辑
                    fragment.finishWithResult(-1);
                }
            }
        });
    }

    /**
     * 需要在带FillerFragment的Model使用！  .
     */
    public final void handleFillerState(LoginState curState) {
        // A null result means no filler steps remain, and the screen then closes with result -1.
        LoginState fillerState = LoginFillerFragmentManager.nextFillerState(curState);
        if (fillerState != null) {
            // In SCENE_PWD_LOGIN a set-password step is replaced by STATE_PRE_SET_PWD; every other
            // filler state is switched to as given. The messenger must be non-null here, because
            // it is read without a check.
            if (messenger.getScene() == LoginScene.SCENE_PWD_LOGIN && LoginState.STATE_SET_PWD == fillerState) {
                switchState(LoginState.STATE_PRE_SET_PWD);
            } else {
                switchState(fillerState);
            }
            //当引导页数据来源为当前页面的时候，淡入
            //当SCENE为SCENE_FORGETPWD 时同样需要改变显示
            if (curState != null || messenger.getScene() == LoginScene.SCENE_FORGETPWD) {
                // This runs after switchState has hidden the filler display. The new step fades in
                // only when a current page supplied the state or when the scene is
                // SCENE_FORGETPWD.
                fragment.changeFillerDisplay(true);
            }
        } else {
            //没有了引导页数据，各自处理
            fragment.finishWithResult(-1);
        }
    }

    /**
     * 获取Scene的时候，要把他转型成int  .
     */
    public final int getSceneNum2() {
        // Turns the current scene (SCENE_LOGIN when there is no messenger) into its numeric code
        // for request parameters.
        return getScene().getSceneNum();
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 提供第三方登录方法  .
     */
    protected final void loginByThirdParty(final AbsThirdPartyLoginBase thirdPartyLogin) {
        // Starts the provider's login on the fragment's activity. Once a token arrives, signByAuth
        // is called and AuthLoginServiceCallback handles its result.
        thirdPartyLogin.startLogin(fragment.getBaseActivity(), new ThirdPartyLoginListener() {
            @Override
            public void onSuccess(String token, String refresh) {
                LoginLog.write(tag + "getThirdPartyToken() onSucess");
                AuthParam authParam = new AuthParam(context, getSceneNum2())
                        .setAuthChannel(thirdPartyLogin.getChannel())
                        .setIdToken(token);
                // 使用第三方登录进行注册  .
                LoginModel.getNet(context).signByAuth(authParam, new AuthLoginServiceCallback(fragment, token, thirdPartyLogin.getChannel()));
            }

            @Override
            public void onFailure(Exception e) {
                // Unlike ThirdLoginListener.onFailure, this neither posts to the UI thread nor
                // records one-key token failures.
                fragment.hideLoading();
                LoginLog.write(tag + "getThirdPartyToken() onFailure :" + e.toString());
                fragment.showError(context.getResources().getString(R.string.login_unify_third_party_get_token_error));
            }
        });
    }

    /**
     * Has the same success path as loginByThirdParty, but its failure path also handles repeated
     * one-key login failures.
     */
    public class ThirdLoginListener implements ThirdPartyLoginListener {
        private AbsThirdPartyLoginBase thirdPartyLogin;

        public ThirdLoginListener(AbsThirdPartyLoginBase thirdPartyLogin) {
            this.thirdPartyLogin = thirdPartyLogin;
        }

        @Override
        public void onSuccess(String token, String refresh) {
            LoginLog.write(tag + "getThirdPartyToken() onSuccess");
            AuthParam authParam = new AuthParam(context, getSceneNum2())
                    .setAuthChannel(thirdPartyLogin.getChannel())
                    .setIdToken(token);
            // 使用第三方登录进行注册  .
            LoginModel.getNet(context).signByAuth(authParam, new AuthLoginServiceCallback(fragment, token, thirdPartyLogin.getChannel()));
        }

        @Override
        public void onFailure(Exception e) {
            LoginLog.write(tag + "getThirdPartyToken() onFailure :" + e.toString());
            // Failure handling is posted to the UI thread because it hides loading and shows
            // dialogs and errors on the fragment.
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.hideLoading();
                    // Recorded before getTokenFailCount is read below.
                    OneKeyLoginHelper.recordTokenFailure();
                    if (thirdPartyLogin.isOneKeyLogin() && OneKeyLoginHelper.isOneKeyEnabled()) {
                        // 如果一键登录可用，且取号失败次数大于2，则提示使用其他方式登录
                        int onekeyCount = OneKeyLoginHelper.getTokenFailCount();
                        // For example, a count of 3 logs the event, shows the dialog that offers
                        // another login method, and returns. Counts of 2 or less fall through to
                        // the plain error message.
                        if (onekeyCount > 2) {
                            int tokenFrom = "oneKeyCL".equals(thirdPartyLogin.getChannel()) ? 2 : 1;
                            // token_from  一键登录token来源 [oneKeyCL渠道为2，其他为1]
                            new LoginOmegaUtil("pub_passport_app_login_other_sw").add("token_from", tokenFrom).send();
                            fragment.showInfoDialog(
                                    "授权登录/注册失败",
                                    "请使用其他方式登录",
                                    "其他方式登录",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new LoginOmegaUtil("pub_passport_app_login_other_next_ck").send();
                                            // Leaves the one-key flow and goes to phone-number
                                            // entry.
                                            switchState(LoginState.STATE_INPUT_PHONE);
                                        }
                                    });
                            return;
                        }
                    }
                    // Reached for channels other than one-key, when one-key login is disabled, or
                    // when the failure count is still 2 or less.
                    fragment.showErrorById(R.string.login_unify_onekey_get_token_error);
                }
            });
        }
    }

    /**
     * Handles the signByAuth response. checkResponse casts it and returns the result of
     * handleAuthResponse. The third-party id token and channel are kept for the bind-phone branch.
     */
    class AuthLoginServiceCallback extends LoginServiceCallback {

        private String idToken;
        private String channel;

        public AuthLoginServiceCallback(@NonNull ILoginBaseFragment fragment, String idToken, String channel) {
            super(fragment, false);
            this.idToken = idToken;
            this.channel = channel;
        }

        private boolean handleAuthResponse(AuthResponse response) {
            // Channel and SCENE_THIRD_LOGIN are set before any errno branch, so even the default
            // error case leaves the messenger in the third-party scene.
            messenger.setChannel(channel);
            setScene(LoginScene.SCENE_THIRD_LOGIN);
            switch (response.errno) {
                case 0:
                    // Email and credential are copied only when non-empty, so earlier messenger
                    // values survive blank fields. Cell is copied as it is.
                    if (!TextUtils.isEmpty(response.email)) {
                        messenger.setHideEmail(response.email);
                    }
                    if (!TextUtils.isEmpty(response.credential)) {
                        messenger.setCredential(response.credential);
                    }
                    messenger.setCell(response.cell);
                    LoginStore.getInstance().setUserType(response.usertype);
                    // onLoginSuccess stores the login and then either closes the screen or starts
                    // the filler walk.
                    onLoginSuccess(response);
                    new LoginOmegaUtil("tone_p_x_login_user_enter").send();
                    return true;
                // Switches to STATE_BIND_THIRD_PHONE and returns; only 55001 copies cell, sets
                // SCENE_CODE_LOGIN and switches to STATE_CODE.
                case 41011:
                    fragment.hideLoading();
                    messenger.setAuthInfo(response.getStatusData());
                    messenger.setIdtoken(idToken);
                    switchState(LoginState.STATE_BIND_THIRD_PHONE);
                    // 进入绑定手机号流程
                    return true;
                case 55001:
                    messenger.setCell(response.cell);
                    // The scene moves from SCENE_THIRD_LOGIN to SCENE_CODE_LOGIN before the
                    // switch. Unlike the 41011 and default branches, loading is not hidden here.
                    setScene(LoginScene.SCENE_CODE_LOGIN);
                    switchState(LoginState.STATE_CODE);
                    return true;
                default:
                    // Any other errno hides loading and returns false to the caller of
                    // checkResponse.
                    fragment.hideLoading();
                    return false;
            }
        }

        @Override
        protected boolean checkResponse(BaseResponse response) {
            // The cast relies on this callback being used only for signByAuth, whose response is
            // an AuthResponse.
            return handleAuthResponse((AuthResponse) response);
        }

    }


}
