/*
 * Sends the guide request to the "dd_face_guide2" endpoint through an RPC service built on each
 * call. The body's data field is encrypted with a fresh key, and the encrypted key travels in the
 * shared extras under "sc". On success it copies server flags into DiFaceFacade and CompareModel
 * before handing the result to the caller's callback. Failures go straight to the callback.
 */
package com.didichuxing.diface.biz.guide.M;

import android.content.Context;

import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.diface.biz.bioassay.self.M.compare.CompareModel;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.utils.DifaceApi;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

public class GuideModel {

    private Context appContext;

    public GuideModel(Context context) {
        // Keeps the application context, so the model does not hold on to an activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * 向服务端请求指导信息
     *
     * @param body     请求参数
     * @param callback 回调
     */
    public final void requestGuide(GuideParam body, final AbsHttpCallback<GuideResult> callback) {
        RpcServiceFactory factory = new RpcServiceFactory(appContext);

        IGuideHttpRequester requester = factory.create(IGuideHttpRequester.class, HttpUtils.buildUrl("dd_face_guide2"));
        // A new key is made per request. The "sc" extra must be put before getExtras is read, or
        // the body would not carry the encrypted key.
        byte[] skey = Encrypter.generateKey();
        DifaceApi.putExtra("sc", Encrypter.encryptKey(skey));
        // Changes the caller's body in place, so afterwards its data field holds the encrypted
        // value.
        body.data = Encrypter.encrypt(body.data, skey);
        body.setExtra(DifaceApi.getExtras());
        // The query parameters come from the JSON of the body as it is now, with data already
        // encrypted and extras set.
        requester.getGuideInfo(HttpParamUtils.getQueryParams(new Gson().toJson(body)), body, new RpcService.Callback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((GuideResult) result);
            }

            private void handleResult(GuideResult result) {
                // When any level is null the flags are left unchanged, but the callback is still
                // called with the result, which may be null.
                if (result != null && result.data != null && result.data.result != null) {
                    // The server uses 0 for on, so buried 0 gives setBuried(true), and any other
                    // value gives false; secure and mark work the same way.
                    DiFaceFacade.getInstance().setBuried(result.data.result.buried == 0);
                    DiFaceFacade.getInstance().setSecure(result.data.result.secure == 0);
                    DiFaceFacade.getInstance().setSyncOpenCamera(result.data.result.syncOpenCamera);
                    CompareModel.setEnabled(result.data.result.mark == 0);
                }
                HttpParamUtils.handleSuccess(callback, result);
            }

            @Override
            public void onFailure(IOException e) {
                HttpParamUtils.handleFailure(callback, e);
            }
        });

    }

    /**
     * BizAccessInterceptor applies to the whole interface; getGuideInfo adds
     * SecurityAccessWsgInterceptor and sends and reads its body as JSON with Gson.
     */
    @Interception(value = BizAccessInterceptor.class)
    public interface IGuideHttpRequester extends RpcService {
        @Interception(value = SecurityAccessWsgInterceptor.class)
        @Post(value = "application/json")
        @Serialization(value = GsonSerializer.class)
        @Deserialization(value = GsonDeserializer.class)
        void getGuideInfo(@QueryParameter(value = "") Map<String, Object> param, @BodyParameter(value = "") GuideParam body, Callback<GuideResult> callback);
    }

}
