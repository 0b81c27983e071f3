package com.didichuxing.kop;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.kop.encoding.KOPBuilder;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.utils.LogUtil;
import com.didichuxing.kop.utils.gson.KopGsonUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * KOP gateway client. Each request carries the common KOP parameters (api, appKey, timestamp,
 * token, user, language, device...) in the url, signed by {@link KOPBuilder}; the body fields are
 * posted as a form and take part in the signature. Answers are parsed with Gson into the
 * requested type and delivered on the main thread.
 */
public class KopClient implements IKop {

    private static final String TAG = "KopClient";

    /** Signature version used by KOPBuilder ("2.0" signs only the fixed parameters). */
    public static String kopSignVersion = "1.0";

    private static final String API_VERSION = "1.0.0";

    private static final String SECRET_KEYS = "secretKeys";

    private static final String TRACE_HEADER = "traceid";

    /** Extra signed parameters and the current user, asked on every request. */
    public interface ParamsGetter {
        Map<String, String> getExtParamsForSign(String method);

        String getUid();

        int getUserRole();
    }

    /** Extra request headers, asked on every request. */
    public interface HeaderGetter {
        Map<String, String> getHeaders();
    }

    private final Context context;
    private final String protocol;
    private final String gateway;
    private final String appKey;
    private final String appSecret;
    private final String language;
    private final String ttid;
    private final String ssoAppId;
    private final String subAuthType;
    private final ParamsGetter paramsGetter;
    private final HeaderGetter headerGetter;
    private final OkHttpClient httpClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile double lat;
    private volatile double lng;
    private volatile boolean hasLocation;

    private KopClient(Builder builder) {
        this.context = builder.context;
        this.protocol = TextUtils.isEmpty(builder.protocol) ? "https" : builder.protocol;
        this.gateway = builder.gateway;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.language = builder.language;
        this.ttid = builder.ttid;
        this.ssoAppId = builder.ssoAppId;
        this.subAuthType = builder.subAuthType;
        this.paramsGetter = builder.paramsGetter;
        this.headerGetter = builder.headerGetter;
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(builder.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.timeout, TimeUnit.MILLISECONDS)
                .build();
        if (!TextUtils.isEmpty(builder.kopSignVersion)) {
            kopSignVersion = builder.kopSignVersion;
        }
    }

    @Override
    public void onLocationUpdate(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        this.hasLocation = true;
    }

    @Override
    public <B, N> void addRequestToQueue(B params, String method, String token, IHttpListener<N> listener,
                                         Type resultType, String reqName, String traceId) {
        addRequestToQueueWithSecret(params, method, token, listener, resultType, reqName, traceId, null);
    }

    @Override
    public <B, N> void addRequestToQueueWithSecret(B params, String method, String token, IHttpListener<N> listener,
                                                   Type resultType, String reqName, String traceId,
                                                   List<String> secretKeys) {
        Request.Builder request = new Request.Builder();
        if (isFullUrl(method)) {
            // A full url (e.g. a download) is fetched as is.
            request.url(method).get();
        } else {
            KOPBuilder kop = commonParams(method, token);
            kop.buildSignMap(params);
            if (secretKeys != null && !secretKeys.isEmpty()) {
                kop.put(SECRET_KEYS, TextUtils.join(",", secretKeys));
            }
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : KOPBuilder.buildBodyMap(params).entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            request.url(gatewayUrl() + "?" + kop.buildUrl()).post(form.build());
        }
        enqueue(request, traceId, reqName, listener, resultType);
    }

    @Override
    public <B, N> void addMultiPartRequestToQueue(B params, String url, String token, IHttpListener<N> listener,
                                                  Type resultType, String reqName, String traceId,
                                                  String fileParam, File file) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : KOPBuilder.buildBodyMap(params).entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        if (file != null) {
            body.addFormDataPart(TextUtils.isEmpty(fileParam) ? "file" : fileParam, file.getName(),
                    RequestBody.create(file, MediaType.parse("application/octet-stream")));
        }
        String target;
        if (isFullUrl(url)) {
            target = url;
        } else {
            KOPBuilder kop = commonParams(url, token);
            kop.buildSignMap(params);
            target = gatewayUrl() + "?" + kop.buildUrl();
        }
        enqueue(new Request.Builder().url(target).post(body.build()), traceId, reqName, listener, resultType);
    }

    @Override
    public void addPutRequestToQueue(String url, File file, IHttpListener<byte[]> listener) {
        Request.Builder request = new Request.Builder().url(url)
                .put(RequestBody.create(file, MediaType.parse("application/octet-stream")));
        enqueue(request, null, url, listener, byte[].class);
    }

    private KOPBuilder commonParams(String method, String token) {
        KOPBuilder kop = new KOPBuilder(appSecret);
        kop.put(KOPBuilder.API_NAME, method);
        kop.put(KOPBuilder.API_VERSION, API_VERSION);
        kop.put(KOPBuilder.APP_KEY, appKey);
        kop.put(KOPBuilder.APP_VERSION, appVersion());
        kop.put(KOPBuilder.TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        kop.put(KOPBuilder.TOKEN, token);
        kop.put(KOPBuilder.LANGUAGE, language);
        kop.put(KOPBuilder.OS_TYPE, "android");
        kop.put(KOPBuilder.OS_VERSION, Build.VERSION.RELEASE);
        kop.put(KOPBuilder.MOBILE_TYPE, Build.MODEL);
        kop.put(KOPBuilder.TTID, ttid);
        if (!TextUtils.isEmpty(ssoAppId)) {
            kop.put(KOPBuilder.SSO_APP_ID, ssoAppId);
        }
        if (!TextUtils.isEmpty(subAuthType)) {
            kop.put(KOPBuilder.SUB_AUTH_TYPE, subAuthType);
        }
        if (paramsGetter != null) {
            kop.put(KOPBuilder.USER_ID, paramsGetter.getUid());
            kop.put(KOPBuilder.USER_ROLE, String.valueOf(paramsGetter.getUserRole()));
            Map<String, String> ext = paramsGetter.getExtParamsForSign(method);
            if (ext != null) {
                for (Map.Entry<String, String> e : ext.entrySet()) {
                    kop.putSignMap(e.getKey(), e.getValue());
                }
            }
        }
        if (hasLocation) {
            kop.put("lat", String.valueOf(lat));
            kop.put("lng", String.valueOf(lng));
        }
        return kop;
    }

    private <N> void enqueue(Request.Builder request, String traceId, final String reqName,
                             final IHttpListener<N> listener, final Type resultType) {
        if (headerGetter != null) {
            Map<String, String> headers = headerGetter.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        request.header(e.getKey(), e.getValue());
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(traceId)) {
            request.header(TRACE_HEADER, traceId);
        }
        httpClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "request " + reqName + " failed", e);
                fail(listener, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(listener, response.code(), response.message());
                        return;
                    }
                    byte[] bytes = body == null ? new byte[0] : body.bytes();
                    final N result = parse(bytes, resultType);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e(TAG, "request " + reqName + " parse error", e);
                    fail(listener, -1, e.getMessage());
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <N> N parse(byte[] bytes, Type resultType) throws IOException {
        if (resultType == null || resultType == byte[].class) {
            return (N) bytes;
        }
        String text = new String(bytes, "UTF-8");
        if (resultType == String.class) {
            return (N) text;
        }
        return KopGsonUtil.gson().fromJson(text, resultType);
    }

    private <N> void fail(final IHttpListener<N> listener, final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFail(code, msg);
                }
            }
        });
    }

    private String gatewayUrl() {
        if (isFullUrl(gateway)) {
            return gateway;
        }
        return protocol + "://" + gateway;
    }

    private static boolean isFullUrl(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    private String appVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static class Builder {
        private final Context context;
        private String protocol = "https";
        private ParamsGetter paramsGetter;
        private HeaderGetter headerGetter;
        private long timeout = 30 * 1000;
        private String gateway;
        private String appKey;
        private String appSecret;
        private String language;
        private String ttid;
        private String ssoAppId;
        private String subAuthType;
        private String kopSignVersion;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setParamsGetter(ParamsGetter paramsGetter) {
            this.paramsGetter = paramsGetter;
            return this;
        }

        public Builder setHeadersGetter(HeaderGetter headerGetter) {
            this.headerGetter = headerGetter;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setGateway(String gateway) {
            this.gateway = gateway;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public Builder setSsoAppId(String ssoAppId) {
            this.ssoAppId = ssoAppId;
            return this;
        }

        public Builder setSubAuthType(String subAuthType) {
            this.subAuthType = subAuthType;
            return this;
        }

        public Builder setKopSignVersion(String kopSignVersion) {
            this.kopSignVersion = kopSignVersion;
            return this;
        }

        public KopClient build() {
            return new KopClient(this);
        }
    }
}
