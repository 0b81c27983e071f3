package com.didi.hummerx.comp;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummerx.manager.FoundationManager;
import com.didi.hummerx.utils.UiThreadHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Exposed to Hummer scripts as "HttpClient": plain HTTP requests of a script. The success callback
 * gets the answer's body (a download: the saved file's path), the fail callback the HTTP status (-1
 * when no answer came) and a message; both run on the main thread.
 */
@Component("HttpClient")
public class HMXHttpClient {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** A script's request: params go in the query (get) or the form body (post, upload). */
    public static class Request {
        public String url;
        public Map<String, String> headers;
        public Map<String, Object> params;
        /** upload: the file to send and its form field name. */
        public String filePath;
        public String fileParam;
    }

    @JsMethod("get")
    public static void get(Request request, JSCallback success, JSCallback fail) {
        HttpUrl url = request == null || request.url == null ? null : HttpUrl.parse(request.url);
        if (url == null) {
            failed(fail, -1, "bad url");
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        if (request.params != null) {
            for (Map.Entry<String, Object> e : request.params.entrySet()) {
                builder.addQueryParameter(e.getKey(), value(e.getValue()));
            }
        }
        send(request, builder.build(), null, null, success, fail);
    }

    @JsMethod("post")
    public static void post(Request request, JSCallback success, JSCallback fail) {
        FormBody.Builder form = new FormBody.Builder();
        if (request != null && request.params != null) {
            for (Map.Entry<String, Object> e : request.params.entrySet()) {
                form.add(e.getKey(), value(e.getValue()));
            }
        }
        send(request, null, form.build(), null, success, fail);
    }

    @JsMethod("upload")
    public static void upload(Request request, JSCallback success, JSCallback fail) {
        File file = request == null || request.filePath == null ? null : new File(request.filePath);
        if (file == null || !file.isFile()) {
            failed(fail, -1, "no file to upload");
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (request.params != null) {
            for (Map.Entry<String, Object> e : request.params.entrySet()) {
                body.addFormDataPart(e.getKey(), value(e.getValue()));
            }
        }
        body.addFormDataPart(request.fileParam == null ? "file" : request.fileParam, file.getName(),
                RequestBody.create(file, MediaType.parse("application/octet-stream")));
        send(request, null, body.build(), null, success, fail);
    }

    /** Saved into the namespace's download dir (HummerX.initKop), else the app's cache dir. */
    @JsMethod("download")
    public static void download(HummerContext context, Request request, JSCallback success, JSCallback fail) {
        String dir = context == null ? null : FoundationManager.getDownloadDir(context.getNamespace());
        if (dir == null && context != null) {
            dir = context.getContext().getCacheDir().getAbsolutePath();
        }
        HttpUrl url = request == null || request.url == null ? null : HttpUrl.parse(request.url);
        if (url == null || dir == null) {
            failed(fail, -1, "bad url");
            return;
        }
        String name = new File(url.pathSegments().get(url.pathSize() - 1)).getName();
        send(request, url, null, new File(dir, name.isEmpty() || name.equals(".") || name.equals("..") ? "download" : name), success, fail);
    }

    private static void send(Request request, HttpUrl url, RequestBody body, final File saveTo,
                             final JSCallback success, final JSCallback fail) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        try {
            builder.url(url != null ? url.toString() : request.url);
        } catch (RuntimeException e) {
            failed(fail, -1, "bad url");
            return;
        }
        if (request.headers != null) {
            for (Map.Entry<String, String> e : request.headers.entrySet()) {
                builder.header(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        if (body != null) {
            builder.post(body);
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(fail, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        failed(fail, r.code(), r.message());
                        return;
                    }
                    final String result;
                    if (saveTo != null) {
                        saveTo.getParentFile().mkdirs();
                        try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(saveTo)) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                        }
                        result = saveTo.getAbsolutePath();
                    } else {
                        result = r.body().string();
                    }
                    UiThreadHandler.post(() -> {
                        if (success != null) success.call(result);
                    });
                } catch (IOException e) {
                    failed(fail, -1, e.getMessage());
                }
            }
        });
    }

    private static String value(Object v) {
        return v instanceof String ? (String) v : HMGsonUtil.toJson(v);
    }

    private static void failed(final JSCallback fail, final int code, final String msg) {
        UiThreadHandler.post(() -> {
            if (fail != null) fail.call(code, msg);
        });
    }
}
