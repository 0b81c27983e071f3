package com.didi.unifylogin.base.api;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginNet;
import com.didi.unifylogin.base.net.LoginUrlProvider;
import com.didi.unifylogin.base.net.pojo.request.AuthParam;
import com.didi.unifylogin.base.net.pojo.request.CaptchaParam;
import com.didi.unifylogin.base.net.pojo.request.CodeMtParam;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.request.GetAllBizStatusParam;
import com.didi.unifylogin.base.net.pojo.request.GetIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.GetVerifyParam;
import com.didi.unifylogin.base.net.pojo.request.LoginActionParam;
import com.didi.unifylogin.base.net.pojo.request.MfaParam;
import com.didi.unifylogin.base.net.pojo.request.NavIdListParam;
import com.didi.unifylogin.base.net.pojo.request.NewUserAppealParam;
import com.didi.unifylogin.base.net.pojo.request.RefreshTicketParam;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.request.ResetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.request.SetEmailParam;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyPersonParam;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.AuthResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.net.pojo.response.CaptchaResponse;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.net.pojo.response.GetEmailInfoResponse;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse;
import com.didi.unifylogin.base.net.pojo.response.IdentityStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.NavIdListResponse;
import com.didi.unifylogin.base.net.pojo.response.NewUserAppealResponse;
import com.didi.unifylogin.base.net.pojo.response.RefreshTicketResponse;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.VerifyInfoResponse;
import com.didi.unifylogin.base.net.pojo.response.VerifyPersonInfoResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/** The login requests, sent through an RPC proxy bound to the passport url. */
public class LoginNetBiz implements LoginNet {
    private final LoginNet service;

    public LoginNetBiz(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.service = new RpcServiceFactory(app).newRpcService(LoginNet.class, LoginUrlProvider.getInstance().getPassportUrl());
    }

    @Override
    public void activateEmail(SimpleParam param, RpcService.Callback<BaseResponse> callback) {
        service.activateEmail(param, callback);
    }

    @Override
    public void codeMT(CodeMtParam param, RpcService.Callback<CodeMtResponse> callback) {
        service.codeMT(param, callback);
    }

    @Override
    public void forgetPassword(ForgetPasswordParam param, RpcService.Callback<BaseLoginSuccessResponse> callback) {
        service.forgetPassword(param, callback);
    }

    @Override
    public void gatekeeper(GateKeeperParam param, RpcService.Callback<GateKeeperResponse> callback) {
        service.gatekeeper(param, callback);
    }

    @Override
    public void getAllBizStatus(GetAllBizStatusParam param, RpcService.Callback<AllBizStatusResponse> callback) {
        service.getAllBizStatus(param, callback);
    }

    @Override
    public void getCommonVerifyTypes(MfaParam param, RpcService.Callback<GetVerifyTypesResponse> callback) {
        service.getCommonVerifyTypes(param, callback);
    }

    @Override
    public void getCaptcha(CaptchaParam param, RpcService.Callback<CaptchaResponse> callback) {
        service.getCaptcha(param, callback);
    }

    @Override
    public void verifyCaptcha(CaptchaParam param, RpcService.Callback<BaseResponse> callback) {
        service.verifyCaptcha(param, callback);
    }

    @Override
    public void getDeleteAccountInfo(SimpleParam param, RpcService.Callback<DeleteAccountResponse> callback) {
        service.getDeleteAccountInfo(param, callback);
    }

    @Override
    public void deleteAccount(SimpleParam param, RpcService.Callback<BaseResponse> callback) {
        service.deleteAccount(param, callback);
    }

    @Override
    public void getEmailInfo(SimpleParam param, RpcService.Callback<GetEmailInfoResponse> callback) {
        service.getEmailInfo(param, callback);
    }

    @Override
    public void getIdentity(GetIdentityParam param, RpcService.Callback<BaseResponse> callback) {
        service.getIdentity(param, callback);
    }

    @Override
    public void getNavIdList(NavIdListParam param, RpcService.Callback<NavIdListResponse> callback) {
        service.getNavIdList(param, callback);
    }

    @Override
    public void getPostLoginAction(LoginActionParam param, RpcService.Callback<ActionResponse> callback) {
        service.getPostLoginAction(param, callback);
    }

    @Override
    public void getUserIdentityStatus(SimpleParam param, RpcService.Callback<IdentityStatusResponse> callback) {
        service.getUserIdentityStatus(param, callback);
    }

    @Override
    public void getVerifyInfo(GetVerifyParam param, RpcService.Callback<VerifyInfoResponse> callback) {
        service.getVerifyInfo(param, callback);
    }

    @Override
    public void mfaCodeMt(MfaParam param, RpcService.Callback<CodeMtResponse> callback) {
        service.mfaCodeMt(param, callback);
    }

    @Override
    public void newUserAppeal(NewUserAppealParam param, RpcService.Callback<NewUserAppealResponse> callback) {
        service.newUserAppeal(param, callback);
    }

    @Override
    public void resetEmail(ResetEmailParam param, RpcService.Callback<SetEmailResponse> callback) {
        service.resetEmail(param, callback);
    }

    @Override
    public void resetPassword(ResetPasswordParam param, RpcService.Callback<BaseResponse> callback) {
        service.resetPassword(param, callback);
    }

    @Override
    public void setCell(SetCellParam param, RpcService.Callback<SetCellResponse> callback) {
        service.setCell(param, callback);
    }

    @Override
    public void setEmail(SetEmailParam param, RpcService.Callback<SetEmailResponse> callback) {
        service.setEmail(param, callback);
    }

    @Override
    public void setPassword(SetPasswordParam param, RpcService.Callback<BaseResponse> callback) {
        service.setPassword(param, callback);
    }

    @Override
    public void signByAuth(AuthParam param, RpcService.Callback<AuthResponse> callback) {
        service.signByAuth(param, callback);
    }

    @Override
    public void signInByCode(SignInByCodeParam param, RpcService.Callback<SignInByCodeResponse> callback) {
        service.signInByCode(param, callback);
    }

    @Override
    public void signInByFace(SignInByFaceParam param, RpcService.Callback<SignInByFaceResponse> callback) {
        service.signInByFace(param, callback);
    }

    @Override
    public void signInByPassword(SignInByPasswordParam param, RpcService.Callback<BaseLoginSuccessResponse> callback) {
        service.signInByPassword(param, callback);
    }

    @Override
    public void signOff(SignOffParam param, RpcService.Callback<BaseResponse> callback) {
        service.signOff(param, callback);
    }

    @Override
    public void toCommonVerify(MfaParam param, RpcService.Callback<BaseResponse> callback) {
        service.toCommonVerify(param, callback);
    }

    @Override
    public void verifyCode(VerifyCodeParam param, RpcService.Callback<VerifyCodeResponse> callback) {
        service.verifyCode(param, callback);
    }

    @Override
    public void verifyPersonInfo(VerifyPersonParam param, RpcService.Callback<VerifyPersonInfoResponse> callback) {
        service.verifyPersonInfo(param, callback);
    }

    @Override
    public void refreshTicket(RefreshTicketParam param, RpcService.Callback<RefreshTicketResponse> callback) {
        service.refreshTicket(param, callback);
    }

    @Override
    public void validate(java.util.Map<String, String> param, RpcService.Callback<BaseResponse> callback) {
        service.validate(param, callback);
    }
}
