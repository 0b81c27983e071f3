/*
 * Sends asynchronous GET and POST requests through a shared HttpRpc client and downloads files
 * with OkHttp, reporting every result through callbacks. get and post first call initClient, which
 * builds the shared rpcClient from the SDK context once. Each call then derives its own client
 * with 30 * 1000 timeouts. get encodes params into the query string, while post sends them as a
 * JSON body. Both pass the body text to onSucceed and route transport errors, non-success
 * statuses, read errors and exceptions thrown by onSucceed to onFailed. download can resume a
 * partial file by requesting a byte range that starts at the current file length.
 */
package com.didi.mait.sdk.http;

import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.utils.LogUtil;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Http util using http rpc
 */
public class HttpUtil {
    /**
     * Content type of every post body.
     */
    public static final MimeType MIME_TYPE_JSON = MimeType.parse("application/json;charset=utf-8");
    /**
     * Stays null until initClient first runs, and is then reused by all get and post calls.
     */
    public static RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClient;

    /**
     * download a file asynchronously
     *
     * @param url      file url
     * @param filePath file save path
     * @param listener download callback
     * @return download request
     */
    public static Call download(String url, String filePath, DownloadCallback listener) {
        // Without resume, the request starts at byte 0 and any existing file is rewritten.
        return download(url, filePath, false, listener);
    }

    /**
     * get request
     *
     * @param url get request url
     * @param cb  get request callback
     */
    public static void get(String url, HttpCallback<String> cb) {
        get(url, null, null, cb);
    }

    /**
     * get request
     *
     * @param url     get request url
     * @param headers get request header
     * @param params  get request param
     * @param cb      get request callback
     */
    public static void get(String url, Map<String, String> headers, Map<String, Object> params, HttpCallback<String> cb) {
        initClient();
        RpcClient<HttpRpcRequest, HttpRpcResponse> client = rpcClient.newBuilder()
                .connectTimeout(30 * 1000)
                .readTimeout(30 * 1000)
                .writeTimeout(30 * 1000)
                .build();
        StringBuilder link = new StringBuilder(url);
        StringBuilder paramsBuilder = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            // i marks the first pair: it is 1 before the first key, so no "&" comes first, and 0
            // afterwards. For example, {a=1, b=2} becomes "a=1&b=2".
            int i = 1;
            for (String key : params.keySet()) {
                if (i != 0) {
                    i = 0;
                } else {
                    paramsBuilder.append("&");
                }
                // String.valueOf turns a null value into the text "null" instead of failing.
                String value = String.valueOf(params.get(key));
                try {
                    // If encoding throws, the unencoded key and value are appended.
                    key = URLEncoder.encode(key, "UTF-8");
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (Exception ignore) {
                }
                paramsBuilder.append(key).append("=").append(value);
            }
        }
        String paramsStr = paramsBuilder.toString();
        if (!TextUtils.isEmpty(paramsStr)) {
            // A URL that already has a query string is extended with "&". For example, "u?x=1"
            // with {a=1} becomes "u?x=1&a=1".
            if (url.contains("?")) {
                link.append("&");
            } else {
                link.append("?");
            }
            link.append(paramsStr);
        }
        // paramsStr is reused here to hold the full request URL.
        paramsStr = link.toString();
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder().get(paramsStr);
        addHeaders(builder, headers);
        HttpRpcRequest getRequest = builder.build();
        HttpRpc.Callback rpcCallback = new HttpRpc.Callback() {
            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                if (cb != null) {
                    cb.onFailed(e);
                }
            }

            @Override
            public void onSuccess(HttpRpcResponse response) {
                if (cb != null) {
                    // A non-success status reaches onFailed as a RuntimeException that carries the
                    // response reason.
                    if (!response.isSuccessful()) {
                        cb.onFailed(new RuntimeException(response.getReason()));
                    } else {
                        String result;
                        try {
                            InputStream inputStream = response.getEntity().getContent();
                            result = (String) new StringDeserializer().deserialize(inputStream);
                        } catch (IOException e) {
                            cb.onFailed(e);
                            return;
                        }
                        // An exception thrown inside onSucceed is caught and reported to the same
                        // callback's onFailed.
                        try {
                            cb.onSucceed(result);
                        } catch (Exception e) {
                            cb.onFailed(e);
                        }
                    }
                }
            }
        };
        // enqueue returns at once, and the result arrives only through rpcCallback.
        client.newRpc(getRequest).enqueue(rpcCallback);
    }

    /**
     * post request
     *
     * @param url     post up_request url
     * @param headers post up_request header
     * @param params  post up_request param
     * @param cb      post up_request callback
     */
    public static void post(String url, Map<String, String> headers, Map<String, Object> params, HttpCallback<String> cb) {
        initClient();
        RpcClient<HttpRpcRequest, HttpRpcResponse> client = rpcClient.newBuilder()
                .connectTimeout(30 * 1000)
                .readTimeout(30 * 1000)
                .writeTimeout(30 * 1000)
                .build();
        String json;
        try {
            // Gson writes a null map as the text "null". If serialization throws, an empty body is
            // sent instead.
            json = new Gson().toJson(params);
        } catch (Exception e) {
            json = "";
        }
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder().setUrl(url);
        addHeaders(builder, headers);
        // Headers are added before the JSON body is attached and the request is built.
        HttpRpcRequest postRequest = builder.post(HttpBody.newInstance(MIME_TYPE_JSON, json)).build();
        HttpRpc.Callback rpcCallback = new HttpRpc.Callback() {
            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                if (cb != null) {
                    cb.onFailed(e);
                }
            }

            @Override
            public void onSuccess(HttpRpcResponse response) {
                if (cb != null) {
                    if (!response.isSuccessful()) {
                        cb.onFailed(new RuntimeException(response.getReason()));
                    } else {
                        String result;
                        try {
                            InputStream inputStream = response.getEntity().getContent();
                            result = (String) new StringDeserializer().deserialize(inputStream);
                        } catch (IOException e) {
                            cb.onFailed(e);
                            return;
                        }
                        try {
                            cb.onSucceed(result);
                        } catch (Exception e) {
                            cb.onFailed(e);
                        }
                    }
                }
            }
        };
        client.newRpc(postRequest).enqueue(rpcCallback);
    }

    /**
     * Builds the shared client lazily, and later calls return early while rpcClient is non-null.
     */
    public static void initClient() {
        if (rpcClient != null) {
            return;
        }
        RpcServiceFactory factory = new RpcServiceFactory(Mait.getContext());
        rpcClient = factory.getRpcClient("https").newBuilder().build();
    }

    /**
     * Copies each header whose value text is non-empty; empty values are skipped.
     */
    public static void addHeaders(HttpRpcRequest.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                String header = String.valueOf(headers.get(key));
                if (!TextUtils.isEmpty(header)) {
                    builder.addHeader(key, header);
                }
            }
        }
    }

    /**
     * download large file
     *
     * @param url       file url
     * @param saveFile  file save path
     * @param doResume  if could resume
     * @param listener  download callback
     */
    public static Call download(String url, String saveFile, boolean doResume, final DownloadCallback listener) {
        LogUtil.i("HttpUtil", "download, url = " + url);
        // When either argument is empty, the method returns null and never calls the listener.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(saveFile)) {
            return null;
        }

        // 已写入文件大小
        long breakpoint = 0L;
        File downloadFile = new File(saveFile);

        // Resume applies only when requested and the file already has bytes, and it starts from
        // the current file length.
        if (doResume) {
            if (downloadFile.exists() && downloadFile.length() > 0) {
                breakpoint = downloadFile.length();
            }
        }
        LogUtil.i("HttpUtil", "download, breakpointBytes = " + breakpoint);
        // cursor keeps the start position for the callback below.
        long cursor = breakpoint;

        DownloadProgressListener appStateListener = new DownloadProgressListener(breakpoint, listener);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(appStateListener)
                .build();
        // The range header is always sent. Without resume it is "bytes=0-", which asks for the
        // whole file.
        Request request = new Request.Builder()
                .url(url)
                .header("RANGE", "bytes=" + breakpoint + "-")
                .build();
        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Failed statuses and missing bodies go to onFailed, and the response is closed
                // before returning.
                if (!response.isSuccessful() || response.body() == null) {
                    if (listener != null) {
                        listener.onFailed(new RuntimeException("Failed to download file: " + response));
                        response.close();
                        return;
                    }
                }

                if (listener != null) {
                    listener.onStart();
                }

                // OkHttp reports -1 here when the length is unknown.
                long contentLength = response.body().contentLength();
                LogUtil.i("HttpUtil", "download, onResponse, contentLength = " + contentLength);

                // An empty body for a file that already exists is reported as success, and the
                // file is left untouched.
                if (contentLength == 0 && downloadFile.exists()) {
                    if (listener != null) {
                        listener.onSucceed(downloadFile);
                    }
                    response.close();
                    return;
                }

                byte[] buffer = new byte[2 * 1024];
                InputStream in = null;
                BufferedInputStream bis = null;
                RandomAccessFile raf = null;

                try {
                    in = response.body().byteStream();
                    bis = new BufferedInputStream(in);
                    // "rwd" mode writes file content through to storage on each write. For a
                    // partial (206) response, seeking to the cursor puts new bytes after the ones
                    // already downloaded; otherwise the file is rewritten from the start.
                    raf = new RandomAccessFile(downloadFile, "rwd");
                    long offset = response.code() == 206 ? cursor : 0L;
                    // For example, resuming a 1000-byte file: a 206 reply keeps 1000 bytes and
                    // appends after them, while a 200 reply truncates the file to 0.
                    raf.setLength(offset);
                    raf.seek(offset);

                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        raf.write(buffer, 0, len);
                    }

                    // An exception thrown by onSucceed is passed to onFailed.
                    if (listener != null) {
                        try {
                            listener.onSucceed(downloadFile);
                        } catch (Exception e) {
                            listener.onFailed(e);
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailed(e);
                    }
                } finally {
                    // Closing happens on both success and failure. Exceptions from close are
                    // ignored.
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (bis != null) {
                            bis.close();
                        }
                        if (raf != null) {
                            raf.close();
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        });

        // The returned Call can be cancelled by the caller through OkHttp's Call API.
        return call;
    }
}
