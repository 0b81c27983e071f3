/*
 * RPC interceptor that adds extra parameters to outgoing HTTP requests. The URL and method pick
 * the path: the wallet entry query gets parameters merged into its walletParam JSON, while POST
 * bodies in form or JSON format and GET query strings get the parameters of the first ParamService
 * whose host plus path occurs in the URL, or else the webx parameter set when the URL contains one
 * of the configured webx URLs. Every path ends by passing a request to chain.proceed, even when
 * nothing is added.
 */
package com.zenvinia.sdk.net.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.service.ParamService;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.onecar.lorretro.utils.OmegaUtils;
import com.zenvinia.sdk.util.webx.WebxUtils;
import com.kf.universal.base.log.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceProvider(RpcInterceptor.class)
public class ParameterInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    public static final String POST = "POST";
    public static final String GET = "GET";
    /**
     * These are compared with MimeType.getSubtype(), not the full type, so they hold only the part
     * after the slash.
     */
    public static final String APPLICATION_X_WWW_FORM_URLENCODED = "x-www-form-urlencoded";
    public static final String APPLICATION_JSON = "json";

    /**
     * Reads every line with the platform default charset and joins them with no separator, so line
     * breaks in the body are lost. A read error is swallowed and the text read so far is returned;
     * the stream is closed in every case.
     */
    public static String streamToString(InputStream is) {
        String line;
        StringBuilder total = new StringBuilder();
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
        } catch (IOException e) {
            // do nothing
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return total.toString();
    }

    /**
     * Scans ParamService providers in load order and uses only the first whose host + path is a
     * substring of url; its params are appended unencoded as key=value joined by '&'. Example:
     * builder "x=0" with params {a=1, b=2} gives "x=0&a=1&b=2", and an empty builder gets no
     * leading '&'. Returns true once a route matches, even if that service has no params.
     */
    public static boolean appendSpiParams(StringBuilder builder, String url) {
        boolean add = false;
        Iterable<ParamService> serviceIterable = ServiceLoader.load(ParamService.class);
        for (ParamService service : serviceIterable) {
            String route = service.getHost() + service.getPath();
            if (url.contains(route)) {

                Iterator<Map.Entry<String, String>> iterator = service.getParams().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    if (builder.length() > 0) {
                        builder.append("&");
                    }
                    builder.append(entry.getKey() + "=" + entry.getValue());
                }

                add = true;
                break;
            }
        }
        return add;
    }

    /**
     * Same format as appendSpiParams, but the params come from WebxUtils.getNetParams() and a
     * match is any configured URL occurring in url; an empty url, or a null or empty list, gives
     * false.
     */
    public static boolean appendWebxParams(StringBuilder builder, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        List<String> urls = WebxUtils.getUrlByApollo();
        if (urls != null && !urls.isEmpty()) {
            for (String str : urls) {
                if (url.contains(str)) {//匹配中
                    LogUtil.fi("webxurl = " + url);
                    Iterator<Map.Entry<String, String>> iterator = WebxUtils.getNetParams().entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        if (builder.length() > 0) {
                            builder.append("&");
                        }
                        builder.append(entry.getKey() + "=" + entry.getValue());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * JSON counterpart of appendSpiParams: the first matching service's params are put as string
     * values, replacing any existing key of the same name.
     */
    public static boolean addSpiParamsForPost(JSONObject jsonObj, String url) throws JSONException {
        boolean add = false;
        Iterable<ParamService> serviceIterable = ServiceLoader.load(ParamService.class);
        for (ParamService service : serviceIterable) {
            String route = service.getHost() + service.getPath();
            if (url.contains(route)) {

                Iterator<Map.Entry<String, String>> iterator = service.getParams().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    jsonObj.put(entry.getKey(), entry.getValue());
                }

                add = true;
                break;
            }
        }
        return add;
    }

    /**
     * JSON counterpart of appendWebxParams, with the same replacement of existing keys.
     */
    public static boolean addWebxParamsForPost(JSONObject jsonObj, String url) throws JSONException {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        List<String> urls = WebxUtils.getUrlByApollo();
        if (urls != null && !urls.isEmpty()) {
            for (String str : urls) {
                if (url.contains(str)) {//匹配中
                    LogUtil.fi("webxurl = " + url);
                    Iterator<Map.Entry<String, String>> iterator = WebxUtils.getNetParams().entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        jsonObj.put(entry.getKey(), entry.getValue());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private HttpRpcResponse interceptGet(RpcChain<HttpRpcRequest, HttpRpcResponse> chain, String url) throws IOException {
        StringBuilder builder = new StringBuilder();
        // The || short-circuits, so webx params are added only when no ParamService route matched.
        if (appendSpiParams(builder, url) || appendWebxParams(builder, url)) {
            if (url.endsWith("?")) {
                url += builder.toString();
            } else {
                int num = url.indexOf("?");
                if (num > 1) {
                    if (url.endsWith("&")) {
                        url += builder.toString();
                    } else {
                        url += ("&" + builder.toString());
                    }
                } else {
                    url += ("?" + builder.toString());
                }
            }
        }
        // A rebuilt request is sent even when nothing was added.
        HttpRpcRequest request = chain.getRequest()
                .newBuilder()
                .setUrl(url)
                .build();

        return chain.proceed(request);
    }

    private HttpRpcResponse interceptPost(RpcChain<HttpRpcRequest, HttpRpcResponse> chain, String url) throws IOException {
        final HttpEntity entity = chain.getRequest().getEntity();
        MimeType mimeType = entity.getContentType();
        String content;
        // If getting or reading the content throws, the failure is logged and tracked with its
        // message and URL, and a copy of the request is sent on.
        try {
            content = streamToString(entity.getContent());
        } catch (Exception e) {
            LogUtil.fi("ParameterInterceptor interceptPost error: msg: " + e.getMessage() + " url: " + url);
            Map<String, String> params = new HashMap<>();
            params.put("err_msg", e.getMessage());
            params.put("url", url);
            OmegaUtils.trackEvent("tech_login_gson_form_serializer_error", params);
            return chain.proceed(chain.getRequest().newBuilder().build());
        }

        boolean add = false;
        // Form bodies get the params appended with '&', and an empty body gets no leading '&'; a
        // body of any other subtype skips both branches but is still rebuilt below from the string
        // read.
        if (APPLICATION_X_WWW_FORM_URLENCODED.equals(mimeType.getSubtype())) {
            StringBuilder builder = new StringBuilder(content);
            add = appendSpiParams(builder, url) || appendWebxParams(builder, url);
            content = builder.toString();
        } else if (APPLICATION_JSON.equals(mimeType.getSubtype())) {
            try {
                // JSON bodies are parsed, given the params as string values, and serialized again.
                JSONObject jsonObj = new JSONObject(content);
                add = addSpiParamsForPost(jsonObj, url) || addWebxParamsForPost(jsonObj, url);
                content = jsonObj.toString();
            } catch (Exception e) {
                // body is not a valid JSON object; send it unchanged
            }
        }

        // The original body was consumed by the read above, so the content read (with any params
        // added) goes on as the new body. Re-encoded as UTF-8 whatever charset it was read with.
        // The stream is created once and can be consumed only once.
        {
            final ByteArrayInputStream newStream = new ByteArrayInputStream(content.getBytes(Charset.forName("UTF-8")));
            // The content type is taken from the original entity, so the rebuilt body keeps the
            // same MimeType; close does nothing.
            final HttpBody body = new HttpBody() {
                @Override
                public InputStream getContent() throws IOException {
                    return newStream;
                }

                @Override
                public MimeType getContentType() {
                    return entity.getContentType();
                }

                @Override
                public void close() throws IOException {
                }
            };

            // Sent as POST with the rebuilt body replacing the original entity.
            return chain.proceed(chain.getRequest().newBuilder().post(body).build());
        }
    }

    /**
     * Merges ParamService params into the JSON held in the walletParam query parameter. Unlike the
     * other paths, a service matches on its path alone and every matching service contributes, so
     * a later one overwrites keys set by an earlier one. If parsing or building throws, the error
     * is logged and the request goes on unchanged; it also goes on unchanged when no service
     * matched.
     */
    private HttpRpcResponse interceptWalletParams(RpcChain<HttpRpcRequest, HttpRpcResponse> chain, String url) throws IOException {
        Uri uri = Uri.parse(url);
        String walletParam = uri.getQueryParameter("walletParam");
        try {
            JSONObject jsonObject = new JSONObject(walletParam);
            boolean add = false;
            Iterable<ParamService> serviceIterable = ServiceLoader.load(ParamService.class);
            for (ParamService service : serviceIterable) {
                service.getHost();
                if (url.contains(service.getPath())) {

                    Iterator<Map.Entry<String, String>> iterator = service.getParams().entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }

                    add = true;
                }
            }
            if (add) {
                // The new url keeps only walletParam, so other query parameters and any fragment
                // are dropped. The JSON is URL encoded.
                String newUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath() + "?walletParam=" + Uri.encode(jsonObject.toString());
                HttpRpcRequest request = chain.getRequest().newBuilder().setUrl(newUrl).build();
                return chain.proceed(request);
            }
        } catch (JSONException e) {
            LoggerFactory.getLogger(ParameterInterceptor.class).error("error", e);
        } catch (Exception e) {
            LoggerFactory.getLogger(ParameterInterceptor.class).error("error", e);
        }
        return chain.proceed(chain.getRequest().newBuilder().build());
    }

    @Override
    public Class<? extends Interceptor> okInterceptor() {
        // Names the OkHttp interceptor class that pairs with this RPC interceptor.
        return ParameterInterceptorCarrot.class;
    }

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        // Dispatch order: the wallet URL check comes first whatever the method, then POST and GET
        // by method name; any other method passes through unchanged.
        final HttpMethod method = chain.getRequest().getMethod();
        String url = chain.getRequest().getUrl();

        // wallet entry query carries its params inside the walletParam JSON
        if (!TextUtil.isEmpty(url) && url.contains("/web_wallet/external/wallet/all_entries/query")) {
            return interceptWalletParams(chain, url);
        } else {
            // A null or empty url skips the wallet check and falls through to the method dispatch.
            if (POST.equals(method.name())) {
                return interceptPost(chain, url);
            } else if (GET.equals(method.name())) {
                return interceptGet(chain, url);
            }
        }
        return chain.proceed(chain.getRequest().newBuilder().build());
    }
}
