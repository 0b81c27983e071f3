/*
 * Sends appeal material to the risk gateway as an encrypted multipart POST, in one of two
 * variants: submitEid uses the eid endpoint and submitAppeal uses the material endpoint. Both
 * follow the same steps. A fresh symmetric key is generated and its encrypted form is stored in
 * the param's extras. The param is serialized to JSON and split into query and body maps. Files
 * are attached to the body, and the RPC result is relayed to the caller's AbsHttpCallback.
 */
package com.didichuxing.diface.appeal.internal;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.DFAppConfig;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didi.security.diface.appeal.AppealParam;
import com.didi.security.diface.appeal.model.SubmitResult;
import com.didichuxing.diface.appeal.eid.EidSubmitParam;
import com.didichuxing.diface.appeal.eid.EidSubmitResult;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SubmitModel {

    /**
     * Both requester interfaces declare the same multipart, Gson-deserialized submit; they differ
     * only in the result type they parse.
     */
    public interface ISubmitRequester extends RpcService {

        @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
        @Serialization(value = MultiSerializerForAccessSecurity.class)
        @Deserialization(value = GsonDeserializer.class)
        void submit(
                @QueryParameter(value = "") Map<String, Object> queryPrams,
                @BodyParameter(value = "") Map<String, Object> bodyPrams,
                Callback<SubmitResult> callback);
    }

    public interface IEidSubmitRequester extends RpcService {

        @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
        @Serialization(value = MultiSerializerForAccessSecurity.class)
        @Deserialization(value = GsonDeserializer.class)
        void submit(
                @QueryParameter(value = "") Map<String, Object> queryPrams,
                @BodyParameter(value = "") Map<String, Object> bodyPrams,
                Callback<EidSubmitResult> callback);
    }

    /**
     * Holds the application context, so the model does not keep an Activity alive across the
     * asynchronous request.
     */
    private Context context;

    public SubmitModel(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Type 1 selects the eid check path; any other value selects the material submit path. A
     * configured host replaces the default base only when the config exists, is enabled and has a
     * non-empty host.
     */
    private String buildUrl(int type) {
        String baseUrl = "https://security.example/";
        if (DFAppConfig.getInstance().getHostConfig() != null && DFAppConfig.getInstance().getHostConfig().isEnabled()
                    && !TextUtils.isEmpty(DFAppConfig.getInstance().getHostConfig().getHost())) {
            baseUrl = DFAppConfig.getInstance().getHostConfig().getHost();
        }
        // Guarantees exactly one separator before the path, so a host with or without a trailing
        // slash yields the same URL.
        if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
            baseUrl = baseUrl + "/";
        }
        if (type == 1) {
            return baseUrl + "sec/risk-gateway/common/dd_face_eid_appeal_check";
        } else {
            return baseUrl + "sec/risk-gateway/common/dd_face_appeal_material_submit";
        }
    }

    public final void submitEid(EidSubmitParam param, List<String> fileName,
                                List<byte[]> datas,
                                final AbsHttpCallback<EidSubmitResult> callback) {
        // A new factory and service proxy are built on every call; nothing is cached between
        // submissions.
        RpcServiceFactory factory = new RpcServiceFactory(context);
        IEidSubmitRequester requester = factory.newRpcService(IEidSubmitRequester.class, buildUrl(1));
        // The extra must be set before toJson so the encrypted key travels with the serialized
        // params. The raw key stays local and encrypts the files below.
        byte[] sKey = Encrypter.generateKey();
        param.buildExtra("sc", Encrypter.encryptKey(sKey));
        Gson gson = new Gson();
        String paramStr = gson.toJson(param);
        Map<String, Object> queryParams = HttpParamUtils.getQueryParams(paramStr);
        Map bodyParams = HttpParamUtils.getBodyParams(paramStr);
        // A null body map is replaced so the file entries always have somewhere to go.
        if (bodyParams == null) {
            bodyParams = new TreeMap<>();
        }
        // Files are attached only when both lists are present and equal in length. Otherwise the
        // request goes out with no files at all, and no error is raised.
        if (fileName != null && datas != null && fileName.size() == datas.size()) {
            for (int i = 0; i < fileName.size(); i++) {
                // Each image's bytes are encrypted with this request's key and wrapped as an
                // in-memory JPEG part keyed by its file name.
                bodyParams.put(fileName.get(i), new MultiSerializerForAccessSecurity.MemJpg(
                        Encrypter.encrypt(datas.get(i), sKey), fileName.get(i)));
            }
        }

        // Both outcomes are handed to HttpParamUtils, which drives the caller's callback.
        requester.submit(queryParams, bodyParams, new RpcService.Callback<EidSubmitResult>() {
            @Override
            public void onSuccess(EidSubmitResult eidSubmitResult) {
                HttpParamUtils.handleSuccess(callback, eidSubmitResult);
            }

            @Override
            public void onFailure(IOException e) {
                HttpParamUtils.handleFailure(callback, e);
            }
        });
    }

    public final void submitAppeal(AppealParam param, List<String> fileName,
                                   List<MultiSerializerForAccessSecurity.MemJpg> datas,
                                   final AbsHttpCallback<SubmitResult> callback,
                                   int appealPlan) {
        RpcServiceFactory factory = new RpcServiceFactory(context);
        ISubmitRequester requester = factory.newRpcService(ISubmitRequester.class, buildUrl(0));
        byte[] sKey = Encrypter.generateKey();
        param.buildExtra("sc", Encrypter.encryptKey(sKey));
        // The name is blanked before serialization, so it never reaches the request parameters.
        param.name = "";
        Gson gson = new Gson();
        String paramStr = gson.toJson(param);
        Map<String, Object> queryParams = HttpParamUtils.getQueryParams(paramStr);
        Map bodyParams = HttpParamUtils.getBodyParams(paramStr);
        if (bodyParams == null) {
            bodyParams = new TreeMap<>();
        }
        if (fileName != null && datas != null && fileName.size() == datas.size()) {
            for (int i = 0; i < fileName.size(); i++) {
                // Unlike submitEid, these parts are added exactly as supplied; no encryption with
                // sKey happens here.
                bodyParams.put(fileName.get(i), datas.get(i));
            }
        }

        requester.submit(queryParams, bodyParams, new RpcService.Callback<SubmitResult>() {
            @Override
            public void onSuccess(SubmitResult submitResult) {
                HttpParamUtils.handleSuccess(callback, submitResult);
            }

            @Override
            public void onFailure(IOException e) {
                HttpParamUtils.handleFailure(callback, e);
            }
        });
    }
}
