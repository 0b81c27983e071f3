/*
 * Sends requests through a KopClient built from a KopHttpConfig. The constructor turns the
 * config's user, parameter and header injectors into the client's ParamsGetter and HeaderGetter
 * callbacks, installs the optional logger and picks the timeout. Before enqueuing, post and the
 * multipart upload read the token and current location from the injectors. Those methods and
 * download also use a trace id taken from the caller or generated, and a listener passed through
 * the optional delegate. For Map bodies sent to a method listed in secretKeys, post encrypts the
 * listed values first and then uses the client's secret-aware queue.
 */
package com.didi.ph.foundation.http.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.ph.foundation.http.config.KopHttpConfig;
import com.didichuxing.kop.IKop;
import com.didichuxing.kop.KopClient;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.utils.CipherUtils;
import com.didichuxing.kop.utils.LogUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @ClassName KopHttpManager
 * @Description 用于网络请求的发送
 */
public class KopHttpManager {

    /**
     * kop的sdk实例
     */
    public final IKop kopClient;

    /**
     * The constructor reads this config at once, so a null config fails there with a
     * NullPointerException; the later null checks on config cannot be reached with null.
     */
    @NonNull
    public final KopHttpConfig config;

    public KopHttpManager(@NonNull Context context,
                          @NonNull KopHttpConfig config) {
        this.config = config;

        // Built only when at least one of the two injectors exists; otherwise null goes to the
        // KopClient builder. The callbacks read the config on every call, so they follow later
        // changes to its injector fields.
        KopClient.ParamsGetter paramsGetter = null;
        if (config.getUserInfoInjector() != null || config.getParamInjector() != null) {
            paramsGetter = new KopClient.ParamsGetter() {
                @Override
                public Map<String, String> getExtParamsForSign(String s) {
                    // Returns null when only the user info injector was configured.
                    if (config.getParamInjector() != null) {
                        return config.getParamInjector().getBaseParams(s);
                    }

                    return null;
                }

                @Override
                public String getUid() {
                    // Without a user info injector the uid is an empty string and the role is -1.
                    if (config.getUserInfoInjector() == null) {
                        return "";
                    }
                    return String.valueOf(config.getUserInfoInjector().getUserId());
                }

                @Override
                public int getUserRole() {
                    if (config.getUserInfoInjector() == null) {
                        return -1;
                    }

                    return config.getUserInfoInjector().getUserRole();
                }
            };
        }

        // Like the params getter, this is built only when a header injector is present, and it
        // asks the injector for fresh headers on every call.
        KopClient.HeaderGetter headersGetter = null;
        if (config.getHeaderInjector() != null) {
            headersGetter = new KopClient.HeaderGetter() {
                @Override
                public Map<String, String> getHeaders() {
                    return config.getHeaderInjector().getHeaders();
                }
            };
        }

        if (config.getLoggerInjector() != null) {
            // This is a static call on LogUtil, so the logger is not tied to this manager
            // instance.
            LogUtil.setLogger(config.getLoggerInjector());
        }

        // Example: a configured timeout of 0 or -5 gives 30000 ms, while 15000 is used as it is.
        long timeOut = 30 * 1000; //默认30s
        if (config.getTimeout() > 0) {
            timeOut = config.getTimeout();
        }

        //相关参数的配置
        kopClient = new KopClient.Builder(context)
                .setProtocol("https")
                .setParamsGetter(paramsGetter)
                .setHeadersGetter(headersGetter)
                .setTimeout(timeOut)
                .setGateway(config.getGateway())
                .setAppKey(config.getAppKey())
                .setAppSecret(config.getAppSecret())
                .setLanguage(config.getLanguage())
                .setTtid(config.getTtid())
                .setSsoAppId(config.getSsoAppId())
                .setSubAuthType(config.getSubAuthType())
                .setKopSignVersion(config.getKopSignVersion())
                .build();
    }

    /**
     * 监听器注入
     *
     * @param originListener 原始监听
     * @param method         接口
     * @param traceId        链路
     * @return 新监听
     */
    public final <N> IHttpListener<N> wrapListener(IHttpListener<N> originListener, String method, String traceId) {
        // Without a delegate, the caller's listener is returned unchanged and its callbacks are
        // not intercepted.
        if (config == null || config.getHttpListenerDelegate() == null) {
            return originListener;
        }
        return config.getHttpListenerDelegate().createHttpListener(originListener, method, traceId);
    }

    /**
     * 创建日志traceId
     *
     * @return traceId
     */
    public final String createTraceId() {
        // Returns null when no trace id injector is configured, so requests can go out with a null
        // trace id.
        if (config == null || config.getTraceIdInjector() == null) {
            return null;
        }

        return config.getTraceIdInjector().generateTraceId();
    }

    /**************************************** POST ****************************************/

    /**
     * Post请求
     *
     * @param params   请求参数
     * @param method   请求路径
     * @param listener 请求监听
     * @param type     请求返回类型
     * @param reqName  请求标识
     */
    public <B, N> void post(final B params, final String method, IHttpListener<N> listener,
                            Type type, String reqName) {
        // Passes a null trace id, so the six-argument post generates one when it can.
        this.post(params, method, listener, type, reqName, null);
    }

    /**
     * Post请求
     *
     * @param params   请求参数
     * @param method   请求路径
     * @param listener 请求监听
     * @param type     请求返回类型
     * @param reqName  请求标识
     * @param traceId  日志链路Id，传空自动生成
     */
    public <B, N> void post(final B params, final String method, IHttpListener<N> listener,
                            Type type, String reqName, String traceId) {
        // The token stays null when no user info injector is configured.
        String token = null;
        if (config != null && config.getUserInfoInjector() != null) {
            token = config.getUserInfoInjector().getToken();
        }

        // Reads the location again on every request and pushes it to the client before the request
        // is queued.
        if (config != null && config.getLocationInjector() != null) {
            double lat = config.getLocationInjector().getLatitude();
            double lng = config.getLocationInjector().getLongitude();
            kopClient.onLocationUpdate(lat, lng);
        }

        // Both null and empty strings count as missing; the generated value can itself be null.
        String traceLocal = TextUtils.isEmpty(traceId) ? createTraceId() : traceId;
        // Any exception in the secret handling below is swallowed, and the request then goes out
        // through the plain queue at the end of the method.
        try {
            if (params instanceof Map) {
                Map<String, Object> paramsMap = (Map<String, Object>) params;
                Map<String, List<String>> secretKeys = config.getSecretKeys();
                // Only an exact match between method and a key of secretKeys selects the secret
                // path; a null secretKeys map skips it.
                if (secretKeys != null && secretKeys.containsKey(method)) {
                    List<String> methodSecretKeys = secretKeys.get(method);
                    Set<String> keys = paramsMap.keySet();
                    for (String key : keys) {
                        // A null list stored for this method throws here; the exception is caught
                        // by the outer handler and the plain queue is used instead.
                        if (methodSecretKeys.contains(key)) {
                            String encryptStr;
                            try {
                                // The uid stays -1 when no user info injector is configured; it is
                                // then passed to encrypt2 as the string "-1".
                                long uid = -1L;
                                if (config != null && config.getUserInfoInjector() != null) {
                                    uid = config.getUserInfoInjector().getUserId();
                                }

                                String uidStr = String.valueOf(uid);
                                // String.valueOf turns a null parameter value into the text "null"
                                // before encryption.
                                encryptStr = CipherUtils.encrypt2(uidStr, String.valueOf(paramsMap.get(key)));
                            } catch (Exception e) {
                                encryptStr = null;
                            }

                            if (!TextUtils.isEmpty(encryptStr)) {
                                paramsMap.put(key, encryptStr);
                            }
                        }
                    }

                    // The key list for this method is passed along with the already-encrypted map,
                    // and the return keeps the plain enqueue below from sending the request a
                    // second time.
                    kopClient.addRequestToQueueWithSecret(paramsMap, method, token,
                            wrapListener(listener, method, traceLocal), type, reqName, traceLocal, methodSecretKeys);
                    return;
                }
            }
        } catch (Exception exception) {
            //ignore
        }

        // Reached for non-Map bodies, for methods not listed in secretKeys, and after any
        // exception swallowed above.
        kopClient.addRequestToQueue(params, method, token,
                wrapListener(listener, method, traceLocal), type, reqName, traceLocal);
    }

    /**************************************** Upload ****************************************/

    /**
     * 上传文件
     *
     * @param params     固定参数
     * @param url        地址
     * @param fileParam  文件指定参数名
     * @param filePath   文件路径
     * @param reqName    请求标识
     * @param listener   监听
     * @param resultType 接口返回参数
     */
    public <B, N> void upload(final B params, final String url, String fileParam,
                              String filePath, IHttpListener<N> listener,
                              Type resultType, String reqName, String traceId) {
        // The File constructor throws a NullPointerException when filePath is null.
        upload(params, url, fileParam, new File(filePath), listener, resultType, reqName, traceId);
    }

    /**
     * 上传文件
     *
     * @param params     固定参数
     * @param url        地址
     * @param fileParam  文件指定参数名
     * @param file       文件
     * @param reqName    请求标识
     * @param listener   监听
     * @param resultType 接口返回参数
     */
    public <B, N> void upload(final B params, final String url, String fileParam,
                              File file, IHttpListener<N> listener,
                              Type resultType, String reqName, String traceId) {
        String token = null;
        if (config != null && config.getUserInfoInjector() != null) {
            token = config.getUserInfoInjector().getToken();
        }

        if (config != null && config.getLocationInjector() != null) {
            double lat = config.getLocationInjector().getLatitude();
            double lng = config.getLocationInjector().getLongitude();
            kopClient.onLocationUpdate(lat, lng);
        }

        String traceLocal = TextUtils.isEmpty(traceId) ? createTraceId() : traceId;
        // The url is used as the method name for the listener delegate.
        kopClient.addMultiPartRequestToQueue(params, url, token,
                wrapListener(listener, url, traceLocal), resultType, reqName, traceLocal, fileParam, file);
    }

    /**
     * 上传文件
     *
     * @param url      文件上传路径
     * @param filePath 文件路径
     * @param listener 监听信息
     */
    public void upload(String url, String filePath, IHttpListener<byte[]> listener) {
        upload(url, new File(filePath), listener);
    }

    /**
     * 上传文件
     *
     * @param url      文件上传路径
     * @param file     文件对象
     * @param listener 监听信息
     */
    public void upload(String url, File file, IHttpListener<byte[]> listener) {
        // Unlike the multipart upload, this PUT path generates a new trace id on every call and
        // sends no token or location.
        String traceLocal = createTraceId();
        kopClient.addPutRequestToQueue(url, file, wrapListener(listener, url, traceLocal));
    }


    /**************************************** Download ****************************************/

    /**
     * 下载
     *
     * @param downloadUrl 下载地址
     * @param listener    监听
     * @param resultType  接口返回体类型
     * @param reqName     请求标识
     */
    public <N> void download(String downloadUrl, IHttpListener<N> listener,
                             Type resultType, String reqName) {
        // Passes a null trace id so one is generated when a trace id injector is configured.
        download(downloadUrl, listener, resultType, reqName, null);
    }

    /**
     * 下载
     *
     * @param downloadUrl 下载地址
     * @param listener    监听
     * @param resultType  接口返回体类型
     * @param reqName     请求标识
     * @param traceId     日志链路Id，传空自动生成
     */
    public <N> void download(String downloadUrl, IHttpListener<N> listener,
                             Type resultType, String reqName, String traceId) {
        String traceLocal = TextUtils.isEmpty(traceId) ? createTraceId() : traceId;
        listener = wrapListener(listener, downloadUrl, traceLocal);
        // The request is queued with null params and a null token, and no location update is
        // pushed before a download.
        kopClient.addRequestToQueue(null, downloadUrl, null, listener, resultType, reqName, traceLocal);
    }
}
