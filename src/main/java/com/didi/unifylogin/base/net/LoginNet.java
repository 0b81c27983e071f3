package com.didi.unifylogin.base.net;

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
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonFormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;

/**
 * The login server's requests (form body in, which {@link LoginNetInterceptorCarrot} sends as JSON
 * with the device id; JSON reply out), on the passport base url from {@link LoginUrlProvider}.
 */
public interface LoginNet extends RpcService {
    String FORM = "application/x-www-form-urlencoded";

    @Path("/passport/login/v5/activateEmail")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void activateEmail(@BodyParameter("") SimpleParam param, RpcService.Callback<BaseResponse> callback);

    @Path("/passport/login/v5/codeMT")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void codeMT(@BodyParameter("") CodeMtParam param, RpcService.Callback<CodeMtResponse> callback);

    @Path("/passport/login/v5/forgetPassword")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void forgetPassword(@BodyParameter("") ForgetPasswordParam param, RpcService.Callback<BaseLoginSuccessResponse> callback);

    @Path("/passport/login/v5/gatekeeper")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void gatekeeper(@BodyParameter("") GateKeeperParam param, RpcService.Callback<GateKeeperResponse> callback);

    @Path("/passport/login/v5/getAllBizStatus")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getAllBizStatus(@BodyParameter("") GetAllBizStatusParam param, RpcService.Callback<AllBizStatusResponse> callback);

    @Path("/passport/login/v5/getCommonVerifyTypes")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getCommonVerifyTypes(@BodyParameter("") MfaParam param, RpcService.Callback<GetVerifyTypesResponse> callback);

    @Path("/passport/login/v5/getCaptcha")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getCaptcha(@BodyParameter("") CaptchaParam param, RpcService.Callback<CaptchaResponse> callback);

    @Path("/passport/login/v5/verifyCaptcha")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void verifyCaptcha(@BodyParameter("") CaptchaParam param, RpcService.Callback<BaseResponse> callback);

    @Path("/passport/login/v5/getDeleteAccountInfo")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getDeleteAccountInfo(@BodyParameter("") SimpleParam param, RpcService.Callback<DeleteAccountResponse> callback);

    @Path("/passport/login/v5/deleteAccount")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void deleteAccount(@BodyParameter("") SimpleParam param, RpcService.Callback<BaseResponse> callback);

    @Path("/passport/login/v5/getEmailInfo")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getEmailInfo(@BodyParameter("") SimpleParam param, RpcService.Callback<GetEmailInfoResponse> callback);

    @Path("/passport/login/v5/getIdentity")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getIdentity(@BodyParameter("") GetIdentityParam param, RpcService.Callback<BaseResponse> callback);

    @Path("/passport/login/v5/getNavIdList")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getNavIdList(@BodyParameter("") NavIdListParam param, RpcService.Callback<NavIdListResponse> callback);

    @Path("/passport/login/v5/getPostLoginAction")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getPostLoginAction(@BodyParameter("") LoginActionParam param, RpcService.Callback<ActionResponse> callback);

    @Path("/passport/login/v5/getUserIdentityStatus")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getUserIdentityStatus(@BodyParameter("") SimpleParam param, RpcService.Callback<IdentityStatusResponse> callback);

    @Path("/passport/login/v5/getVerifyInfo")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getVerifyInfo(@BodyParameter("") GetVerifyParam param, RpcService.Callback<VerifyInfoResponse> callback);

    @Path("/passport/login/v5/mfaCodeMt")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void mfaCodeMt(@BodyParameter("") MfaParam param, RpcService.Callback<CodeMtResponse> callback);

    @Path("/passport/login/v5/newUserAppeal")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void newUserAppeal(@BodyParameter("") NewUserAppealParam param, RpcService.Callback<NewUserAppealResponse> callback);

    @Path("/passport/login/v5/resetEmail")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void resetEmail(@BodyParameter("") ResetEmailParam param, RpcService.Callback<SetEmailResponse> callback);

    @Path("/passport/login/v5/resetPassword")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void resetPassword(@BodyParameter("") ResetPasswordParam param, RpcService.Callback<BaseResponse> callback);

    @Path("/passport/login/v5/setCell")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void setCell(@BodyParameter("") SetCellParam param, RpcService.Callback<SetCellResponse> callback);

    @Path("/passport/login/v5/setEmail")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void setEmail(@BodyParameter("") SetEmailParam param, RpcService.Callback<SetEmailResponse> callback);

    @Path("/passport/login/v5/setPassword")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void setPassword(@BodyParameter("") SetPasswordParam param, RpcService.Callback<BaseResponse> callback);

    @Path("/passport/login/v5/signByAuth")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void signByAuth(@BodyParameter("") AuthParam param, RpcService.Callback<AuthResponse> callback);

    @Path("/passport/login/v5/signInByCode")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void signInByCode(@BodyParameter("") SignInByCodeParam param, RpcService.Callback<SignInByCodeResponse> callback);

    @Path("/passport/login/v5/signInByFace")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void signInByFace(@BodyParameter("") SignInByFaceParam param, RpcService.Callback<SignInByFaceResponse> callback);

    @Path("/passport/login/v5/signInByPassword")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void signInByPassword(@BodyParameter("") SignInByPasswordParam param, RpcService.Callback<BaseLoginSuccessResponse> callback);

    @Path("/passport/login/v5/signOff")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void signOff(@BodyParameter("") SignOffParam param, RpcService.Callback<BaseResponse> callback);

    @Path("/passport/login/v5/toCommonVerify")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void toCommonVerify(@BodyParameter("") MfaParam param, RpcService.Callback<BaseResponse> callback);

    @Path("/passport/login/v5/verifyCode")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void verifyCode(@BodyParameter("") VerifyCodeParam param, RpcService.Callback<VerifyCodeResponse> callback);

    @Path("/passport/login/v5/verifyPersonInfo")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void verifyPersonInfo(@BodyParameter("") VerifyPersonParam param, RpcService.Callback<VerifyPersonInfoResponse> callback);

    @Path("/passport/login/v5/refreshTicket")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void refreshTicket(@BodyParameter("") RefreshTicketParam param, RpcService.Callback<RefreshTicketResponse> callback);

    @Path("/passport/login/v5/validate")
    @Post(contentType = FORM)
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void validate(@BodyParameter("") java.util.Map<String, String> param, RpcService.Callback<BaseResponse> callback);
}
