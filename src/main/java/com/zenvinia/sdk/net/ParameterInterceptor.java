/*
 * Rewrites outgoing HTTP RPC requests by adding key/value parameters from each ParamService found
 * through ServiceLoader, where the URL decides which services apply. route sends wallet-entry
 * queries to a rewrite of their JSON walletParam query value. POST requests go to a body rewrite
 * that depends on the content subtype, and GET requests go to a query-string append. Other methods
 * are passed on as a rebuilt copy of the request. Each branch reloads the services on every call
 * and matches them by substring against the URL.
 */
package com.zenvinia.sdk.net;

import android.net.Uri;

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
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceProvider
public class ParameterInterceptor implements RpcInterceptor {

    @Override
    public RpcResponse intercept(RpcChain chain) throws IOException {
        // The raw chain is handed to route, which assumes its request and response are the HTTP
        // RPC types.
        return route(chain);
    }

    private HttpRpcResponse route(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpMethod method = chain.getRequest().getMethod();
        String url = chain.getRequest().getUrl();
        HttpRpcResponse resposne = null;

        // The wallet check runs first, so a wallet query goes to interceptWalletQuery whatever its
        // method; a null or empty url skips it and falls through to the method tests.
        if (!TextUtil.isEmpty(url) && url.contains("/web_wallet/external/wallet/all_entries/query")) {
            resposne = interceptWalletQuery(chain, url);
        } else if ("POST".equals(method.name())) {
            resposne = interceptPost(chain, url);
        } else if ("GET".equals(method.name())) {
            resposne = interceptGet(chain, url);
        } else {
            //此为避免未处理的情况不被拦截掉
            resposne = chain.proceed(chain.getRequest().newBuilder().build());
        }
        return resposne;
    }

    /**
     * 拦截walletparam
     */
    private HttpRpcResponse interceptWalletQuery(RpcChain<HttpRpcRequest, HttpRpcResponse> chain, String url) throws IOException {
        // If walletParam is absent or is not a JSON object, the exception is caught below and the
        // request goes on unchanged.
        Uri parse = Uri.parse(url);
        String params = parse.getQueryParameter("walletParam");
        try {
            JSONObject jsonObject = new JSONObject(params);
            //映射表中的参数
            boolean needHandle = false;

            // Every service whose path occurs in the url adds its params; put replaces a key
            // already in walletParam, and a later service overwrites a key set by an earlier one.
            ServiceLoader<ParamService> paramServices = ServiceLoader.load(ParamService.class);
            for (ParamService s : paramServices) {
                s.getHost();
                // Unlike POST and GET, only s.getPath() is matched here, not s.getHost() + s.getPath().
                if (url.contains(s.getPath())) {
                    needHandle = true;
                    for (Map.Entry<String, String> entry : s.getParams().entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
            }

            // With no matching service the original URL is kept, so walletParam is not re-encoded.
            if (!needHandle) {
                return chain.proceed(chain.getRequest().newBuilder().build());
            }

            // The URL is rebuilt from scheme, authority and path only, so other query parameters
            // and any fragment are dropped; e.g. ...all_entries/query?walletParam={"a":1}&x=2
            // becomes ...all_entries/query?walletParam= plus the encoded merged JSON, without x=2.
            String newUrl = parse.getScheme() + "://" + parse.getAuthority() + parse.getPath() + "?walletParam=" + Uri.encode(jsonObject.toString());

            //处理完成，加入到chain中之后向上游丢出去
            HttpRpcRequest request = chain.getRequest().newBuilder().setUrl(newUrl).build();
            return chain.proceed(request);
        } catch (JSONException e) {
            LoggerFactory.getLogger(ParameterInterceptor.class).error("error", e);
        } catch (Exception e) {
            LoggerFactory.getLogger(ParameterInterceptor.class).error("error", e);
        }

        // Reached after any exception thrown in the try block; the request is sent on as it came
        // in.
        return chain.proceed(chain.getRequest().newBuilder().build());
    }

    /**
     * Appends service parameters to form bodies and merges them into JSON bodies when the URL
     * contains s.getHost() + s.getPath(). Other body types, or no match, send the request on unchanged.
     */
    private HttpRpcResponse interceptPost(RpcChain<HttpRpcRequest, HttpRpcResponse> chain, String url) throws IOException {

        // Set only when at least one service matches; it decides whether the rewritten text or the
        // untouched bytes are sent.
        boolean needHandle = false;
        final HttpEntity entity = chain.getRequest().getEntity();
        final MimeType mimeType = entity.getContentType();
        // The body is read fully and its stream closed, and the raw bytes are kept so the
        // unmatched case can resend them exactly; readStream then makes a text copy with line
        // breaks removed.
        final byte[] raw = readBytes(entity.getContent());
        String preStr = readStream(new ByteArrayInputStream(raw));
        String paramStrs = preStr;

        //文本参数
        if ("x-www-form-urlencoded".equals(mimeType.getSubtype())) {
            // Each matching service's params are appended as key=value joined by &, without URL
            // encoding; e.g. body a=1 with params {b:2} gives a=1&b=2, and an empty body gives
            // b=2.
            StringBuilder sb = new StringBuilder(preStr);

            ServiceLoader<ParamService> paramServices = ServiceLoader.load(ParamService.class);
            for (ParamService s : paramServices) {
                if (url.contains(s.getHost() + s.getPath())) {
                    needHandle = true;
                    Iterator iterator = s.getParams().entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = (Map.Entry) iterator.next();
                        if (sb.length() > 0) {
                            sb.append("&");
                        }
                        String key = next.getKey();
                        sb.append(key + "=" + next.getValue());
                    }
                }
            }
            paramStrs = sb.toString();
        } else if ("json".equals(mimeType.getSubtype())) {
            try {
                // put overwrites any key the body already has, and the merged object is written
                // back with toString.
                JSONObject jsonObject = new JSONObject(preStr);

                ServiceLoader<ParamService> paramServices = ServiceLoader.load(ParamService.class);
                for (ParamService s : paramServices) {
                    if (url.contains(s.getHost() + s.getPath())) {
                        needHandle = true;
                        for (Map.Entry<String, String> entry : s.getParams().entrySet()) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                paramStrs = jsonObject.toString();
            } catch (Exception e) {
                // malformed JSON: the body is sent unchanged
            }
        }

        // A rewritten body is re-encoded as UTF-8; otherwise the original bytes are sent.
        final InputStream stream = needHandle
                ? new ByteArrayInputStream(paramStrs.getBytes(Charset.forName("UTF-8")))
                : new ByteArrayInputStream(raw);

        // The replacement body reports the original content type and returns the prepared stream;
        // repeated getContent calls return that same stream, and close does nothing.
        HttpBody body = new HttpBody() {
            @Override
            public final MimeType getContentType() {
                return entity.getContentType();
            }

            @Override
            public final InputStream getContent() throws IOException {
                return stream;
            }

            @Override
            public void close() throws IOException {

            }
        };
        HttpRpcRequest request = chain.getRequest().newBuilder().post(body).build();
        return chain.proceed(request);
    }

    private HttpRpcResponse interceptGet(RpcChain<HttpRpcRequest, HttpRpcResponse> chain, String url) throws IOException {
        // Parameters from every service whose host plus path occurs in the url are joined as
        // unencoded key=value pairs separated by &.
        StringBuilder sb = new StringBuilder();
        boolean needHandle = false;
        ServiceLoader<ParamService> paramServices = ServiceLoader.load(ParamService.class);
        for (ParamService s : paramServices) {
            if (url.contains(s.getHost() + s.getPath())) {
                needHandle = true;

                Iterator iterator = s.getParams().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = (Map.Entry) iterator.next();
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    String key = next.getKey();
                    sb.append(key + "=" + next.getValue());
                }
            }
        }

        if (needHandle) {
            if (url.endsWith("?")) {
                url += sb.toString();
            } else if (url.indexOf("?") > 1) {
                if (url.endsWith("&")) {
                    url += sb.toString();
                } else {
                    url += "&" + sb.toString();
                }
            } else {
                url += "?" + sb.toString();
            }

        }

        // The request is rebuilt even when nothing was added, keeping the original url.
        HttpRpcRequest httpRpcRequest = chain.getRequest().newBuilder().setUrl(url).build();
        return chain.proceed(httpRpcRequest);
    }


    /**
     * Copies the stream in 4096-byte chunks until end of stream and closes it even if a read
     * fails; the IOException still propagates.
     */
    private static byte[] readBytes(InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = stream.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            stream.close();
        }
    }

    /**
     * Decodes with the platform default charset and joins lines without their separators. An
     * IOException is printed, and the text read so far is returned.
     */
    private static String readStream(InputStream stream) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(stream));
            String line = null;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
